/*
 * Passes each value, plus the downstream collector, to the owning CollectOperator's source instead
 * of emitting it directly.
 */
package app.flow.collect

/**
 * 将每个值连同下游收集器一起交给外层的 source 处理
 */
class CollectEmitter<T>(
    private val collector: Invokable<T>,
    private val outer: CollectOperator<T>
) : Invokable<T> {

    override suspend fun emitValue(value: T) {
        outer.source(
            collector,
            value
        )
    }

}
