package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgAudioContent;
import com.alibaba.android.ark.AIMMsgAudioType;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgCustomContent;
import com.alibaba.android.ark.AIMMsgGeoContent;
import com.alibaba.android.ark.AIMMsgImageCompressType;
import com.alibaba.android.ark.AIMMsgImageContent;
import com.alibaba.android.ark.AIMMsgImageFileType;
import com.alibaba.android.ark.AIMMsgOrientation;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgTextContent;
import com.alibaba.android.ark.AIMUserId;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageContentBuilder {

    //构造图片消息内容
    public static AIMMsgContent buildImageContent(@NonNull ImageContent imageContent) {
        AIMMsgContent msgContent = new AIMMsgContent();
        String path = imageContent.getPath();
        String mimeType = imageContent.getMimeType();
        int width = imageContent.getWidth();
        int height = imageContent.getHeight();

        msgContent.contentType = AIMMsgContentType.CONTENT_TYPE_IMAGE;
        // The caller's MIME type and size are kept only if all three are valid; if any one is
        // missing, all three are read from the file, so a caller's width is replaced too. An empty
        // path leaves both sizes at 0.
        if (TextUtils.isEmpty(mimeType) || width <= 0 || height <= 0) {
            Point point = new Point();
            mimeType = getMimeType(path, point);
            width = point.x;
            height = point.y;
        }
        // Height is passed before width, and the path fills both of the first two slots. The
        // compress, file and orientation enums are mapped by numeric value, so the app and SDK
        // enums must share their numbering.
        msgContent.imageContent =
                new AIMMsgImageContent(path, path, mimeType, null, null,
                        null, null, null, height, width,
                        imageContent.getSize(), AIMMsgImageCompressType.forValue(imageContent.getCompressType().getValue()),
                        AIMMsgImageFileType.forValue(imageContent.getFileType().getValue()),
                        AIMMsgOrientation.forValue(imageContent.getOrientation().getValue()), null
                );
        return msgContent;
    }

    //构造文本消息内容
    public static AIMMsgContent buildTextContent(@NonNull TextContent textContent) {
        AIMMsgContent msgContent = new AIMMsgContent();
        msgContent.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
        // Only the text is carried; the second field is an empty string and the third is null.
        msgContent.textContent = new AIMMsgTextContent(textContent.getText(), "", null);
        return msgContent;
    }

    //构造位置消息内容
    public static AIMMsgContent buildGeoContent(@NonNull GeoContent geoContent) {
        AIMMsgContent msgContent = new AIMMsgContent();
        msgContent.contentType = AIMMsgContentType.CONTENT_TYPE_GEO;
        String path = geoContent.getPicPath();
        Point point = new Point();
        // The MIME type always comes from the file here, whereas the image builder can keep the
        // caller's value.
        String mimetype = getMimeType(path, point);
        AIMMsgGeoContent geoMsg =
                new AIMMsgGeoContent(path, path, mimetype, null, null,
                        AIMMsgImageFileType.forValue(geoContent.getFileType().getValue()), geoContent.getPicWidth(),
                        geoContent.getPicHeight(), geoContent.getLatitude(), geoContent.getLongitude(),
                        geoContent.getLocationName());
        msgContent.geoContent = geoMsg;
        // The caller's picture size passed to the constructor is overwritten with the decoded
        // size.
        geoMsg.picWidth = point.x;
        geoMsg.picHeight = point.y;
        return msgContent;
    }

    //构造音频消息内容
    public static AIMMsgContent buildAudioContent(@NonNull AudioContent audioContent) {
        AIMMsgContent msgContent = new AIMMsgContent();
        msgContent.contentType = AIMMsgContentType.CONTENT_TYPE_AUDIO;

        String path = audioContent.getPath();
        String mimeType = audioContent.getMimeType();
        AIMMsgAudioType audioType = AIMMsgAudioType.forValue(audioContent.getAudioType().getValue());
        // 未指定mimeType时音频类型默认为AMR
        if (TextUtils.isEmpty(mimeType)) {
            audioType = AIMMsgAudioType.AUDIO_TYPE_AMR;
            // Type and MIME type are replaced together so that they stay consistent.
            mimeType = "audio/amr";
        }

        msgContent.audioContent =
                new AIMMsgAudioContent(path, path, mimeType, null, null,
                        null, audioType, audioContent.getDuration());
        return msgContent;
    }

    //构造自定义消息内容
    public static AIMMsgContent buildCustomContent(@NonNull CustomMessageContent customMessageContent) {
        AIMMsgContent msgContent = new AIMMsgContent();
        msgContent.contentType = AIMMsgContentType.CONTENT_TYPE_CUSTOM;

        // Custom type, binary data, title and summary are passed through, and the last field is
        // left null.
        msgContent.customContent = new AIMMsgCustomContent(
                customMessageContent.getCustomType(),
                customMessageContent.getBinaryData(),
                customMessageContent.getTitle(),
                customMessageContent.getSummary(),
                null
        );
        return msgContent;
    }

    /**
     * 构造一条待发送的消息
     */
    public static AIMMsgSendMessage buildSendMessage(@NonNull MessageContent messageContent, AIMUserId aimUserId, String conversationId) {
        // Each case casts to the subclass for its type, so a content object whose type disagrees
        // with its class throws ClassCastException; any other type throws RuntimeException naming
        // the type's value.
        AIMMsgContent msgContent;
        switch (messageContent.getContentType()) {
            case CONTENT_TYPE_TEXT:
                msgContent = buildTextContent((TextContent) messageContent);
                break;
            case CONTENT_TYPE_IMAGE:
                msgContent = buildImageContent((ImageContent) messageContent);
                break;
            case CONTENT_TYPE_CUSTOM:
                msgContent = buildCustomContent((CustomMessageContent) messageContent);
                break;
            case CONTENT_TYPE_GEO:
                msgContent = buildGeoContent((GeoContent) messageContent);
                break;
            case CONTENT_TYPE_AUDIO:
                msgContent = buildAudioContent((AudioContent) messageContent);
                break;
            default:
                throw new RuntimeException("buildSendMessage fail, un support message type: " + messageContent.getContentType().getValue());
        }
        // The list holds the given user first and then the current user; a null aimUserId is still
        // added.
        List<AIMUserId> userids = new ArrayList<>();
        userids.add(aimUserId);
        userids.add(UserUtil.getUserId());
        // Only the conversation id, content and user list are set; the other four fields are null.
        AIMMsgSendMessage message = new AIMMsgSendMessage(
                conversationId,
                msgContent,
                userids,
                null,
                null,
                null,
                null
        );
        return message;
    }

    //把AIMMessage列表转换为ListItemData列表
    public static List<ListItemData> toMessageList(List<AIMMessage> messages) {
        ArrayList<ListItemData> listItemMessage = new ArrayList<>();
        // Null or empty input gives an empty list, never null; otherwise each message is wrapped
        // in order.
        if (messages == null || messages.isEmpty()) {
            return listItemMessage;
        }
        for (AIMMessage message : messages) {
            listItemMessage.add(new ListItemData(message));
        }
        return listItemMessage;
    }


    /**
     * 判断消息是否由当前用户发送
     */
    public static boolean isMessageFromSelf(AIMMessage message) {
        // A null message counts as not from the current user.
        if (message == null) {
            return false;
        }
        return UserUtil.isCurrentUser(message.sender);
    }

    /**
     * 获取文件对应的mimeType，并把图片宽高写入point
     */

    public static String getMimeType(String path, Point point) {
        if (TextUtils.isEmpty(path)) {
            return "file/*";
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding reads the header for size and MIME type without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // If the file cannot be decoded, both sizes become -1 and the MIME type is null.
            point.x = options.outWidth;
            point.y = options.outHeight;
            String mimeType = options.outMimeType;
            if (!TextUtils.isEmpty(mimeType)) {
                return mimeType;
            }
            String extension = getFileExtension(new File(path));
            if (extension == null) {
                return "file/*";
            }
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return TextUtils.isEmpty(mimeType) ? "file/*" : mimeType;
        }
    }

    /**
     * 获取文件的后缀名（无点号）-- 小写
     */
    public static String getFileExtension(File file) {
        if (file == null) return null;
        // A missing file or a directory yields null even if its name contains a dot.
        if (!file.exists()) return null;
        if (file.isDirectory()) return null;
        String fileName = file.getName();
        // A name ending in a dot, such as "photo.", yields null rather than an empty extension.
        if ("".equals(fileName) || fileName.endsWith(".")) {
            return null;
        }
        // The last dot decides: "a.tar.GZ" gives "gz", and ".hidden" gives "hidden".
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            return fileName.substring(index + 1).toLowerCase(Locale.US);
        } else {
            return null;
        }
    }

    /**
     * JsonArray字符串转换为MessageIdList，非数组时作为单个id
     */
    public static List<String> jsonToMessageIdList(String jsonArray) {
        List<String> messageIdList = new ArrayList<>();
        if (TextUtils.isEmpty(jsonArray)) {
            return messageIdList;
        }
        // Only a leading "[" is parsed as JSON; anything else becomes a single id, so "abc" gives
        // ["abc"] and " [1]" with a leading space is kept whole.
        if (jsonArray.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(jsonArray);
                for (int i = 0; i < array.length(); i++) {
                    // Elements are turned into strings, so 42 becomes "42" and a nested object
                    // becomes its JSON text.
                    messageIdList.add(array.get(i).toString());
                }
            } catch (JSONException e) {
                // A malformed array is only logged, leaving the list empty.
                ImLogger.log("jsonArray2MessageIdList", e.getLocalizedMessage() + "/" + jsonArray);
            }
        } else {
            messageIdList.add(jsonArray);
        }
        return messageIdList;
    }

    /**
     * 消息列表转换为JsonArray
     */
    public static JSONArray messageListToJson(List<ListItemData> messageList) {
        JSONArray jsonArray = new JSONArray();
        // Null or empty input gives an empty array, never null.
        if (messageList == null || messageList.isEmpty()) {
            return jsonArray;
        }
        for (ListItemData message : messageList) {
            jsonArray.put(message.toJson());
        }
        return jsonArray;
    }

    public static JSONObject mapToJson(Map<String, String> map) {
        // Unlike the list converters, a null or empty map returns null rather than an empty
        // object.
        if (map == null || map.isEmpty()) {
            return null;
        }
        JSONObject jsonObj = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Entries with an empty or null key are skipped; with org.json, a null value leaves
            // its key out.
            if (entry == null || TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            try {
                jsonObj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // A failed put is logged, and the remaining entries are still added.
                Logger2.logException(e);
            }
        }
        return jsonObj;
    }
}
