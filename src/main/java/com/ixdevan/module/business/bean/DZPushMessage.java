/*
 * Parcelable push message holding an operation code, a message id, a source, an extras string and
 * fields for a log-pull request: task id, date, a database flag and a log-pull flag. The Parcel
 * constructor and writeToParcel share one fixed order, which differs from the declaration order:
 * source, extras, logTaskId, logDate, logUseDb, isLogPullMessage, messageId, operation. Both must
 * therefore change together. Strings may be null, and Parcel carries null strings through as null.
 */
package com.ixdevan.module.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：推送消息
 */
public class DZPushMessage implements Parcelable {
    //操作
    private int operation = 0;
    //消息id
    private String messageId;
    //是否日志拉取消息
    private int isLogPullMessage;
    //来源
    private int source;
    //附加属性
    private String extras;
    //日志任务id
    private String logTaskId;
    //日志日期
    private String logDate;
    //日志使用数据库
    private int logUseDb;

    /**
     * 构造函数
     */
    public DZPushMessage() {
    }

    /**
     * 构造函数
     */
    protected DZPushMessage(Parcel in) {
        //来源
        source = in.readInt();
        //附加属性
        extras = in.readString();
        //日志任务id
        logTaskId = in.readString();
        //日志日期
        logDate = in.readString();
        //日志使用数据库
        logUseDb = in.readInt();
        //是否日志拉取消息
        isLogPullMessage = in.readInt();
        //消息id
        messageId = in.readString();
        //操作
        operation = in.readInt();
    }

    /**
     * 得到操作
     *
     * @return 操作
     */
    public int getOperation() {
        // A message made with the no-argument constructor has operation 0, all other ints 0 and
        // every string null.
        return operation;
    }

    /**
     * 设置操作
     *
     * @param operation 操作
     */
    public void setOperation(int operation) {
        this.operation = operation;
    }

    /**
     * 消息id
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * 消息id
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * 是否日志拉取消息
     */
    public int getIsLogPullMessage() {
        return isLogPullMessage;
    }

    /**
     * 设置是否日志拉取消息
     */
    public void setIsLogPullMessage(int isLogPullMessage) {
        // Stored as a plain int with no check or limit, as are source, logUseDb and operation.
        this.isLogPullMessage = isLogPullMessage;
    }

    /**
     * 得到日志任务id
     *
     * @return 日志任务id
     */
    public String getLogTaskId() {
        return logTaskId;
    }

    /**
     * 获取附加属性
     */
    public String getExtras() {
        return extras;
    }

    /**
     * 设置附加属性
     */
    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * 设置来源
     *
     * @param source 来源
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * 获取消息来源
     */
    public int getSource() {
        return source;
    }

    /**
     * 设置日志任务id
     *
     * @param logTaskId 日志任务id
     */
    public void setLogTaskId(String logTaskId) {
        this.logTaskId = logTaskId;
    }

    /**
     * 得到日志日期
     *
     * @return 日志日期
     */
    public String getLogDate() {
        return logDate;
    }

    /**
     * 日志日期
     *
     * @param logDate 日志日期
     */
    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    /**
     * 使用日志数据库
     */
    public int getLogUseDb() {
        return logUseDb;
    }

    /**
     * 使用日志数据库
     */
    public void setLogUseDb(int logUseDb) {
        this.logUseDb = logUseDb;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written.
        return 0;
    }

    /**
     * Must mirror DZPushMessage(Parcel in) step by step. Writing an int where the reader expects a
     * string, or swapping two ints, corrupts every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //消息来源
        dest.writeInt(source);
        //附加属性
        dest.writeString(extras);
        //日志任务id
        dest.writeString(logTaskId);
        //日志日期
        dest.writeString(logDate);
        //日志使用数据库
        dest.writeInt(logUseDb);
        //是否日志拉取消息
        dest.writeInt(isLogPullMessage);
        //消息id
        dest.writeString(messageId);
        //操作
        dest.writeInt(operation);
    }

    /**
     * Android looks up this field by name when unparceling, so its name and modifiers must stay as
     * they are.
     */
    public static final Creator<DZPushMessage> CREATOR = new Creator<DZPushMessage>() {

        @Override
        public DZPushMessage createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads the eight values in parcel
            // order.
            return new DZPushMessage(source);
        }

        @Override
        public DZPushMessage[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new DZPushMessage[size];
        }
    };

    @Override
    public String toString() {
        // Lists the fields in declaration order, not parcel order, and quotes the string fields.
        return "DZPushMessage{" +
                "operation=" + operation +
                ", isLogPullMessage=" + isLogPullMessage +
                ", messageId='" + messageId + '\'' +
                ", source=" + source +
                ", extras='" + extras + '\'' +
                ", logTaskId='" + logTaskId + '\'' +
                ", logDate='" + logDate + '\'' +
                ", logUseDb=" + logUseDb +
                '}';
    }
}
