package uni.UNI3CF079B.bean

/**
 * 组合产品
 */
data class zuheProducts(
    var id: Int,
    var title: String
)
