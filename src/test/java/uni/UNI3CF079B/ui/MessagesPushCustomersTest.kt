/*
 * Robolectric tests for MainActivity's messages tab, push-notification routing through JGReceiver
 * and the customer-service web tab, all run against a stub server started before each test. setUp
 * registers the test on the default EventBus, so every posted MessageEvent's event string lands in
 * events, and logs in with a fixed token. Screens started through start are recorded so tearDown
 * can take each one down before stopping the server and the app. The helpers find a tab's fragment
 * by its title tag, pull its refresh layout until a load condition holds, and reduce the last
 * started activity to a pair of short class name and key extra, which the tests compare with their
 * expected routes.
 */
package uni.UNI3CF079B.ui

import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import server.StubServer
import uni.UNI3CF079B.R
import uni.UNI3CF079B.stopApp
import uni.UNI3CF079B.apix.ApixRetrofitClient
import uni.UNI3CF079B.bean.MessageBean
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.jg.JGReceiver
import uni.UNI3CF079B.ui.adapter.MessageAdapter
import uni.UNI3CF079B.ui.customers.CustomersFragment
import uni.UNI3CF079B.ui.message.MessageFragment
import uni.UNI3CF079B.ui.order.OrderDetailActivity
import uni.UNI3CF079B.startStubServer
import uni.UNI3CF079B.waitFor

/** The messages tab, push notifications and the customer-service tab, from MainActivity or JGReceiver. */
@RunWith(RobolectricTestRunner::class)
class MessagesPushCustomersTest {
    private lateinit var server: StubServer
    /**
     * Filled only by start; activities built any other way are not taken down in tearDown.
     */
    private val controllers = mutableListOf<ActivityController<*>>()
    /**
     * Event strings in delivery order; nullable because MessageEvent.event is stored as given.
     */
    private val events = mutableListOf<String?>()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Expected web URLs are built from this base plus token; the token part repeats the value set
     * in setUp, followed by source=app.
     */
    private val h5 = "https://www.app-service.example/h5/#/"
    private val token = "token=token-13800000000&source=app"

    /**
     * EventBus calls this for each MessageEvent posted while the test is registered; tests look
     * for names such as updateMessage, logout and tohome.
     */
    @Subscribe
    fun onEvent(event: MessageEvent) {
        events.add(event.event)
    }

    @Before
    fun setUp() {
        server = startStubServer()
        // Registered before any screen starts, so events posted during startup are recorded too.
        EventBus.getDefault().register(this)
        AppConfig.setLogin(true)
        AppConfig.setToken("token-13800000000")
    }

    @After
    fun tearDown() {
        // Each activity is walked through pause, stop and destroy in lifecycle order before the
        // server and the app are stopped.
        controllers.forEach { it.pause().stop().destroy() }
        server.stop()
        stopApp()
    }

    /**
     * The controller is recorded before setup runs create, start and resume, so tearDown still
     * reaches it if a later step fails.
     */
    private fun <T : android.app.Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup()

    private fun main(tab: Int = 0, intent: Intent? = null) = start(MainActivity::class.java, intent).get().apply { selectTab(tab) }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> MainActivity.tab(title: String) = supportFragmentManager.findFragmentByTag(title) as T

    /** The screen started last and its key extra. */
    private fun opened() = shadowOf(app).nextStartedActivity?.let {
        // nextStartedActivity removes the intent from the queue, so each call sees a new screen,
        // or null if nothing was started. The key extra is the first present of orderId, jpush and
        // url; for example an order detail for D10001 gives ("OrderDetailActivity", "D10001").
        it.component?.className?.substringAfterLast('.') to (it.getStringExtra("orderId") ?: it.getStringExtra("jpush") ?: it.getStringExtra("url"))
    }

    /** The messages tab shown, once its two first loads (created, then shown) are in. */
    private fun messagesTab(): MessageFragment {
        val main = main()
        val tab = main.tab<MessageFragment>("消息")
        var loads = 0
        // Counts every value set on messageData, including the one from fragment creation before
        // the tab is shown.
        tab.getMViewModel().messageData.observeForever { loads++ }
        main.selectTab(1)
        // Two loads: one when the fragment was created and one when selecting tab 1 made it
        // visible.
        waitFor { loads == 2 }
        return tab
    }

