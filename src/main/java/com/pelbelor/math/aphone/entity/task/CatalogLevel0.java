/*
 * Level and item type are both 0, and its children are CatalogLevel1 lessons.
 */
package com.pelbelor.math.aphone.entity.task;

/**
 * A unit: the top level of the catalog tree.
 */
public class CatalogLevel0 extends CatalogLevelBaseEntity<CatalogLevel1> {

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
