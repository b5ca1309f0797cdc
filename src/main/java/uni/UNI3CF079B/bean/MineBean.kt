/*
 * Bundles four Booleans, one Int and three nested objects into one mutable record.
 */
package uni.UNI3CF079B.bean

/**
 * Equality and copy compare all eight properties.
 */
data class MineBean(
    var bangzhu: Boolean,
    var caiqi: Boolean,
    var dengji: Dengji,
    var renqi: Boolean,
    var testUser: Boolean,
    var tickets: Int,
    var user: User,
    var wallet: Wallet
)
