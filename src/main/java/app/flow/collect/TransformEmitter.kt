/*
 * Passes each emitted value and the wrapped collector to owner's transform.
 */
package app.flow.collect

class TransformEmitter<T>(
    val collector: FlowCollector2<T>,
    val owner: TransformOwner
) : FlowCollector2<T> {
    override suspend fun emit(value: T) {
        owner.transform(collector, value)
    }
}
