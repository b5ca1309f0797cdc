/*
 * When the pay progress dialog is dismissed, posts an order_list MessageEvent to the default
 * EventBus, then finishes the owning activity one second later through its handler.
 */
package uni.UNI3CF079B.ui.order

import org.greenrobot.eventbus.EventBus

import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.dialog.PayProgressDialog

class FriendPayDismissListener(private val owner:ComfirmOrderActivity.ShareListener):PayProgressDialog.DismissListener{

    override fun onDismiss(content: String) {
        EventBus.getDefault().post(MessageEvent(msguser = "order_list"))
        owner.activity.mHandler.postDelayed({
            owner.activity.finish()
        }, 1000)
    }
}
