package uni.UNI3CF079B.bean

/**
 * 号码本: one country's saved numbers, grouped by operator.
 */
data class TelBookBean(
    var country: String,
    var yysData: List<YysData>?
) {
    /**
     * One operator's group. Its yysChildData holds the numbers that TelBookAdapter lists.
     */
    data class YysData(
        var yys: String,
        var yysChildData: List<YysChildData>?
    )
}
