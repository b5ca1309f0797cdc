package uni.UNI3CF079B.uts

import android.provider.Settings
import uni.UNI3CF079B.appx.MyxApplication

/**
 * Reads through the application context, so callers need no context of their own.
 */
object DeviceUtils {
    /**
     * The device's ANDROID_ID, or "" when the system gives none.
     */
    fun getUniqueDeviceId(): String =
        Settings.Secure.getString(MyxApplication.CONTEXT.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
