/*
 * Shows a flat list of bill rows in which a bill entry can be followed by one inserted remark row.
 * Each parent row's holder gets the adapter's own row list and an internal click listener.
 * Expanding inserts a BillsChildBean after the parent and collapsing removes it, while order and
 * withdrawal clicks start other screens. View types come from a caller-supplied mapping and are
 * inflated directly as layout ids, so the mapping must return layout resources.
 */
package com.torretro.dazhongcx.module.wallet.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevan.module.base.adapter.BaseRecycleViewAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BillItemBean;
import com.torretro.dazhongcx.model.BillsChildBean;
import com.torretro.dazhongcx.module.common.WebViewActivity;
import com.torretro.dazhongcx.module.wallet.BillItemClickListener;
import com.torretro.dazhongcx.module.wallet.holder.BillParentHolder;
import com.torretro.dazhongcx.module.wallet.holder.BillRemarkHolder;
import com.torretro.dazhongcx.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BillListAdapter extends BaseRecycleViewAdapter<Object> {

    /**
     * Optional; when null, getItemViewType falls back to the base adapter.
     */
    private OnItemViewTypeMapping viewTypeMapping;

    /**
     * Captured from the parent in onCreateViewHolder and used by the listener below to start
     * activities.
     */
    private Context context;
    private BillItemClickListener itemClickListener = new BillItemClickListener() {
        @Override
        public void onExpand(BillItemBean billItem) {
            expandItem(billItem);
        }

        @Override
        public void onCollapse(BillItemBean billItem) {
            collapseItem(billItem);
        }

        @Override
        public void onOpenLink(String orderId) {
            // Rows with no order id do nothing, and this also covers remark rows whose order id is
            // empty.
            if (orderId == null || orderId.isEmpty()) return;
            IntentUtils.startOrderDetail(context, orderId);
        }

        @Override
        public void onOpenWithdrawalProgress(String withdrawalId) {
            // The withdrawal-progress base URL comes from shared preferences; when none is stored
            // the click is ignored.
            String linkWithdrawalProgress = SharePreferencesManager.getInstance().readString("Link_Withdrawal_Progress");

            if (TextUtils.isEmpty(linkWithdrawalProgress)) return;

            // The query is appended with a leading '?' and carries the user token, user id,
            // withdrawal id and a fixed terminal tag.
            linkWithdrawalProgress += "?token=" + UserInfoManager.getInstance().getToken() +
                    "&driverId=" + UserInfoManager.getInstance().getUserId() +
                    "&withdrawalId=" + withdrawalId +
                    "&terminal=PRIVATE_ANDROID_APP";

            Map<String, Object> extras = new HashMap<>();
            extras.put("WithdrawalProcess", linkWithdrawalProgress);
            extras.put("tag", "withdrawalProcess");
            IntentManager.getInstance().startActivityWithExtras(context, WebViewActivity.class, extras);
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View parentView;

        if (viewType == R.layout.item_blance_parent) {
            parentView = inflater.inflate(viewType, parent, false);
            // Parent holders get the same list object the adapter mutates, so they can scan for
            // the expanded row and the last row.
            return new BillParentHolder(parentView, (ArrayList<Object>) dataList, itemClickListener);
        } else {
            // Every other view type is bound as a remark row.
            parentView = inflater.inflate(viewType, parent, false);
            return new BillRemarkHolder(parentView, itemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BillParentHolder) {
            BillParentHolder parentHolder = (BillParentHolder) holder;
            parentHolder.bindData(dataList.get(position));
        } else {
            BillRemarkHolder remarkHolder = (BillRemarkHolder) holder;
            remarkHolder.bindData(dataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (viewTypeMapping != null) {
            return viewTypeMapping.getViewType(dataList.get(position));
        } else {
            return super.getItemViewType(position);
        }
    }

    public void setOnItemViewTypeMapping(OnItemViewTypeMapping viewTypeMapping) {
        this.viewTypeMapping = viewTypeMapping;
    }

    public interface OnItemViewTypeMapping<T> {

        int getViewType(T item);
    }

    private void expandItem(BillItemBean billItem) {
        int parentPosition = findPositionById(billItem.getID());

        if (parentPosition != -1) {
            BillsChildBean childBean = new BillsChildBean();
            childBean.setOrderId(billItem.getOrderId());
            childBean.setRemark(billItem.getRemark());
            childBean.setType(billItem.getType());

            // The remark row goes directly below its parent, e.g. a parent at 3 puts the child at
            // 4. The parent is then refreshed so its arrow and divider rebind.
            ++parentPosition;
            dataList.add(parentPosition, childBean);

            notifyItemInserted(parentPosition);
            notifyItemChanged(parentPosition - 1);
        }
    }

    private void collapseItem(BillItemBean billItem) {
        int parentPosition = findPositionById(billItem.getID());

        if (parentPosition != -1) {
            // Relies on the remark row sitting right after the parent, where expandItem put it.
            dataList.remove(parentPosition + 1);

            notifyItemRemoved(parentPosition + 1);
            notifyItemChanged(parentPosition);
        }
    }

    private int findPositionById(int billId) {
        // Linear scan over bill entries only; the first match wins, and -1 means the bill is no
        // longer listed.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof BillItemBean) {
                if (billId == ((BillItemBean) dataList.get(i)).getID()) {
                    return i;
                }
            }
        }

        return -1;
    }
}
