/*
 * Builds the expanded view for push notifications. When the SDK reports that notification building
 * is supported, it creates a RemoteViews from the expanded layout. It fills in the title, the
 * current time and the content shared with the base class, and shows the expandable text if there
 * is any. It then installs that view as the notification's bigContentView. Every view and layout
 * id is looked up through NotificationResIds against the context.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

/**
 * 魅族通知
 */
public class MeizuPushNotification extends BasePushNotification {

    public MeizuPushNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    public void applyBigContentView(Notification notification, MessageV3 messageV3, PendingIntent mResultPendingIntent) {
        // On unsupported SDK levels nothing is set, so the notification keeps whatever big view it
        // already had.
        if (MinSdkChecker.isSupportNotificationBuild()) {
            RemoteViews bigContentView = new RemoteViews(context.getPackageName(), NotificationResIds.getExpandedLayoutId(context));
            bigContentView.setTextViewText(NotificationResIds.getTitleId(context), messageV3.getTitle());
            // RemoteViews.setLong invokes the time view's setTime method with the current
            // milliseconds.
            bigContentView.setLong(NotificationResIds.getTimeId(context), "setTime", System.currentTimeMillis());
            fillContentViews(bigContentView, messageV3);
            // The expandable text row is shown only when a style exists and its text is non-empty;
            // otherwise its visibility stays as the layout defines it.
            if (messageV3.getNotificationStyle() != null
                    && !TextUtils.isEmpty(messageV3.getNotificationStyle().getExpandableText())) {
                bigContentView.setViewVisibility(NotificationResIds.getExpandableTextId(context), View.VISIBLE);
                bigContentView.setTextViewText(NotificationResIds.getExpandableTextId(context), messageV3.getNotificationStyle().getExpandableText());
            }
            notification.bigContentView = bigContentView;
        }
    }
}
