package com.torretro.dazhongcx.model;

import java.io.Serializable;

public class MessageListEntity implements Serializable {
    private boolean showDot;
    private java.util.List<MessageEntity> list;

    public java.util.List<MessageEntity> getList() {
        return list;
    }

    public boolean isShowDot() {
        return showDot;
    }

    /**
     * A message pushed to the driver: its text, whether it was read (status), and how many times
     * it has been shown.
     */
    public static class MessageEntity implements Serializable {
        private String content;
        private int status;
        private int showTimes;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getShowTimes() {
            return showTimes;
        }

        public void setShowTimes(int showTimes) {
            this.showTimes = showTimes;
        }
    }
}
