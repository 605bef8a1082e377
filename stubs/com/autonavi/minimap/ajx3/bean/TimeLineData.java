// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): a page's timings.
package com.autonavi.minimap.ajx3.bean;

public class TimeLineData {
}
