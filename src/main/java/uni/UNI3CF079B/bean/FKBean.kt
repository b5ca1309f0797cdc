package uni.UNI3CF079B.bean

/**
 * 风控结果
 */
data class FKBean(
    var fk: Boolean,
    var message: String
)
