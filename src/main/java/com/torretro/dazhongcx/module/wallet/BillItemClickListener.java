/*
 * Callbacks a bill row raises to expand or collapse its remark, or to open an order or a
 * withdrawal.
 */
package com.torretro.dazhongcx.module.wallet;

import com.torretro.dazhongcx.model.BillItemBean;

public interface BillItemClickListener {

    void onExpand(BillItemBean billItem);

    void onCollapse(BillItemBean billItem);

    void onOpenLink(String orderId);

    void onOpenWithdrawalProgress(String withdrawalId);
}
