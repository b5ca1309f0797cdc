/*
 * Checks that WebHelper starts WAActivity or WAOneActivity with the URL, title and type extras,
 * that WAActivity shows and loads them, and that DrawerListenerHolder forwards each drawer
 * callback only to the lambdas set on it.
 */
package uni.UNI3CF079B.ui

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.ui.drawer.listener.DrawerListenerHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uni.UNI3CF079B.R
import uni.UNI3CF079B.stopApp
import uni.UNI3CF079B.ui.web.WAActivity
import uni.UNI3CF079B.ui.web.WAOneActivity
import uni.UNI3CF079B.ui.web.WebHelper

@RunWith(RobolectricTestRunner::class)
class WebAndDrawerTest {
    @After
    fun tearDown() {
        stopApp()
    }

    @Test
    fun webHelperOpensThePageWithItsUrlTitleAndType() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Type 2 travels as the ARG_TYPE extra; the page built from that intent shows the title
        // and loads the URL.
        WebHelper.showWeb(main, "http://127.0.0.1:18080/agreement", "用户协议", 2)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WAActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra(WebHelper.ARG_TYPE, 0))
        val page = Robolectric.buildActivity(WAActivity::class.java, intent).setup().get()
        assertEquals("用户协议", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("http://127.0.0.1:18080/agreement", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        WebHelper.showWebOne(main, "http://127.0.0.1:18080/privacy", "隐私政策")
        val one = shadowOf(main).nextStartedActivity
        assertEquals(WAOneActivity::class.java.name, one.component!!.className)
        assertEquals("隐私政策", one.getStringExtra(WebHelper.ARG_TITLE))
        // showWebOne takes no type, yet the extra reads 0 rather than the -1 default, so it is
        // sent as 0.
        assertEquals(0, one.getIntExtra(WebHelper.ARG_TYPE, -1))
    }

    @Test
    fun drawerEventsReachTheirLambdasAndUnsetOnesAreIgnored() {
        val holder = DrawerListenerHolder()
        val view = View(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // Callbacks before any lambda is set must neither throw nor record anything.
        holder.onDrawerOpened(view)
        holder.onDrawerSlide(view, 0.5f)
        val events = mutableListOf<String>()
        holder.doOnDrawerOpened { events.add("opened") }
        holder.doOnDrawerClosed { events.add("closed") }
        holder.doOnDrawerSlide { _, offset -> events.add("slide $offset") }
        holder.doOnDrawerStateChanged { events.add("state $it") }
        holder.onDrawerOpened(view)
        holder.onDrawerSlide(view, 0.5f)
        holder.onDrawerStateChanged(2)
        holder.onDrawerClosed(view)
        // Events arrive in call order, with the slide offset printed as 0.5.
        assertEquals(listOf("opened", "slide 0.5", "state 2", "closed"), events)
    }
}
