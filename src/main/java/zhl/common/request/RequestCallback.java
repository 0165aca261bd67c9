/*
 * Receives a request's outcome on the main thread; each delivery calls one of the two methods.
 */
package zhl.common.request;

public interface RequestCallback {

    /**
     * A reply that parsed, also one the server refused: check response.isSuccess().
     */
    void onSuccess(Request request, Response response);

    /**
     * Transport, HTTP or parse errors, with a message to show.
     */
    void onFailure(Request request, String message);
}
