/*
 * Groups country, notice, sort, recharge, product and flag data into one mutable record filled
 * through a single constructor call.
 */
package uni.UNI3CF079B.bean

/**
 * All sixteen properties are non-null vars with no defaults, so each must be passed at
 * construction, and equals, hashCode and copy use every one.
 */
data class HomeBean(
    var country: Country,//国家信息
    var list: List<list>,
    var newUserZkProduct: NewUserZkProduct,
    var notPayCount: Int,
    var notice: Notice,
    var rechargeTypes: List<RechargeType>,
    var sorts: List<Sort>,
    var sorts1: List<Sort>,
    var source: String,
    var testUser: Boolean,
    var fk: Boolean,
    var ysp: List<ysp>,
    var typeHints: List<String>,
    var ori: ori,
    var lastNumbers: List<lastNumbers>,
    var zuheProducts: List<zuheProducts>

)
