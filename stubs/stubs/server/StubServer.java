/*
 * Stand-in for the app's backend (the maker's education, maths, pay and OAuth servers), which can't be had here.
 * A small HTTP server on this machine (the JDK's com.sun.net.httpserver) that answers every API id the app sends,
 * the OAuth token requests and the files its replies name, from data.json beside this file, keeping what the app
 * writes in memory (StubData). Tests start it in-process with StubServer.start(0); the README starts it on its own:
 *   mvn -q compile exec:java -Dexec.mainClass=stubs.server.StubServer   (port 8090)
 * Wire format (the request library's): POST <base>/<op path>, a JSON body holding op_path, "Authorization: bearer
 * <token>" when signed in; reply {"code":0,"msg":"","data":...}, code != 0 = refused with msg; 401 = unknown token.
 * The OAuth token call is a form POST to <base>/oauth/token. SMS codes go to the log and to GET /stub/sms?phone=...
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class StubServer {

    /** One HTTP reply: status and JSON body. */
    static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final StubData data;

    private StubServer(HttpServer http) throws IOException {
        this.http = http;
        this.data = new StubData(url());
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port"; the app's API base is url() + "/api". */
    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this phone, or null. */
    public String smsCode(String phone) {
        return data.smsCodes.get(phone);
    }

    /** The payment network's word that this order (out_order_no) is paid: only a test's own call pays. */
    public void payOrder(String outOrderNo) {
        data.payOrder(outOrderNo);
    }

    /** A test's own case: from now on this op (its op path) answers success with no data. */
    public void answerWithoutData(String op) {
        data.answerWithoutData(op);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[stub] stand-in server at " + server.url() + " (API base " + server.url() + "/api)");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject params = form(ex.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/files/")) {
                byte[] file = data.files.get(path.substring("/files/".length()));
                send(ex, file == null ? 404 : 200, contentType(path), file == null ? "not found".getBytes(StandardCharsets.UTF_8) : file);
                return;
            }
            if (path.equals("/stub/sms")) {
                String code = smsCode(params.has("phone") ? params.get("phone").getAsString() : "");
                send(ex, code == null ? 404 : 200, "text/plain; charset=utf-8", String.valueOf(code).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonObject fields = body.startsWith("{") ? new JsonParser().parse(body).getAsJsonObject() : form(body);
            for (String key : params.keySet()) {
                fields.add(key, params.get(key));
            }
            Reply reply;
            if (path.endsWith("/oauth/token")) {
                reply = data.token(fields);
            } else {
                String op = fields.has("op_path") ? fields.get("op_path").getAsString() : path.replaceFirst("^/[^/]*/", "").replace('/', '.');
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                reply = data.call(op, fields, auth == null ? null : auth.replaceFirst("(?i)^bearer\\s*", ""));
            }
            System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " -> " + reply.status);
            send(ex, reply.status, "application/json; charset=utf-8", GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            System.out.println("[stub] " + path + " failed: " + e);
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject form(String text) throws IOException {
        JsonObject fields = new JsonObject();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String contentType(String path) {
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
