/*
 * Wraps a nullable result; equality and hash use result alone, and a null result hashes to 0.
 */
package unnamed

class ResultModel<T>(@JvmField val result: T?) {

    fun getResult(): T? = result

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResultModel<*>) return false

        if (result != other.result) return false

        return true
    }

    override fun hashCode(): Int {
        return result.hashCode()
    }

    override fun toString(): String {
        return "ResultModel(result=$result)"
    }

}
