/*
 * Runs the login screens against the stub server. It covers phone and SMS code login, refused
 * numbers and codes, and the login button's length rule per country code. It also covers the
 * country picker and WeChat login responses. setUp registers the test class on EventBus, so every
 * MessageEvent posted during a test lands in events. tearDown stops the server and calls stopApp,
 * which unregisters every subscriber, this one included. Activities are built with Robolectric,
 * and the results they start are read from and fed back through their shadows in the order the
 * screens would see them.
 */
package uni.UNI3CF079B.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer
import uni.UNI3CF079B.R
import uni.UNI3CF079B.stopApp
import uni.UNI3CF079B.bean.CountrylistBean
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.config.checkLogin
import uni.UNI3CF079B.startStubServer
import uni.UNI3CF079B.ui.home.SelectorCountryActivity
import uni.UNI3CF079B.ui.login.BindPhoneActivity
import uni.UNI3CF079B.ui.login.SmsCodeActivity
import uni.UNI3CF079B.waitFor
import uni.UNI3CF079B.wxapi.WXEntryActivity

@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    private lateinit var server: StubServer
    /**
     * Events are kept in posting order; tests read the last one or the single one of a kind.
     */
    private val events = mutableListOf<MessageEvent>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        events.add(event)
    }

    @Before
    fun setUp() {
        server = startStubServer()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        server.stop()
        stopApp()
    }

    private fun bindPhone() = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()

    @Test
    fun loginByPhoneAndSmsCode() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(checkLogin(main))
        // When logged out, checkLogin returns false and starts BindPhoneActivity for a result from
        // the main activity.
        assertEquals(BindPhoneActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)

        val bind = bindPhone()
        bind.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        bind.findViewById<View>(R.id.tv_login).performClick()
        // The SMS screen is started asynchronously, after the request to the stub server, so the
        // test waits for it.
        waitFor { shadowOf(bind).peekNextStartedActivityForResult() != null }
        val sent = shadowOf(bind).nextStartedActivityForResult
        // The SMS screen is started with request code 100, and its extras carry the typed phone
        // and the default "+86" under cuntoryCode.
        assertEquals(100, sent.requestCode)
        assertEquals("13800000000", sent.intent.getStringExtra("phone"))
        assertEquals("+86", sent.intent.getStringExtra("cuntoryCode"))

        // The SMS screen is built from the exact intent that the bind screen sent.
        val sms = Robolectric.buildActivity(SmsCodeActivity::class.java, sent.intent).setup().get()
        sms.findViewById<EditText>(R.id.et_code).setText("1234")
        sms.findViewById<View>(R.id.tv_login).performClick()
        // A right code finishes the SMS screen with RESULT_OK, stores "token-13800000000" and
        // makes checkLogin true.
        waitFor { sms.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(sms).resultCode)
        assertTrue(checkLogin(main))
        assertEquals("token-13800000000", AppConfig.getToken)
        // single fails if login_succes was posted zero times or more than once. Other events may
        // also be in the list.
        events.single { it.event == "login_succes" } // the messages tab posts its own (logout before, updateMessage after)

        // Feeding the SMS result back to the bind screen finishes it with RESULT_OK as well, so
        // the whole chain closes.
        shadowOf(bind).receiveResult(sent.intent, Activity.RESULT_OK, Intent())
        assertTrue(bind.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)
    }

    @Test
    fun refusedCodesShowTheServersMessage() {
        val bind = bindPhone()
        // A number beginning with 2 is refused, and the server's message appears as the latest
        // toast.
        bind.findViewById<EditText>(R.id.et_phone).setText("23800000000")
        bind.findViewById<View>(R.id.tv_login).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "号码格式不正确" }

        val sms = Robolectric.buildActivity(SmsCodeActivity::class.java,
            Intent().putExtra("phone", "13900000000").putExtra("cuntoryCode", "+86")).setup().get()
        sms.findViewById<EditText>(R.id.et_code).setText("1234")
        sms.findViewById<View>(R.id.tv_login).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A wrong code shows its message and leaves the user logged out.
        assertFalse(AppConfig.isLogin())
    }

    @Test
    fun loginButtonLengthFollowsTheCountryCode() {
        // Each triple holds a country code, the digits typed and whether login should be enabled.
        // +86 with ten digits stays disabled, +852 with eleven is enabled, and +1 is enabled with
        // a single digit.
        for ((code, length, enabled) in listOf(Triple("+86", 10, false), Triple("+852", 11, true), Triple("+853", 10, false), Triple("+1", 1, true))) {
            val bind = bindPhone()
            // The country handed back carries the code under test in both code fields.
            val city = CountrylistBean.Data(1, "", code, code, "", false)
            bind.findViewById<View>(R.id.tv_country_code).performClick()
            val picker = shadowOf(bind).nextStartedActivityForResult
            // The country code view opens the picker with request code 300, and the picked country
            // comes back under the CityBean extra.
            assertEquals(300, picker.requestCode)
            shadowOf(bind).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("CityBean", city))
            assertEquals(code, bind.findViewById<TextView>(R.id.tv_country_code).text.toString())
            bind.findViewById<EditText>(R.id.et_phone).setText("9".repeat(length))
            // The country code is used as the assertion message, so a failure names the case.
            assertEquals(code, enabled, bind.findViewById<View>(R.id.tv_login).isEnabled)
        }
    }

    @Test
    fun countryPickerReturnsTheTappedCountry() {
        val picker = Robolectric.buildActivity(SelectorCountryActivity::class.java).setup().get()
        val list = picker.findViewById<ListView>(R.id.listview)
        // The adapter is set only once the country list has loaded.
        waitFor { list.adapter != null }
        val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as CountrylistBean.Data).cn }
        // The list keeps the names in the order and with the duplicates it was loaded with.
        assertEquals(listOf("香港", "中国", "美国", "马来西亚", "香港", "中国"), names)
        val first = list.adapter.getView(2, null, list)
        // Position 2 begins the M section, so its header shows "M"; position 3 is in the same
        // section, so its header is gone.
        assertEquals("M", first.findViewById<TextView>(R.id.sectionTextView).text.toString())
        val row = list.adapter.getView(3, null, list)
        assertEquals(View.GONE, row.findViewById<TextView>(R.id.sectionTextView).visibility)

        // Tapping position 3 finishes the picker with RESULT_OK and that country, whose code is
        // "+60", under CityBean.
        list.performItemClick(row, 3, 3)
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("+60", (shadowOf(picker).resultIntent.getSerializableExtra("CityBean") as CountrylistBean.Data).code)
    }

    @Test
    fun weChatResponsesBecomeEvents() {
        // Each WeChat error code maps to a pair of code and event. Success passes on the auth code
        // with WeChatLoginSuccess. Denied, cancelled and comm errors become 10001, 10000 and 10002
        // with WeChatLoginFail.
        val cases = listOf(BaseResp.ErrCode.ERR_OK to ("wx-code" to "WeChatLoginSuccess"),
            BaseResp.ErrCode.ERR_AUTH_DENIED to ("10001" to "WeChatLoginFail"),
            BaseResp.ErrCode.ERR_USER_CANCEL to ("10000" to "WeChatLoginFail"),
            BaseResp.ErrCode.ERR_COMM to ("10002" to "WeChatLoginFail"))
        for ((errCode, expected) in cases) {
            val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            // Each case builds a new WXEntryActivity, which turns one response into one event and
            // then finishes.
            entry.onResp(SendAuth.Resp().apply { this.errCode = errCode; code = "wx-code" })
            assertEquals(expected, events.last().code to events.last().event)
            assertTrue(entry.isFinishing)
        }
    }
}
