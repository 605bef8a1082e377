package unnamed;

import android.util.Log;

/** Reports an error of a page (P...) with its code (E...) and detail to the log. */
public class ErrorReporter {

    public static void report(String page, String code, String detail) {
        // One line: page, code and detail, separated by spaces.
        Log.e("ErrorReporter", page + " " + code + " " + detail);
    }
}
