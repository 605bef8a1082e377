/*
 * Wraps one push message event into a one-item MessageStat list and hands it to PushStatSender,
 * returning the sender's result.
 */
package unnamed;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.List;

public class PushStatReporter {
   /**
    * 用于上报消息到达等统计信息时使用
    *
    * @param context           上下文
    * @param eventId            上报的类型
    * @param message            消息  （为空时只上报包名和事件）
    * @return 上报结果
    */
   public static boolean reportMessageStat(Context context, String eventId, DataMessage message) {
      // A list is built even for one stat because PushStatSender.report takes a list.
      List<MessageStat> messageStats = new ArrayList<>();
      // context must be non-null, since getPackageName is called before any check.
      String appPackage = context.getPackageName();
      MessageStat messageStat;
      if (message == null) {
         // 没有消息内容，只上报包名和事件
         messageStat = new MessageStat(appPackage, eventId);
      } else {
         // 消息正常
         messageStat = new MessageStat(message.getMessageType(), appPackage, message.getGlobalId(), message.getTaskID(), eventId, null, message.getStatisticsExtra(), message.getDataExtra());
      }
      messageStats.add(messageStat);
      return PushStatSender.report(context, messageStats);
   }
}
