/*
 * Holds the details of one order as a Kotlin data class, so equality, hashing, copy and toString
 * cover every constructor property.
 */
package uni.UNI3CF079B.bean

/**
 * No parameter has a default or is nullable, so each must be supplied. Only card_code is
 * read-only; reassigning any other field changes the hash code of an instance already stored in a
 * hash-based collection.
 */
data class OrderDetailBean(
    var accountType: String,
    var alipayClose: Boolean,
    var balanceQuery: OrderDetailBean_BalanceQuery,
    var country: String,
    val card_code: cardCode,
    var countryId: Int,
    var createTime: String,
    var description: String,
    var discount: Double,
    var discounts_type: String,
    var goods: String,
    var mobile_no: Any,
    var order_code: String,
    var original: String,
    var payMoney: Double,
    var payType: Int,
    var random: String,
    var rechargeType: String,
    var source: String,
    var state: Int,
    var stateDesc: String,
    var usercode: String,
    var wallet: Wallet,
    var wxdf: Boolean,
    var yys: String,
    var song: String,
    var finshTime: String,
    var bill: Boolean,
    var cn_slow: Boolean,
    var billAmount: String,
    var walletPayMoney: Double
)
