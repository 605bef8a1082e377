package unnamed

/**
 * What FridaDetector looks for: the names Frida's injected libraries leave in the memory maps, and
 * the strings its agent carries inside a loaded module.
 */
internal object FridaTargets {
    fun mapsTargets(): List<String> = listOf("frida-agent", "frida-gadget", "libfrida")

    /**
     * "frida-agent" is in both lists, so it is looked for in the maps and in modules.
     */
    fun moduleTargets(): List<String> = listOf("frida:rpc", "gum-js-loop", "frida-agent")
}
