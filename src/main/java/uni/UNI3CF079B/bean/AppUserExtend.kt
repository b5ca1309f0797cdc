package uni.UNI3CF079B.bean

/**
 * 用户扩展信息
 */
data class AppUserExtend(
    var notify: Boolean
)
