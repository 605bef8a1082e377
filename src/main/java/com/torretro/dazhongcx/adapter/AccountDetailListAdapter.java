/*
 * Shows a list of account transactions with amount, type and time, and puts a date header above a
 * row only when its date differs from the row before it. The adapter gets each row's position and
 * passes the current item together with the previous one to the holder. The holder fills in the
 * fields and then decides whether to show the header by comparing the two formatted dates.
 */
package com.torretro.dazhongcx.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torretro.dazhongcx.adapter.holder.BinderHolder;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.AccountDetailItemBean;
import com.torretro.dazhongcx.utils.DataUtils;

import java.util.List;

public class AccountDetailListAdapter extends BinderAdapter<AccountDetailItemBean,AccountDetailListAdapter.AccountDetailListHolder> {


    public AccountDetailListAdapter(int layoutResId, @Nullable List<AccountDetailItemBean> data) {
        super(layoutResId, data);
    }

    /**
     * Uses the holder's adapter position to look up the previous item in getData(). The first row
     * has no previous item, so it gets null.
     */
    @Override
    protected void bindItem(AccountDetailListHolder holder, AccountDetailItemBean bean) {
        int adapterPosition = holder.getAdapterPosition();

        if(adapterPosition==0){
            holder.bindWithPrevious(bean,null);
        }else{
            holder.bindWithPrevious(bean,getData().get(adapterPosition-1));
        }


    }

    public static class AccountDetailListHolder extends BinderHolder<AccountDetailItemBean> {

        public AccountDetailListHolder(View itemView) {
            super(itemView);
        }



        /**
         * Amount colour depends on direction: status 0 uses the default text colour and any other
         * value uses orange. For type 4, a withdrawal status suffix is appended to the name.
         */
        @Override
        public void bindData(AccountDetailItemBean data) {
            setText(R.id.tv_count,data.getMoneyStr());
            TextView tvName = (TextView) getView(R.id.tv_name);
            tvName.setText(data.getTypeStr());

            setText(R.id.tv_time, DataUtils.formatMonthDayTime(data.getCreateDate()));
            int yellowColor = itemView.getResources().getColor(R.color.new_default_orange);
            int textColor = itemView.getResources().getColor(R.color.new_default_text_color);

            if(data.getOutInStatus()==0){
                setTextColor(R.id.tv_count,textColor);
            }else{
                setTextColor(R.id.tv_count,yellowColor);
            }

            // The suffix is appended to the text set just above, so binding a recycled row again
            // does not repeat the suffix. Withdrawal statuses 0, 2 and 3 each add their own
            // string, and 1 and 4 share one. Any other status adds nothing.
            if (data.getType()==4){
                if(data.getWithdrawalStatus() == 0){
                    tvName.setText(tvName.getText()+itemView.getContext().getResources().getString(R.string.new_pending_with_brackets));
                }else if(data.getWithdrawalStatus() == 2){
                    tvName.setText(tvName.getText()+itemView.getContext().getResources().getString(R.string.new_pending_with_draw_success));
                }else if(data.getWithdrawalStatus() == 3){
                    tvName.setText(tvName.getText()+itemView.getContext().getResources().getString(R.string.new_pending_with_draw_reject));
                }else if(data.getWithdrawalStatus() == 1 || data.getWithdrawalStatus() == 4){
                    tvName.setText(tvName.getText()+itemView.getContext().getResources().getString(R.string.new_pending_auth_pass));
                }
            }
        }

        /**
         * Calls bindData first, then sets the header text to the current item's formatted date and
         * chooses whether the header shows.
         */
        public void bindWithPrevious(AccountDetailItemBean currData,AccountDetailItemBean previousData) {
            bindData(currData);
            String currDate = DataUtils.formatDate(currData.getCreateDate());
            setText(R.id.tv_item_time, currDate);

            // The date header is shown for the first item and whenever the date changes
            if(previousData==null){
                setGone(R.id.tv_item_time,true);
            }else{
                String previousDate = DataUtils.formatDate(previousData.getCreateDate());
                // Passes true when the formatted dates differ and false when they match. For
                // example, "03-01" followed by "03-02" gives true.
                setGone(R.id.tv_item_time,!previousDate.equals(currDate));
            }


        }
    }
}
