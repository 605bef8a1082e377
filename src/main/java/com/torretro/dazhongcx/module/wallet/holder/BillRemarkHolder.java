/*
 * Binds the inline remark row shown under an expanded bill: the remark text plus a detail link
 * that opens the bill's order through the shared listener and is hidden when there is no order id.
 */
package com.torretro.dazhongcx.module.wallet.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.dazhongcx.adapter.holder.BaseRecyclerViewHolder;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.BillsChildBean;
import com.torretro.dazhongcx.module.wallet.BillItemClickListener;

public class BillRemarkHolder extends BaseRecyclerViewHolder {

    /**
     * Cached at bind time because the click listener is set once in the constructor and must use
     * the current row's id.
     */
    private String orderId;

    private TextView remarkView;
    private LinearLayout detailLayout;
    private BillItemClickListener listener;

    @Override
    protected void onBindData(Object data) {
        bind((BillsChildBean) data);
    }

    public BillRemarkHolder(View itemView, BillItemClickListener l) {
        super(itemView);

        listener = l;

        remarkView = itemView.findViewById(R.id.tv_bill_remark);
        detailLayout = itemView.findViewById(R.id.ll_order_detail);

        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onOpenLink(orderId);
            }
        });
    }

    protected void bind(BillsChildBean billItem) {
        // A null bean leaves the previous row's text and order id in place.
        if (billItem == null) return;

        orderId = billItem.getOrderId();

        // 没有订单号的时候，隐藏查看按钮
        boolean hasOrder = billItem.getOrderId() != null && !TextUtils.isEmpty(billItem.getOrderId());
        detailLayout.setVisibility(!hasOrder ? View.GONE : View.VISIBLE);

        remarkView.setText(billItem.getRemark());
    }
}
