package uni.UNI3CF079B.uts

import android.app.Activity
import android.view.View

object StatusBarUtil {
    /**
     * Moves the view's content below the translucent status bar: the bar's height is added to its
     * top padding, and to its height when that is fixed.
     */
    fun setPaddingSmart(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // When the resource is missing the height is 0 and nothing changes.
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        val lp = view.layoutParams
        // Only a fixed height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay. Calling this
        // twice on one view adds the bar twice.
        if (lp != null && lp.height > 0) {
            lp.height += height
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
