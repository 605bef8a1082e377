// Stand-in for the AJX page engine: the stages of a JS page's run.
package com.autonavi.minimap.ajx3.context;

public interface IAjxTimelineListener {
    void onAjxFirstRender();

    void onAjxReady(long timestamp);

    void onAjxDestroy();

    void onAjxFullEvent();

    void onAjxRelease();

    void onAjxRunJs();

    void onAjxRunStateInit(int state);
}
