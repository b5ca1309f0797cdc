package uni.UNI3CF079B.bean

/**
 * 国家信息
 */
data class Country(
    var id: Int,
    var cn: String,
    var code: String
)
