/*
 * Base type for IM message content: create() maps an SDK message content to the matching subclass
 * by content type, and toJson() writes the shared contentType field before each subclass adds its
 * own fields through fillJson.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent {
    public ContentType contentType;

    public MessageContent() {
        contentType = ContentType.CONTENT_TYPE_UNKNOWN;
    }

    /**
     * Text, image, audio, geo and custom contents are wrapped; any other type becomes an empty
     * TextContent.
     */
    public static MessageContent create(AIMMsgContent aimMsgContent) {
        MessageContent content = null;
        switch (aimMsgContent.contentType) {
            case CONTENT_TYPE_TEXT:
                content = new TextContent(aimMsgContent.textContent);
                break;
            case CONTENT_TYPE_IMAGE:
                content = new ImageContent(aimMsgContent.imageContent);
                break;
            case CONTENT_TYPE_AUDIO:
                content = new AudioContent(aimMsgContent.audioContent);
                break;
            case CONTENT_TYPE_GEO:
                content = new GeoContent(aimMsgContent.geoContent);
                break;
            case CONTENT_TYPE_CUSTOM:
                content = new CustomMessageContent(aimMsgContent.customContent);
                break;
            default:
                content = new TextContent();
        }

        return content;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType type) {
        this.contentType = type;
    }

    public abstract void fillJson(JSONObject object) throws JSONException;

    /**
     * On a JSON error the partly filled object is still returned, after logging.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("contentType", contentType.getValue());

            fillJson(result);
        } catch (JSONException e) {
            ImLogger.error("IMMessageContent", "toJSONObject error: " + e.getMessage());
        }

        return result;
    }
}
