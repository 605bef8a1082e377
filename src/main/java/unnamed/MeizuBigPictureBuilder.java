/*
 * Adds an expanded big-picture style to a Meizu push notification when the message carries an
 * expandable image URL. setupBigPictureStyle overrides the base builder hook. It loads the image
 * through the inherited loadBitmap and attaches it with the message title. When it skips, the
 * builder's style is left untouched.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class MeizuBigPictureBuilder extends BaseNotificationBuilder {
    public MeizuBigPictureBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    public void setupBigPictureStyle(Notification.Builder builder, MessageV3 messageV3) {
        // Returns before touching the builder on platforms where MinSdkChecker reports that
        // notification building is unsupported.
        if (!MinSdkChecker.isSupportNotificationBuild()) {
            return;
        }
        Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
        // No style is set when there is no notification style, when the base class disables
        // expandable images, or when the URL is null or empty.
        if (messageV3.getNotificationStyle() == null ||
                isExpandableImageDisabled()
                || TextUtils.isEmpty(messageV3.getNotificationStyle().getExpandableImageUrl())) {
            return;
        }
        Bitmap result = loadBitmap(messageV3.getNotificationStyle().getExpandableImageUrl());
        // A failed load yields null, so the notification keeps its default style.
        if (result != null) {
            bigPictureStyle.setBigContentTitle(messageV3.getTitle());
            bigPictureStyle.bigPicture(result);
            builder.setStyle(bigPictureStyle);
        }
    }
}
