/*
 * Handles a click on the settings screen's logout control. It reuses or creates the activity's
 * confirmation dialog and attaches a dismiss callback. That callback clears the stored token and
 * login flag, posts a "logout" event and closes the activity one second after showing a progress
 * dialog.
 */
package uni.UNI3CF079B.ui.mine

import org.greenrobot.eventbus.EventBus
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.dialog.CommonTipDialog
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.ToastUtils

class LogoutClickListener(
    private val activity: SettingActivity
) : RxUtils.OnEvent {
    override fun onEventClick() {
        // The dialog is created once and kept on the activity, so later clicks reuse it.
        if (activity.commonTipDialog == null) {
            activity.commonTipDialog = CommonTipDialog(activity)
        }
        activity.commonTipDialog!!.setDismissListener(object : CommonTipDialog.DismissListener {
            // The content argument is not read here.
            override fun onDismiss(content: String) {
                // Login state is cleared before the event is posted, so subscribers already see
                // the logged-out configuration.
                AppConfig.setToken("")
                AppConfig.setLogin(false)
                EventBus.getDefault().post(MessageEvent(null, "logout"))
                activity.showProgressDialogFragment()
                // Close the screen after a short delay so the progress dialog is visible
                activity.mHandler.postDelayed({
                    activity.disProgressDialog()
                    ToastUtils.showShort("退出登录成功")
                    activity.finish()
                }, 1000)
            }
        })
        activity.commonTipDialog!!.setContent("确定退出登录吗？", "", "取消", "确定")
        activity.commonTipDialog!!.show()
    }
}
