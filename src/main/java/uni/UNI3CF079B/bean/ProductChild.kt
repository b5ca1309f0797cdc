/*
 * Holds one product entry as a mutable record; only description and msg may be null.
 */
package uni.UNI3CF079B.bean

/**
 * Generated equals and hashCode use every property, so changing any field, such as selector,
 * changes equality.
 */
data class ProductChild(
    var code: String,
    var countryCode: String,
    var countryId: Int,
    var description: String?,
    var foreignCurrency: Int,
    var id: Int,
    var noSupply: Boolean,
    var provider: String,
    var rmb: Double,
    var sortid: Int,
    var tag: Boolean,
    var title: String,
    var type: Int,
    var yys: String,
    var msg: String?,
    var yj: String,
    var selector: Boolean
)
