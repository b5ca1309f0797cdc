package uni.UNI3CF079B.apix

/**
 * An order created at the server: its code, the random string that goes with it and the amount to pay.
 */
data class SubmitRechargeBean(
    var orderCode: String,
    var random: String,
    var payMoney: String
)
