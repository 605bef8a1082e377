/*
 * Appends the title and body, framed by blank lines, to a stored note; an empty id or title, or a
 * null body, returns false.
 */
package unnamed;

import android.text.TextUtils;

public class NoteAppender {
    public static boolean appendNote(String noteId, String title, String body) {
        if (TextUtils.isEmpty(noteId) || TextUtils.isEmpty(title) || body == null) {
            return false;
        }
        String delta = "\n\n" + title + ":\n" + body + "\n\n";
        return NoteStore.getInstance().append(noteId, delta);
    }
}
