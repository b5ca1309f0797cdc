// Stand-in for JCore's JCollectionAuth (JPush SDK, not served here): keeps whether collection is allowed.
package cn.jiguang.api.utils

import android.content.Context

object JCollectionAuth {
    var auth = false
        private set

    @JvmStatic
    fun setAuth(context: Context, auth: Boolean) {
        this.auth = auth
    }
}
