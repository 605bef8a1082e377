/*
 * Exposes string configuration values held by the native library "saas". Each public getter passes
 * a fixed integer key, the same number as in its name, to the single native lookup and returns its
 * result unchanged. The static initializer loads the library when the class is first initialized,
 * so it is in place before any getter runs.
 */
package com.valdevia.saas.jni;

public class SaasConfig {

	/**
	 * Getters appear in no numeric order and cover 36 keys between 101 and 146, with gaps; adding
	 * a key means adding another getter that passes that number.
	 */
	public static String getConfigValue143() {
		return nativeGetConfigValue(143);
	}

	public static String getConfigValue140() {
		return nativeGetConfigValue(140);
	}

	public static String getConfigValue136() {
		return nativeGetConfigValue(136);
	}

	public static String getConfigValue137() {
		return nativeGetConfigValue(137);
	}

	public static String getConfigValue145() {
		return nativeGetConfigValue(145);
	}

	public static String getConfigValue146() {
		return nativeGetConfigValue(146);
	}

	public static String getConfigValue110() {
		return nativeGetConfigValue(110);
	}

	public static String getConfigValue116() {
		return nativeGetConfigValue(116);
	}

	public static String getConfigValue117() {
		return nativeGetConfigValue(117);
	}

	public static String getConfigValue106() {
		return nativeGetConfigValue(106);
	}

	public static String getConfigValue135() {
		return nativeGetConfigValue(135);
	}

	public static String getConfigValue134() {
		return nativeGetConfigValue(134);
	}

	public static String getConfigValue142() {
		return nativeGetConfigValue(142);
	}

	public static String getConfigValue108() {
		return nativeGetConfigValue(108);
	}

	public static String getConfigValue107() {
		return nativeGetConfigValue(107);
	}

	public static String getConfigValue144() {
		return nativeGetConfigValue(144);
	}

	public static String getConfigValue132() {
		return nativeGetConfigValue(132);
	}

	public static String getConfigValue133() {
		return nativeGetConfigValue(133);
	}

	public static String getConfigValue139() {
		return nativeGetConfigValue(139);
	}

	public static String getConfigValue138() {
		return nativeGetConfigValue(138);
	}

	public static String getConfigValue109() {
		return nativeGetConfigValue(109);
	}

	public static String getConfigValue126() {
		return nativeGetConfigValue(126);
	}

	public static String getConfigValue131() {
		return nativeGetConfigValue(131);
	}

	public static String getConfigValue102() {
		return nativeGetConfigValue(102);
	}

	public static String getConfigValue103() {
		return nativeGetConfigValue(103);
	}

	public static String getConfigValue104() {
		return nativeGetConfigValue(104);
	}

	public static String getConfigValue101() {
		return nativeGetConfigValue(101);
	}

	public static String getConfigValue141() {
		return nativeGetConfigValue(141);
	}

	public static String getConfigValue122() {
		return nativeGetConfigValue(122);
	}

	public static String getConfigValue123() {
		return nativeGetConfigValue(123);
	}

	public static String getConfigValue125() {
		return nativeGetConfigValue(125);
	}

	public static String getConfigValue118() {
		return nativeGetConfigValue(118);
	}

	public static String getConfigValue119() {
		return nativeGetConfigValue(119);
	}

	public static String getConfigValue130() {
		return nativeGetConfigValue(130);
	}

	public static String getConfigValue129() {
		return nativeGetConfigValue(129);
	}

	public static String getConfigValue105() {
		return nativeGetConfigValue(105);
	}

	/**
	 * Implemented in the loaded library; it receives the key and returns whatever string it
	 * produces, with no caching or checks on the Java side.
	 */
	private static native String nativeGetConfigValue(int paramInt);

	static {
		// If the library cannot be found, class initialization fails with UnsatisfiedLinkError and
		// later uses of the class throw NoClassDefFoundError.
		System.loadLibrary("saas");
	}
}
