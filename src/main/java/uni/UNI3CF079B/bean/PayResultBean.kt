/*
 * Holds a payment result as nine read-only string fields.
 */
package uni.UNI3CF079B.bean

/**
 * Backticks let one property take the Kotlin keyword package as its name.
 */
data class PayResultBean(
    val orderInfo: String,
    val appid: String,
    val noncestr: String,
    val orderNo: String,
    val `package`: String,
    val partnerid: String,
    val sign: String,
    val prepay_id: String,
    val timestamp: String
)
