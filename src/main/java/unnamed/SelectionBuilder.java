package unnamed;

import java.util.Set;

/** A picker request being put together: the host that asks and the media types it accepts. */
public final class SelectionBuilder {
    public final PickerHost host;
    public final Set<MediaType2> mediaTypes;

    public SelectionBuilder(PickerHost host, Set<MediaType2> mediaTypes) {
        this.host = host;
        this.mediaTypes = mediaTypes;
    }
}
