/*
 * Binds one bill entry to a row showing its name, formatted date, signed amount, status label and
 * an arrow. setType decides from the category whether the row is clickable and which views show.
 * setStatusValue runs after it, so it has the final say on the status view. Clicks open an order
 * or a withdrawal progress page through the listener, or toggle an inline remark row, keeping one
 * row expanded at most by scanning the adapter's shared list.
 */
package com.torretro.dazhongcx.module.wallet.holder;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.util.BigDecimalUtils;
import com.ixdevan.util.DateUtil;
import com.torretro.dazhongcx.adapter.holder.BaseRecyclerViewHolder;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.BillItemBean;
import com.torretro.dazhongcx.module.wallet.BillItemClickListener;

import java.util.ArrayList;
import java.util.Date;

public class BillParentHolder extends BaseRecyclerViewHolder {

    /**
     * The entry last bound; the click handler reads it, so it changes when the holder is recycled.
     */
    private BillItemBean billItem;

    private TextView titleView;
    private TextView dateView;
    private TextView priceView;
    private TextView statusView;
    private ImageView arrowView;
    private View followLine;

    private BillItemClickListener listener;
    /**
     * Set by setType on each bind; false makes clicks do nothing.
     */
    private boolean clickable;

    @Override
    protected void onBindData(Object data) {
        bind((BillItemBean) data);
    }

    /**
     * The adapter's live row list, stored by reference, so scans see inserted remark rows.
     */
    ArrayList<Object> items;

