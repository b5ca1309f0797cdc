package uni.UNI3CF079B.bean

/**
 * The EventBus event: what happened (event), the code that goes with it, and the extra info and
 * user message some senders add.
 */
data class MessageEvent(
    val code: String? = null,
    val event: String? = null,
    val info: String? = null,
    val msguser: String? = null
)
