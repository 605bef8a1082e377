/*
 * Handles activity results for a scan page. The page's scanner is resumed on every result. When an
 * image comes back with request code 666 and RESULT_OK, its Uri is saved to a file in the
 * background, and that file's path is passed to scanFile.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valdevia.ajx3.upgrade.QrScanPage;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;

public class QrScanDelegate extends BasePresenter<QrScanPage> {

    public QrScanPage page;

    public QrScanDelegate(QrScanPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs before the result code is checked, so scanning also resumes after a cancelled pick.
        page.scanner.resume();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 666) {
                // For this request code and RESULT_OK, data must be non-null.
                Uri uri = data.getData();
                MediaImageUtil.saveUriToFileAsync(AMapAppGlobal.getApplication(), uri, new MediaImageUtil.FileCallback() {
                    @Override
                    public void onResult(File file) {
                        // Null means the Uri could not be saved, and nothing is scanned.
                        if (file == null) return;
                        page.scanner.scanFile(file.getAbsolutePath());
                    }
                });
            }
        }
    }

}
