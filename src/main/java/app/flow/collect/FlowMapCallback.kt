package app.flow.collect

class FlowMapCallback(private val collector: FlowCollector, private val builder: FlowMapBuilder) :
    FlowCollector {
    /**
     * Every upstream value goes to the builder's collectOperator along with the downstream collector.
     */
    override suspend fun emit(value: Any?) {
        builder.collectOperator.invoke(collector, value)
    }
}
