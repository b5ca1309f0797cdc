package uni.UNI3CF079B.bean

/**
 * 运营商
 */
data class Yys(
    var pic: String?,
    var yys: String?,
    var selector: Boolean
)
