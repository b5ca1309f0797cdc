/*
 * Starts the app under Robolectric against the stub server and checks the main screen and the
 * consent gate. setUp starts the server before each test. tearDown stops it and calls stopApp to
 * end Koin and every EventBus subscriber, so the next test can start the app afresh. The first
 * test waits for the main screen to fill, collects the visible texts and saves a PNG screenshot.
 * The second test checks that a registration id is stored only once agreement is saved and the
 * application is created again.
 */
package uni.UNI3CF079B

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.repository.MainxRepository
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.StubServer
import uni.UNI3CF079B.appx.MyxApplication
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.ui.MainActivity
import java.io.File

/** The app's start, as the README's start command runs it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStubServer()
    }

    @After
    fun tearDown() {
        server.stop()
        stopApp()
    }

    @Test
    fun startShowsMainActivity() {
        // Koin must already provide MainxRepository, so the application's start has set up its
        // container.
        assertNotNull(GlobalContext.get().get<MainxRepository>())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // waitFor runs the main looper until tv_yys has text, or fails after ten seconds.
        waitFor { activity.findViewById<TextView>(R.id.tv_yys).text.isNotEmpty() }
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // isShown leaves out views that are hidden themselves or sit inside a hidden parent.
            // The walk goes depth first, so texts appear in view tree order.
            if (view is TextView && view.isShown && view.text.isNotEmpty()) texts.add(view.text.toString())
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(root)
        println("screen texts: $texts")
        assertTrue(texts.containsAll(listOf("首页", "中国", "立即充值")))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The file name comes from the system property shot.file, defaulting to shot.png in the
        // working directory.
        val out = File(System.getProperty("shot.file", "shot.png"))
        out.outputStream().use { assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) }
        println("screenshot ${root.width}x${root.height} -> $out")
    }

    @Test
    fun collectionStaysOffUntilConsentIsStored() {
        val app = RuntimeEnvironment.getApplication() as MyxApplication
        // A fresh start has no stored consent and no registration id.
        assertFalse(AppConfig.isAgree())
        assertEquals("", MMKV.defaultMMKV().getString("REGISTRATION_ID", ""))

        AppConfig.saveAgreement(true)
        // Koin is stopped before onCreate runs again, because starting a Koin container while one
        // is still running throws.
        stopKoin()
        app.onCreate()
        assertTrue(MMKV.defaultMMKV().getString("REGISTRATION_ID", "")!!.isNotEmpty())
    }
}
