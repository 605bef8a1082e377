/*
 * Base holder for a file's title, download URL and description, all nullable.
 */
package unnamed

abstract class MediaInfo {
    /**
     * 文件标题
     */
    var title: String? = null

    /**
     * 文件下载地址
     */
    var url: String? = null

    /**
     * 文件描述
     */
    var description: String? = null
}
