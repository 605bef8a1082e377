package com.torretro.dazhongcx.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the message list ("报文") and whether unread messages remain.
 */
public class MessageListEntity {
    /**
     * Taken from the response as is; nothing here works it out from the list.
     */
    private boolean showDot;
    private List<MessageEntity> list;

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public List<MessageEntity> getList() {
        return list;
    }

    public void setList(List<MessageEntity> list) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show here.
        this.list = list;
    }

    /**
     * One message; status 2 marks an important one, shown and spoken again while showTimes lasts.
     */
    public static class MessageEntity implements Serializable {
        /**
         * Serializable on its own, unlike the enclosing page, so a single message can be put in an
         * Intent or Bundle.
         */
        private String id;
        private String title;
        private String content;
        private long createTime;
        private int status;
        private int showTimes;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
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
