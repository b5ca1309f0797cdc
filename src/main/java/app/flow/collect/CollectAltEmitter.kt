/*
 * Adapts a downstream collector so each emitted value goes, with that collector, to the outer
 * operator's source.
 */
package app.flow.collect

/**
 * 将每个值连同下游收集器一起交给外层的 source 处理
 */
class CollectAltEmitter<T>(
    private val collector: Invokable<T>,
    private val outer: CollectAltOperator<T>
) : Invokable<T> {

    override suspend fun emitValue(value: T) {
        outer.source(
            collector,
            value
        )
    }

}
