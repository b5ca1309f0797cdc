/*
 * Handles the account-unregister click on the settings screen. The activity's unregister dialog is
 * created once and reused. When it is dismissed, the stored token and login flag are cleared, a
 * logout event is broadcast, and the activity closes one second after showing a progress dialog.
 */
package uni.UNI3CF079B.ui.mine

import org.greenrobot.eventbus.EventBus
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.dialog.UnRegistDialog
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.ToastUtils

class UnregisterClickListener(
    private val activity: SettingActivity
) : RxUtils.OnEvent {
    override fun onEventClick() {
        if (activity.unRegistDialog == null) {
            activity.unRegistDialog = UnRegistDialog(activity)
        }
        activity.unRegistDialog!!.setDismissListener(object : UnRegistDialog.DismissListener {
            // This runs on every dismissal, and the content argument is not read.
            override fun onDismiss(content: String) {
                AppConfig.setToken("")
                AppConfig.setLogin(false)
                // This posts the same "logout" tag as LogoutClickListener, so subscribers handle
                // unregistering like a plain logout.
                EventBus.getDefault().post(MessageEvent(null, "logout"))
                activity.showProgressDialogFragment()
                // Close the screen after a short delay so the progress dialog is visible
                activity.mHandler.postDelayed({
                    activity.disProgressDialog()
                    ToastUtils.showShort("注销成功")
                    activity.finish()
                }, 1000)
            }
        })
        activity.unRegistDialog!!.show()
    }
}
