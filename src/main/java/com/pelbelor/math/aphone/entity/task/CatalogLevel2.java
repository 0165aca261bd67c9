/*
 * Level and item type are both 2, and its child type is left as Object.
 */
package com.pelbelor.math.aphone.entity.task;

/**
 * A section: a leaf of the catalog tree.
 */
public class CatalogLevel2 extends CatalogLevelBaseEntity<Object> {

    @Override
    public int getLevel() {
        return 2;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
