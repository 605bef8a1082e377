/*
 * Contract for anything that exposes a Config through a read-only config property.
 */
package unnamed

interface ConfigProvider {

    val config: Config
}
