/*
 * Robolectric tests for the settings, numbers book, withdrawal, wallet and coupon screens, run
 * against a stub server while logged in with a fixed token. As in the other screen tests, every
 * MessageEvent's event string is recorded, and dialogView reads views from whichever dialog was
 * shown last. settingsClosedWith checks the end state that logout and unregister share: login
 * cleared, empty token, one logout event, a toast and a finishing screen.
 */
package uni.UNI3CF079B.ui

import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import uni.UNI3CF079B.R
import uni.UNI3CF079B.stopApp
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.startStubServer
import uni.UNI3CF079B.ui.mine.MineBenActivity
import uni.UNI3CF079B.ui.mine.MineWalltActity
import uni.UNI3CF079B.ui.mine.MyCounpActivity
import uni.UNI3CF079B.ui.mine.SettingActivity
import uni.UNI3CF079B.ui.mine.TokenExpiredObserver
import uni.UNI3CF079B.ui.mine.WithdrawActivity
import uni.UNI3CF079B.ui.web.WAActivity
import uni.UNI3CF079B.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineScreensTest {
    private lateinit var server: StubServer
    private val events = mutableListOf<String?>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        events.add(event.event)
    }

    @Before
    fun setUp() {
        server = startStubServer()
        EventBus.getDefault().register(this)
        AppConfig.setLogin(true)
        AppConfig.setToken("token-13800000000")
    }

    @After
    fun tearDown() {
        server.stop()
        stopApp()
    }

    /**
     * Reads the latest dialog, so it must be called after the click that opened it.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    private fun settingsClosedWith(toast: String, setting: SettingActivity) {
        assertFalse(AppConfig.isLogin())
        assertEquals("", AppConfig.getToken)
        assertEquals(listOf("logout"), events)
        // Advancing the main looper a second lets the delayed toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        assertTrue(setting.isFinishing)
    }

    @Test
    fun logoutAfterConfirming() {
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.findViewById<View>(R.id.tv_logout).performClick()
        dialogView(R.id.tv_agree).performClick()
        settingsClosedWith("退出登录成功", setting)
    }

    @Test
    fun unregisterNeedsTheAgreementBoxChecked() {
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.findViewById<View>(R.id.tv_unregist).performClick()
        // The unregister dialog submits through tv_cancel; with the box unchecked it only shows a
        // toast and the login stays.
        dialogView(R.id.tv_cancel).performClick()
        assertEquals("请先阅读并同意《注销账户重要提醒》", ShadowToast.getTextOfLatestToast())
        assertTrue(AppConfig.isLogin())

        val hint = dialogView(R.id.tv_agree_hint) as TextView
        // The hint has exactly one clickable span, and it opens WAActivity.
        val link = (hint.text as Spanned).getSpans(0, hint.text.length, android.text.style.ClickableSpan::class.java).single()
        link.onClick(hint)
        assertEquals(WAActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)

        (dialogView(R.id.cb_agree) as CheckBox).isChecked = true
        dialogView(R.id.tv_cancel).performClick()
        settingsClosedWith("注销成功", setting)
    }

    @Test
    fun expiredTokenMessagesClearTheLogin() {
        // A balance message leaves the login as it is; only the expiry message clears it.
        TokenExpiredObserver.onChanged("余额不足")
        assertTrue(AppConfig.isLogin())
        TokenExpiredObserver.onChanged("Token expires")
        assertFalse(AppConfig.isLogin())
    }

    @Test
    fun numbersBookDeletesTheSelectedNumbers() {
        val book = Robolectric.buildActivity(MineBenActivity::class.java).setup().get()
        val list = book.findViewById<RecyclerView>(R.id.ry_numbers)
        waitFor { list.adapter!!.itemCount == 3 }
        book.findViewById<View>(R.id.tv_delete).performClick()
        assertEquals("请选择要删除的号码", ShadowToast.getTextOfLatestToast())

        // RecyclerView creates no child views until measured and laid out, so getChildAt would
        // return null otherwise.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        book.findViewById<View>(R.id.tv_delete).performClick()
        dialogView(R.id.tv_agree).performClick()
        // Deleting the second of the stub's 3 numbers leaves 2, in the order shown below.
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals("已删除1个号码", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("13800138000", "51234567"), book.getDatas()!!.flatMap { it.yysData!! }.flatMap { it.yysChildData!! }.map { it.mobile })
    }

    @Test
    fun withdrawSucceedsThenReloadsOrShowsTheRefusal() {
        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        val money = withdraw.findViewById<TextView>(R.id.tv_money)
        val records = withdraw.findViewById<RecyclerView>(R.id.ry_record)
        waitFor { records.adapter!!.itemCount == 1 }
        assertEquals("可提现余额：100.0元", money.text.toString())

        // 1000 exceeds the 100.0 balance, so the stub refuses.
        withdraw.findViewById<EditText>(R.id.et_money).setText("1000")
        withdraw.findViewById<View>(R.id.tv_withdraw).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "余额不足" }

        withdraw.findViewById<EditText>(R.id.et_money).setText("20.21")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        withdraw.findViewById<View>(R.id.tv_withdraw).performClick()
        waitFor { withdraw.withdraSucceDialog?.isShowing == true }
        dialogView(R.id.tv_agree).performClick()
        waitFor { records.adapter!!.itemCount == 2 }
        // 100.0 minus 20.21 leaves 79.79, and the reload after the success dialog adds one record,
        // giving 2.
        assertEquals("可提现余额：79.79元", money.text.toString())

        // With the server gone, the next withdrawal fails with the network toast.
        server.stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        withdraw.findViewById<View>(R.id.tv_withdraw).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "网络连接失败" }
    }

    @Test
    fun walletAndCouponsShowTheServersData() {
        val wallet = Robolectric.buildActivity(MineWalltActity::class.java).setup().get()
        waitFor { wallet.findViewById<TextView>(R.id.tv_money).text.isNotEmpty() }
        assertEquals("100.00", wallet.findViewById<TextView>(R.id.tv_money).text.toString())

        val coupons = Robolectric.buildActivity(MyCounpActivity::class.java).setup().get()
        val list = coupons.findViewById<RecyclerView>(R.id.ry_counp)
        waitFor { list.adapter!!.itemCount == 3 }
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        // The rows are read after a 2000-pixel layout so that all three exist.
        val states = (0 until 3).map { list.getChildAt(it) }.map {
            it.findViewById<View>(R.id.tv_user).visibility to it.findViewById<TextView>(R.id.tv_state).text.toString()
        }
        // The unused coupon shows tv_user with no state text; the used and expired ones hide it
        // and show their state.
        assertEquals(listOf(View.VISIBLE to "", View.GONE to "已使用", View.GONE to "已失效"), states)
    }
}
