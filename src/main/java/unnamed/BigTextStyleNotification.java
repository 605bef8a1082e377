/*
 * Notification variant that adds a big-text style when MinSdkChecker.isSupportNotificationBuild()
 * returns true, using the message title as the expanded title and the style's expandable text as
 * the body. Otherwise the builder is left unchanged.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigTextStyleNotification extends BasePushNotification{

	public BigTextStyleNotification(Context context, PushNotificationBuilder builder){
		super(context, builder);
	}

	@Override
	public void applyBigTextStyle(Notification.Builder builder, MessageV3 messageV3){
		if(MinSdkChecker.isSupportNotificationBuild()){
			Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
			bigTextStyle.setBigContentTitle(messageV3.getTitle());
			bigTextStyle.bigText(messageV3.getNotificationStyle().getExpandableText());
			builder.setStyle(bigTextStyle);
		}
	}
}