    public BillParentHolder(View itemView, ArrayList<Object> items, BillItemClickListener listener) {
        super(itemView);

        this.listener = listener;
        this.items = items;

        titleView = itemView.findViewById(R.id.tv_bill_main_title);
        dateView = itemView.findViewById(R.id.tv__bill_date);
        priceView = itemView.findViewById(R.id.tv_bill_price);
        statusView = itemView.findViewById(R.id.tv_bill_status);
        arrowView = itemView.findViewById(R.id.tv_next);
        followLine = itemView.findViewById(R.id.v_bill_follow_line);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (billItem == null || !clickable) return;

                String category = billItem.getCategory();

                // Income and reward rows open their order and withdrawal rows open progress;
                // remaining clickable rows, such as Reduce, toggle their remark row.
                boolean isOrder = TextUtils.equals("InCome", category) || TextUtils.equals("Reward", category);

                if (isOrder && listener != null) {
                    listener.onOpenLink(billItem.getOrderId());
                } else if (TextUtils.equals("Withdrawal", category) && listener != null) {
                    listener.onOpenWithdrawalProgress(billItem.getWithdrawalId());
                } else {
                    // 找到当前展开的项目，然后收起
                    BillItemBean expanded = findExpandedBean(items);
                    // Another expanded row is collapsed first, so only one remark row is open at a
                    // time.
                    if (expanded != null && expanded.getID() != billItem.getID()) {
                        if (listener != null) {
                            expanded.setExpand(false);
                            listener.onCollapse(expanded);
                        }
                    }

                    if (billItem.isExpand()) {
                        billItem.setExpand(false);
                        listener.onCollapse(billItem);
                    } else {
                        billItem.setExpand(true);
                        listener.onExpand(billItem);
                    }
                }
            }
        });
    }

    protected void bind(BillItemBean billItem) {
        this.billItem = billItem;
        if (billItem == null) return;

        titleView.setText(billItem.getName());

        setType(billItem);
        setDate(billItem.getCreateTime());
        setPrice(billItem);
        setStatusValue(billItem);

        // The arrow image follows the expanded state.
        arrowView.setImageResource(billItem.isExpand() ? R.drawable.amap_navi_landfront_66 : R.drawable.amap_navi_foot_turnpoint);

        // The divider is hidden when a remark row sits below or when this is the final row of the
        // list.
        followLine.setVisibility((!this.billItem.isExpand() && !isLastItem(this.billItem)) ? View.VISIBLE : View.GONE);
    }

    private void setType(BillItemBean billItem) {
        String category = billItem.getCategory();

        switch (category) {
            case "Reward":
            case "InCome":
                // Rows are clickable only when the id the click needs is non-empty; otherwise the
                // arrow turns INVISIBLE and keeps its space.
                clickable = billItem.getOrderId() != null && !TextUtils.isEmpty(billItem.getOrderId());
                setViewVisibility(View.VISIBLE, clickable ? View.VISIBLE : View.INVISIBLE);
                break;

            case "Withdrawal":
                clickable = billItem.getWithdrawalId() != null && !TextUtils.isEmpty(billItem.getWithdrawalId());
                setViewVisibility(View.VISIBLE, clickable ? View.VISIBLE : View.INVISIBLE);
                break;

            // Reduce rows expand a remark, so they need one, and their status view is hidden.
            case "Reduce":
                clickable = billItem.getRemark() != null && !TextUtils.isEmpty(billItem.getRemark());
                setViewVisibility(View.GONE, clickable ? View.VISIBLE : View.INVISIBLE);
                break;

            // Any other category is inert, with no status and no arrow.
            default:
                clickable = false;
                setViewVisibility(View.GONE, View.INVISIBLE);
                break;
        }
    }

    private void setDate(String date) {
        try {
            // Reformats the server timestamp for display; if parsing fails for any reason, the raw
            // string is shown instead.
            Date parsed = DateUtil.stringToDate(date, DateUtil.BILL_CREATE_TIME_FORMAT);
            dateView.setText(DateUtil.dateToString(parsed, DateUtil.BILL_DISPLAY_FORMAT));
        } catch (Exception e) {
            e.printStackTrace();
            dateView.setText(date);
        }
    }

    private void setPrice(BillItemBean billItem) {
        // Only OUT gets a minus sign, and any other status, including null, shows a plus; e.g. OUT
        // gives '-' followed by the formatted amount.
        String title = TextUtils.equals("OUT", billItem.getInOutStatus()) ? "-" : "+";
        priceView.setText(title + BigDecimalUtils.formatNumber(billItem.getAmount()));
        priceView.setTextColor(ContextCompat.getColor(AppContext.getAppContext(), R.color.main_text_day_color));
    }

    private void setStatusValue(BillItemBean billItem) {
        String category = billItem.getCategory();

        String value = "";

        // The label depends on trade status and category. Pairs with no label, such as FAILURE on
        // an income row, leave the text empty, so the status view is hidden.
        switch (billItem.getTradeStatus()) {
            case "SUCCESS": // 成功
                if (TextUtils.equals(category, "InCome") || TextUtils.equals(category, "Reward")) {
                    value = "已入账";
                } else if (TextUtils.equals(category, "Withdrawal")) {
                    value = "提现成功";
                }

                setStatusText(value, R.color.brand_color);
                break;
            case "FAILURE": // 失败
                if (TextUtils.equals(category, "Withdrawal")) {
                    value = "提现失败";
                }

                setStatusText(value, R.color.warning_color);
                break;
            case "TRADING": // 处理中
                if (TextUtils.equals(category, "InCome") || TextUtils.equals(category, "Reward")) {
                    value = "入账中";
                } else if (TextUtils.equals(category, "Withdrawal")) {
                    value = "处理中";
                }

                setStatusText(value, R.color.brand_color);
                break;
            default:
                // Unknown statuses hide the status view; colour 0 is never resolved because the
                // empty text returns first.
                setStatusText("", 0);
        }
    }

    private void setStatusText(String text, int colorPalette) {
        // Exceptions, such as a colour id with no resource, are only logged, and the remaining
        // updates are skipped.
        try {
            if (TextUtils.isEmpty(text)) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(text);
                statusView.setTextColor(ContextCompat.getColor(AppContext.getAppContext(), colorPalette));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first argument sets the status view, the second the arrow.
     */
    private void setViewVisibility(int statusVisibility, int next) {
        statusView.setVisibility(statusVisibility);
        arrowView.setVisibility(next);
    }

    /**
     * Returns the first bill entry flagged as expanded, or null when none is.
     */
    private BillItemBean findExpandedBean(ArrayList<Object> items) {
        for (Object item : items) {
            if (item instanceof BillItemBean) {
                BillItemBean bean = (BillItemBean) item;
                if (bean.isExpand()) return bean;
            }
        }

        return null;
    }

    private boolean isLastItem(BillItemBean billItemBean) {
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            // Matches by identity and is true only when the entry is the very last element, so a
            // trailing remark row makes its parent not last.
            if (obj == billItemBean) {
                if (i == items.size() - 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
