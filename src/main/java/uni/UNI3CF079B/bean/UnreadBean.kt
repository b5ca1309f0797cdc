package uni.UNI3CF079B.bean

/**
 * 未读消息数
 */
data class UnreadBean(
    var unreaded: Int
)
