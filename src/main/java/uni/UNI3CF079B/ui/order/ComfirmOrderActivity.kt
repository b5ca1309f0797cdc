/*
 * Confirm-and-pay screen for an order that HomeFragment created. initView reads the order extras
 * and wires the four pay-method views, so a tap sets payType and marks only the tapped view;
 * initData loads the wallet balance. toRecharge covers WeChat and Alipay and payInSystem covers
 * the wallet. The successful paths of both end in paid, which posts "order_list" and closes the
 * screen. WeChat's outcome arrives later as an EventBus event, so the activity registers in
 * initView and unregisters in onDestroy.
 */
package uni.UNI3CF079B.ui.order

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.dialog.CommonTipDialog
import uni.UNI3CF079B.dialog.PayProgressDialog
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.StatusBarUtil
import uni.UNI3CF079B.uts.ToastUtils

/**
 * Pays the order the server created (extras orderCode, random, payMoney and isBatch) by WeChat
 * (payType 1), Alipay (2), the wallet balance (3) or a friend (4); -1 is nothing chosen.
 */
class ComfirmOrderActivity : BasActivity() {
    var isBatch = false
    /**
     * Stays -1 until a method is tapped; onEvent reacts only while it is 1.
     */
    var payType = -1
    var commonTipDialog: CommonTipDialog? = null
    var orderCode = ""
    var random = ""
    var paymoney = ""
    /**
     * Set from the account data in initData, and again after a successful return for request 200.
     */
    var blance = 0.0

    override fun setLayoutId(): Int = R.layout.activity_comfirm_order

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        orderCode = intent.getStringExtra("orderCode").orEmpty()
        random = intent.getStringExtra("random").orEmpty()
        // A missing extra becomes an empty string, so the amount then shows as just "¥".
        paymoney = intent.getStringExtra("payMoney").orEmpty()
        isBatch = intent.getBooleanExtra("isBatch", false)
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll_main_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_money).text = "¥$paymoney"
        mapOf(R.id.iv_wx to 1, R.id.iv_zfb to 2, R.id.iv_ye to 3, R.id.tv_firend to 4).forEach { (id, type) ->
            findViewById<ImageView>(id).setOnClickListener {
                payType = type
                // ov_what is in this list but not in the map, so every tap resets its image to
                // unselected.
                listOf(R.id.iv_wx, R.id.iv_zfb, R.id.iv_ye, R.id.tv_firend, R.id.ov_what).forEach { mark ->
                    findViewById<ImageView>(mark).setImageResource(if (mark == id) R.mipmap.icon_agree_select else R.mipmap.icon_agree_unselect)
                }
            }
        }
        RxUtils.doubleClick(findViewById(R.id.ov_what), PayProblemClickListener(this))
        RxUtils.doubleClick(findViewById(R.id.tv_pay), ConfirmPayClickListener(this))
    }

    override fun initData() {
        serverCall({ getMineData(ChannelUtils.getChannel(this@ComfirmOrderActivity)) }) {
            blance = it.wallet.balance
            findViewById<TextView>(R.id.tv_balance).text = "余额支付（可用¥%.2f）".format(blance)
        }
    }

    /** Pays by WeChat or Alipay with the payment parameters the server gives for the order. */
    fun toRecharge() {
        // payType is copied before the call, so a tap during the request does not change which
        // branch handles the answer.
        val type = payType
        serverCall({ getPayInfo(mutableMapOf("orderCode" to orderCode, "payType" to type), ChannelUtils.getChannel(this@ComfirmOrderActivity)) }) {
            if (type == 1) {
                sendWxPay(it)
                return@serverCall
            }
            // payV2 blocks until the Alipay SDK returns, so it runs on the IO dispatcher; every
            // type other than 1 takes this path.
            val result = withContext(Dispatchers.IO) { PayTask(this@ComfirmOrderActivity).payV2(it.orderInfo, true) }
            // Only resultStatus "9000" counts as paid; any other status shows a toast and keeps
            // the screen open.
            if (result["resultStatus"] == "9000") paid() else ToastUtils.showShort("支付未完成")
        }
    }

    /** Pays from the wallet balance. */
    fun payInSystem() {
        // On success the screen closes through paid without reloading the balance.
        serverCall({ payByBalance(mutableMapOf("orderCode" to orderCode), ChannelUtils.getChannel(this@ComfirmOrderActivity)) }) { paid() }
    }

    private fun paid() {
        EventBus.getDefault().post(MessageEvent(event = "order_list"))
        finish()
    }

    /** Back from RechargeActivity (request 200): the balance is loaded again. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return reloads, and RechargeActivity sets that only when it was opened
        // with isPay.
        if (requestCode == 200 && resultCode == RESULT_OK) initData()
    }

    /** WeChat's answer concerns this screen only while it pays by WeChat (not while recharging). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (payType != 1) return
        // WePaySuccess goes to paid and so finishes the screen; any other event name is ignored.
        when (messageEvent.event) {
            "WePaySuccess" -> paid()
            "WePayFail" -> ToastUtils.showShort("支付未完成")
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** The friend-pays share: its start shows the progress until the user says it is done. */
    inner class ShareListener : UMShareListener {
        /**
         * The enclosing screen, used as the dialog's context; it is public, so holders of this
         * listener can reach it.
         */
        val activity = this@ComfirmOrderActivity

        override fun onStart(platform: SHARE_MEDIA) {
            // A new dialog is created on each share start, with FriendPayDismissListener bound to
            // this listener.
            val dialog = PayProgressDialog(activity)
            dialog.setDismissListener(FriendPayDismissListener(this))
            dialog.show()
        }
    }
}
