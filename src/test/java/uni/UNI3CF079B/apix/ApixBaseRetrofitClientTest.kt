/*
 * Checks the headers ApixBaseRetrofitClient puts on each request, sending one real call to the
 * stub server for every look. A subclass adds a network interceptor that stores the outgoing
 * headers in sent. headersSent builds a fresh client, calls fk with "android" and returns what was
 * stored. Login state and token are changed through AppConfig between calls.
 */
package uni.UNI3CF079B.apix

import uni.UNI3CF079B.stopApp
import kotlinx.coroutines.runBlocking
import okhttp3.Headers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.startStubServer

@RunWith(RobolectricTestRunner::class)
class ApixBaseRetrofitClientTest {
    private lateinit var server: StubServer
    private var sent: Headers? = null

    /** The client as ApixRetrofitClient builds it, with a look at the headers that leave it. */
    private inner class Client : ApixBaseRetrofitClient() {
        override fun handleBuilder(builder: OkHttpClient.Builder) {
            // The interceptor records the headers and then forwards the request unchanged.
            builder.addNetworkInterceptor { chain -> sent = chain.request().headers; chain.proceed(chain.request()) }
        }
    }

    @Before
    fun setUp() {
        server = startStubServer()
    }

    @After
    fun tearDown() {
        server.stop()
        stopApp()
    }

    private fun headersSent(): Headers {
        // runBlocking waits for the call to finish, so sent is filled before it is read.
        runBlocking { Client().getService(ApixService::class.java, 1).fk("android") }
        return sent!!
    }

    @Test
    fun commonHeadersGoWithEveryRequest() {
        val headers = headersSent()
        assertEquals("android", headers["platform"])
        assertEquals("1.0.0", headers["version"])
        assertEquals("application/json", headers["Accept"])
    }

    @Test
    fun authorizationGoesOnlyWhenLoggedInWithAToken() {
        AppConfig.setToken("token-13800000000")
        // A token alone adds no Authorization header; login must be set too, and an empty token
        // drops the header again even while logged in.
        assertNull(headersSent()["Authorization"])
        AppConfig.setLogin(true)
        assertEquals("token-13800000000", headersSent()["Authorization"])
        AppConfig.setToken("")
        assertNull(headersSent()["Authorization"])
    }
}
