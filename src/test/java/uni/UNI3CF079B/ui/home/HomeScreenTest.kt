/*
 * Robolectric tests for the home fragment's product list, operator lookup, consent dialog, country
 * switch and top-up rules, run against a stub server. start sets agreement, login and token before
 * building MainActivity, then waits for the first home data to fill the operator label. list
 * measures and lays out a RecyclerView tall enough for all its rows to exist, and tap advances the
 * main looper a second before each click. confirmOpened waits for the order-confirm screen and
 * returns its payMoney and isBatch extras.
 */
package uni.UNI3CF079B.ui.home

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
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
import uni.UNI3CF079B.bean.CountrylistBean
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.dialog.CommonTipDialog
import uni.UNI3CF079B.dialog.MoreRechargCheckPhoneDialog
import uni.UNI3CF079B.dialog.SelectorCountryDialog
import uni.UNI3CF079B.startStubServer
import uni.UNI3CF079B.ui.MainActivity
import uni.UNI3CF079B.ui.login.BindPhoneActivity
import uni.UNI3CF079B.ui.order.ComfirmOrderActivity
import uni.UNI3CF079B.ui.splash.AgreementDialog
import uni.UNI3CF079B.ui.web.WAActivity
import uni.UNI3CF079B.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private lateinit var server: StubServer
    private lateinit var main: MainActivity
    private lateinit var home: HomeFragment

    @Before
    fun setUp() {
        server = startStubServer()
    }

    @After
    fun tearDown() {
        server.stop()
        stopApp()
    }

    private fun start(agreed: Boolean = true, loggedIn: Boolean = true) {
        AppConfig.saveAgreement(agreed)
        AppConfig.setLogin(loggedIn)
        AppConfig.setToken("token-13800000000")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home = main.homeFragment
        // The operator label is filled only once the first home data has arrived.
        waitFor { text(R.id.tv_yys).isNotEmpty() }
    }

    private fun <T : View> view(id: Int): T = home.requireView().findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun list(id: Int) = view<RecyclerView>(id).also { it.measure(0, 0); it.layout(0, 0, 480, 4000) }
    private fun tap(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view<View>(id).performClick()
    }

    private fun confirmOpened(): Pair<String?, Boolean> {
        // peek leaves the intent queued until the order screen shows up; it is consumed on the
        // next line.
        waitFor { shadowOf(main).peekNextStartedActivity()?.component?.className == ComfirmOrderActivity::class.java.name }
        val intent = shadowOf(main).nextStartedActivity
        return intent.getStringExtra("payMoney") to intent.getBooleanExtra("isBatch", false)
    }

    @Test
    fun homeShowsTheDataAndTypingANumberFindsItsOperator() {
        start()
        assertEquals(2131230852, R.id.cb_agree)
        assertEquals(4, list(R.id.ry_product).adapter!!.itemCount)
        view<EditText>(R.id.et_phone).setText("13812345678")
        // Typing a number makes the stub look up its operator, which narrows the products from 4
        // to 2.
        waitFor { home.yys == "中国移动" }
        assertEquals("中国移动", home.selectoryys)
        assertEquals(2, list(R.id.ry_product).adapter!!.itemCount)
        list(R.id.ry_product).getChildAt(0).performClick()
        assertEquals(1, home.productid)
    }

    @Test
    fun consentAgreeStartsTheSdkAndRefuseKeepsBasicUse() {
        start(agreed = false)
        val first = ShadowDialog.getShownDialogs().filterIsInstance<AgreementDialog>().single()
        val agreement = first.findViewById<TextView>(R.id.tv_agreement)
        (agreement.text as Spanned).getSpans(0, agreement.length(), ClickableSpan::class.java)[1].onClick(agreement)
        assertEquals(WAActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        first.findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(first.isShowing || AppConfig.isAgree())

        home.showAgreeDialog()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(AppConfig.isAgree())
        // Agreeing records consent and starts the push SDK, which stores a registration id.
        assertTrue(MMKV.defaultMMKV().getString("REGISTRATION_ID", "")!!.isNotEmpty())
    }

    @Test
    fun countrySwitchReloadsTheHomeForANewCountryOnly() {
        start()
        view<EditText>(R.id.et_phone).setText("1381234")
        // Closing the picker on the country already selected keeps the typed number.
        SelectorCountryDismissListener(home, true).onDismiss(CountrylistBean.Data(1, "中国", "+86", "+86", "Z", false))
        assertEquals("1381234", text(R.id.et_phone))

        view<TextView>(R.id.tv_yys).performClick()
        waitFor { ShadowDialog.getLatestDialog() is SelectorCountryDialog }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RecyclerView>(R.id.ry_country).apply { measure(0, 0); layout(0, 0, 480, 2000) }.getChildAt(2).performClick()
        // Picking the third country clears the number, sets the label and hides the tip, then the
        // home data reloads for country 2 with a single product.
        assertEquals("" to "香港", text(R.id.et_phone) to text(R.id.tv_yys))
        assertEquals(View.GONE, view<TextView>(R.id.tv_tip).visibility)
        waitFor { home.homeBean!!.country.id == 2 }
        assertEquals("2", home.cuntoryid)
        assertEquals(1, list(R.id.ry_product).adapter!!.itemCount)
    }

    @Test
    fun topUpChecksEachRuleInOrderThenOrders() {
        // Each tap fails on the first unmet rule in turn: network, consent, login, phone, product,
        // batch limits, operator, discount agreement; then the warning dialog leads to the order.
        start(agreed = false, loggedIn = false)
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(false)
        tap(R.id.tv_recharge)
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast())
        shadowOf(cm).setDefaultNetworkActive(true)
        ShadowDialog.reset()
        tap(R.id.tv_recharge)
        assertTrue(ShadowDialog.getLatestDialog() is AgreementDialog)
        AppConfig.saveAgreement(true)
        tap(R.id.tv_recharge)
        assertEquals(BindPhoneActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        AppConfig.setLogin(true)
        tap(R.id.tv_recharge)
        assertEquals("请输入手机号码", text(R.id.tv_tip))

        view<EditText>(R.id.et_phone).setText("13012345678")
        waitFor { home.yys == "中国联通" }
        val products = list(R.id.ry_product)
        tap(R.id.tv_recharge)
        assertEquals("请选择充值产品", ShadowToast.getTextOfLatestToast())
        tap(R.id.tv_more_recharge)
        products.getChildAt(1).performClick()
        tap(R.id.tv_recharge)
        assertEquals("批量充值不支持首充福利产品", ShadowToast.getTextOfLatestToast())
        tap(R.id.tv_more_recharge)
        list(R.id.ry_yys).getChildAt(0).performClick()
        list(R.id.ry_product).getChildAt(1).performClick()
        assertEquals(100001, home.productid)
        tap(R.id.tv_more_recharge)
        tap(R.id.tv_recharge)
        assertEquals("批量充值不支持组合产品", ShadowToast.getTextOfLatestToast())
        tap(R.id.tv_more_recharge)

        // Setting yys directly skips the phone-number lookup.
        home.yys = ""
        tap(R.id.tv_recharge)
        assertEquals("请选择运营商", ShadowToast.getTextOfLatestToast())
        home.yys = "中国移动"
        tap(R.id.tv_recharge)
        assertEquals("请勾选优惠充值协议", ShadowToast.getTextOfLatestToast())
        list(R.id.ry_classify).getChildAt(0).findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        list(R.id.ry_product).getChildAt(0).performClick()
        tap(R.id.tv_recharge)
        val warning = ShadowDialog.getLatestDialog() as CommonTipDialog
        assertEquals("温馨提示", warning.title)
        // Even the warning's cancel button goes on to the order, for a single 29.90 top-up.
        warning.findViewById<View>(R.id.tv_cancel).performClick()
        assertEquals("29.90" to false, confirmOpened())
    }

    @Test
    fun batchListsTheFailingNumbersThenOrdersTheRest() {
        start()
        list(R.id.ry_classify).getChildAt(0).findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        list(R.id.ry_yys).getChildAt(0).performClick()
        list(R.id.ry_product).getChildAt(0).performClick()
        tap(R.id.tv_more_recharge)
        view<EditText>(R.id.et_more_phone).setText("13800138000\n123\n456\n13012345678")
        tap(R.id.tv_recharge)
        val dialog = ShadowDialog.getLatestDialog() as MoreRechargCheckPhoneDialog
        val rows = dialog.findViewById<RecyclerView>(R.id.ry_check_phone).apply { measure(0, 0); layout(0, 0, 480, 2000) }
        assertEquals("第2行", rows.getChildAt(0).findViewById<TextView>(R.id.tv_index).text.toString())
        rows.getChildAt(0).findViewById<View>(R.id.tv_clear).performClick()
        // Clearing a row removes its line from the input; one failing row is left.
        assertEquals("13800138000\n456\n13012345678", text(R.id.et_more_phone))
        assertEquals(1, rows.adapter!!.itemCount)
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        // Ordering the rest covers the two valid numbers: 2 × 29.90 = 59.80, as a batch.
        assertEquals("59.80" to true, confirmOpened())
    }

    @Test
    fun tohomeFillsTheHomeFromTheOrder() {
        start()
        // A tohome event carrying order D10001 fills the phone number, product and operator from
        // that order.
        EventBus.getDefault().post(MessageEvent("D10001", "tohome"))
        waitFor { text(R.id.et_phone) == "13800138000" }
        assertEquals(1 to "中国移动", home.productid to home.yys)
    }
}
