package uni.UNI3CF079B.bean

/**
 * 充值类型
 */
data class RechargeType(
    var title: String,
    var yysTitle: String
)
