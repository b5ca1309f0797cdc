package uni.UNI3CF079B.bean

/**
 * 订单的话费查询
 */
data class OrderDetailBean_BalanceQuery(
    var body: String
)
