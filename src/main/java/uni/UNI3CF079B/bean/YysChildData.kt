/*
 * Holds one record's values, and only isselector can change after construction.
 */
package uni.UNI3CF079B.bean

data class YysChildData(val appUserCode:String,val id:Int,val isDefault:Int,val mobile:String,val nameGroup:String,
    val noticeDay:Int,val remark:String,var isselector:Boolean,val yys:String,val country:String)
