/*
 * Shows the wallet balance: initData asks the server once and writes the balance with two decimals
 * into tv_money. On failure serverCall shows a toast and the field keeps its layout text.
 */
package uni.UNI3CF079B.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import uni.UNI3CF079B.R
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.StatusBarUtil

/**
 * 我的钱包: the wallet balance.
 */
class MineWalltActity : BasActivity() {
    override fun setLayoutId(): Int = R.layout.activity_mine_wallet

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ll_main_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        serverCall({ wallet(ChannelUtils.getChannel(this@MineWalltActity)) }) {
            // For example, 12.5 becomes "12.50"; String.format uses the default locale.
            findViewById<TextView>(R.id.tv_money).text = "%.2f".format(it.balance)
        }
    }
}
