/*
 * Opens a web-page screen by building an intent with the URL, title and integer type as extras
 * under the constant keys below. The two functions differ only in which activity class they
 * target.
 */
package uni.UNI3CF079B.ui.web

import android.content.Context
import android.content.Intent

object WebHelper {
    ///url标识
    const val ARG_URL = "url"
    ///标题标识
    const val ARG_TITLE = "title"
    ///类型标识
    const val ARG_TYPE = "type"

    fun showWeb(context: Context?, url: String?, title: String?, type: Int = 0): Unit {
        val intent = Intent().apply {
            putExtra(ARG_URL, url)
            putExtra(ARG_TITLE, title)
            putExtra(ARG_TYPE, type)
        }
        // A null context throws NullPointerException here, which lets the next line use context
        // without another check.
        intent.setClass(context!!, WAActivity::class.java)
        context.startActivity(intent)
    }

    fun showWebOne(context: Context?, url: String?, title: String?, type: Int = 0): Unit {
        val intent = Intent().apply {
            putExtra(ARG_URL, url)
            putExtra(ARG_TITLE, title)
            putExtra(ARG_TYPE, type)
        }
        intent.setClass(context!!, WAOneActivity::class.java)
        context.startActivity(intent)
    }
}
