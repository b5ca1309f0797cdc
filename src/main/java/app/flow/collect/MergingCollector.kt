/*
 * Wraps a flow with a public transform; collecting it routes upstream values through a
 * MergingEmitter given this instance.
 */
package app.flow.collect

class MergingCollector(private val flow: SuspendFlow<Any?>, val transform: suspend (Any?) -> Any?) : SuspendFlow<Any?> {

    override suspend fun collect(collector: Invokable<Any?>) {
        flow.collect(MergingEmitter(collector, this))
    }
}
