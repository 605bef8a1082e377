/*
 * Shows a list of strings as rows of an AdapterView, reusing recycled row views through a tag-held
 * holder. Any text after the last "$" in an entry is hidden.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.minimap.common.R;

import java.util.List;

public class PhoneListAdapter extends BaseAdapter {
    public Context context;
    public List<String> mList;

    /**
     * Holds the row's text view in the row tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView nameView;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public PhoneListAdapter(List<String> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        List<String> list = this.mList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        List<String> list = this.mList;
        if (list != null) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout root's layout params are not applied.
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.phone_list_item, null);
            viewHolder.nameView = view.findViewById(R.id.phone);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String str = this.mList.get(i);
        // Show only the part before the last "$".
        if (str.contains("$")) {
            // For example, "home$12$3" shows as "home$12".
            str = str.substring(0, str.lastIndexOf("$"));
        }
        viewHolder.nameView.setText(str);
        return view;
    }
}
