package uni.UNI3CF079B.bean

/**
 * 产品分类
 */
data class Sort(
    var id: Int,
    var title: String
)
