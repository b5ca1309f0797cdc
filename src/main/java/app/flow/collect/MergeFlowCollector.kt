package app.flow.collect

/**
 * Flow whose values are passed, together with the downstream collector,
 * to [collectOperator] instead of being emitted directly.
 */
class MergeFlowCollector(
    val flow: SuspendFlow,
    val collectOperator: suspend (Invokable, Any?) -> Unit
) : SuspendFlow {

    override suspend fun collect(collector: Invokable) {
        flow.collect(
            collector(collectOperator, collector)
        )
    }

    /**
     * Same as collect; only the entry point differs.
     */
    suspend fun collectInto(
        collector: Invokable
    ) {
        flow.collect(
            collector(collectOperator, collector)
        )
    }

    /**
     * A new wrapper per collection keeps each downstream collector separate.
     */
    private fun collector(
        collectOperator: suspend (Invokable, Any?) -> Unit,
        collector: Invokable
    ) = object : Invokable {
        // The operator, not this object, decides what reaches the downstream collector; it may
        // emit zero, one or many values.
        override suspend fun emit(value: Any?) =
            collectOperator(collector, value)
    }
}
