/*
 * Collecting runs upstream into a CollectEmitter, so the downstream collector receives only values
 * that source itself forwards.
 */
package app.flow.collect

/**
 * 收集上游的每个值，并连同下游收集器一起交给 source 处理
 */
class CollectOperator<T>(
    private val upstream: SuspendFlow<T>,
    val source: suspend (Invokable<T>, T) -> Unit
) : SuspendFlow<T> {

    override suspend fun collect(collector: Invokable<T>) {
        upstream.collect(
            CollectEmitter(collector, this)
        )
    }

}
