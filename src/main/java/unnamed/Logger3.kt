package unnamed

object Logger3 {

    private var logger: LogSink = NoOpLogger()

    fun log(tag: String, message: String?) {
        // Checked per call; messages are dropped while PerfSdk.isDebug() is false.
        if (PerfSdk.isDebug()) {
            logger.log(tag, message)
        }
    }

    fun setLogger(impl: LogSink){
        logger = impl
    }

    class NoOpLogger :LogSink{
        override fun log(tag: String, message: String?) {
            ""+message
        }
    }
}
