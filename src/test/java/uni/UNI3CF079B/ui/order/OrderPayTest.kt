/*
 * Robolectric tests that drive the order payment screens (ComfirmOrderActivity, RechargeActivity,
 * WXPayEntryActivity and OrderDetailActivity) against the server from startStubServer. They check
 * what the screens show, the MessageEvents they post and, through a separate ApixRetrofitClient,
 * what the server holds afterwards. setUp starts the server, logs in, installs a WeChat package
 * for the SDK to find and registers this instance on the default EventBus, so onEvent collects
 * every event a test causes into events. The helpers newOrder, confirm, payReqSent and
 * weChatAnswers stand in for the user and for WeChat. Each test then waits or advances the paused
 * main looper before it asserts.
 */
package uni.UNI3CF079B.ui.order

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import uni.UNI3CF079B.R
import uni.UNI3CF079B.stopApp
import uni.UNI3CF079B.waitFor
import uni.UNI3CF079B.apix.ApixRetrofitClient
import uni.UNI3CF079B.apix.SubmitRechargeBean
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.dialog.PayProgressDialog
import uni.UNI3CF079B.startStubServer
import uni.UNI3CF079B.ui.mine.RechargeActivity
import uni.UNI3CF079B.wxapi.WXPayEntryActivity

/** Confirming and paying an order, WeChat's answer, recharging, and the order detail. */
@RunWith(RobolectricTestRunner::class)
class OrderPayTest {
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Talks to the server directly, apart from the screens: it creates orders and reads order
     * details and mine data to check what a screen changed.
     */
    private val service = ApixRetrofitClient(1)
    /**
     * JUnit makes a new instance for each test, so the list starts empty for each one; tests that
     * loop clear it at the start of each round.
     */
    private val events = mutableListOf<MessageEvent>()

    /**
     * Uses EventBus's default thread mode, so each event is appended on the thread that posted it,
     * in posting order, which the exact-list assertions rely on.
     */
    @Subscribe
    fun onEvent(event: MessageEvent) {
        events += event
    }

