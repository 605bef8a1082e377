package unnamed;

import android.graphics.Bitmap;

/** What a channel handler shares. */
public class ShareContent {
    public static class ShareParams {
        public String content;
        public String url;
        public String title;
        public String thumbUrl;
        /**
         * thumbBitmap and thumbUrl are both optional sources for the thumbnail.
         */
        public Bitmap thumbBitmap;
    }
}
