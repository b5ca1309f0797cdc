/*
 * Holds one user's account record as a mutable data class, so equality, hashing, toString and copy
 * cover every listed property.
 */
package uni.UNI3CF079B.bean

/**
 * Every property is non-nullable, so each argument must be non-null; end, source, start and
 * subscribe_time are typed Any and accept any value type.
 */
data class User(
    var alias: Int,
    var appUserExtend: AppUserExtend,
    var app_user_code: String,
    var create_time: Long,
    var end: Any,
    var header: String,
    var id: Int,
    var ip: String,
    var last_trade_time: Long,
    var last_trade_type: Int,
    var mobile_no: String,
    var newUser: Boolean,
    var nickname: String,
    var notify: Boolean,
    var referrer_user_code: String,
    var source: Any,
    var start: Any,
    var subscribe: Boolean,
    var subscribe_time: Any,
    var transfer: Int,
    var unionid: String,
    var user_type: Int,
    var vip: Boolean
)
