/*
 * Subclasses supply the app's credentials and ids. A request built through buildRequest gets them
 * merged into its params and keeps this object as the place its reply is parsed into. parse reads
 * code, msg or message, and data from the reply, turning data into the type given to the
 * constructor. setResult lets code outside a request fill the same fields. Until a reply arrives,
 * code is -1 and isSuccess is false.
 */
package zhl.common.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import zhl.common.utils.JsonHp;

/**
 * One request's definition (the app's credentials, the type its reply data parses into) and, once
 * answered, its result. The server replies {"code":0,"msg":"","data":...}; code 0 is success.
 */
public abstract class Response<T> {

    /**
     * Null with the no-argument constructor; data is then never parsed and stays null.
     */
    private Type dataType;
    private int code = -1;
    private String msg = "";
    private T data;

    public Response() {
    }

    public Response(Class<T> clazz) {
        dataType = clazz;
    }

    public Response(TypeToken<T> typeToken) {
        dataType = typeToken.getType();
    }

    public abstract String getSecretKey();

    public abstract String getClientId();

    public abstract String getAppKey();

    public abstract int getBusinessId();

    public abstract int getClientType();

    public Request buildRequest(Map<String, Object> params, String url) {
        return new Request(url, addCommonParams(params), this);
    }

    /**
     * Adds the app's credentials and ids, except where the api class set its own values.
     */
    public Map<String, Object> addCommonParams(Map<String, Object> params) {
        // putIfAbsent keeps values the api class already put, such as its own client_id. The
        // passed map itself is changed and returned.
        params.putIfAbsent("client_id", getClientId());
        params.putIfAbsent("app_key", getAppKey());
        params.putIfAbsent("business_id", getBusinessId());
        params.putIfAbsent("client_type", getClientType());
        return params;
    }

    void parse(String json) {
        JsonObject reply = JsonHp.getGson().fromJson(json, JsonObject.class);
        if (reply == null || !reply.has("code")) {
            throw new JsonParseException("not a reply: " + json);
        }
        // msg wins when both msg and message are present.
        JsonElement message = reply.has("msg") ? reply.get("msg") : reply.get("message");
        JsonElement value = reply.get("data");
        code = reply.get("code").getAsInt();
        msg = message == null || message.isJsonNull() ? "" : message.getAsString();
        // An absent data key leaves data null, and a JSON null data also gives null.
        data = dataType == null || value == null ? null : JsonHp.getGson().<T>fromJson(value, dataType);
    }

    public void setResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return msg;
    }
}
