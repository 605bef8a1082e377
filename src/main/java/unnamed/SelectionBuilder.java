package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.blm.videorecorder.RecorderActivity;

import java.util.Set;

/**
 * A picker request being put together: the host that asks and the media types it accepts, how to
 * record and where to save. forResult opens the recorder; its answer comes back to the host
 * activity under the request code, with the paths under "extra_result_selection_path".
 */
public final class SelectionBuilder {
    public final PickerHost host;
    public final Set<MediaType2> mediaTypes;
    public PickerListener recordConfig;
    public StateListener stateListener;
    public PickerOption saveOption;
    public int maxImages = 1;
    public int maxVideos = 1;
    public int maxAudios = 1;

    public SelectionBuilder(PickerHost host, Set<MediaType2> mediaTypes) {
        this.host = host;
        this.mediaTypes = mediaTypes;
    }

    /**
     * recordConfig supplies maxDuration, in ms, which is put on the intent for the recorder.
     */
    public SelectionBuilder setRecordConfig(PickerListener recordConfig) {
        this.recordConfig = recordConfig;
        return this;
    }

    public SelectionBuilder setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
        return this;
    }

    public SelectionBuilder setSaveOption(PickerOption saveOption) {
        this.saveOption = saveOption;
        return this;
    }

    public SelectionBuilder setMaxSelectable(int images, int videos, int audios) {
        maxImages = images;
        maxVideos = videos;
        maxAudios = audios;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = host.getActivity();
        // Without an activity, nothing is started and no result will ever reach the host for this
        // request code.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RecorderActivity.class);
        // Extras whose option is unset are left off the intent entirely rather than sent as null.
        if (saveOption != null) {
            intent.putExtra(RecorderActivity.EXTRA_SAVE_DIR, saveOption.path);
        }
        if (recordConfig != null) {
            intent.putExtra(RecorderActivity.EXTRA_MAX_DURATION_MS, recordConfig.maxDuration);
        }
        // Starting from the fragment sends the result to the fragment's onActivityResult under the
        // same request code, instead of the activity's.
        if (host.getFragment() != null) {
            host.getFragment().startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
