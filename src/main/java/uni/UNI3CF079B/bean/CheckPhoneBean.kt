package uni.UNI3CF079B.bean

/**
 * 批量号码检查: the line of a number that failed the check, the number and why.
 */
data class CheckPhoneBean(
    var index: Int,
    var phone: String?,
    var tip: String?
)
