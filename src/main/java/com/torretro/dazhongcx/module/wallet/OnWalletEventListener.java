/*
 * Callbacks from the wallet screen for its action buttons, page links and loaded account data.
 */
package com.torretro.dazhongcx.module.wallet;

import com.torretro.dazhongcx.model.AccountCenterDataBean;

public interface OnWalletEventListener {

    void onWithdrawClick();

    void onRechargeClick();

    void onDetailClick();

    void onPageLink(String pageLink);

    void onAccountLoaded(AccountCenterDataBean accountInfo);

}
