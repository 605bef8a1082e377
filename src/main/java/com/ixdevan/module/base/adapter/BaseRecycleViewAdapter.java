package com.ixdevan.module.base.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one list of items; subclasses make and bind the holders.
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> dataList = new ArrayList<>();

    public List<T> getDatas() {
        return dataList;
    }

    /** Replaces all items (in the same list object, which holders may keep). */
    public void setDatas(List<T> datas, boolean notify) {
        // Clears first, so passing null empties the adapter.
        dataList.clear();
        if (datas != null) {
            dataList.addAll(datas);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addDatas(List<T> datas, boolean notify) {
        // A null or empty list adds nothing and sends no notice.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        // The insert starts at the old size. For example, 5 items plus 3 new ones notify the range
        // 5 to 7.
        int start = dataList.size();
        dataList.addAll(datas);
        if (notify) {
            notifyItemRangeInserted(start, datas.size());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
