/*
 * Stores homework answers in groups named by getGroupName. saveAnswers replaces a group by
 * deleting its rows and then inserting the new list, and findByGroup reads a group back.
 * Transactions are enabled before each write, and database errors are printed and swallowed rather
 * than thrown.
 */
package com.pelbelor.math.aphone.db;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.activity.question.QuestionWebViewActivity;
import com.pelbelor.math.aphone.db.base.BaseDao;
import com.pelbelor.math.aphone.entity.homework.QUserAnswerEntity;

import java.util.List;

/**
 * @Description 作业答案Dao
 */
public class UserAnswerDao extends BaseDao<QUserAnswerEntity> {
    private static UserAnswerDao instance;

    private UserAnswerDao() {
        super(QUserAnswerEntity.class);
    }

    public static UserAnswerDao getInstance() {
        if (instance == null) {
            instance = new UserAnswerDao();
        }
        return instance;
    }

    /**
     * A null or empty list returns before the delete, so an existing group is kept as it was.
     */
    public void saveAnswers(List<QUserAnswerEntity> entities, String groupName) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        // The delete runs before the insert so a group never mixes old and new answers.
        deleteByGroup(groupName);
        saveAll(entities);
    }

    public void deleteByGroup(String groupName) {
        setConfigAllowTransaction(true);
        try {
            delete(WhereBuilder.b("group_name", "=", groupName));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<QUserAnswerEntity> findByGroup(String groupName) {
        List<QUserAnswerEntity> entities = null;
        try {
            // Returns null when the query throws DbException.
            entities = findAll(Selector.from(classT).where("group_name", "=", groupName));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * Key from the user id and QuestionWebViewActivity's homework id, item type and catalog id.
     * E.g. user 42 with 1, 0, 2 gives "42_1_0_2_homework". If any of them changes between save and
     * load, a different group is read.
     */
    public static String getGroupName() {
        StringBuilder sb = new StringBuilder();
        sb.append(App.getUserId());
        sb.append("_");
        sb.append(QuestionWebViewActivity.sHomeworkId);
        sb.append("_");
        sb.append(QuestionWebViewActivity.sHomeworkItemType);
        sb.append("_");
        sb.append(QuestionWebViewActivity.sCatalogId);
        sb.append("_homework");
        return sb.toString();
    }

    @Override
    public void saveAll(List<QUserAnswerEntity> entities) {
        // Called before each write so the library may wrap the batch in a transaction.
        setConfigAllowTransaction(true);
        try {
            // DbException is printed and swallowed, so callers such as saveAnswers get no signal
            // of a failed insert.
            super.saveAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveOrUpdateAll(List<QUserAnswerEntity> entities) {
        setConfigAllowTransaction(true);
        try {
            super.saveOrUpdateAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
