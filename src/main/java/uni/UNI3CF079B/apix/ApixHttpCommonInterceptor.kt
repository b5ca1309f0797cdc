/*
 * Rebuilds each request with every entry of headerParams set as a header, each value via toString,
 * replacing any header of the same name; a null map leaves the request as it was.
 */
package uni.UNI3CF079B.apix

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common headers to every request.
 */
class ApixHttpCommonInterceptor(private val headerParams: Map<String, Any>?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        headerParams?.forEach { (name, value) -> builder.header(name, value.toString()) }
        return chain.proceed(builder.build())
    }
}
