// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): its text measuring,
// which asks the host for a font family it can't find.
package com.autonavi.minimap.ajx3.platform.impl;

public class TextMeasurement {
    /** Told when a page names a font family that isn't registered. */
    public interface CreateTypefaceFromSdCard {
        void loadFontFileError(String familyName);
    }
}
