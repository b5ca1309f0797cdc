package uni.UNI3CF079B.bean

/**
 * 号码提示: a recent number, the part of it that matches what is typed, and its operator.
 */
data class PhonepopupBean(
    var phone: String?,
    var indexStart: Int,
    var indexEnd: Int,
    var tmobile: String?
)
