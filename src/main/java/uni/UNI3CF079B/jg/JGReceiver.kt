/*
 * Handles push callbacks from the JPush SDK. Most callbacks only log their argument and pass it on
 * to the base service. Opening a notification parses its extras as JSON and starts MainActivity
 * with a "jpush" extra chosen by the "jumpTo" value, and some cases also pass order fields. On
 * registration, the SDK's registration ID is saved in the default MMKV store for other code to
 * read.
 */
package uni.UNI3CF079B.jg

import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageService
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import uni.UNI3CF079B.ui.MainActivity

class JGReceiver : JPushMessageService() {
    /**
     * Log tag used by every logging callback in this class.
     */
    val TAG = "JGReceiver"

    override fun onInAppMessageClick(context: Context?, notificationMessage: NotificationMessage?) {
        Log.i(TAG, "onInAppMessageClick==${notificationMessage.toString()}")
        super.onInAppMessageClick(context, notificationMessage)
    }
    /**
     * Custom (non-notification) messages are handed to the base class without logging or any
     * handling here.
     */
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent) {
        Log.i(TAG, "onMultiActionClicked==${intent.toString()}")
        super.onMultiActionClicked(context, intent)
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        Log.i(TAG, "onNotifyMessageArrived==${message.toString()}")
        super.onNotifyMessageArrived(context, message)
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        Log.i(TAG, "onNotifyMessageDismiss==${message.toString()}")
        super.onNotifyMessageDismiss(context, message)
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        Log.i(TAG, "onNotifyMessageOpened==${message.toString()}")
        // Returns early when the message is null or its extras are null or empty, so the !! on the
        // next line cannot fail. Extras that are not valid JSON make JSONObject throw
        // JSONException, which is not caught here.
        if (message?.notificationExtras.isNullOrEmpty()) return
        val json = JSONObject(message?.notificationExtras!!)
        // Without a "jumpTo" key nothing is launched. A "jumpTo" value that matches none of the
        // branches also falls through the when and opens nothing.
        if(json.has("jumpTo")){
            when(json.optString("jumpTo")){
                "SUBSCRIBE" -> {
                    // Every branch builds the same intent. NEW_TASK is needed because the context
                    // is a service, not an Activity. CLEAR_TOP removes activities above an
                    // existing MainActivity in its task. Only the "jpush" extra, and in some
                    // branches the order fields, differ between branches.
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("jpush","yqyy")
                    // The !! throws NullPointerException if the SDK passes a null context.
                    context!!.startActivity(intent)
                }
                "FAIL_NOTICE" -> {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("jpush","ddfk")
                    // This branch reads the order code from the "rid" key, not "orderCode".
                    // optString returns an empty string when a key is missing, so the extra is set
                    // even if it is absent from the payload.
                    intent.putExtra("orderCode",json.optString("rid"))
                    intent.putExtra("random",json.optString("random"))
                    context!!.startActivity(intent)
                }
                "NOTICE_CZ" -> {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("jpush","mine_ben")
                    context!!.startActivity(intent)
                }
                "SEND_TICKET" -> {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("jpush","wdq")
                    context!!.startActivity(intent)
                }
                "BACKTO" -> {
                    // BACKTO sends the same "jpush" value as SEND_TICKET, so both open the same
                    // target.
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("jpush","wdq")
                    context!!.startActivity(intent)
                }
                "SHOUYI" -> {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("jpush","yemx")
                    context!!.startActivity(intent)
                }
                "timeout" -> {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("jpush","toOrder")
                    context!!.startActivity(intent)
                }
                "KM_NOTICE","batchPay","Recharge_Success","Recharge_Refund_Success1","Recharge_Refund_Fail" -> {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("jpush","orderDetail")
                    intent.putExtra("orderCode",json.optString("orderCode"))
                    intent.putExtra("random",json.optString("random"))
                    context!!.startActivity(intent)
                }
                "Recharge_Refund_Success0","Recharge_Refund_Success" -> {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("jpush","qbye")
                    context!!.startActivity(intent)
                }
            }
        }
    }

    override fun onNotifyMessageUnShow(context: Context?, message: NotificationMessage?) {
        Log.i(TAG, "onNotifyMessageUnShow==${message.toString()}")
        super.onNotifyMessageUnShow(context, message)
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        // Stores the ID returned by JPushInterface.getRegistrationID(context) rather than the
        // registrationId parameter, and overwrites any earlier value under "REGISTRATION_ID".
        MMKV.defaultMMKV().encode("REGISTRATION_ID",JPushInterface.getRegistrationID(context))
    }

    /**
     * Results of tag operations are only logged and passed to the base class.
     */
    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        Log.i(TAG, "onTagOperatorResult==${jPushMessage.toString()}")
        super.onTagOperatorResult(context, jPushMessage)
    }
}
