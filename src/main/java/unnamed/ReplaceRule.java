package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A one-time rewrite of a spoken text, given as JSON {"type", "target", "replacement", "code"}:
 * type 0 replaces the first target in a text, type 1 puts the replacement before and type 2
 * after the next text spoken with that code.
 */
public class ReplaceRule {
    public int type;
    public String target;
    public String replacement;
    public int code;

    /**
     * Even a malformed text gives a rule, with type -1.
     */
    public static ReplaceRule parse(String text) {
        ReplaceRule rule = new ReplaceRule();
        try {
            JSONObject json = new JSONObject(text);
            // A missing type or code becomes -1, which matches none of types 0 to 2.
            rule.type = json.optInt("type", -1);
            rule.target = json.optString("target");
            rule.replacement = json.optString("replacement");
            rule.code = json.optInt("code", -1);
        } catch (JSONException e) {
            // An unreadable rule matches no text.
            rule.type = -1;
            rule.target = "";
            rule.replacement = "";
        }
        return rule;
    }
}
