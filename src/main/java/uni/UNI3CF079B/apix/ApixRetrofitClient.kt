package uni.UNI3CF079B.apix

import okhttp3.OkHttpClient
import uni.UNI3CF079B.R
import uni.UNI3CF079B.appx.MyxApplication

/**
 * The API host setting (string api_host). Every host type is served by that one host.
 */
fun getHost(hostType: Int): String = MyxApplication.CONTEXT.getString(R.string.api_host)

/**
 * hostType goes to the base getService together with the service class.
 */
class ApixRetrofitClient(private val hostType: Int) : ApixBaseRetrofitClient() {

    fun getService(): ApixService = getService(ApixService::class.java, hostType)

    // Adds nothing to the OkHttp builder.
    override fun handleBuilder(builder: OkHttpClient.Builder) {
    }
}
