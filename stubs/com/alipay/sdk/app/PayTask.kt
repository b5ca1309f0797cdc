// Stand-in for the Alipay SDK's PayTask (not served here): no Alipay app is reached, so every
// payment answers unpaid (resultStatus 6001, cancelled by the user).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
    /**
     * The map has no result key, which Alipay's payV2 also returns; isShowPayLoading is ignored.
     */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "memo" to "用户中途取消")
}
