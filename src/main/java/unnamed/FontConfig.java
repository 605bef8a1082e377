package unnamed;

import android.text.TextUtils;

/** One cloud-configured font: its family name, where to fetch it and the md5 of its file. */
public class FontConfig {
    public final String family;
    public final String url;
    public final String md5;

    public FontConfig(String family, String url, String md5) {
        this.family = family;
        this.url = url;
        this.md5 = md5;
    }

    /** All three are needed to fetch and check the font. */
    public boolean isValid() {
        // Null and empty count the same; one missing field makes the whole font unusable.
        return !TextUtils.isEmpty(family) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5);
    }
}
