/*
 * Keeps the current course catalog tree in static memory, saved in preferences per user, grade and
 * volume, plus a flat list of the nodes that have a video. loadCatalogs or getCatalogs fill that
 * state; selectCatalog, updateScore and getNextCatalog then work on the same node objects, so a
 * change made through the flat list is saved with the tree. Selecting marks a node and its
 * ancestors, and the selected id is stored so the same path is marked next time. Every key depends
 * on App.getUserInfo(), which must be non-null.
 */
package com.pelbelor.math.aphone.util;

import android.text.TextUtils;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.event.RecyclerRefreshEvent;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.entity.task.CatalogLevel0;
import com.pelbelor.math.aphone.entity.task.CatalogLevel1;
import com.pelbelor.math.aphone.entity.task.CatalogLevel2;
import com.pelbelor.math.aphone.entity.task.CatalogLevelBaseEntity;
import com.pelbelor.math.aphone.entity.task.CatalogsEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理目录业务
 */

public class CatalogManager {
    private static final String LAST_CATALOG_KEY = "KEY_LAST_STUDY_CATALOG";
    private static final String CATALOGS_KEY = "KEY_CATALOGS_ENTITY";

    private static CatalogsEntity catalogs;
    /**
     * Holds the same node objects as catalogs, in tree pre-order, not copies.
     */
    private static List<CatalogLevelBaseEntity> flatCatalogs;
    /**
     * The cache key of the catalogs held: another user, grade or volume reads its own.
     */
    private static String catalogsKey;

    public static CatalogsEntity loadCatalogs(CatalogsEntity newCatalogs) {
        catalogs = newCatalogs;
        catalogsKey = userKey(CATALOGS_KEY);

        if(catalogs != flatCatalogs) {
            buildFlatList();
        }

        long lastCatalogId = PreferenceKeys.readLong(App.getContext(), userKey(LAST_CATALOG_KEY),
                -1L);

        // With no stored selection the first video node is marked and study status is 0; otherwise
        // status is 1.
        if(lastCatalogId == -1) {
            lastCatalogId = flatCatalogs.isEmpty() ? -1 : flatCatalogs.get(0).getCatalog_id();
            catalogs.setStudy_status(0);
        } else {
            catalogs.setStudy_status(1);
        }
        expandTo(lastCatalogId);

        return saveCatalogs();
    }

    public static CatalogsEntity saveCatalogs() {
        PreferenceKeys.putObject(App.getContext(), userKey(CATALOGS_KEY), catalogs);
        return catalogs;
    }

    public static CatalogsEntity getCatalogs() {
        if(catalogs == null || !userKey(CATALOGS_KEY).equals(catalogsKey)) {
            catalogsKey = userKey(CATALOGS_KEY);
            catalogs = (CatalogsEntity) PreferenceKeys.getObject(App.getContext(), catalogsKey);
            // Dropping the old list first means that if nothing is stored under the new key,
            // flatCatalogs stays null and lookups find nothing instead of the previous user's
            // nodes.
            flatCatalogs = null;
            buildFlatList();
        }
        return catalogs;
    }

    /**
     * Walks levels 0, 1 and 2 in pre-order and keeps only nodes with a non-empty video URL;
     * getNextCatalog relies on this order. With no catalogs loaded, the list is left as it was.
     */
    private static List buildFlatList() {
        if(catalogs == null || catalogs.getCourse_catalog_list() == null)
            return flatCatalogs;
        if(flatCatalogs == null) {
            flatCatalogs = new ArrayList<>();
        } else {
            flatCatalogs.clear();
        }
        for(CatalogLevel0 l0 : catalogs.getCourse_catalog_list()) {
            if(!TextUtils.isEmpty(l0.getVideo_url()))
                flatCatalogs.add(l0);
            if(l0.getSubItems() == null)
                continue;

            for(CatalogLevel1 l1 : l0.getSubItems()) {
                if(!TextUtils.isEmpty(l1.getVideo_url()))
                    flatCatalogs.add(l1);
                if(l1.getSubItems() == null)
                    continue;

                for(CatalogLevel2 l2 : l1.getSubItems()) {
                    if(!TextUtils.isEmpty(l2.getVideo_url()))
                        flatCatalogs.add(l2);
                }
            }
        }

        return flatCatalogs;
    }

