/*
 * Groups one record's account, amounts, fee, state and timestamps in a mutable data class.
 */
package uni.UNI3CF079B.bean

/**
 * dealTime and errorReason are non-null Any, so readers must type-check or cast them before use.
 */
data class Withdraw_Content(
    var account: String,
    var appUserCode: String,
    var createTime: String,
    var dealTime: Any,
    var depositMoney: Double,
    var depositTo: Int,
    var errorReason: Any,
    var fee: Double,
    var id: Int,
    var nickname: String,
    var orderCode: String,
    var state: Int
)
