/*
 * Empty marker interface that declares no members for implementers.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.3")
internal interface CoroutineMarker
