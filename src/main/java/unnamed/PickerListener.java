package unnamed;

import java.util.Set;

/** How the recorder records: formats, frame rate, bit rate and the allowed durations (ms). */
public class PickerListener {
    /**
     * Held as passed, not copied, so later changes to the set show here.
     */
    public Set<MediaType2> mimeTypes;
    public int frameRate;
    public int minDuration;
    public int sectionDuration;
    public int maxDuration;
    /**
     * Stored as given. No range check is made on any field.
     */
    public int bitRate;

    public void setMimeTypes(Set<MediaType2> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    /** The length of one recorded section and of the whole clip. */
    public void setSectionDuration(int sectionDuration, int maxDuration) {
        this.sectionDuration = sectionDuration;
        this.maxDuration = maxDuration;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }
}
