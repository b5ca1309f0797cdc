/*
 * Shows the coupon list. initView binds the lazily created adapter to ry_counp, and initData loads
 * the coupons once through serverCall and hands them straight to the adapter.
 */
package uni.UNI3CF079B.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uni.UNI3CF079B.R
import uni.UNI3CF079B.ui.adapter.CounAdapter
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.StatusBarUtil

/**
 * 我的优惠券: the coupons, usable, used or expired.
 */
class MyCounpActivity : BasActivity() {
    /**
     * Lazy, so the adapter is built with this activity as context only when initView first uses
     * it.
     */
    private val counAdapter by lazy { CounAdapter(this) }

    override fun setLayoutId(): Int = R.layout.activity_my_counp

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ll_main_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.ry_counp)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = counAdapter
    }

    override fun initData() {
        serverCall({ coupons(ChannelUtils.getChannel(this@MyCounpActivity)) }) { counAdapter.setList(it) }
    }
}
