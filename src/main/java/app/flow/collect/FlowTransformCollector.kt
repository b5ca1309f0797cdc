package app.flow.collect

/**
 * Flow that collects [flow] through a [TransformCollector] wrapping the downstream collector.
 */
public class FlowTransformCollector<T : Any, R : Any>(
    public final val flow: SuspendFlow<T>,
    public final val transform: suspend (T) -> R)  : SuspendFlow<R>  {


    /**
     * Nothing runs until collect is called; each call starts a fresh collection of the upstream
     * flow.
     */
    public override suspend fun collect(collector: Invokable<R>) {
        val upstream: SuspendFlow<T> = this@FlowTransformCollector.flow
        // The wrapper gets this flow, so it can reach transform for each upstream value.
        upstream.collect(TransformCollector(collector, this))
    }
}
