// Stand-in for JPush's JPushInterface (not served here): no push service is reached. init gives
// the device a registration id, kept for the app, only once collection is allowed.
package cn.jpush.android.api

import android.content.Context
import cn.jiguang.api.utils.JCollectionAuth
import java.util.UUID

object JPushInterface {
    private const val PREFS = "jpush.stand-in"

    @JvmStatic
    fun init(context: Context) {
        if (!JCollectionAuth.auth) return
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getString("rid", null) == null) {
            prefs.edit().putString("rid", UUID.randomUUID().toString().replace("-", "").take(19)).commit()
        }
    }

    @JvmStatic
    fun getRegistrationID(context: Context?): String =
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString("rid", null) ?: ""

    @JvmStatic
    fun resumePush(context: Context) {
    }

    @JvmStatic
    fun stopPush(context: Context) {
    }
}
