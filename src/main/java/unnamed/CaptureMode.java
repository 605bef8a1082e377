/*
 * Declares three capture modes, Normal, AllFrames and Screen, with no behaviour attached.
 */
package unnamed;

public enum CaptureMode {
    Normal,
    AllFrames,
    Screen
}
