/*
 * Holds one map card's position and style, parsed from JSON by fromJson, which fills the fields
 * and then derives styleHash, geoHash and contentKey from them. The style hash and isSameStyle
 * pick among three field sets. Custom templates (any templateType outside "1" to "4") use only
 * icons, template and selection. Cards with weakeningType "0", or selected cards, use every text,
 * color and banner field. All other cards use icons, weakening, template and selection. Geometry
 * (anchor, zIndex, coordinates, disabled) is hashed and compared apart from style.
 * copyWithSelected recomputes all three derived values, but direct field edits do not.
 */
package unnamed;

import android.support.ajx3.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

/**
 * CardStyleInfo — 卡片样式完整描述
 *
 * JSON 字段对齐:
 *   id, anchorX, anchorY, zIndex, lat, lon, unitStr, quickStr, slowStr,
 *   templateType, showUnsupportType, titleStr, weakeningType,
 *   activityTitle, activitySubTitle, style{...}
 */
public class CardStyleInfo {

    /**
     * These are used both as field initialisers and as fromJson fallbacks; the quick and slow text
     * colors share the same value.
     */
    public static final int DEFAULT_HEADER_COLOR = StringUtils.parseColor("#B6BCC8");
    public static final int DEFAULT_QUICK_TEXT_COLOR = StringUtils.parseColor("#000E33");
    public static final int DEFAULT_SLOW_TEXT_COLOR = StringUtils.parseColor("#000E33");

    // identity
    public String poiId = "";

    // anchor / layout
    public float anchorX = 0.5f;
    /**
     * These match the defaults fromJson applies when anchorX, anchorY or zIndex is absent.
     */
    public float anchorY = 1.0f;
    public int zIndex = 1;

    // geo
    public double latitude = 0.0;
    /**
     * Zero coordinates fail hasValidCoords, so a card whose JSON lacks lat or lon is not valid.
     */
    public double longitude = 0.0;

    // icons
    public String pointSelectedImage = "";
    public String pointImage = "";

    // text
    public String unitText = "";
    /**
     * "0", or a selected card, switches style comparison to the full field set; any other value,
     * including this default, uses the short set.
     */
    public String weakeningType = "1";
    public String quickText = "";
    public String slowText = "";

    public int headerColor = DEFAULT_HEADER_COLOR;
    public int quickTextColor = DEFAULT_QUICK_TEXT_COLOR;
    public int slowTextColor = DEFAULT_SLOW_TEXT_COLOR;
    /**
     * These selected colors, like the title and banner colors below, have no initialiser, so they
     * stay 0 when the JSON has no style object.
     */
    public int quickTextSelectedColor;
    public int slowTextSelectedColor;

    // card layout
    public String templateType = "";
    public String titleText = "";
    public int titleTextColor;
    public int titleTextSelectedColor;

    // cache / state
    public String contentKey = "";
    /**
     * Set only by fromJson and copyWithSelected, after every other field; they are not updated
     * when a field is assigned later.
     */
    public int styleHash;
    public int geoHash;
    /**
     * Neither flag is read from JSON, yet both feed the derived values, so changing one needs
     * those values recomputed, as copyWithSelected does for selected.
     */
    public boolean disabled = false;
    public boolean selected = false;

    // activity banner
    public String activityTitle;
    /**
     * On a default-constructed card activityTitle stays null, and computeKey then appends the text
     * "null".
     */
    public String activitySubTitle;
    public int activityTitleColor;
    public int activitySubTitleColor;
    public int activityTitleSelectedColor;
    public int activitySubTitleSelectedColor;

    /**
     * Only "1" lets isShowable accept a card whose templateType is outside "1" to "4".
     */
    public String showUnsupportType = "0";

    // ============ 工厂方法 ============

