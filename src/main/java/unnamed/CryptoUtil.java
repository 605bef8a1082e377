package unnamed;

import com.valdevia.business.jni.SGImp;

/**
 * The app's string crypto, on the native "sg" library (SGImp).
 */
public class CryptoUtil {

    /** Loads the native library behind SGImp and makes its instance. */
    public static void init() {
        SGImp.getInstance();
    }
}
