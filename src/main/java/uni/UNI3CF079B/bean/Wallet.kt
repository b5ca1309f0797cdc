package uni.UNI3CF079B.bean

/**
 * 钱包
 */
data class Wallet(
    var balance: Double
)
