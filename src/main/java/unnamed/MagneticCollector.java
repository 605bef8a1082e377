/*
 * Watches location fixes and reports through the callback when the scene attribute enters or
 * leaves the target scene at or above a minimum confidence. A scene must repeat on three
 * consecutive fixes before the state is recomputed. start and stop add and remove the listener;
 * isRunning reports the matched state, not whether the listener is registered.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class MagneticCollector extends LooperTask {

    public int targetScene; // target scene bit

    public int minConfidence; // target min confidence

    public int lastScene;

    public AmapLocationListener locationListener = new AmapLocationListener("gather_stgy") {
        public int sameCount = 3;
        @Override
        public void onLocationChanged(AmapLocation location) {
            if (location == null) {
                return;
            }
            int scene = location.getOptAttrInt("scence", -1);
            int confidence = location.getOptAttrInt("confidence", 0);
            // Scene n becomes the bit 1 << (n - 1), e.g. 3 becomes 4, matching the form of
            // targetScene; a missing scene stays -1.
            scene = scene == -1 ? -1 : 1 << (scene - 1);
            // same count reached threshold, scene is stable, set current state
            if (lastScene != scene) {
                sameCount = 0;
            }

            // A new scene resets the count to 0, so the third consecutive fix with that scene is
            // the first to set currentState; later fixes with the same scene re-evaluate it as
            // confidence changes.
            if (++sameCount >= 3) {
                currentState = (targetScene == scene
                        && confidence >= minConfidence)?1:0;
                // The callback fires only when the state changes between 0 and 1, not on every
                // evaluation.
                if (lastState != currentState) {
                    callback.onStateChanged();
                }
                lastState = currentState;
            }
            lastScene = scene;
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status) {

        }
    };

    public MagneticCollector(AmapLooper looper, CollectionCallback callback,
                             int targetScene, int minConfidence) {
        super(looper, callback);
        this.targetScene = targetScene;
        this.minConfidence = minConfidence;
    }

    @Override
    public void start() {
        IcecreamHostUtils.addLocationListener(locationListener);
    }

    @Override
    public void stop() {
        IcecreamHostUtils.removeLocationListener(locationListener);
    }

    @Override
    public boolean isRunning() {
        return currentState == 1;
    }

}
