package com.valdevia.ajx3.upgrade;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.camera.view.PreviewView;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.BarcodeDecoder;
import unnamed.CameraManager3;
import unnamed.PageEvents;
import unnamed.PageParams;
import unnamed.QrScanDelegate;

/**
 * The code scan page (DeviceHelper.openScanPage): the back camera's preview is scanned for a code;
 * QrScanDelegate resumes the scanner after an activity result and scans an image picked for it.
 * The first code read is the page's OK result ("result") and closes the page.
 */
public class QrScanPage extends AbstractBasePage<QrScanDelegate> {
    public Scanner scanner;

    @Override
    public QrScanDelegate createPresenter() {
        return new QrScanDelegate(this);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        PreviewView previewView = new PreviewView(context);
        setContentView(previewView);
        scanner = new Scanner(new CameraManager3(getActivity(), previewView));
        // The camera starts as soon as the page is created.
        scanner.resume();
    }

    @Override
    public void onDestroy() {
        // The camera is released before the page's own teardown.
        scanner.camera.releaseCamera();
        super.onDestroy();
    }

    public final void onCodeRead(String code) {
        // The done flag lets only the first code count. Later frames or picked files are ignored,
        // so OK is dispatched once.
        if (TextUtils.isEmpty(code) || scanner.done) {
            return;
        }
        scanner.done = true;
        PageParams result = new PageParams();
        result.putString("result", code);
        dispatchEvent(PageEvents.Event.OK, result);
        finish();
    }

    public final class Scanner {
        public final CameraManager3 camera;
        public boolean done;

        Scanner(CameraManager3 camera) {
            this.camera = camera;
            // Only the first barcode of each scan result is read.
            camera.setScanResultCallback((bitmap, barcodes) -> onCodeRead(barcodes.get(0).getDisplayValue()));
        }

        public void resume() {
            camera.startCamera();
        }

        public void scanFile(String path) {
            // The decoded text goes through the same check, so a picked image cannot send a second
            // OK.
            onCodeRead(BarcodeDecoder.decodeBitmap(BitmapFactory.decodeFile(path)));
        }
    }
}
