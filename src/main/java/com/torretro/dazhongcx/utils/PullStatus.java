package com.torretro.dazhongcx.utils;

/**
 * 描述：下拉状态管理
 */

public enum PullStatus {

    /**
     * Declared but never set by PullRefreshHelper.
     */
    NORMAL, //普通状态

    UP,  //上拉加载下一页
    DOWN //下拉 重新刷新
}
