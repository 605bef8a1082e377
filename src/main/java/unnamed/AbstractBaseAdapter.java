/*
 * Adapts a list of items to a grouped view with one group per list element, and passes each child
 * binding to the subclass's onBindViewHolder together with its group's item and both positions.
 */
package unnamed;

import java.util.List;

public abstract class AbstractBaseAdapter<T, VH extends BaseExpandableAdapter.ViewHolder>
        extends BaseExpandableAdapter<VH> {

    /**
     * Null counts as empty: both counts return 0 and getItem returns null.
     */
    public List<T> data;

    /**
     * data总大小
     *
     * @return int
     */
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * 获取指定位置的item
     *
     * @param position 指定的item位置
     * @return T
     */
    @Override
    public final T getItem(int position) {
        // Position must be non-negative; a position at or past the end yields null instead of
        // throwing.
        return data != null && data.size() > position ? data.get(position) : null;
    }

    @Override
    public final void bindChild(VH viewHolder, int groupPosition, int childPosition) {
        // The item is looked up by group position, so every child of a group receives that group's
        // element.
        onBindViewHolder(viewHolder, getItem(groupPosition), groupPosition, childPosition);
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 设置数据，不支持null
     *
     * @param data 数据列表
     */
    public final void setData(List<T> data) {
        // The field is assigned before the null check, so a null argument leaves the adapter empty
        // and throws without notifying.
        this.data = data;
        if (data == null) {
            throw new IllegalArgumentException("AbstractBaseAdapter don't support null data.");
        }
        notifyDataSetChanged();
    }

    /**
     * ViewHolder中的view绑定元素
     *
     * @param viewHolder ViewHolder实例，一般使用ViewHolder实现类
     * @param item T
     * @param groupPosition 指定的item位置
     * @param childPosition 子item位置
     */
    public abstract void onBindViewHolder(VH viewHolder, T item, int groupPosition, int childPosition);
}
