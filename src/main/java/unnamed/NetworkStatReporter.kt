package unnamed

/**
 * The perf SDK's network statistics tracer, added to the network library's NetworkTracer list at
 * the SDK's start (PerfSdk.init); the network library stand-in tells its tracers nothing.
 */
class NetworkStatReporter
