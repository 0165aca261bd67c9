/*
 * Base class for the xUtils DAOs, bound to the application context. Every subclass opens the same
 * database file: a debug path under external storage when StoragePaths.isDebug is set, otherwise
 * "xxfz.db". The version is fixed at 1 and onUpdate is empty, so no schema migration runs.
 */
package com.pelbelor.math.aphone.db.base;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.DAOImpl;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.config.StoragePaths;
import com.pelbelor.math.aphone.App;

import zhl.common.utils.StringUtils;

public class BaseDao<T> extends DAOImpl<T> {
    public BaseDao(Class<T> classT) {
        super(App.getOauthApplicationContext(), classT, StoragePaths.isDebug ? StringUtils.getStoragePath() +"/zhljjsx/db/xxfz_debug.db" : "xxfz.db");
    }
    
    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onUpdate(DbUtils db, int oldVersion, int newVersion) {
    }

    /**
     * 执行单条SQL语句
     */
    private void execSqlQuietly(DbUtils db, String sql){
        try{
            // A failing statement is printed and ignored, so the caller continues with the next
            // one.
            db.execNonQuery(sql);
        } catch (DbException e){
            e.printStackTrace();
        }
    }
}
