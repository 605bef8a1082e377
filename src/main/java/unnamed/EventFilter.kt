/*
 * Declares a TrackEvent matcher with separate reject and accept checks.
 */
package unnamed

/**
 *  事件过滤接口
 */
interface EventFilter : EventMatcher<TrackEvent> {
    fun rejects(event: TrackEvent): Boolean

    fun accepts(event: TrackEvent): Boolean
}
