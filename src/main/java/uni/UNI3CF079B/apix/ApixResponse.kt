package uni.UNI3CF079B.apix

/**
 * The server's answer to every call: state 200 with its data, or another state with the message.
 */
data class ApixResponse<T>(val state: Int, val message: String?, val data: T?)
