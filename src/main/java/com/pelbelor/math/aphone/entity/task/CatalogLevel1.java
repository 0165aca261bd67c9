/*
 * Level and item type are both 1, and its children are CatalogLevel2 sections.
 */
package com.pelbelor.math.aphone.entity.task;

/**
 * A lesson: the second level of the catalog tree.
 */
public class CatalogLevel1 extends CatalogLevelBaseEntity<CatalogLevel2> {

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
