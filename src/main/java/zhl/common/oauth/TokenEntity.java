/*
 * Field names match the token endpoint's JSON keys so Gson fills them directly; currentTimestamp
 * is always set locally, and user_id when the reply lacks it.
 */
package zhl.common.oauth;

/**
 * The OAuth token of the logged-in user, kept by OauthDbHelper. Times are in seconds.
 */
public class TokenEntity {
    public int id;
    public String access_token;
    public String token_type;
    public String refresh_token;
    public String scope;
    public long expires_in;
    public long user_id;
    public long currentTimestamp;
    public int accessLogin;
}