    private fun MessageFragment.view(id: Int) = requireView().findViewById<View>(id)

    /** Pulls the list down (refresh) or up (next page) as a finger does, until it has loaded and is back at rest. */
    private fun MessageFragment.pull(down: Boolean, loaded: () -> Boolean) {
        val layout = view(R.id.refreshLayout) as SmartRefreshLayout
        if (down) layout.autoRefresh() else layout.autoLoadMore()
        // Each poll advances the main looper by 50 ms so the layout's delayed callbacks run.
        // Waiting for RefreshState.None makes sure the finish animation is over, so the next pull
        // is not ignored.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); loaded() && layout.state == RefreshState.None }
    }

    /** A pull down, then a pull up to page 2: each loads and ends at rest. */
    private fun MessageFragment.allPages(): MessageAdapter {
        val adapter = (view(R.id.ry_message) as RecyclerView).adapter as MessageAdapter
        // The stub's first page holds 5 messages and page 2 adds 2 more, so 5 then 7.
        pull(true) { adapter.itemCount == 5 }
        pull(false) { adapter.itemCount == 7 }
        return adapter
    }

    /**
     * Calls the adapter's click listener directly with a throwaway View, which needs no layout
     * pass; the !! fails at once if no listener is set.
     */
    private fun MessageAdapter.tap(position: Int) = getOnItemClickListener()!!.onItemClick(this, View(app), position)

    @Test
    fun messagesTabPagesMarksReadAndCounts() {
        val tab = messagesTab()
        val title = tab.view(R.id.tv_title) as TextView
        waitFor { title.text.toString() == "消息(5)" }
        val adapter = tab.allPages()
        val unread = adapter.data.first { !it.readed }
        adapter.tap(adapter.data.indexOf(unread))
        // Marking a message read reloads page 1, so the list drops from 7 back to 5 while the
        // unread count in the title goes from 5 to 4; the tapped id must come back as read.
        waitFor { title.text.toString() == "消息(4)" && adapter.itemCount == 5 && adapter.data.single { it.id == unread.id }.readed }
        assertTrue("updateMessage" in events)
    }

    @Test
    fun messageTypesOpenTheirScreens() {
        val adapter = messagesTab().allPages()
        val expected = mapOf(
            "FAIL_NOTICE" to ("WAOneActivity" to h5 + "feedback/sureOperator?$token&random=a1b2c3d4&rid=D10001"),
            "Recharge_Refund_Success" to ("MainActivity" to "qbye"),
            "SUBSCRIBE" to ("WAOneActivity" to h5 + "share/view?$token"),
            "NOTICE_CZ" to ("MineBenActivity" to null),
            "SHOUYI" to ("MainActivity" to "yemx"),
            "SEND_TICKET" to ("MyCounpActivity" to null),
            "Recharge_Success" to ("OrderDetailActivity" to "D10001"))
        // mapOf keeps insertion order, so this checks both the set of types and the order the stub
        // serves them in.
        assertEquals(expected.keys.toList(), adapter.data.map { it.type })
        adapter.data.forEachIndexed { i, message ->
            adapter.tap(i)
            // opened() consumes each tap's screen, so a tap that starts nothing yields null and
            // fails with the message type as its message.
            assertEquals(message.type, expected[message.type], opened())
        }
    }

