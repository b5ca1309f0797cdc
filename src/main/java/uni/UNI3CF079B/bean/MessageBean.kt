package uni.UNI3CF079B.bean

/**
 * 消息列表的一页: its messages, and whether a next page follows.
 */
data class MessageBean(
    var hasNextPage: Boolean,
    var list: List<list_message>?
)