    @Before
    fun setUp() {
        server = startStubServer()
        // The confirm and balance assertions depend on the account this token stands for; the
        // recharge test switches to another token.
        logIn("token-13800000000")
        // a WeChat app that takes payments, as the SDK looks for it
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "OrderHandlerUI") }
            }
        })
        // Registered last, after the server and login are ready; from here until the test ends,
        // every MessageEvent posted by any screen lands in events.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        server.stop()
        stopApp()
    }

    private fun logIn(token: String) {
        // Sets both the flag and the token; calling this again with another token switches the
        // account for later requests.
        AppConfig.setLogin(true)
        AppConfig.setToken(token)
    }

    /**
     * Runs only the main-looper tasks already due; tasks a screen delayed need idleFor, which
     * moves the clock on.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume, so its views and first requests
     * exist before the test touches it.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Product 1 for this phone; the balance test shows the server pricing it at ¥29.90. The !!
     * throws if the server answers without data.
     */
    private fun newOrder(): SubmitRechargeBean = runBlocking {
        service.getService().submitRecharge(mutableMapOf("phone" to "13800138000", "productid" to 1), "android").data!!
    }

    /**
     * Waits until blance turns positive, the sign that the screen's balance request has answered;
     * an account with a zero balance would not pass this wait.
     */
    private fun confirm(order: SubmitRechargeBean = newOrder()): ComfirmOrderActivity =
        open(ComfirmOrderActivity::class.java, Intent(app, ComfirmOrderActivity::class.java).putExtra("orderCode", order.orderCode)
            .putExtra("random", order.random).putExtra("payMoney", order.payMoney)).also { a -> waitFor { a.blance > 0 } }

    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The resource id the icon was made from, which tells the selected mark from the unselected
     * one.
     */
    private fun ImageView.mark() = shadowOf(drawable).createdFromResId

    /** The PayReq the WeChat SDK hands to WeChat: its prepay id. */
    private fun payReqSent(): String {
        // nextStartedActivity removes the intent it returns, so the id is kept once found and not
        // overwritten by later polls.
        var prepayId: String? = null
        waitFor { prepayId = prepayId ?: shadowOf(app).nextStartedActivity?.getStringExtra("_wxapi_payreq_prepayid"); prepayId != null }
        return prepayId!!
    }

    /** WeChat's answer to the payment, as WeChat sends it, opening WXPayEntryActivity. */
    private fun weChatAnswers(errCode: Int): WXPayEntryActivity {
        // PayResp.toBundle writes the errCode into the bundle that travels in the intent.
        val resp = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        resp.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // The send starts an activity aimed at WXPayEntryActivity; Robolectric only records it, so
        // the next line takes that intent and opens the screen with it.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; targetClassName = WXPayEntryActivity::class.java.name; bundle = resp; content = "pay"
        })
        return open(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity)
    }

    /**
     * Returns the whole response rather than its data, so a caller can read the message when the
     * server sends no order.
     */
    private fun detail(code: String, random: String) = runBlocking { service.getService().getOrderDetail(code, random, "android") }

    @Test
    fun balancePaysTheOrderAtTheServer() {
        val order = newOrder()
        val screen = confirm(order)
        assertEquals("¥29.90", screen.text(R.id.tv_money))
        assertEquals("余额支付（可用¥100.00）", screen.text(R.id.tv_balance))
        screen.click(R.id.iv_ye)
        assertEquals(R.mipmap.icon_agree_select, screen.findViewById<ImageView>(R.id.iv_ye).mark())
        screen.click(R.id.tv_pay)
        waitFor { screen.isFinishing }
        assertEquals(listOf("order_list"), events.map { it.event })
        assertEquals("已支付", detail(order.orderCode, order.random).data!!.stateDesc)
        // 100.00 − 29.90 = 70.10: the order price was taken from the wallet at the server.
        assertEquals(70.1, runBlocking { service.getService().getMineData("android") }.data!!.wallet.balance, 0.001)
    }

    @Test
    fun weChatPaysThroughItsSdkAndItsAnswerClosesTheScreen() {
        val order = newOrder()
        val screen = confirm(order)
        screen.click(R.id.iv_wx)
        screen.click(R.id.tv_pay)
        // The server builds the prepay id as "wx" + orderCode + random, so this shows the PayReq
        // belongs to this order.
        assertEquals("wx${order.orderCode}${order.random}", payReqSent())
        val entry = weChatAnswers(0)
        assertTrue(entry.isFinishing && screen.isFinishing)
        // The payment screen posts its code 9999 WePaySuccess first; the confirm screen's
        // order_list, with no code, follows.
        assertEquals(listOf("9999" to "WePaySuccess", null to "order_list"), events.map { it.code to it.event })
    }

    @Test
    fun weChatFailuresPostWePayFailOrNothingAndKeepTheScreen() {
        // payType is set directly rather than by a click, so no PayReq is sent; only WeChat's
        // answers reach the app.
        val screen = confirm().apply { payType = 1 }
        listOf(-2 to "10001", -1 to "10000", -3 to null, -4 to null).forEach { (errCode, code) ->
            events.clear()
            assertTrue(weChatAnswers(errCode).isFinishing)
            // For errCode −2 the list must be [("10001", "WePayFail")] and for −1 [("10000",
            // "WePayFail")]; −3 and −4 must post nothing.
            assertEquals(listOfNotNull(code?.let { it to "WePayFail" }), events.map { it.code to it.event })
        }
        // None of the failures closes the confirm screen, and the last toast still says the
        // payment is unfinished.
        assertFalse(screen.isFinishing)
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rechargeCreatesAnOrderPaidByWeChatAndHandsBackToTheConfirmScreen() {
        logIn("token-13900000000")
        val screen = confirm()
        screen.click(R.id.iv_ye)
        screen.click(R.id.tv_pay)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Agreeing in the dialog opens RechargeActivity for a result, with request code 200.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agree).performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(200, started.requestCode)
        val recharge = open(RechargeActivity::class.java, started.intent)
        recharge.findViewById<EditText>(R.id.et_money).setText("50")
        recharge.click(R.id.tv_pay)
        val prepayId = payReqSent()
        // A "wxD" prepay id without the confirm order's code shows the recharge pays an order of
        // its own.
        assertTrue(prepayId.startsWith("wxD") && !prepayId.contains(screen.orderCode))
        weChatAnswers(0)
        assertTrue(recharge.isFinishing && !screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).resultCode)
        // −1 makes sure the wait below passes only after the screen loads the balance again.
        screen.blance = -1.0
        // Robolectric does not hand the finished activity's result back by itself, so it is
        // delivered here by hand.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null)
        waitFor { screen.blance == 5.0 }
    }

    @Test
    fun confirmButtonRefusesWithoutNetworkOrChoiceAndRunsEachWay() {
        val screen = confirm()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(false)
        screen.click(R.id.tv_pay)
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast())
        shadowOf(cm).setDefaultNetworkActive(true)
        // Moves the main looper clock on a second, running what the screen delayed, before the
        // next press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.click(R.id.tv_pay)
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast())

        // Alipay's stand-in answers unpaid
        screen.click(R.id.iv_zfb)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.click(R.id.tv_pay)
        // PayTask answers unpaid, so the screen's toast says the payment is unfinished.
        waitFor { ShadowToast.getTextOfLatestToast() == "支付未完成" }

        // a friend: the share starts, its progress dialog's dismissal posts order_list and closes
        screen.click(R.id.tv_firend)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.click(R.id.tv_pay)
        val progress = ShadowDialog.getLatestDialog() as PayProgressDialog
        progress.findViewById<TextView>(R.id.tv_agree).performClick()
        // single() fails unless exactly one event was posted.
        assertEquals("order_list", events.single().msguser)
        assertFalse(screen.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The screen closes only after the clock moves on, not when the dialog is dismissed.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun problemPayingMarksOnlyItselfAndCopiesTheSupportAccount() {
        val screen = confirm()
        screen.click(R.id.iv_wx)
        screen.click(R.id.ov_what)
        // Choosing the problem option drops the earlier WeChat choice, leaving payType at −1.
        assertEquals(-1, screen.payType)
        assertEquals(listOf(R.mipmap.icon_agree_select, R.mipmap.icon_agree_unselect, R.mipmap.icon_agree_unselect, R.mipmap.icon_agree_unselect),
            listOf(R.id.ov_what, R.id.iv_wx, R.id.iv_zfb, R.id.tv_firend).map { screen.findViewById<ImageView>(it).mark() })
        val dialog = screen.commonTipDialog!!
        assertEquals("cs_account01", dialog.findViewById<TextView>(R.id.tv_massge).text.toString())
        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Agreeing in the tip dialog puts the shown support account on the clipboard and then
        // unmarks the option.
        assertEquals("cs_account01", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(R.mipmap.icon_agree_unselect, screen.findViewById<ImageView>(R.id.ov_what).mark())
    }

    /**
     * Waits until the order code is filled in, meaning the detail request has answered.
     */
    private fun orderDetail(code: String, random: String): OrderDetailActivity =
        open(OrderDetailActivity::class.java, Intent(app, OrderDetailActivity::class.java).putExtra("orderId", code).putExtra("randomStr", random))
            .also { a -> waitFor { a.text(R.id.tv_code).isNotEmpty() } }

    @Test
    fun orderDetailShowsTheOrderAndBuyAgainPostsTohome() {
        val screen = orderDetail("D10001", "a1b2c3d4")
        assertEquals(listOf("订单号：D10001", "已支付", "充值号码：13800138000", "商品：30元", "实付：¥29.30"),
            listOf(R.id.tv_code, R.id.tv_state, R.id.tv_phone, R.id.tv_name, R.id.tv_money).map { screen.text(it) })
        screen.click(R.id.tv_again)
        // Buying again posts tohome with the order's code, then closes the screen a second later.
        assertEquals(listOf("D10001" to "tohome"), events.map { it.code to it.event })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun closeAndDeleteChangeTheServerOrLeaveTheScreenOpenWhenRefused() {
        // Rows run in order: row 2 deletes the order row 1 closed; D10001 is already paid, so
        // closing it is refused, and deleting an unpaid order is refused too.
        val (closed, unpaid) = newOrder() to newOrder()
        // button, order, what the server then says of the order (null: refused, unchanged)
        listOf(
            Triple(R.id.tv_close, closed.orderCode to closed.random, "已关闭"),
            Triple(R.id.tv_delete, closed.orderCode to closed.random, "订单不存在"),
            Triple(R.id.tv_close, "D10001" to "a1b2c3d4", null),
            Triple(R.id.tv_delete, unpaid.orderCode to unpaid.random, null),
        ).forEach { (button, order, after) ->
            events.clear()
            // Taken before the click, so a refused row can show nothing changed at the server.
            val before = detail(order.first, order.second).data!!.stateDesc
            val screen = orderDetail(order.first, order.second)
            screen.click(button)
            idle()
            // The server is read only after the fragments the click brought up are gone.
            waitFor { screen.supportFragmentManager.fragments.isEmpty() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // A deleted order comes back without data, so its message (订单不存在) stands in the
            // comparison.
            val now = detail(order.first, order.second).let { it.data?.stateDesc ?: it.message }
            assertEquals(after ?: before, now)
            assertEquals(after != null, screen.isFinishing)
            // Only a change the server accepted posts an event, one with info pay_susses.
            assertEquals(if (after != null) listOf("pay_susses") else emptyList<String>(), events.map { it.info })
        }
    }
}