    /**
     * 从 JSONObject 解析
     */
    public static CardStyleInfo fromJson(JSONObject json) {
        // Any exception below, including one from a null json, is caught and turned into a null
        // return, so callers must check for null.
        CardStyleInfo info = new CardStyleInfo();
        try {
            // optStringOr falls back for missing keys and JSON null; other values are turned into
            // text, so "id": 42 gives "42".
            info.poiId = optStringOr(json, "id", "");
            info.anchorX = (float) json.optDouble("anchorX", 0.5);
            info.anchorY = (float) json.optDouble("anchorY", 1.0);
            info.zIndex = json.optInt("zIndex", 1);

            info.latitude = json.optDouble("lat", 0.0);
            info.longitude = json.optDouble("lon", 0.0);

            info.unitText = optStringOr(json, "unitStr", "");
            info.quickText = optStringOr(json, "quickStr", "");
            info.slowText = optStringOr(json, "slowStr", "");
            info.templateType = optStringOr(json, "templateType", "");
            info.showUnsupportType = optStringOr(json, "showUnsupportType", "0");
            info.titleText = optStringOr(json, "titleStr", "");
            info.weakeningType = optStringOr(json, "weakeningType", "1");
            info.activityTitle = optStringOr(json, "activityTitle", "");
            info.activitySubTitle = optStringOr(json, "activitySubTitle", "");

            // Without a style object the icons stay empty and the colors keep their initial
            // values.
            JSONObject style = json.optJSONObject("style");
            if (style != null) {
                // Each color uses the same hex string as its constant default when the key is
                // missing or null.
                info.headerColor = StringUtils.parseColor(
                        optStringOr(style, "headerColor", "#B6BCC8"), DEFAULT_HEADER_COLOR);
                info.pointSelectedImage = optStringOr(style, "pointSelectedImage", "");
                info.pointImage = optStringOr(style, "pointImage", "");
                info.quickTextColor = StringUtils.parseColor(
                        optStringOr(style, "quickTextColor", "#000E33"), DEFAULT_QUICK_TEXT_COLOR);
                info.slowTextColor = StringUtils.parseColor(
                        optStringOr(style, "slowTextColor", "#000E33"), DEFAULT_SLOW_TEXT_COLOR);
                info.quickTextSelectedColor = StringUtils.parseColor(
                        optStringOr(style, "quickTextSelectedColor", "#FFFFFF"), 0xFFFFFFFF);
                info.slowTextSelectedColor = StringUtils.parseColor(
                        optStringOr(style, "slowTextSelectedColor", "#FFFFFF"), 0xFFFFFFFF);
                info.titleTextColor = StringUtils.parseColor(
                        optStringOr(style, "titleTextColor", "#000E33"), 0xFF000E33);
                info.titleTextSelectedColor = StringUtils.parseColor(
                        optStringOr(style, "titleTextSelectedColor", "#000000"), 0xFFFFFFFF);
                info.activityTitleColor = StringUtils.parseColor(
                        optStringOr(style, "activityTitleColor", "#292C33"), 0xFF292C33);
                info.activitySubTitleColor = StringUtils.parseColor(
                        optStringOr(style, "activitySubTitleColor", "#FF5500"), 0xFFFF5500);
                info.activityTitleSelectedColor = StringUtils.parseColor(
                        optStringOr(style, "activityTitleSelectedColor", "#FFFFFF"), 0xFFFFFFFF);
                info.activitySubTitleSelectedColor = StringUtils.parseColor(
                        optStringOr(style, "activitySubTitleSelectedColor", "#FFFFFF"), 0xFFFFFFFF);
            }

            // This must run after every field is filled, since all three values read the parsed
            // fields; disabled and selected are still false here.
            info.styleHash = computeStyleHash(info);
            info.geoHash = computeGeoHash(info);
            info.contentKey = computeKey(info);

            return info;
        } catch (Throwable e) {
            return null;
        }
    }

    // ============ Hash 计算 ============

    public static boolean isCustomTemplate(CardStyleInfo info) {
        // An empty string, or any other value, counts as custom; isShowable then relies on
        // showUnsupportType to decide whether it shows.
        return  !TextUtils.equals(info.templateType, "2")
                && !TextUtils.equals(info.templateType, "1")
                && !TextUtils.equals(info.templateType, "3")
                && !TextUtils.equals(info.templateType, "4");
    }

    /**
     * 样式相关字段哈希
     */
    public static int computeStyleHash(CardStyleInfo info) {
        // The branches mirror isSameStyle so that equal styles give equal hashes. For a built-in
        // template, selected = true moves the card into the full branch, so selecting changes both
        // the hash and the fields it covers.
        if (isCustomTemplate(info)) {
            return Objects.hash(
                    info.pointSelectedImage, info.pointImage, info.templateType,
                    info.selected
            );
        } else if (TextUtils.equals(info.weakeningType, "0") || info.selected) {
            return Objects.hash(
                    info.pointSelectedImage, info.pointImage,
                    info.unitText, info.weakeningType,
                    info.quickText, info.slowText,
                    info.headerColor, info.quickTextColor, info.slowTextColor,
                    info.quickTextSelectedColor, info.slowTextSelectedColor,
                    info.titleTextColor, info.titleTextSelectedColor,
                    info.templateType, info.titleText,
                    info.selected,
                    info.activityTitle, info.activitySubTitle,
                    info.activityTitleColor, info.activitySubTitleColor,
                    info.activityTitleSelectedColor, info.activitySubTitleSelectedColor);
        } else {
            // Weakened, unselected cards ignore texts and colors, so a text change alone leaves
            // this hash unchanged.
            return Objects.hash(
                    info.pointSelectedImage, info.pointImage,
                    info.weakeningType, info.templateType,
                    info.selected
            );
        }
    }

