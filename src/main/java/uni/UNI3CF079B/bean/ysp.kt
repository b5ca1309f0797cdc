package uni.UNI3CF079B.bean

/**
 * 产品实体类
 */
data class ysp(
    var code:String,//产品编码
    var countryCode:String,
    var countryId:Int,
    var description:String,
    var foreignCurrency:Int,
    var id:Int,
    var noSupply:Boolean,//是否暂停供货
    var provider:String,
    var rmb:Double, //所需人民币
    var sortid: Int,
    var tag:Boolean,
    var title:String ,
    var type:Int,
    var yj:String,
    var yys:String

)
