package uni.UNI3CF079B.bean

/**
 * 产品优惠
 */
data class DiscountInfo(
    var productId: Int,
    var amount: String,
    var discount: Double,
    var payMoney: String
)
