// Stand-in for the Kotlin Android Extensions synthetic accessors of layout activity_bind_phone
// (the plugin is gone from Kotlin 2): each view looked up by its id.
package kotlinx.android.synthetic.main.activity_bind_phone

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import uni.UNI3CF079B.R

/**
 * Each read calls findViewById again, where the plugin's accessors cached the view.
 */
val Activity.et_phone: EditText get() = findViewById(R.id.et_phone)
val Activity.ly_top_title: View get() = findViewById(R.id.ly_top_title)
val Activity.iv_title_back: View get() = findViewById(R.id.iv_title_back)
val Activity.iv_remove_phone: View get() = findViewById(R.id.iv_remove_phone)
val Activity.tv_country_code: TextView get() = findViewById(R.id.tv_country_code)
val Activity.tv_login: View get() = findViewById(R.id.tv_login)
