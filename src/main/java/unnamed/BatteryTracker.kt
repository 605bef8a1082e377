/*
 * Collects resource figures for the current page and hands them to PerfSdk.reportData. The battery
 * level is sampled when the page is created and again when it is destroyed, and both samples go
 * out as one entry at destroy time. reportMemoryAndCpu builds memory and CPU entries tagged with
 * the page's trace id and url. recordPageCreate has to run before recordPageDestroy, because until
 * then the create value stays at its initial 0.
 */
package unnamed

class BatteryTracker {
    var pageCreateBattery = 0
    var pageDestroyBattery = 0

    fun recordPageCreate() {
        pageCreateBattery = CpuInfo.getBatteryLevel(PerfSdk.getApplication())
    }

    fun recordPageDestroy() {
        pageDestroyBattery = CpuInfo.getBatteryLevel(PerfSdk.getApplication())
        reportBattery()
    }

    fun reportPerformance() {
        reportMemoryAndCpu()
    }

    /**
     * Sends one battery entry that holds both samples; a page destroyed without a prior create
     * reports pageCreateBattery 0.
     */
    fun reportBattery() {
        val data: ResourceData = ResourceData()
        val map = LinkedHashMap<String, Any>()
        map["pageTraceId"] = PerfSdk.getPageInfo().getPageTraceId()
        map["url"] = PerfSdk.getPageInfo().getUrl()
        map["resourceType"] = "battery"
        map["ts"] = System.currentTimeMillis()
        map["pageCreateBattery"] = pageCreateBattery
        map["pageDestroyBattery"] = pageDestroyBattery
        data.addItem(map)
        PerfSdk.reportData(data)
    }

    /**
     * Builds one ResourceData with up to two entries and reports it even when both entries are
     * skipped.
     */
    fun reportMemoryAndCpu() {
        val data: ResourceData = ResourceData()
        val traceId = PerfSdk.getPageInfo().getPageTraceId()
        val url = PerfSdk.getPageInfo().getUrl()
        val man = SystemMonitor
        val pss = man.getPssInfo(PerfSdk.getApplication())
        if (pss != null) {
            val mem = man.getJvmMemory()
            val info = man.getMemoryInfo(PerfSdk.getApplication())
            val map = LinkedHashMap<String, Any>()
            map["pageTraceId"] = traceId
            map["url"] = url
            map["resourceType"] = "memory"
            map["ts"] = System.currentTimeMillis()
            // Missing memory info gives 0; otherwise the value is divided by 1024, e.g. 8388608
            // becomes 8192.
            map["sysTotalMem"] = (info?.let { it.totalMem } ?: 0L) / 1024
            map["sysAvailMem"] = (info?.let { it.availMem } ?: 0L) / 1024
            map["totalPss"] = pss.getTotalPss()
            map["dalvikPss"] = pss.getDalvikPss()
            map["nativePss"] = pss.getNativePss()
            map["otherPss"] = pss.getOtherPss()
            map["jvmMaxMemory"] = mem.getMaxMemory()
            map["jvmTotalMemory"] = mem.getTotalMemory()
            map["jvmFreeMemory"] = mem.getFreeMemory()
            data.addItem(map)
        }

        val cpu: Float = man.getCpuRate()
        // Rates of 200 or more are left out of the report.
        if (cpu < 200) {
            val map = LinkedHashMap<String, Any>()
            map["pageTraceId"] = traceId
            map["url"] = url
            map["resourceType"] = "cpu"
            map["ts"] = System.currentTimeMillis()
            map["rate"] = cpu
            data.addItem(map)
        }
        PerfSdk.reportData(data)
    }

}
