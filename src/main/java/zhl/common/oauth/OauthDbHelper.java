/*
 * A process-wide singleton over an xUtils database holding at most one TokenEntity row: saveToken
 * replaces all rows, so findFirst returns the current token or null.
 */
package zhl.common.oauth;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * Keeps the one token of the logged-in user.
 */
public class OauthDbHelper {

    private static OauthDbHelper instance;

    private final DbUtils db;

    private OauthDbHelper(Context context) {
        // The application context is kept, so the singleton holds no activity.
        db = DbUtils.create(context.getApplicationContext(), null, "oauth.db", 1, null);
    }

    public static synchronized OauthDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OauthDbHelper(context);
        }
        return instance;
    }

    public void saveToken(TokenEntity token) throws DbException {
        db.deleteAll(TokenEntity.class);
        db.save(token);
    }

    public TokenEntity getToken() throws DbException {
        return db.findFirst(TokenEntity.class);
    }

    public void clearToken() throws DbException {
        db.deleteAll(TokenEntity.class);
    }
}
