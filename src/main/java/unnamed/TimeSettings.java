/*
 * Holds two mutable global durations, each one day in milliseconds, with an on flag per duration.
 */
package unnamed;

/**
 * 两组时长（毫秒，默认一天）及开关（默认开启）.
 */
public final class TimeSettings {
	public static long dayMillisFirst = 24 * 3600 * 1000;

	public static long dayMillisSecond = 24 * 3600 * 1000;

	public static boolean enabledFirst = true;

	public static boolean enabledSecond = true;
}
