package uni.UNI3CF079B.apix

/**
 * Outcome of a server call: the data, the server's refusal message, or the exception that stopped
 * the call. Not sealed, so a `when` may handle only the branches it needs.
 */
abstract class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    /**
     * With ResultData<Nothing> and out T, ErrorMessage and Error count as a ResultData of any T.
     */
    data class ErrorMessage(val message: String) : ResultData<Nothing>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
}
