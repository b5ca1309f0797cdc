package app.flow.collect

class ContinuationBridge(
    val collector: Invokable
) : Invokable {
    /**
     * Each value must be a SuspendFlow; anything else fails the cast.
     */
    override suspend fun invoke(value: Any?) {
        // The value is a SuspendFlow that we can continue collecting
        (value as SuspendFlow).emit(collector)
    }
}