    /**
     * Requires catalogs to be loaded; the stored id lets loadCatalogs mark the same path later.
     */
    public static CatalogsEntity selectCatalog(CatalogLevelBaseEntity catalog) {
        long catalogId = catalog.getCatalog_id();
        PreferenceKeys.saveLong(App.getContext(), userKey(LAST_CATALOG_KEY), catalogId);

        catalogs.setStudy_status(1);

        expandTo(catalogId);
        return saveCatalogs();
    }

    /**
     * Because the flat list shares nodes with the tree, the score set here is saved with the tree;
     * saving and the refresh event happen even when no node matches.
     */
    public static void updateScore(long catalogId, int score) {
        if(flatCatalogs != null) {
            for(CatalogLevelBaseEntity entity : flatCatalogs) {
                if(entity.getCatalog_id() == catalogId) {
                    entity.setScore(score);
                    break;
                }
            }
        }
        saveCatalogs();
        EventBus.getDefault().post(new RecyclerRefreshEvent());
    }

    /**
     * The catalog with a video and this id, or null.
     */
    public static CatalogLevelBaseEntity findCatalog(long catalogId) {
        if(flatCatalogs != null) {
            for(CatalogLevelBaseEntity entity : flatCatalogs) {
                if(entity.getCatalog_id() == catalogId)
                    return entity;
            }
        }
        return null;
    }

    /**
     * Each node is reset before its children are visited, so ancestor flags set when a child
     * matches are not cleared again. Example: an id found at level 2 leaves that node, its level 1
     * parent and its level 0 grandparent with if_expand 1, and every expanded flag false.
     */
    private static void expandTo(long catalogId) {
        if(catalogs == null || catalogs.getCourse_catalog_list() == null)
            return;

        for(CatalogLevel0 l0 : catalogs.getCourse_catalog_list()) {
            if(l0.getIf_expand() == 1 || l0.isExpanded()) {
                l0.setIf_expand(0);
                l0.setExpanded(false);
            }
            if(catalogId == l0.getCatalog_id())
                l0.setIf_expand(1);
            if(l0.getSubItems() == null)
                continue;

            for(CatalogLevel1 l1 : l0.getSubItems()) {
                if(l1.getIf_expand() == 1 || l1.isExpanded()) {
                    l1.setIf_expand(0);
                    l1.setExpanded(false);
                }
                if(catalogId == l1.getCatalog_id()) {
                    l1.setIf_expand(1);
                    l0.setIf_expand(1);
                }
                if(l1.getSubItems() == null)
                    continue;

                for(CatalogLevel2 l2 : l1.getSubItems()) {
                    if(l2.getIf_expand() == 1 || l2.isExpanded()) {
                        l2.setIf_expand(0);
                        l2.setExpanded(false);
                    }
                    if(catalogId == l2.getCatalog_id()) {
                        l2.setIf_expand(1);
                        l1.setIf_expand(1);
                        l0.setIf_expand(1);
                    }
                }
            }
        }
    }

    /**
     * Returns the first marked node if its score is below 6000, else the first later node below
     * 6000, else the nearest earlier one below 6000, else the first node. Example: scores [6000,
     * 6000 marked, 5000] give the third; [3000, 6000 marked, 6000] give the first. With no marked
     * node it returns the first node.
     */
    public static CatalogLevelBaseEntity getNextCatalog() {
        if(flatCatalogs == null || flatCatalogs.size() == 0)
            return null;
        int expandedIndex = -1;
        for(int i = 0; i < flatCatalogs.size(); i++) {
            CatalogLevelBaseEntity entity = flatCatalogs.get(i);
            //点之后的那一个没得满分
            if(expandedIndex >= 0 && entity.getScore() < 6000)
                return entity;
            //定位
            if(entity.getIf_expand() == 1) {
                if(entity.getScore() < 6000)
                    return entity;
                expandedIndex = i;
            }
        }
        //点之前没得满分
        if(expandedIndex >= 0) {
            for(int i = expandedIndex - 1; i >= 0; i--) {
                CatalogLevelBaseEntity entity = flatCatalogs.get(i);
                if(entity.getScore() < 6000) return entity;
            }
        }
        //门门课满分
        return flatCatalogs.get(0);
    }

    /**
     * Example: user 42, grade 3, volume 1 turn KEY_CATALOGS_ENTITY into KEY_CATALOGS_ENTITY42_3_1.
     */
    private static String userKey(String key) {
        UserEntity user = App.getUserInfo();
        return key + user.user_id + "_" + user.grade_id + "_" + user.volume;
    }
}
