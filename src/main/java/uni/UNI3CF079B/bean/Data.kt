/*
 * Holds ten read-only values as one record, with generated equals, hashCode, copy and toString.
 */
package uni.UNI3CF079B.bean

data class Data(
    val appUserCode: String,
    val cname: String,
    val country: Int,
    val id: Int,
    val isDefault: Int,
    val mobile: String,
    val nameGroup: String,
    val noticeDay: Int,
    val remark: String,
    val yys: String
)
