/*
 * Adapts DrawerLayout's four-callback listener into optional lambdas, so callers handle only the
 * events they need. Each doOn method stores its lambda in the matching field, and each override
 * forwards the event there, doing nothing while that field is null.
 */
package app.ui.drawer.listener

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class DrawerListenerHolder : DrawerLayout.DrawerListener {
    @JvmField
    var onDrawerSlideListener: ((view: View, slideOffset: Float) -> Unit)? = null
    @JvmField
    var onDrawerOpenedListener: ((view: View) -> Unit)? = null
    @JvmField
    var onDrawerStateChangedListener: ((state: Int) -> Unit)? = null
    @JvmField
    var onDrawerClosedListener: ((view: View) -> Unit)? = null

    /**
     * Only one lambda is kept per event, so a later call replaces an earlier one.
     */
    fun doOnDrawerOpened(listener: (view: View) -> Unit) {
        onDrawerOpenedListener = listener
    }

    fun doOnDrawerClosed(listener: (view: View) -> Unit) {
        onDrawerClosedListener = listener
    }

    fun doOnDrawerStateChanged(listener: (state: Int) -> Unit) {
        onDrawerStateChangedListener = listener
    }

    fun doOnDrawerSlide(listener: (view: View, slideOffset: Float) -> Unit) {
        onDrawerSlideListener = listener
    }

    override fun onDrawerStateChanged(newState: Int) {
        onDrawerStateChangedListener?.invoke(newState)
    }

    override fun onDrawerOpened(drawerView: View) {
        onDrawerOpenedListener?.invoke(drawerView)
    }

    /**
     * DrawerLayout reports slideOffset from 0 when closed to 1 when fully open, passed through
     * unchanged.
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        onDrawerSlideListener?.invoke(drawerView, slideOffset)
    }

    override fun onDrawerClosed(drawerView: View) {
        onDrawerClosedListener?.invoke(drawerView)
    }
}
