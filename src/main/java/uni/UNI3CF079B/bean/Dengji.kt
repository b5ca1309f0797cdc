package uni.UNI3CF079B.bean

/**
 * 用户等级
 */
data class Dengji(
    var level: Int,
    var title: String
)
