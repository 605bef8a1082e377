/*
 * Parses the cloud-control JSON held in content and builds a map from each key under
 * "ttsReplaceConfig" to a TtsPlayRules. Each rule holds the integers from the key's "orderStatus"
 * array and one TtsReplaceRule per object in its "rules" array, taken from that object's "pattern"
 * and "replace" fields. The constructor runs the parse once. If the section is missing, the map
 * stays null.
 */
package com.amap.sctx.cloudconfig.bean;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.amap.sctx.driver.navi.TtsPlayRules;
import com.cynetia.log.SLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverTTSConfig extends BaseCloudConfig {
    /**
     * 司机异常TTS替换状态map
     */
    private Map<String, TtsPlayRules> ttsStatusMap;

    /**
     * 构造方法
     * @param content 云控配置内容
     */
    public DriverTTSConfig(final String content) {
        super(content);
        // parseConfig reads the content field, so it can only run after super(content) has been
        // called with the text.
        parseConfig();
    }

    /**
     * 获取异常tts替换规则map
     * @return 异常tts替换规则map
     */
    public Map<String, TtsPlayRules> getTtsStatusMap() {
        // Null when "ttsReplaceConfig" is missing, or when the content is not a valid JSON object
        // and parsing throws before the map is created.
        return ttsStatusMap;
    }

    /** 解析具体json字段*/
    public void parseConfig() {
        try {
            // optJSONObject returns null rather than throwing for a missing key. Only the
            // JSONObject constructor can throw here, and the catch below logs that case.
            JSONObject object = new JSONObject(content).optJSONObject("ttsReplaceConfig");
            if (object != null) {
                Iterator<String> iterator = object.keys();
                // The map is created only when the section exists. Calling parseConfig again
                // replaces the earlier map with a new one.
                ttsStatusMap = new HashMap<>(6);
                while (iterator.hasNext()) {
                    // 获取状态code
                    String key = iterator.next();
                    // A key whose value is not a JSON object is skipped and gets no map entry.
                    JSONObject ruleJsonObject = object.optJSONObject(key);
                    if (ruleJsonObject != null) {
                        TtsPlayRules rule = new TtsPlayRules();
                        // 解析orderStatus
                        JSONArray orderStatusArray = ruleJsonObject.optJSONArray("orderStatus");
                        if (orderStatusArray != null) {
                            for (int i = 0; i < orderStatusArray.length(); i++) {
                                // optInt gives 0 for an element that is not a number, so a
                                // malformed status is stored as 0.
                                rule.addOrderStatus(orderStatusArray.optInt(i));
                            }
                        }
                        // 解析rules
                        JSONArray rulesArray = ruleJsonObject.optJSONArray("rules");
                        if (rulesArray != null) {
                            for (int i = 0; i < rulesArray.length(); i++) {
                                JSONObject sbJsonObject = rulesArray.optJSONObject(i);
                                if (sbJsonObject != null) {
                                    TtsPlayRules.TtsReplaceRule ruleConfig =
                                            new TtsPlayRules.TtsReplaceRule();
                                    // optString gives an empty string when a field is missing, so
                                    // a rule may hold an empty pattern or replacement.
                                    ruleConfig.pattern = sbJsonObject.optString("pattern");
                                    ruleConfig.replacement = sbJsonObject.optString("replace");
                                    rule.addReplaceRule(ruleConfig);
                                }
                            }
                        }
                        // A key whose object has neither array is still stored, with an empty
                        // rule.
                        ttsStatusMap.put(key, rule);
                    }
                }
            }
        } catch (JSONException e) {
            SLog.e("sctxCloudConfig", "parseCloudConfigError", "解析日志云控配置失败 :" +
                    ALCLogUtils.getExceptionMessage(e));
        }
    }

    @Override
    public String toString() {
        return "{" + "ttsReplaceStatusMap=" + ttsStatusMap + "}";
    }
}