    /**
     * 地理相关哈希 (anchor/zIndex/lat/lon/disabled)
     */
    public static int computeGeoHash(CardStyleInfo info) {
        // Objects.hash boxes each value, so the result follows the exact float and double values;
        // selected plays no part here.
        return Objects.hash(
                info.anchorX, info.anchorY,
                info.zIndex,
                info.latitude, info.longitude,
                info.disabled
        );
    }

    /** 解析 id 集合 */
    public static Set<String> parseIds(String files) {
        // Delegates entirely to CardInfoParser.
        return CardInfoParser.parseIds(files);
    }

    /**
     * Concatenates the text and color fields in a fixed order with no separators; ints appear as
     * decimal text and selected as "true" or "false". poiId, showUnsupportType and geometry are
     * left out, so same-looking cards at different places share a key. Unlike the style hash, it
     * always uses the full field set.
     */
    public static String computeKey(CardStyleInfo info) {
        return info.unitText + info.quickText + info.slowText +
                info.templateType + info.titleText + info.weakeningType +
                info.headerColor + info.pointSelectedImage + info.pointImage +
                info.quickTextColor + info.slowTextColor + info.quickTextSelectedColor +
                info.slowTextSelectedColor + info.titleTextColor + info.titleTextSelectedColor+ info.selected +
                info.activityTitle + info.activitySubTitle +
                info.activityTitleColor + info.activitySubTitleColor +
                info.activityTitleSelectedColor + info.activitySubTitleSelectedColor;
    }

    /**
     * 根据 poiId 索引 Map
     */
    public static Map<String, CardStyleInfo> indexById(@NonNull CardInfoParser list) {
        // A later card with the same poiId overwrites an earlier one, so each id maps to the last
        // such card in list order.
        Map<String, CardStyleInfo> map = new HashMap<>();
        for (CardStyleInfo item : list.cards) {
            map.put(item.poiId, item);
        }
        return map;
    }

    // ============ 校验 ============

    public static boolean isShowable(CardStyleInfo info) {
        // An empty or null templateType is never showable, whatever showUnsupportType says.
        if (TextUtils.isEmpty(info.templateType)) {
            return false;
        }
        if (TextUtils.equals(info.templateType, "2")
                || TextUtils.equals(info.templateType, "1")
                || TextUtils.equals(info.templateType, "3")
                || TextUtils.equals(info.templateType, "4")) {
            return true;
        }
        // Example: templateType "7" with showUnsupportType "1" is showable; with the default "0"
        // it is not.
        return TextUtils.equals(info.showUnsupportType, "1");
    }

    public final boolean hasValidCoords(CardStyleInfo info) {
        // Both values must be strictly positive, so the 0.0 defaults fail, as does any negative
        // latitude or longitude.
        return info.latitude > 0 && info.longitude > 0;
    }

    public boolean isValidFor(CardStyleInfo oldInfo) {
        // Only the argument is checked; the receiver's own fields play no part in the result.
        return !TextUtils.isEmpty(oldInfo.poiId)
                && hasValidCoords(oldInfo)
                && isShowable(oldInfo);
    }

    // ============ 比较辅助 ============

    /**
     * 比较地理坐标 (anchorX/Y, zIndex, lat, lon, disabled)
     */
    public boolean isSameGeometry(Object o) {
        if (this == o) return true;
        if (o == null || CardStyleInfo.class != o.getClass()) return false;
        CardStyleInfo info = (CardStyleInfo) o;
        // Float.compare and Double.compare treat NaN as equal to itself and 0.0 as different from
        // -0.0, unlike ==.
        return Float.compare(info.anchorX, anchorX) == 0
                && Float.compare(info.anchorY, anchorY) == 0
                && zIndex == info.zIndex
                && Double.compare(info.latitude, latitude) == 0
                && Double.compare(info.longitude, longitude) == 0
                && disabled == info.disabled;
    }

