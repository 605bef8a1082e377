/*
 * A bubble card described by XML markup plus anchor, offset, padding and type values. Building it
 * rewrites every url(...) and src='...' reference in the markup to end with the navigation
 * resource suffix. Each rewritten reference is recorded once in xmlTextureUrlList, the list of
 * textures the card needs.
 */
package com.amap.sctx.driver.overlay;

import android.text.TextUtils;

import com.amap.sctx.alclog.SExceptionLog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomBubbleParams extends CustomBaseParams {
    // 正则表达式来匹配 url(...) 和 src='...'
    private static final Pattern URL_PATTERN = Pattern.compile("(?:(?:url\\(([^)]+)\\))|(?:src='(.*?)'))");
    /**
     * Only checkXmlTexture fills this list, so it stays empty when the markup is empty or holds no
     * references.
     */
    private final ArrayList<String> xmlTextureUrlList = new ArrayList<>();
    public String xml;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public JSONObject padding;
    public int offsetX;
    public int offsetY;
    public int paramType;

    public static class Builder {
        private final CustomBubbleParams customBubbleParams = new CustomBubbleParams();

        public Builder xml(String xml) {
            customBubbleParams.xml = xml;
            return this;
        }

        public Builder anchor(float anchorX, float anchorY) {
            customBubbleParams.anchorX = anchorX;
            customBubbleParams.anchorY = anchorY;
            return this;
        }

        /**
         * On a JSONException the padding field is left as it was.
         */
        public Builder padding(int left, int top, int right, int bottom) {
            JSONObject padding = new JSONObject();
            try {
                padding.put("left", left);
                padding.put("top", top);
                padding.put("right", right);
                padding.put("bottom", bottom);
                customBubbleParams.padding = padding;
            } catch (JSONException ignored) {
            }
            return this;
        }

        public Builder offset(int offsetX, int offsetY) {
            customBubbleParams.offsetX = offsetX;
            customBubbleParams.offsetY = offsetY;
            return this;
        }

        public Builder paramType(int paramType) {
            customBubbleParams.paramType = paramType;
            return this;
        }

        public CustomBubbleParams build() {
            // Empty or null markup is not scanned and stays as given.
            if (!TextUtils.isEmpty(customBubbleParams.xml)) {
                customBubbleParams.xml = checkXmlTexture(customBubbleParams);
            }
            return customBubbleParams;
        }
    }

    public ArrayList<String> getXmlTextureUrlList() {
        return xmlTextureUrlList;
    }

    // 处理输入字符串中的所有 url(...) 和 src='...' 并添加指定字符串
    public static String checkXmlTexture(CustomBubbleParams customBubbleParams) {
        // 用于存储处理后资源的变量，初始化为原始字符串
        String inputString = customBubbleParams.xml;
        try {
            Matcher matcher = URL_PATTERN.matcher(inputString);
            StringBuffer sb = new StringBuffer();
            // 遍历所有匹配项
            while (matcher.find()) {
                String replacement = matcher.group(0);
                String urlContent = matcher.group(1);
                if (urlContent != null) {
                    // 如果是 url(...) 格式
                    String updatedUrl = urlContent + NAVI_RESOURCE_SUFFIX;
                    // Only this match is rewritten, so each reference gets the suffix once.
                    replacement = "url(" + updatedUrl + ")";
                    // Each distinct rewritten reference is listed once; e.g. two url(a.png)
                    // references yield one entry, a.png followed by the suffix.
                    if (!customBubbleParams.getXmlTextureUrlList().contains(updatedUrl)) {
                        customBubbleParams.getXmlTextureUrlList().add(updatedUrl);
                    }
                } else {
                    // 如果是 src='...' 格式
                    String srcContent = matcher.group(2);
                    if (srcContent != null) {
                        String updatedSrc = srcContent + NAVI_RESOURCE_SUFFIX;
                        replacement = "src='" + updatedSrc + "'";
                        if (!customBubbleParams.getXmlTextureUrlList().contains(updatedSrc)) {
                            customBubbleParams.getXmlTextureUrlList().add(updatedSrc);
                        }
                    }
                }
                // quoteReplacement keeps $ and backslash characters in the markup from being read
                // by appendReplacement as group references or escapes.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
            }
            // appendTail copies the text after the last match; without it the end of the markup
            // would be lost.
            matcher.appendTail(sb);
            inputString = sb.toString();
        } catch (Exception e) {
            // On any failure the original markup is returned, because inputString is reassigned
            // only after the whole pass succeeds. References already recorded in the list stay
            // there.
            SExceptionLog.e("CustomBubbleParams", e);
        }
        return inputString;
    }
}
