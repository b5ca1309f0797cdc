// Stand-in for Umeng's MobclickAgent (analytics SDK, not served here): records nothing.
package com.umeng.analytics

object MobclickAgent {
    enum class PageMode { AUTO, MANUAL }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
    }
}