    @Test
    fun emptyListFloatingMenuAndExpiredToken() {
        val tab = messagesTab()
        val view = tab.requireView()
        // Expanding the floating menu makes its items visible; each item then opens WAOneActivity
        // with its own URL.
        view.findViewById<View>(R.id.tv_unfold).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.menu_content).visibility)
        view.findViewById<View>(R.id.menu_item1).performClick()
        assertEquals("WAOneActivity" to h5 + "appeal/view?$token", opened())
        view.findViewById<View>(R.id.menu_item).performClick()
        assertEquals("WAOneActivity" to "https://work.weixin.qq.com/kfid/YOUR_KF_ID", opened())

        val service = ApixRetrofitClient(1).getService()
        val newUser = mutableMapOf<String, Any>("phone" to "13700000000", "areaCode" to "+86", "code" to "1234")
        // Logs in a second phone number through the real service calls (suspend, hence
        // runBlocking) and uses its token, for which the stub returns no messages.
        AppConfig.setToken(runBlocking { service.send(newUser); service.smsLogin(newUser).data!! })
        tab.pull(true) { view.findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.ry_message).visibility)
        // Setting a bean with null data directly must also show the empty view.
        tab.getMViewModel().messageData.value = MessageBean(false, null)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_empty).visibility)

        // The stub does not know this token, so the next refresh posts logout and clears the login
        // and the token.
        AppConfig.setToken("token-gone")
        tab.pull(true) { "logout" in events }
        assertFalse(AppConfig.isLogin())
        assertEquals("", AppConfig.getToken)
    }

    @Test
    fun tappedNotificationOpensItsOrder() {
        // The service is only created; it is passed as its own context to the callbacks.
        val receiver = Robolectric.buildService(JGReceiver::class.java).create().get()
        receiver.onNotifyMessageOpened(receiver, NotificationMessage("""{"jumpTo":"Recharge_Success","orderCode":"D10001","random":"a1b2c3d4"}"""))
        // The receiver first starts MainActivity carrying the push data; starting that intent
        // makes MainActivity open the order detail, with random forwarded as randomStr.
        main(intent = shadowOf(app).nextStartedActivity)
        val detail = shadowOf(app).nextStartedActivity
        assertEquals("a1b2c3d4", detail.getStringExtra("randomStr"))
        val order = start(OrderDetailActivity::class.java, detail).get()
        waitFor { order.findViewById<TextView>(R.id.tv_code).text.toString() == "订单号：D10001" }

        // Consent is granted and the SDK initialised before onRegister, which stores the
        // registration id in MMKV under REGISTRATION_ID.
        JCollectionAuth.setAuth(app, true)
        JPushInterface.init(app)
        receiver.onRegister(receiver, "from the SDK")
        assertTrue(JPushInterface.getRegistrationID(app).isNotEmpty())
        assertEquals(JPushInterface.getRegistrationID(app), MMKV.defaultMMKV().getString("REGISTRATION_ID", ""))
    }

    @Test
    fun pushRoutes() {
        val receiver = Robolectric.buildService(JGReceiver::class.java).create().get()
        val main = start(MainActivity::class.java)
        // Push routes differ from list taps: SHOUYI and Recharge_Refund_Success open
        // MineWalltActity here rather than a MainActivity tab, and timeout starts nothing after
        // MainActivity.
        for ((jumpTo, screen) in listOf(
            "SUBSCRIBE" to ("WAOneActivity" to h5 + "share/view?$token"),
            "FAIL_NOTICE" to ("WAOneActivity" to h5 + "feedback/sureOperator?$token&random=a1b2c3d4&rid=D10001"),
            "NOTICE_CZ" to ("MineBenActivity" to null),
            "SEND_TICKET" to ("MyCounpActivity" to null),
            "SHOUYI" to ("MineWalltActity" to null),
            "Recharge_Refund_Success" to ("MineWalltActity" to null),
            "KM_NOTICE" to ("OrderDetailActivity" to "D10001"),
            "timeout" to null)) {
            receiver.onNotifyMessageOpened(receiver, NotificationMessage("""{"jumpTo":"$jumpTo","orderCode":"D10001","rid":"D10001","random":"a1b2c3d4"}"""))
            // newIntent hands the push intent to the already running MainActivity instead of
            // starting another one.
            main.newIntent(shadowOf(app).nextStartedActivity)
            assertEquals(jumpTo, screen, opened())
        }
        // An unknown jumpTo, a missing jumpTo and empty extras all start no screen at all, not
        // even MainActivity.
        for (extras in listOf("""{"jumpTo":"other"}""", """{"orderCode":"D10001"}""", "")) {
            receiver.onNotifyMessageOpened(receiver, NotificationMessage(extras))
            assertNull(extras, opened())
        }
    }

    @Test
    fun customersTabFollowsTheHelpPage() {
        val view = main(2).tab<CustomersFragment>("客服").requireView()
        val web = view.findViewById<WebView>(R.id.webView)
        // The help page's URL carries the same token query as the h5 pages.
        assertEquals("https://www.help-center.example/h5/#/help/view?$token", shadowOf(web).lastLoadedUrl)
        val chrome = shadowOf(web).webChromeClient
        // Progress below 100 shows the bar; 100 hides it.
        chrome.onProgressChanged(web, 40)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.progressBar).visibility)
        shadowOf(web).setCanGoBack(true)
        chrome.onProgressChanged(web, 100)
        assertEquals(View.GONE, view.findViewById<View>(R.id.progressBar).visibility)
        chrome.onReceivedTitle(web, "订单详情")
        assertEquals("订单详情", view.findViewById<TextView>(R.id.tv_title).text.toString())
        // A title equal to the help page's own title is replaced by the tab name, while any other
        // page title is shown as it is.
        chrome.onReceivedTitle(web, "帮助与反馈")
        assertEquals("客服", view.findViewById<TextView>(R.id.tv_title).text.toString())
        var alertAnswered = false
        // Returning true means the fragment handles the alert; alertAnswered only becomes true if
        // it confirmed the result.
        assertTrue(chrome.onJsAlert(web, web.url ?: "", "已提交", JsResult { alertAnswered = it.result }))
        assertTrue(alertAnswered)
        // Back goes one step back in the web history, because canGoBack was set to true.
        view.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
    }

    @Test
    fun bridgeMessages() {
        val main = main(2)
        // The fragment itself is registered as the JavaScript interface named android.
        val bridge = shadowOf(main.tab<CustomersFragment>("客服").requireView().findViewById<WebView>(R.id.webView))
            .getJavascriptInterface("android") as CustomersFragment
        // Each message is JSON with a type and a params value that is itself a JSON string.
        fun post(type: String, params: String = "{}") = bridge.postMessage(JSONObject(mapOf("type" to type, "params" to params)).toString())
        post("seeOrder", """{"order_code":"D10001","random":"a1b2c3d4"}""")
        assertEquals("OrderDetailActivity" to "D10001", opened())
        post("seePurse")
        assertEquals("MineWalltActity" to null, opened())
        post("continueToBuy", """{"order_code":"D10001"}""")
        // continueToBuy brings the home fragment back into view and posts tohome.
        assertFalse(main.homeFragment.isHidden)

        val png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        ShadowEnvironment.addExternalDir("sdcard")
        val appOps = app.getSystemService(AppOpsManager::class.java)
        // With the storage op errored the fragment opens the all-files access settings instead of
        // saving; with it allowed the picture is saved.
        for (mode in listOf(AppOpsManager.MODE_ERRORED, AppOpsManager.MODE_ALLOWED)) {
            appOps.setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
            post("savePicture", JSONObject(mapOf("saveQrImg" to png)).toString())
            shadowOf(Looper.getMainLooper()).idle()
            if (mode == AppOpsManager.MODE_ERRORED) assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(app).nextStartedActivity.action)
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // A single MediaStore insert shows that only the allowed pass wrote the image.
        assertEquals(1, shadowOf(main.contentResolver).insertStatements.size)

        // Empty, non-JSON, params-less and unknown-type messages are all ignored and open nothing.
        listOf("", "not json", """{"type":"seeOrder"}""", """{"type":"other","params":""}""").forEach { bridge.postMessage(it) }
        assertNull(opened())
        post("loseToken")
        assertFalse(AppConfig.isLogin())
        assertEquals("", AppConfig.getToken)
        // Ignoring updateMessage, only tohome from continueToBuy and then logout from loseToken
        // were posted.
        assertEquals(listOf("tohome", "logout"), events.filter { it != "updateMessage" })
    }
}
