/*
 * Holds six mutable fields; equality and hashing compare all six, including selector.
 */
package uni.UNI3CF079B.bean

data class YysInfo (

    var account: String,
    var countryId: Int,
    var id: Int,
    var pic: String,
    var yys: String,
    var selector: Boolean

)
