// Stand-in for ML Kit barcode scanning (com.google.mlkit, not served): the formats to look for.
package com.google.mlkit.vision.barcode;

public final class BarcodeScannerOptions {
    public final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public static final class Builder {
        private int formats;

        public Builder setBarcodeFormats(int format, int... more) {
            formats = format;
            for (int f : more) {
                formats |= f;
            }
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
