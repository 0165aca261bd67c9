/*
 * An EventBus message carrying text to show; Request posts it on a 401, and OauthApplicationLike
 * posts it when a refresh fails.
 */
package zhl.common.oauth;

/**
 * Posted on the main thread when the server rejects the token or it cannot be refreshed.
 */
public class OauthErrorEvent {

    private final String message;

    public OauthErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
