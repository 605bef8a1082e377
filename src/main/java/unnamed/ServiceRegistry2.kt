/*
 * Registry that maps component classes to Result2 values in a ConcurrentHashMap, reached through a
 * single lazily created instance. Callers put, get, remove or clear entries by class key.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * 服务注册表
 */
class ServiceRegistry2 {
    // 当前或者最后的组件
    var current: ComponentHandle? = null

    // 已注册的组件
    private val components = ConcurrentHashMap<Class<out ServiceComponent<*>>, Result2<*>>()

    fun clear() {
        components.clear()
    }

    fun contains(zClass: Class<out ServiceComponent<*>>): Boolean {
        return components.containsKey(zClass)
    }

    /**
     * Returns null when no entry is registered for the class or its result is null.
     */
    fun <T> get(zClass: Class<out ServiceComponent<*>>): T? {
        val value = components[zClass]?.result
        return value as? T
    }

    fun remove(zClass: Class<out ServiceComponent<*>>) {
        components.remove(zClass)
    }

    /**
     * Replaces any existing entry for the same class.
     */
    fun put(zClass: Class<out ServiceComponent<*>>, result: Result2<*>) {
        components[zClass] = result
    }

    /**
     * The instance is created on first access; Kotlin's default lazy is synchronized, so only one
     * is built.
     */
    companion object {
        @JvmStatic
        val instance by lazy { ServiceRegistry2() }
    }
}
