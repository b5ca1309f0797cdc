package uni.UNI3CF079B.bean

/**
 * 最近充值的号码
 */
data class lastNumbers(
    var phone: String,
    var yys: String
)
