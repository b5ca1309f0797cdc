package uni.UNI3CF079B.bean

/**
 * 首页分类
 */
data class list(
    var id: Int,
    var title: String
)
