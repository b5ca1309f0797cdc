/*
 * Asks the backend to close an order through the service from ApixRetrofitClient(1). On state 200
 * it posts a "pay_susses" event, shows a toast, and finishes the activity one second later.
 */
package uni.UNI3CF079B.ui.order

import org.greenrobot.eventbus.EventBus
import uni.UNI3CF079B.apix.ApixRetrofitClient
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.uts.ToastUtils

suspend fun OrderDetailActivity.closeOrder(map:Map<String,Any>){
        try {
            val response = ApixRetrofitClient(1).getService().closeOrder(map)
            if (response.state == 200) {
                disProgressDialog()
                EventBus.getDefault().post(MessageEvent(info = "pay_susses"))
                ToastUtils.showShort("关闭成功")
                mHandler.postDelayed(Runnable { finish() }, 1000)
            } else {
                // A non-200 state, and any exception below, only calls disProgressDialog, so the
                // user sees no message and the screen stays open.
                disProgressDialog()
            }
        } catch (e: Exception) {
            disProgressDialog()

        }
}
