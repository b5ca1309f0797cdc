/*
 * Shows one order fetched from the server by the orderId and randomStr extras, with buttons to
 * close it, delete it or buy it again. A missing extra becomes an empty string, both in the detail
 * request and in the map built for the close and delete calls. Close and delete show the progress
 * dialog and then run closeOrder or deleteOrder in a coroutine on the main dispatcher. Buy again
 * hands this activity to BuyAgainClickListener. All three buttons go through RxUtils.doubleClick,
 * which drops clicks that come within a second of the last handled one.
 */
package uni.UNI3CF079B.ui.order

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uni.UNI3CF079B.R
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.StatusBarUtil

/**
 * One order as the server has it (extras orderId and randomStr), to close, delete or buy again.
 */
class OrderDetailActivity : BasActivity() {
    var orderId: String? = null
    private var randomStr: String? = null

    override fun setLayoutId(): Int = R.layout.activity_order_detail

    override fun initView(savedInstanceState: Bundle?) {
        orderId = intent.getStringExtra("orderId")
        randomStr = intent.getStringExtra("randomStr")
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll_main_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The map is built once in initView, so every close or delete sends the same three values:
        // order code, random string and channel.
        val order = mapOf("orderCode" to orderId.orEmpty(), "random" to randomStr.orEmpty(), "source" to ChannelUtils.getChannel(this))
        RxUtils.doubleClick(findViewById(R.id.tv_close), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showProgressDialogFragment()
                // The coroutine runs on the main dispatcher and is not tied to this activity. This
                // line only shows the progress dialog; it never hides it.
                CoroutineScope(Dispatchers.Main).launch { closeOrder(order) }
            }
        })
        RxUtils.doubleClick(findViewById(R.id.tv_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showProgressDialogFragment()
                CoroutineScope(Dispatchers.Main).launch { deleteOrder(order) }
            }
        })
        RxUtils.doubleClick(findViewById(R.id.tv_again), BuyAgainClickListener(this))
    }

    override fun initData() {
        // serverCall's second lambda receives the loaded detail and fills the text views. The
        // amount paid is formatted to two decimals, so a payMoney of 9.5 shows as 9.50 after its
        // prefix.
        serverCall({ getOrderDetail(orderId.orEmpty(), randomStr.orEmpty(), ChannelUtils.getChannel(this@OrderDetailActivity)) }) {
            findViewById<TextView>(R.id.tv_code).text = "订单号：${it.order_code}"
            findViewById<TextView>(R.id.tv_state).text = it.stateDesc
            findViewById<TextView>(R.id.tv_phone).text = "充值号码：${it.mobile_no}"
            findViewById<TextView>(R.id.tv_name).text = "商品：${it.goods}"
            findViewById<TextView>(R.id.tv_money).text = "实付：¥%.2f".format(it.payMoney)
        }
    }
}
