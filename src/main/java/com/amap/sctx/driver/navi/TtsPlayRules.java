/*
 * Holds the text replacement rules for one broadcast status: the order statuses the rules apply
 * to, and an ordered list of regex replacements. Callers check hasOrderStatus before calling
 * applyReplaceRules, as TtsReplaceConfig does.
 */
package com.amap.sctx.driver.navi;

import androidx.annotation.NonNull;

import com.cynetia.log.SLog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TtsPlayRules {
    private final ArrayList<Integer> orderStatuses = new ArrayList<>();

    private final ArrayList<TtsReplaceRule> replaceRules = new ArrayList<>();

    /**
     * Duplicates are kept, and they do not change the result of hasOrderStatus.
     */
    public void addOrderStatus(int orderStatus) {
        orderStatuses.add(orderStatus);
    }

    public boolean hasOrderStatus(int orderStatus) {
        return orderStatuses.contains(orderStatus);
    }

    @Override
    public String toString() {
        return "{orderStatusList=" + orderStatuses + ", ttsReplaceRules=" + replaceRules + '}';
    }

    public void addReplaceRule(TtsReplaceRule rule) {
        replaceRules.add(rule);
    }

    /**
     * Rules run in insertion order, and each rule sees the previous rule's output; for example,
     * pattern \d+ with replacement N turns "turn in 200 m" into "turn in N m".
     */
    public String applyReplaceRules(String originText) {
        String text = originText;
        for (TtsReplaceRule rule : replaceRules) {
            // The pattern is compiled on every call; an invalid regex throws
            // PatternSyntaxException.
            Matcher matcher = Pattern.compile(rule.pattern).matcher(text);
            if (matcher.find()) {
                // Replaces every match, not just the one found, and $ group references in the
                // replacement are expanded; a log line is written only when something matched.
                text = matcher.replaceAll(rule.replacement);
                SLog.i("sctxPlayTTS", "ttsReplace", "origin : " + originText + " | replace : " + text);
            }
        }
        return text;
    }

    public static class TtsReplaceRule {
        public String pattern;
        public String replacement;

        @NonNull
        @Override
        public String toString() {
            return "{" +
                    "pattern='" + pattern + '\'' +
                    ", replace='" + replacement + '\'' +
                    '}';
        }
    }
}
