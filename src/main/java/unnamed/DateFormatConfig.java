/*
 * Exposes DEFAULT_VALUE, set to zero when the class loads; the same static block also builds a
 * Date and a default-locale SimpleDateFormat without keeping either.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatConfig {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new Date();
        new SimpleDateFormat("", Locale.getDefault());
    }
}
