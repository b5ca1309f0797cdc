package uni.UNI3CF079B.bean

/**
 * 首页分类; agree: the row shows the discount agreement box.
 */
data class list(
    var id: Int,
    var title: String,
    var agree: Boolean
)
