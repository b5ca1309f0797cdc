/*
 * Wraps a flow so that collecting it forwards upstream values through a BufferingEmitter, which
 * drops nulls.
 */
package app.flow.collect

class BufferingCollector(private val flow: SuspendFlow<Any?>) : SuspendFlow<Any?> {

    override suspend fun collect(collector: Invokable<Any?>) {
        flow.collect(BufferingEmitter(collector, this))
    }
}
