/*
 * Serializable container of four lists: records with an id, name and tags, plain names,
 * key-to-values groups and titled value groups; every nested type also implements Serializable.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class SessionData implements Serializable {
    public List<RecordItem> records;
    public List<String> names;
    public List<RuleGroup> entries;
    public List<TagGroup> groups;

    public static class RecordItem implements Serializable {
        public String id;
        public String name;
        public List<String> tags;
    }

    public static class RuleGroup implements Serializable {
        public String key;
        public List<String> values;
    }

    public static class TagGroup implements Serializable {
        public String title;
        public List<String> values;
    }
}
