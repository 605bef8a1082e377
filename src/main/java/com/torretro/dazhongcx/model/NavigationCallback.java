/*
 * Receives events from the AMap navigation page and mostly just logs them. On arrival it closes
 * the route screen and then detaches itself, as it also does on page exit. Detaching uses
 * reflection to set the page singleton's private callback field to null. Spoken navigation texts
 * are collected in a list that is emptied whenever speaking stops.
 */
package com.torretro.dazhongcx.model;

import android.view.View;

import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.torretro.dazhongcx.utils.DLog;

import java.lang.reflect.Field;
import java.util.LinkedList;

public class NavigationCallback implements INaviInfoCallback {

    private LinkedList<String> textList = new LinkedList<>();

    @Override
    public void onArriveDestination(boolean b) {
        DLog.log("onArriveDestination");
        //结束当前界面
        AmapNaviPage.getInstance().exitRouteActivity();
        resetCallback();
    }

    /**
     * Depends on AmapNaviPage declaring a field named callback. If that lookup throws, the error
     * is only logged and the callback stays attached. Setting the field to null twice does no
     * harm, so arrival followed by page exit is fine.
     */
    private void resetCallback() {
        //移除回调
        try {
            Field field = AmapNaviPage.class.getDeclaredField("callback");
            field.setAccessible(true);
            field.set(AmapNaviPage.getInstance(), null);
        }catch (Exception e){
            DLog.log("error:"+e.getMessage());
        }
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onStartNavi(int i) {
        DLog.log("onStartNavi");
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        DLog.log("onCalculateRouteSuccess");
    }


    @Override
    public void onCalculateRouteFailure(int i) {
        DLog.log("onCalculateRouteFailure");
    }

    @Override
    public void onInitNaviFailure() {
        DLog.log("onInitNaviFailure");
    }

    @Override
    public void onStopSpeaking() {
        DLog.log("onStopSpeaking");
        textList.clear();
    }

    @Override
    public void onReCalculateRoute(int i) {
        DLog.log("onReCalculateRoute");
    }

    @Override
    public void onExitPage(int i) {
        //退出当前界面
        resetCallback();
        DLog.log("onExitPage");
    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public void onGetNavigationText(String s) {
        DLog.log("onGetNavigationText");
        textList.add(s);
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        DLog.log("onLocationChange");
    }
}
