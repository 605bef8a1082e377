/*
 * Maps a bank code string to a drawable resource id from the imported R class using a string
 * switch. Any code not listed, including an empty string, gets the default icon.
 */
package com.torretro.dazhongcx.utils;

import com.amap.api.navi.R;

public class BankIconUtils {

    /**
     * 根据bankCode匹配银行icon
     */
    public static int getBankIconRes(String bankCode) {

        // A switch on a String calls hashCode on it, so bankCode must be non-null or a
        // NullPointerException is thrown.
        switch (bankCode) {
            case "102100099996":
                return R.drawable.amap_navi_landfront_ee;
            case "105100000017":
                return R.drawable.amap_navi_landfront_f5;
            case "103100000026":
                return R.drawable.amap_navi_landfront_h3;
            case "104100000004":
                return R.drawable.amap_navi_landfront_jj;
            case "301290000007":
                return R.drawable.amap_navi_landfront_g3;
            case "302100011000":
                return R.drawable.amap_navi_landfront_ll;
            case "310290000013":
                return R.drawable.amap_navi_landfront_i3;
            case "308584000013":
                return R.drawable.amap_navi_landfront_j1;
            case "305100000013":
                return R.drawable.amap_navi_landfront_gg;
            case "307584007998":
                return R.drawable.amap_navi_landfront_hh;
            case "304100040000":
                return R.drawable.amap_navi_landfront_f1;
            // Unknown codes fall back to this shared default icon.
            default:
                return R.drawable.amap_navi_landfront_ii;
        }
    }
}
