/*
 * Dispatch mode codes that the push handlers compare against a push's dispatchMode.
 */
package com.torretro.dazhongcx.push;

public final class CZPush {
	public static int modeOne = 0x1 ;

	public static int modeTwo = 0x2;

	/** 5为抢单模式*/
	public static int modeGrab = 0x5;
	/** 6为推荐模式*/
	public static int modeRecommend = 0x6;
	/** 8 指派单模式 **/
	public static int modeAssign = 0x8;
}
