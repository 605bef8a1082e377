/*
 * Three severity levels, whose declaration order fixes their ordinal values.
 */
package unnamed

enum class Severity {
    WARNING,
    ERROR,
    HIDDEN
}
