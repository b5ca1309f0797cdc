package uni.UNI3CF079B.uts

import android.os.SystemClock
import android.view.View

object RxUtils {
    /**
     * Clicks that come sooner than this after the last handled one are dropped.
     */
    private const val INTERVAL = 1000L

    fun doubleClick(view: View, onEvent: OnEvent) {
        // Starting at -INTERVAL lets the first click through even when elapsedRealtime is small,
        // e.g. 500 - (-1000) = 1500.
        var last = -INTERVAL
        // Each view keeps its own last time, so separate buttons never block each other.
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= INTERVAL) {
                last = now
                onEvent.onEventClick()
            }
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
