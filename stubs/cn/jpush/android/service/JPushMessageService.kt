// Stand-in for JPush's JPushMessageService (JPush SDK, not served here): the service whose callbacks
// the SDK calls. No push service calls them here; each default does nothing.
package cn.jpush.android.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onInAppMessageClick(context: Context?, message: NotificationMessage?) {}

    open fun onMessage(context: Context?, customMessage: CustomMessage?) {}

    open fun onMultiActionClicked(context: Context?, intent: Intent) {}

    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {}

    open fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {}

    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {}

    open fun onNotifyMessageUnShow(context: Context?, message: NotificationMessage?) {}

    open fun onRegister(context: Context?, registrationId: String?) {}

    open fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
}
