package unnamed;

/**
 * The audio service a page reaches through the "audio" action: recording (AudioRecordService) and
 * playing (AudioPlayerManager). Each task's id stops or cancels it.
 */
public interface AudioServiceApi {
    void limitDuration(long limit);

    void resetAsync();

    long submitCommand(RecordCommand recordCommand);

    long startRecording(RecordRequest request);

    void stopRecording(long id);

    void cancelRecording(long id);

    void adjustGain(short gain);

    /**
     * Playback defaults to the shared AudioPlayerManager, so every implementation plays through
     * one player.
     */
    default long play(PlayRequest request) {
        return AudioPlayerManager.getInstance().play(request);
    }

    /**
     * Stops whatever is playing; its listener gets reason 1.
     */
    default void stopAllPlay() {
        AudioPlayerManager.getInstance().stop(1);
    }

    default void stopPlayWithOwnerId(short ownerId) {
        AudioPlayerManager.getInstance().stopOwner(ownerId);
    }

    default void stopPlayWithTaskId(long id) {
        AudioPlayerManager.getInstance().stopTask(id);
    }
}
