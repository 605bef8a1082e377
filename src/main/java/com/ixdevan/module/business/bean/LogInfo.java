/*
 * Log record tagged with one of the TYPE_ constants. It holds a message, the creation time as both
 * epoch milliseconds and formatted text, and optional process and thread ids. Both public
 * constructors derive the two time fields from one Date, so they agree at creation, though setters
 * can change them separately. Records can be passed as Parcelables in a fixed field order or
 * written to JSON with Gson. @Keep stops code shrinking from removing or renaming the class, which
 * keeps the JSON field names stable.
 */
package com.ixdevan.module.business.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：日志信息
 */
@Keep
public class LogInfo implements Parcelable {
    /**
     * Plain strings stored in type and written as-is into JSON, so changing a value changes the
     * emitted records.
     */
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_CRASH = "crash";
    public static final String TYPE_HTTP_NORMAL = "http_normal";
    public static final String TYPE_HTTP_EXCEPTION = "http_exception";
    //生命周期
    public static final String TYPE_LIFECYCLE = "lifecycle";
    //obd
    public static final String TYPE_OBD = "obd";
    //obd警告
    public static final String TYPE_OBD_WARN = "obd_warn";
    //mqtt
    public static final String TYPE_MQTT = "mqtt";
    //网络
    public static final String TYPE_NETWORK = "network";
    //升级
    public static final String TYPE_UPGRADE = "upgrade";
    //推送
    public static final String TYPE_PUSH = "push";
    //讯飞
    public static final String TYPE_IFLYTEK = "iflytek";
    //订单流程
    public static final String TYPE_ORDER_FLOW ="orderFlow";
    /**
     * Local time formatted as yyyy-MM-dd HH:mm:ss, accurate to the second, while time keeps
     * milliseconds.
     */
    private String formatTime;
    private long time;
    private String type;
    private String info;
    //进程id
    private String processID;
    //线程id
    private String threadId;

    /**
     * 构造函数
     *
     * @param type 类型
     * @param info 信息
     */
    public LogInfo(String type, String info) {
        // One Date feeds both time fields. A new SimpleDateFormat per call means no formatter
        // instance is shared between threads.
        Date date = new Date();
        formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        time = date.getTime();
        this.type = type;
        this.info = info;
    }

    /**
     * 构造函数
     */
    public LogInfo() {
        // type, info, processID and threadId stay null until set.
        Date date = new Date();
        formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        time = date.getTime();
    }

    /**
     * 得到格式化的时间
     *
     * @return 格式化的时间
     */
    public String getFormatTime() {
        return formatTime;
    }

    /**
     * 设置格式化的时间
     *
     * @param formatTime 格式化的时间
     */
    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    /**
     * 得到时间
     *
     * @return 时间
     */
    public long getTime() {
        return time;
    }

    /**
     * 设置时间
     *
     * @param time 时间
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 得到类型
     *
     * @return 类型
     */
    public String getType() {
        return type;
    }

    /**
     * 设置类型
     *
     * @param type 类型
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取信息
     *
     * @return 信息
     */
    public String getInfo() {
        return info;
    }

    /**
     * 设置信息
     *
     * @param info 信息
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * 进程id
     *
     * @return String
     */
    public String getProcessID() {
        return processID;
    }

    /**
     * 进程id
     *
     * @param processID processID
     */
    public void setProcessID(String processID) {
        this.processID = processID;
    }

    /**
     * 线程id
     *
     * @return String
     */
    public String getThreadId() {
        return threadId;
    }

    /**
     * 线程id
     *
     * @param threadId threadId
     */
    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is formatTime, time, type, info, processID, threadId. readFromParcel and the
        // private Parcel constructor read the same six values in the same sequence.
        dest.writeString(formatTime);
        dest.writeLong(time);
        dest.writeString(type);
        dest.writeString(info);
        dest.writeString(processID);
        dest.writeString(threadId);
    }

    /**
     * Overwrites all six fields of this object, including both creation-time fields.
     */
    public void readFromParcel(Parcel source) {
        this.formatTime = source.readString();
        this.time = source.readLong();
        this.type = source.readString();
        this.info = source.readString();
        this.processID = source.readString();
        this.threadId = source.readString();
    }

    /**
     * Private, so other classes can rebuild a record from a parcel only through CREATOR.
     */
    private LogInfo(Parcel in) {
        this.formatTime = in.readString();
        this.time = in.readLong();
        this.type = in.readString();
        this.info = in.readString();
        this.processID = in.readString();
        this.threadId = in.readString();
    }

    /**
     * Android finds this field by name when unparceling.
     */
    public static final Creator<LogInfo> CREATOR = new Creator<LogInfo>() {
        @Override
        public LogInfo createFromParcel(Parcel source) {
            return new LogInfo(source);
        }

        @Override
        public LogInfo[] newArray(int size) {
            return new LogInfo[size];
        }
    };

    /**
     * 日志信息转JSON
     *
     * @return String
     */
    public String toJson() {
        // A new Gson is made per call. Under Gson's defaults, static fields such as the TYPE_
        // constants are skipped and null fields are omitted, so a record without processID has no
        // such key.
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "LogInfo{" +
                "formatTime='" + formatTime + '\'' +
                ", time=" + time +
                ", type='" + type + '\'' +
                ", info='" + info + '\'' +
                ", processID='" + processID + '\'' +
                ", threadId='" + threadId + '\'' +
                '}';
    }
}
