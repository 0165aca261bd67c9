/*
 * Maps api ids to api classes through register, which reads annotated static int fields of a
 * registry class. create then builds the mapped class with its no-argument constructor, asks it
 * for a Request and stamps the id on it. register must run before create for an id. Registering
 * the same id again replaces the earlier class.
 */
package zhl.common.request;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the api classes, and the factory that builds a request from its api id.
 */
public abstract class RequestFactory {

    private static final Map<Integer, Class<? extends RequestFactory>> apis = new HashMap<>();

    public abstract Request getRequest(Object... params);

    public static void register(Class<? extends BaseApiRegistry> registry) {
        // getFields returns public fields only, inherited ones included; getInt(null) requires
        // them to be static.
        for (Field field : registry.getFields()) {
            ApiClass apiClass = field.getAnnotation(ApiClass.class);
            if (apiClass != null) {
                try {
                    apis.put(field.getInt(null), apiClass.ApiClassName());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static Request create(int id, Object... args) {
        Class<? extends RequestFactory> api = apis.get(id);
        if (api == null) {
            throw new IllegalArgumentException("no api registered for id " + id);
        }
        Request request;
        try {
            // A new api instance is made for every request, so api classes need an accessible
            // no-argument constructor.
            request = api.newInstance().getRequest(args);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        request.setType(id);
        return request;
    }
}