    /**
     * 比较样式 (含 selected)
     */
    public boolean isSameStyle(Object other) {
        if (this == other) return true;
        if (other == null || CardStyleInfo.class != other.getClass()) return false;
        CardStyleInfo info = (CardStyleInfo) other;

        // The branch is chosen from this object's fields alone, so a.isSameStyle(b) and
        // b.isSameStyle(a) can differ when the two cards fall into different branches.
        if (isCustomTemplate(this)) {
            return Objects.equals(pointSelectedImage,info.pointSelectedImage) &&
                    Objects.equals(pointImage,info.pointImage) &&
                    Objects.equals(templateType,info.templateType) &&
                    Objects.equals(selected,info.selected);
        }

        if (TextUtils.equals(weakeningType, "0") || selected) {
            return Objects.equals(pointSelectedImage,info.pointSelectedImage) &&
                    Objects.equals(pointImage,info.pointImage) &&
                    Objects.equals(unitText,info.unitText) &&
                    Objects.equals(weakeningType,info.weakeningType) &&
                    Objects.equals(quickText,info.quickText) &&
                    Objects.equals(slowText, info.slowText) &&
                    Objects.equals(headerColor, info.headerColor) &&
                    Objects.equals(quickTextColor,info.quickTextColor) &&
                    Objects.equals(slowTextColor,info.slowTextColor) &&
                    Objects.equals(quickTextSelectedColor,info.quickTextSelectedColor) &&
                    Objects.equals(slowTextSelectedColor,info.slowTextSelectedColor) &&
                    Objects.equals(titleTextColor,info.titleTextColor) &&
                    Objects.equals(titleTextSelectedColor,info.titleTextSelectedColor) &&
                    Objects.equals(templateType,info.templateType) &&
                    Objects.equals(titleText,info.titleText) &&
                    Objects.equals(selected,info.selected) &&
                    Objects.equals(activityTitle, info.activityTitle)&&
                    Objects.equals(activitySubTitle, info.activitySubTitle)&&
                    Objects.equals(activityTitleColor, info.activityTitleColor)&&
                    Objects.equals(activitySubTitleColor, info.activitySubTitleColor)&&
                    Objects.equals(activityTitleSelectedColor, info.activityTitleSelectedColor)&&
                    Objects.equals(activitySubTitleSelectedColor, info.activitySubTitleSelectedColor);
        } else {
            return Objects.equals(pointSelectedImage,info.pointSelectedImage) &&
                    Objects.equals(pointImage,info.pointImage) &&
                    Objects.equals(weakeningType,info.weakeningType) &&
                    Objects.equals(templateType,info.templateType) &&
                    Objects.equals(selected,info.selected);
        }
    }

    /**
     * 复制当前对象并设置 selected，重算哈希与 key
     */
    public CardStyleInfo copyWithSelected(boolean selected) {
        // Every field is copied; strings are shared by reference, and Java strings are immutable.
        CardStyleInfo copy = new CardStyleInfo();
        copy.poiId = poiId;
        copy.anchorX = anchorX;
        copy.anchorY = anchorY;
        copy.zIndex = zIndex;
        copy.latitude = latitude;
        copy.longitude = longitude;
        copy.unitText = unitText;
        copy.quickText = quickText;
        copy.slowText = slowText;
        copy.templateType = templateType;
        copy.titleText = titleText;
        copy.weakeningType = weakeningType;
        copy.headerColor = headerColor;
        copy.pointSelectedImage = pointSelectedImage;
        copy.pointImage = pointImage;
        copy.quickTextColor = quickTextColor;
        copy.slowTextColor = slowTextColor;
        copy.quickTextSelectedColor = quickTextSelectedColor;
        copy.slowTextSelectedColor = slowTextSelectedColor;
        copy.titleTextColor = titleTextColor;
        copy.titleTextSelectedColor = titleTextSelectedColor;
        copy.activityTitle = activityTitle;
        copy.activitySubTitle = activitySubTitle;
        copy.activityTitleColor = activityTitleColor;
        copy.activitySubTitleColor = activitySubTitleColor;
        copy.activityTitleSelectedColor = activityTitleSelectedColor;
        copy.activitySubTitleSelectedColor = activitySubTitleSelectedColor;
        copy.showUnsupportType = showUnsupportType;
        copy.disabled = disabled;
        copy.selected = selected;
        // Recomputed because selected feeds the style hash and key, and can move computeStyleHash
        // into its full branch.
        copy.styleHash = computeStyleHash(copy);
        copy.geoHash = computeGeoHash(copy);
        copy.contentKey = computeKey(copy);
        return copy;
    }

    // ============ JSON 工具 ============

    public static String optStringOr(JSONObject json, String key, @NonNull String fallback) {
        // JSONObject.isNull is true for an absent key and for JSON null, so both give the
        // fallback; the non-null fallback keeps the result non-null.
        return json.isNull(key) ? fallback : json.optString(key, fallback);
    }
}
