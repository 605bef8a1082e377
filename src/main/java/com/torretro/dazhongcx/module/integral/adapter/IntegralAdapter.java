/*
 * Shows a two-level list in a RecyclerView: type 0 rows bind group entities and type 1 rows bind
 * child entities, each with its own layout. Tapping a group row collapses it if it is expanded or
 * expands it otherwise, using the library's expandable-item support, and then redraws the whole
 * list.
 */
package com.torretro.dazhongcx.module.integral.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.IntegralGroupEntity;

import java.util.List;

public class IntegralAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public IntegralAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_integral_group);
        addItemType(1, R.layout.item_integral_child);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        bindItem(holder, item);
    }

    protected void bindItem(final BaseViewHolder holder, MultiItemEntity item) {
        // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
        // position.
        holder.setIsRecyclable(false);
        if (holder.getItemViewType() == 0) {
            final IntegralGroupEntity groupEntity = (IntegralGroupEntity) item;
            holder.itemView.setOnClickListener(v -> toggleGroup(holder, groupEntity, v));
        } else {
            IntegralGroupEntity.IntegralChildEntity childEntity = (IntegralGroupEntity.IntegralChildEntity) item;
        }
    }

    private void toggleGroup(BaseViewHolder holder, IntegralGroupEntity groupEntity, View v) {
        // The position is read when the row is tapped, not when it is bound, so it is still
        // correct after groups above it were expanded or collapsed.
        int groupPos = holder.getAdapterPosition();
        if (groupEntity.isExpanded()) {
            collapse(groupPos);
        } else {
            expand(groupPos);
        }
        notifyDataSetChanged();
    }
}
