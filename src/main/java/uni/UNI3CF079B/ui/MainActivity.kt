package uni.UNI3CF079B.ui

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
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.ui.home.HomeFragment

/**
 * The launcher: the tab screens over their tab bar.
 */
class MainActivity : BasActivity() {
    val homeFragment = HomeFragment()
    private val tabs: List<Pair<String, Fragment>> = listOf("首页" to homeFragment)

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        val bar = findViewById<LinearLayout>(R.id.ly_tab)
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { index, (title, fragment) ->
            transaction.add(R.id.fl_content, fragment, title)
            bar.addView(TextView(this).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                setOnClickListener { selectTab(index) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        transaction.commitNow()
        selectTab(0)
        EventBus.getDefault().register(this)
    }

    override fun initData() {
    }

    /** Shows the tab at index and marks it in the tab bar. */
    fun selectTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, (_, fragment) -> if (i == index) transaction.show(fragment) else transaction.hide(fragment) }
        transaction.commitNow()
        val bar = findViewById<LinearLayout>(R.id.ly_tab)
        for (i in 0 until bar.childCount) {
            (bar.getChildAt(i) as TextView).setTextColor(getColor(if (i == index) R.color.colorAccent else R.color.color_666666))
        }
    }

    /** "tohome" (buy again, with the order code): back to the home tab, filled from that order. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        if (event.event == "tohome") {
            selectTab(0)
            homeFragment.buyAgain(event.code.orEmpty())
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
