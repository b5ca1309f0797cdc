/*
 * Holds one record's eighteen fields as mutable properties, with value-based equality and copying
 * from the data class.
 */
package uni.UNI3CF079B.bean

/**
 * max_off is typed Any, so it accepts a value of any non-null type.
 */
data class counp(
    var amount: Double,
    var app_user_code: String,
    var batch: Boolean,
    var begin_date: Long,
    var create_time: Long,
    var expire_date: String,
    var id: Int,
    var max_off: Any,
    var name: String,
    var notice: String,
    var order_money_max: Double,
    var order_money_min: Double,
    var scope: Int,
    var source: String,
    var source_id: Int,
    var state: Int,
    var type: Int,
    var unit: String)
