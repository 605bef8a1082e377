package unnamed;

import android.graphics.Bitmap;

import org.json.JSONObject;

/** A share request as the page sends it (ShareHandler reads it from the page's JSON). */
public class ShareRequest {
    public static class ShareInput {
        public boolean merge;
        public String content;
        public String url;
        public String title;
        public String thumbUrl;
        /**
         * Not filled by fromJson; only code can set it.
         */
        public Bitmap thumbBitmap;
        public String thirdPartyChannelKey;
        public ShareMedia media;

        public static ShareInput fromJson(JSONObject json) {
            ShareInput input = new ShareInput();
            // A missing merge reads as false.
            input.merge = json.optBoolean("merge");
            // Absent fields stay null rather than "", because null is the fallback given.
            input.content = json.optString("content", null);
            input.url = json.optString("url", null);
            input.title = json.optString("title", null);
            input.thumbUrl = json.optString("thumbUrl", null);
            input.thirdPartyChannelKey = json.optString("thirdPartyChannelKey", null);
            JSONObject media = json.optJSONObject("media");
            // Without a media object, media stays null; with one, only its url is read.
            if (media != null) {
                input.media = new ShareMedia();
                input.media.url = media.optString("url", null);
            }
            return input;
        }

        /** An image to share. */
        public static class ShareMedia {
            public String url;
        }
    }
}
