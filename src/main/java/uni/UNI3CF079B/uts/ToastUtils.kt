/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package uni.UNI3CF079B.uts

import android.widget.Toast
import uni.UNI3CF079B.appx.MyxApplication

object ToastUtils {
    fun showShort(message: String?) {
        Toast.makeText(MyxApplication.CONTEXT, message, Toast.LENGTH_SHORT).show()
    }
}
