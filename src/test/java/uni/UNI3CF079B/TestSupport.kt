package uni.UNI3CF079B

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** The stub server on the port of the app's API host setting. */
fun startStubServer(): StubServer {
    val host = RuntimeEnvironment.getApplication().getString(R.string.api_host)
    // The port is taken from the app's own API host string, so the app's requests reach this stub
    // without any change to its setup.
    return StubServer(Uri.parse(host).port).start()
}

/** Runs the main looper until the LiveData holds a value, for at most ten seconds. */
fun <T> LiveData<T>.await(): T? {
    val deadline = System.currentTimeMillis() + 10_000
    while (value == null && System.currentTimeMillis() < deadline) {
        // Work posted to the main thread, such as LiveData updates and callbacks, runs only when
        // the Robolectric looper is idled. The short sleep gives network threads time to finish.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return value
}

/** Runs the main looper until the condition holds, for at most ten seconds. */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // The condition is checked once more so that a pass landing right on the deadline still
    // counts.
    if (!condition()) throw AssertionError("condition not met within ten seconds")
}

/** Ends what a test's app leaves behind: Koin, and every EventBus subscriber (activities included). */
fun stopApp() {
    stopKoin()
    val bus = EventBus.getDefault()
    // EventBus lists its subscribers only in this private map. The keys are copied with toList
    // first, because unregister changes the map while it is being walked.
    val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>
    subscribers.keys.toList().forEach { bus.unregister(it) }
}
