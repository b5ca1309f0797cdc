/*
 * Holds one message record as a data class, so equality and copy follow all eleven properties.
 */
package uni.UNI3CF079B.bean

/**
 * Every property is a mutable non-null var, and link is Any, so readers must check its type before
 * use.
 */
data class list_message(
    var account: String,
    var addtime: String,
    var content: String,
    var extras: String,
    var id: Int,
    var link: Any,
    var orderCode: String,
    var readed: Boolean,
    var title: String,
    var type: String,
    var typeName: String
)
