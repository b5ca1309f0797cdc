package uni.UNI3CF079B.ui

import android.os.Bundle
import uni.UNI3CF079B.R
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.uts.StatusBarUtil

/**
 * The launcher: the tab screens over their tab bar.
 */
class MainActivity : BasActivity() {
    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.tv_title))
    }

    override fun initData() {
    }
}
