/*
 * Created on each FlowCollectBuilder.collect call; every emit calls owner with the downstream
 * collector.
 */
package app.flow.collect

class FlowCollectCallback(private val collector: FlowCollector, private val builder: FlowCollectBuilder) :
    FlowCollector {
    override suspend fun emit(value: Any?) {
        builder.owner.invoke(collector, value)
    }
}
