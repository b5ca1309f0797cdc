package uni.UNI3CF079B.config

import android.content.Context
import android.content.Intent
import uni.UNI3CF079B.ui.login.BindPhoneActivity

/**
 * True when the user is logged in; otherwise opens the login screen and returns false.
 */
fun checkLogin(context: Context): Boolean {
    if (AppConfig.isLogin()) {
        return true
    }
    // Callers must pass an Activity context, since the Intent is started without
    // FLAG_ACTIVITY_NEW_TASK.
    context.startActivity(Intent(context, BindPhoneActivity::class.java))
    return false
}
