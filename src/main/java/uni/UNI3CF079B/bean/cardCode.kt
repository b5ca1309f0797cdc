package uni.UNI3CF079B.bean

/**
 * 卡密
 */
data class cardCode(
    var code: String
)
