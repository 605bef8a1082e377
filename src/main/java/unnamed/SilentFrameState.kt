package unnamed

/**
 * The silent stage's judgement: the model's scores of the stage's frames; the mean of the first
 * SILENT_FRAMES decides once: a real face at threshold or above, else a fake one.
 */
class SilentFrameState(val config: DetectConfig, val coreListener: DetectCoreListener) {
    private var session: FaceSession? = null
    private val scores = ArrayList<Float>()
    private var decided = false

    fun attachCore(session: FaceSession) {
        this.session = session
    }

    fun resetFrameMetrics() = synchronized(scores) {
        scores.clear()
        decided = false
    }

    /** true: real, false: fake, null: not decided (yet, or already). */
    fun addScore(score: Float): Boolean? = synchronized(scores) {
        // Once decided, further scores are not kept until resetFrameMetrics clears the state.
        if (decided) return null
        scores.add(score)
        if (scores.size < SILENT_FRAMES) return null
        decided = true
        DetectLogger.logDebug("Silent", "scores:$scores, threshold:${config.threshold}")
        // For example, scores 0.6, 0.8 and 0.7 average 0.7, so with threshold 0.7 the face counts
        // as real.
        return scores.average() >= config.threshold
    }

    companion object {
        const val SILENT_FRAMES = 3
    }
}
