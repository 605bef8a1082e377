// Stand-in for the AJX page engine: a native view told of its page's life cycle.
package com.autonavi.minimap.ajx3;

public interface IPageLifeCircleView {
    void onNewIntent();

    void onPageResume(boolean fromBackground);

    void onPageStop(boolean toBackground);

    void onPageDestroy();
}
