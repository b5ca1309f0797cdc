/*
 * Deletes an order through the same service client that closeOrder uses. On state 200 it posts the
 * same "pay_susses" event, shows a toast, and finishes the activity after one second.
 */
package uni.UNI3CF079B.ui.order

import org.greenrobot.eventbus.EventBus
import uni.UNI3CF079B.apix.ApixRetrofitClient
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.uts.ToastUtils

suspend fun OrderDetailActivity.deleteOrder(map:Map<String,Any>){
        try {
            val response = ApixRetrofitClient(1).getService().deleteOrder(map)
            if (response.state == 200) {
                disProgressDialog()
                EventBus.getDefault().post(MessageEvent(info = "pay_susses"))
                ToastUtils.showShort("删除成功")
                mHandler.postDelayed(Runnable { finish() }, 1000)
            } else {
                // Both failure paths, a non-200 state or a thrown exception, only call
                // disProgressDialog and leave the activity open without any error message.
                disProgressDialog()
            }
        } catch (e: Exception) {
            disProgressDialog()

        }
}
