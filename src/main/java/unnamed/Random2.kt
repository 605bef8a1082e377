/*
 * Defines a random source through nextBits, with a private companion that forwards to a default
 * engine and serializes as a marker object.
 */
package unnamed

import java.io.Serializable

/**
 * 随机数
 */
@SinceKotlin("1.3")
abstract class Random2 {

    /**
     * bitCount 生成的随机数位数
     * 返回内容为随机生成的 bitCount 位二进制数
     *
     */
    abstract fun nextBits(bitCount: Int): Int

    /**
     * writeReplace and readResolve make deserialization return this same Default object instead of
     * a new copy.
     */
    private companion object Default : Random2(), Serializable {

        // 内置随机数引擎
        private val randomInstance: Random2 = RandomSourceHolder.defaultRandom()

        // 写入时序列化替换
        private fun writeReplace(): Any = DefaultSerialized

        // 生成随机数
        override fun nextBits(bitCount: Int): Int = randomInstance.nextBits(bitCount)

        // 序列化
        private object DefaultSerialized : Serializable {
            private const val serialVersionUID = 0L

            // 读取时反序列化替换
            private fun readResolve(): Any = Default
        }
    }
}
