package uni.UNI3CF079B.bean

/**
 * 再次购买的原订单
 */
data class ori(
    var orderCode: String,
    var phone: String,
    var productId: Int,
    var yys: String
)
