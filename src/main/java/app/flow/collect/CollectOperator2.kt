/*
 * Wraps an upstream flow: each upstream value goes, with the downstream collector, to transform,
 * which decides what gets emitted downstream.
 */
package app.flow.collect

class CollectOperator2<T>(
    val upstream: SuspendFlow<T>,
    val transform: suspend (FlowCollector2<T>, T) -> Unit
) : SuspendFlow<T> {

    override suspend fun collect(collector: FlowCollector2<T>) {
        // Every collect call subscribes to upstream anew with a fresh emitter.
        upstream.collect(CollectEmitter(collector, this))
    }

    class CollectEmitter<T>(
        val collector: FlowCollector2<T>,
        val owner: CollectOperator2<T>
    ) : FlowCollector2<T> {
        override suspend fun emit(value: T) {
            owner.transform(collector, value)
        }
    }
}
