/*
 * Sends a withdrawal request for the withdraw screen from a coroutine and reports the outcome
 * through the activity's dialogs and toasts.
 */
package uni.UNI3CF079B.ui.mine

import uni.UNI3CF079B.apix.ApixRetrofitClient
import uni.UNI3CF079B.dialog.WithdraSucceDialog
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.ToastUtils

/**
 * Sends a withdrawal request and shows a success dialog on state 200, the server message
 * otherwise, or a network message when the request fails.
 */
class TixianAction(private val activity: WithdrawActivity, private val map: MutableMap<String, Any>) {
    /**
     * Every branch calls disProgressDialog, so callers are expected to show the progress dialog
     * before invoking this.
     */
    suspend fun execute() {
        try {
            // A new client is built on each call. Failures in building the client, making the call
            // or reading the response all land in the catch block below.
            val result = ApixRetrofitClient(1).getService().tixian(map)
            // Only state 200 counts as success; for example a 400 takes the else branch and shows
            // result.message.
            if (result.state == 200) {
                activity.disProgressDialog()
                // The success dialog is created once and kept on the activity, so repeated
                // withdrawals reuse it.
                if (activity.withdraSucceDialog == null) {
                    activity.withdraSucceDialog = WithdraSucceDialog(activity)
                }
                activity.withdraSucceDialog!!.setDismissListener(object :
                    WithdraSucceDialog.DismissListener {
                    override fun onDismiss() {
                        // Closing the success dialog reloads channel data for this app's channel,
                        // which refreshes the screen after the withdrawal.
                        activity.mViewModel.loadChannelData(
                            ChannelUtils.getChannel(activity)
                        )
                    }
                })
                activity.withdraSucceDialog!!.show()
            } else {
                activity.disProgressDialog()
                ToastUtils.showShort(result.message)
            }
        } catch (e: Exception) {
            activity.disProgressDialog()
            // Every exception ends here with this one fixed message, whatever its cause.
            ToastUtils.showShort("网络连接失败")
        }
    }
}
