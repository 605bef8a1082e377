package unnamed;

import com.megvii.lv5.lib.jni.MegBlur;

/**
 * Wraps one native blur handle; every native call is skipped while the handle is still 0.
 */
public class BlurController {
    public NativeBlurHandle blurHandle;

    public BlurController(){
        blurHandle = new NativeBlurHandle();
    }

    /**
     * Lazily holds the shared instance; the class loader creates it on first access to INSTANCE.
     */
    public static final class SingletonHolder {
        public static final BlurController INSTANCE = new BlurController();
    }

    /**
     * Sets the blur parameters; does nothing while the native handle is not created.
     */
    public void setBlur(int size,float threshold){
        if(blurHandle.handle != 0){
            MegBlur.nativeSetBlur(blurHandle.handle, size, threshold);
        }

    }

    /**
     * Sets the coloring parameters; does nothing while the native handle is not created.
     */
    public void setColoring(float strength, int r,int g,int b){
        if(blurHandle.handle != 0){
            MegBlur.nativeSetCloring(blurHandle.handle, strength, r, g, b);
        }

    }
}
