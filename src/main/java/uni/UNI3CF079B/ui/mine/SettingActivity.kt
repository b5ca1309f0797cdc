/*
 * Settings screen that only wires two buttons. Logout and unregister are guarded against repeated
 * clicks, and each hands this activity to its listener. commonTipDialog and unRegistDialog are
 * public and never set in this class, and initData has nothing to load.
 */
package uni.UNI3CF079B.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import uni.UNI3CF079B.R
import uni.UNI3CF079B.dialog.CommonTipDialog
import uni.UNI3CF079B.dialog.UnRegistDialog
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.StatusBarUtil

/**
 * Settings: log out and unregister.
 */
class SettingActivity : BasActivity() {
    var commonTipDialog: CommonTipDialog? = null
    var unRegistDialog: UnRegistDialog? = null

    override fun setLayoutId(): Int = R.layout.activity_setting

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ll_main_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        RxUtils.doubleClick(findViewById(R.id.tv_logout), LogoutClickListener(this))
        RxUtils.doubleClick(findViewById(R.id.tv_unregist), UnregisterClickListener(this))
    }

    override fun initData() {
    }
}
