/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only the members this
 * app calls, written from its callers. DAOImpl is the DAO base that the app's BaseDao extends.
 */
package com.lidroid.xutils.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.List;

/**
 * The DbUtils calls for one entity class in one database file. A bare file name lies in the app's
 * database folder; getVersion is the file's version and onUpdate runs when the stored one differs.
 */
public abstract class DAOImpl<T> {
    protected Class<T> classT;
    private final DbUtils db;

    public DAOImpl(Context context, Class<T> classT, String dbFullPath) {
        this.classT = classT;
        File file = new File(dbFullPath);
        db = DbUtils.create(context, file.getParent(), file.getName(), getVersion(), new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                onUpdate(db, oldVersion, newVersion);
            }
        });
    }

    public abstract int getVersion();

    public abstract void onUpdate(DbUtils db, int oldVersion, int newVersion);

    public void setConfigAllowTransaction(boolean allowTransaction) {
        db.configAllowTransaction(allowTransaction);
    }

    public List<T> findAll(Selector selector) throws DbException {
        return db.findAll(selector);
    }

    public T findFirst(Selector selector) throws DbException {
        return db.findFirst(selector);
    }

    public T findById(Object idValue) throws DbException {
        return db.findById(classT, idValue);
    }

    public void saveOrUpdate(T entity) throws DbException {
        db.saveOrUpdate(entity);
    }

    public void saveOrUpdateAll(List<T> entities) throws DbException {
        db.saveOrUpdateAll(entities);
    }

    public void saveAll(List<T> entities) throws DbException {
        db.saveAll(entities);
    }

    public void delete(WhereBuilder whereBuilder) throws DbException {
        db.delete(classT, whereBuilder);
    }

    public void deleteAll() throws DbException {
        db.deleteAll(classT);
    }

    public void deleteAll(List<T> entities) throws DbException {
        db.deleteAll(entities);
    }
}
