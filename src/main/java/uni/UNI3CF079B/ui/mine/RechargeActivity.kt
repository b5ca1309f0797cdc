/*
 * Tops up the wallet with two chained server calls. The amount creates a recharge order, and that
 * order's code then fetches WeChat payment data (payType 1), which goes to sendWxPay. The outcome
 * arrives later as a MessageEvent, so the screen registers with EventBus in initView and
 * unregisters in onDestroy.
 */
package uni.UNI3CF079B.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.ui.order.sendWxPay
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.StatusBarUtil
import uni.UNI3CF079B.uts.ToastUtils

/**
 * Tops up the wallet: a recharge order of the typed amount, paid by WeChat. Opened with isPay (for
 * request 200 of the confirm screen), it hands RESULT_OK back once WeChat says paid.
 */
class RechargeActivity : BasActivity() {
    override fun setLayoutId(): Int = R.layout.activity_recharge

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll_main_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        RxUtils.doubleClick(findViewById(R.id.tv_pay), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Empty, non-numeric, zero or negative input is refused; for example "50" passes
                // as 50.0 and "abc" gives null.
                val amount = findViewById<EditText>(R.id.et_money).text.toString().trim().toDoubleOrNull()
                if (amount == null || amount <= 0) {
                    ToastUtils.showShort("请输入充值金额")
                    return
                }
                val source = ChannelUtils.getChannel(this@RechargeActivity)
                // The payment call starts only inside the first call's success handler, so a
                // refused recharge never reaches payment; each call shows and hides the progress
                // itself.
                serverCall({ recharge(mutableMapOf("amount" to amount), source) }) { order ->
                    serverCall({ getPayInfo(mutableMapOf("orderCode" to order.orderCode, "payType" to 1), source) }) { sendWxPay(it) }
                }
            }
        })
    }

    override fun initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when (messageEvent.event) {
            "WePaySuccess" -> {
                // Without isPay only finish runs, so a caller waiting for a result receives
                // RESULT_CANCELED.
                if (intent.getBooleanExtra("isPay", false)) setResult(RESULT_OK)
                finish()
            }
            "WePayFail" -> ToastUtils.showShort("充值未完成")
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
