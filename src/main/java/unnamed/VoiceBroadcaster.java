/*
 * Process-wide holder for at most one FloatingWindowController, which startBroadcast creates and
 * shows and the other methods drive. Each method does nothing while there is no controller, and
 * destroy drops it so the next startBroadcast builds a new one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class VoiceBroadcaster {

    //悬浮窗控制器
    public FloatingWindowController player = null;

    public static class VoiceBroadcasterHolder {
        /**
         * The nested holder class is initialized only on first access, so the instance is created
         * when getInstance is first called.
         */
        public static final VoiceBroadcaster instance = new VoiceBroadcaster();

        public static VoiceBroadcaster getInstance() {
            return instance;
        }
    }

    public VoiceBroadcaster() {

    }

    public static VoiceBroadcaster getInstance(){
        return VoiceBroadcasterHolder.getInstance();
    }

    public void setPlayerRange(int width, int height){
        if(player != null) {
            player.resize(width, height);
        }
    }

    public void playText(String text){
        if(player != null) {
            player.openPage(text);
        }
    }

    public void destroy(){
        if (player != null) {
            player.destroy();
            player = null;
        }
    }

    public boolean isPlaying(){
        if (player != null) {
            return player.isShowing();
        }
        return false;
    }

    // 开始播放
    public void startBroadcast(Context context, String url){
        // Non-Activity contexts are ignored; the URL is used only when the controller is created,
        // so later calls with another URL reuse the existing controller until destroy.
        if(!(context instanceof Activity)){
            return;
        }
        if (player == null) {
            player = new FloatingWindowController(context, url);
        }
        if (!player.isShowing()) {
            player.showAtSavedPosition();
        }
    }
}
