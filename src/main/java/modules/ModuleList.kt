package modules

/**
 * Convenience function that allows to
 * add a [RemoteDataSource] to a [List] of modules
 */
fun List<RemoteDataSource>.plusModule(module: RemoteDataSource): List<RemoteDataSource> {
    // Returns a new list with the module appended last; the receiver list is left unchanged.
    return this.plus(listOf(module))
}
