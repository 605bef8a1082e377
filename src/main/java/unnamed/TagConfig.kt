package unnamed

/**
 * tags defaults to null, not an empty list, so check it before use.
 */
class TagConfig {
    /** 最大单个tag下的缓存数 */
    var maxCount: Int = 100

    /**
     * 该 Group 下的所有标签
     * */
    var tags: MutableList<String>? = null
}
