package unnamed;

import java.util.EnumSet;
import java.util.Set;

/** The media types the picker (PickerHost) may offer. */
public enum MediaType2 {
    JPEG,
    PNG,
    MP4;

    public static Set<MediaType2> of(MediaType2 type, MediaType2... rest) {
        // EnumSet.of needs at least one type here, so this cannot give an empty set.
        return EnumSet.of(type, rest);
    }

    public static Set<MediaType2> ofVideo() {
        return EnumSet.of(MP4);
    }
}
