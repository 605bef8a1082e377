package com.torretro.dazhongcx.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A group row of the points list (view type 0) with its child rows (view type 1).
 */
public class IntegralGroupEntity extends AbstractExpandableItem<IntegralGroupEntity.IntegralChildEntity>
        implements MultiItemEntity {

    @Override
    public int getItemType() {
        // Must match the view type registered for group rows; children use 1.
        return 0;
    }

    @Override
    public int getLevel() {
        // Groups sit at the top level of the expandable list.
        return 0;
    }

    public static class IntegralChildEntity implements MultiItemEntity {
        @Override
        public int getItemType() {
            return 1;
        }
    }
}
