/*
 * Wraps an Intent's data Uri and returns its host or string form, giving an empty string instead
 * of dereferencing when the intent carries no data.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

public class IntentUri {
    public final Uri uri;
    public boolean hasUri;

    public IntentUri(Intent intent){
        this.uri = intent.getData();
        this.hasUri = this.uri != null;
    }

    public String getHost(){
        return this.hasUri ? this.uri.getHost() : "";
    }

    public boolean hasUri() {
        return this.hasUri;
    }

    @Override
    public String toString(){
        return this.hasUri() ? this.uri.toString() : "";
    }
}
