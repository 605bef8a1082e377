// Stand-in for the DingTalk share SDK (not served): requests go to the DingTalk app by intent, its answer comes back
// to the calling app's ddshare.DDShareActivity as intent extras.
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class DDMediaMessage {
    /** What a message carries (a web page, ...). */
    public interface IMediaObject {
        void toBundle(Bundle bundle);

        boolean checkArgs();
    }

    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public byte[] mThumbData;

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        mThumbData = out.toByteArray();
    }

    boolean checkArgs() {
        return mMediaObject != null && mMediaObject.checkArgs();
    }

    void toBundle(Bundle bundle) {
        bundle.putString("_dd_message_title", mTitle);
        bundle.putString("_dd_message_content", mContent);
        bundle.putString("_dd_message_thumb_url", mThumbUrl);
        bundle.putByteArray("_dd_message_thumb_data", mThumbData);
        if (mMediaObject != null) {
            mMediaObject.toBundle(bundle);
        }
    }
}
