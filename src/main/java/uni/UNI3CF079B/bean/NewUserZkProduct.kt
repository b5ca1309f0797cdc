package uni.UNI3CF079B.bean

/**
 * 新用户折扣产品
 */
data class NewUserZkProduct(
    var id: Int,
    var title: String
)
