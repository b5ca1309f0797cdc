package app.flow.collect

class BufferingEmitter(private val collector: Invokable<Any?>, private val owner: BufferingCollector) : Invokable<Any?> {

    // Only non-null values are passed on downstream.
    override suspend fun emit(value: Any?) {
        value?.let {
            // Suspends until downstream returns, so values leave in upstream order.
            collector.emit(it)
        }
    }
}
