package app.flow.collect

import u9b1au98b1.u9dd9u9b1au8836.u9c45u9f47u7675u7c3eu8836.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2

/**
 * Forwards emission to the wrapped flow, substituting a collector built around the caller's
 * collector and this wrapper.
 */
class SuspendWrapper(
    val flow: SuspendFlow,
    val holder: u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2
) : SuspendFlow {
    override suspend fun emit(collector: Invokable) {
        // The wrapping collector reaches the holder through this wrapper
        flow.emit(WrapperCollector(collector, this))
    }
}
