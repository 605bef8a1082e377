package unnamed

object Logger3 {

    private var logger: LogSink = NoOpLogger()

    fun log(k: String, s: String?) {
        // Checked per call; messages are dropped while PerfSdk.isDebug() is false.
        if (PerfSdk.isDebug()) {
            logger.log(k, s)
        }
    }

    fun setLogger(impl: LogSink){
        logger = impl
    }

    class NoOpLogger :LogSink{
        override fun log(k: String, s: String?) {
            ""+s
        }
    }
}
