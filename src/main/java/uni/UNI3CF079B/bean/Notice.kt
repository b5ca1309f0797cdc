package uni.UNI3CF079B.bean

/**
 * 首页公告
 */
data class Notice(
    var content: String
)
