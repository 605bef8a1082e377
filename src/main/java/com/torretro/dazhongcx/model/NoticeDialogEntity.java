package com.torretro.dazhongcx.model;

import java.util.List;

/**
 * 登录后弹出的公告列表
 */
public class NoticeDialogEntity extends BaseEntity {
    /**
     * There is no setter, so the list stays null unless the parsed response supplies it.
     */
    private List<NoticeData> data;

    public List<NoticeData> getData() {
        return data;
    }

    /**
     * Read-only. Each field is null when the response omits it.
     */
    public static class NoticeData {
        private String id;
        private String title;
        private String content;
        private String buttonCopy;
        private String voiceBroadcast;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getButtonCopy() {
            return buttonCopy;
        }

        public String getVoiceBroadcast() {
            return voiceBroadcast;
        }
    }
}
