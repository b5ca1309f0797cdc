package uni.UNI3CF079B.bean

import java.io.Serializable

/**
 * 国家列表: the common countries (dataCn) and all countries (data).
 */
data class CountrylistBean(
    var data: MutableList<Data>?,
    var dataCn: List<Data>?
) {
    /**
     * Serializable, so a Data can be put in a Bundle or an Intent extra. selector marks the picked
     * row.
     */
    data class Data(
        var id: Int,
        var cn: String?,
        var code: String?,
        var countrycode: String?,
        var letter: String?,
        var selector: Boolean
    ) : Serializable
}
