package app.flow.collect

/**
 * Flow that hands every collector to the upstream [flow] wrapped in an
 * [EmitCollectorForMap], which applies [collectOperator] to each value.
 */
class FlowMapBuilder(
    val flow: SuspendFlow,
    val collectOperator: suspend (Invokable, Any?) -> Unit
) : SuspendFlow {

    /**
     * Each call builds a new wrapper, so every collector gets its own EmitCollectorForMap around
     * the same upstream flow.
     */
    override suspend fun collect(collector: Invokable) {
        flow.collect(
            EmitCollectorForMap(
                collector,
                this
            )
        )
    }

    /**
     * Same as collect; only the entry point differs.
     */
    suspend fun collectInto(
        collector: Invokable
    ) {
        flow.collect(
            EmitCollectorForMap(
                collector,
                this
            )
        )
    }
}
