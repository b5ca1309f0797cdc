package app.flow.collect

// Passes each upstream value, together with the downstream collector, to [owner].
class FlowCollectBuilder(private val upstream: SuspendFlow, val owner: suspend (FlowCollector, Any?) -> Unit) :
    SuspendFlow {
    override suspend fun collect(collector: FlowCollector) {
        // Each collect call wraps the downstream collector afresh, so upstream never receives it
        // directly.
        upstream.collect(FlowCollectCallback(collector, this))
    }
}
