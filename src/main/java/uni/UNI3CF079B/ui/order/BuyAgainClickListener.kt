package uni.UNI3CF079B.ui.order

import org.greenrobot.eventbus.EventBus
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.uts.RxUtils

/**
 * The buy-again button: posts a "tohome" event carrying this order's id.
 */
class BuyAgainClickListener(private val activity: OrderDetailActivity) : RxUtils.OnEvent {
    override fun onEventClick() {
        // The order id rides in the event's first argument; subscribers recognise this event by
        // the name "tohome".
        val messageEvent = MessageEvent(activity.orderId, "tohome")
        EventBus.getDefault().post(messageEvent)
        // Finishing one second later gives subscribers time to handle the event first.
        activity.mHandler.postDelayed({ activity.finish() }, 1000)
    }
}
