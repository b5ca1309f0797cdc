/*
 * Immutable eight-field record; as a data class, it gets value equality, copy and toString.
 */
package uni.UNI3CF079B.bean

data class BalanceQuery(
    val body: String,
    val countryId: Int,
    val id: Int,
    val message: String,
    val number: String,
    val rechargeType: Int,
    val type: Int,
    val yys: String
)
