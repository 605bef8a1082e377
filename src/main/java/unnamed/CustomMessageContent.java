/*
 * Holds a custom chat message payload copied field by field from an AIMMsgCustomContent and writes
 * part of it to JSON. The copying constructor also decodes binaryData into stringData with the
 * platform default charset. The no-argument constructor sets only type, to -1, and leaves every
 * other field unset.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.android.ark.AIMMsgCustomContent;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageContent extends MessageContent {
    public int type;

    public String title;
    public String summary;
    public byte[] binaryData;
    public String stringData;

    public CustomMessageContent(@NonNull AIMMsgCustomContent customContent) {
        contentType = MessageContentType.CONTENT_TYPE_CUSTOM;
        binaryData = customContent.binaryData;
        if (binaryData != null) {
            // stringData is set only here, so a later setBinaryData leaves it holding the old
            // text.
            stringData = new String(binaryData);
        }
        type = customContent.type;
        title = customContent.title;
        summary = customContent.summary;
    }

    public CustomMessageContent() {
        type = -1;
    }

    /**
     * Only the sub-type and the decoded string are written, while title, summary and the raw bytes
     * are left out.
     */
    @Override
    public void fillJson(JSONObject obj) throws JSONException {
        obj.put("subType", type);
        obj.put("stringData", stringData);
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    /**
     * 用于区分哪一种自定义消息
     *
     * @return 子类型
     */
    public int getSubType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * 自定义消息的展示标题
     *
     * @return 自定义消息标题
     */
    public String getTitle() {
        return title;
    }

    public void setBinaryData(byte[] binaryData) {
        this.binaryData = binaryData;
    }

    public void setSubType(int type) {
        this.type = type;
    }

}
