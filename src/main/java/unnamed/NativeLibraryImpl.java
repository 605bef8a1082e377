/*
 * Implements the loader callbacks with System.load and System.loadLibrary, converts between bare
 * library names and lib*.so file names, and lists the device ABIs.
 */
package unnamed;

import android.os.Build;

public final class NativeLibraryImpl implements NativeLibraryLoader.NativeLibraryCallbacks {
    @Override
    public void loadLibrary(String str) {
        System.loadLibrary(str);
    }

    @Override
    public String stripLibraryPrefix(String str) {
        // Drops three characters from each end, so "libfoo.so" gives "foo"; a name shorter than
        // six characters throws.
        return str.substring(3, str.length() - 3);
    }

    @Override
    public void loadLibraryByPath(String str) {
        System.load(str);
    }

    @Override
    public String mapLibraryFileName(String str) {
        // On Android, System.mapLibraryName turns "foo" into "libfoo.so"; names already in lib*.so
        // form pass through unchanged.
        return str.startsWith("lib") && str.endsWith(".so") ? str : System.mapLibraryName(str);
    }

    @Override
    public String[] getSupportedAbis() {
        // SUPPORTED_ABIS exists from API 21 on; older devices, or an empty list, fall back to
        // CPU_ABI and CPU_ABI2.
        if (Build.VERSION.SDK_INT >= 21) {
            String[] strArr = Build.SUPPORTED_ABIS;
            if (strArr.length > 0) {
                return strArr;
            }
        }
        String str = Build.CPU_ABI2;
        // CPU_ABI2 is listed as a second choice only when AbiUtils accepts it, so CPU_ABI always
        // comes first.
        return AbiUtils.isValidAbi(str) ? new String[]{Build.CPU_ABI, str} : new String[]{Build.CPU_ABI};
    }
}
