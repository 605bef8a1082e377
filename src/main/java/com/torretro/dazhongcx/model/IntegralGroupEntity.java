package com.torretro.dazhongcx.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 积分分组（item type 0），展开后显示其明细（item type 1）
 */
public class IntegralGroupEntity extends AbstractExpandableItem<IntegralGroupEntity.IntegralChildEntity>
        implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }

    public static class IntegralChildEntity implements MultiItemEntity {
        @Override
        public int getItemType() {
            return 1;
        }
    }
}
