/*
 * Hosts three tab fragments in fl_content and builds the tab bar in code, one equal-width TextView
 * per tab. Every fragment is added once and then only shown or hidden, so a tab is not rebuilt
 * when the user switches away. An intent with a "jpush" extra, at launch or later through
 * onNewIntent, opens the screen that extra names. The EventBus "tohome" event returns to the home
 * tab for a buy-again order.
 */
package uni.UNI3CF079B.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.ui.customers.CustomersFragment
import uni.UNI3CF079B.ui.home.HomeFragment
import uni.UNI3CF079B.ui.message.MessageFragment
import uni.UNI3CF079B.ui.mine.MineBenActivity
import uni.UNI3CF079B.ui.mine.MineWalltActity
import uni.UNI3CF079B.ui.mine.MyCounpActivity
import uni.UNI3CF079B.ui.order.OrderDetailActivity
import uni.UNI3CF079B.ui.web.WebHelper

/**
 * The launcher: the tab screens over their tab bar.
 */
class MainActivity : BasActivity() {
    /**
     * Kept in its own field because onEvent has to call buyAgain on it.
     */
    val homeFragment = HomeFragment()
    /**
     * The list order sets the tab index and the order of the bar's TextViews, which selectTab
     * relies on.
     */
    private val tabs: List<Pair<String, Fragment>> = listOf("首页" to homeFragment, "消息" to MessageFragment(), "客服" to CustomersFragment())

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        val bar = findViewById<LinearLayout>(R.id.ly_tab)
        val transaction = supportFragmentManager.beginTransaction()
        // Each fragment is added with its title as tag. A width of 0 with weight 1 gives the three
        // tabs equal widths.
        tabs.forEachIndexed { index, (title, fragment) ->
            transaction.add(R.id.fl_content, fragment, title)
            bar.addView(TextView(this).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                setOnClickListener { selectTab(index) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // Commits synchronously so that all fragments are attached before selectTab hides them.
        transaction.commitNow()
        selectTab(0)
        // Registers after the tabs exist, since onEvent calls selectTab and homeFragment.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        jpush(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Handles the new intent directly. getIntent() is not replaced, so it still returns the
        // launch intent.
        jpush(intent)
    }

    /**
     * Opens the screen a notification or a message names in the "jpush" extra (toOrder's order list
     * is not in this program).
     */
    private fun jpush(intent: Intent) {
        val h5 = "https://www.app-service.example/h5/#/"
        // Strips "Bearer" and surrounding spaces. For example, "Bearer abc" gives
        // "token=abc&source=app", and a null token gives "token=&source=app".
        val token = "token=" + AppConfig.getToken.orEmpty().replace("Bearer", "").trim() + "&source=app"
        // A missing or unknown extra matches no branch, so nothing opens.
        when (intent.getStringExtra("jpush")) {
            "orderDetail" -> startActivity(Intent(this, OrderDetailActivity::class.java)
                .putExtra("orderId", intent.getStringExtra("orderCode")).putExtra("randomStr", intent.getStringExtra("random")))
            "mine_ben" -> startActivity(Intent(this, MineBenActivity::class.java))
            "wdq" -> startActivity(Intent(this, MyCounpActivity::class.java))
            "yemx", "qbye" -> startActivity(Intent(this, MineWalltActity::class.java))
            "yqyy" -> WebHelper.showWebOne(this, h5 + "share/view?" + token, "邀好友领现金")
            "ddfk" -> WebHelper.showWebOne(this, h5 + "feedback/sureOperator?" + token +
                    "&random=" + intent.getStringExtra("random") + "&rid=" + intent.getStringExtra("orderCode"), "订单反馈")
        }
    }

    /** Shows the tab at index and marks it in the tab bar. */
    fun selectTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Shows only the fragment at index and hides the rest; an index outside 0..2 hides them
        // all.
        tabs.forEachIndexed { i, (_, fragment) -> if (i == index) transaction.show(fragment) else transaction.hide(fragment) }
        transaction.commitNow()
        val bar = findViewById<LinearLayout>(R.id.ly_tab)
        // Assumes each child of ly_tab is a TextView in tab order, as initView adds them.
        for (i in 0 until bar.childCount) {
            (bar.getChildAt(i) as TextView).setTextColor(getColor(if (i == index) R.color.colorAccent else R.color.color_666666))
        }
    }

    /** "tohome" (buy again, with the order code): back to the home tab, filled from that order. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Other events are ignored here.
        if (event.event == "tohome") {
            selectTab(0)
            // A missing code reaches buyAgain as an empty string.
            homeFragment.buyAgain(event.code.orEmpty())
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
