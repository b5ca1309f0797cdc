/*
 * Builds Retrofit service proxies over an OkHttp client that adds shared headers, logs requests
 * and buffers responses. getService makes a new client and Retrofit instance on each call, so the
 * headers from getCommonHeadParams, including the login token, are fixed at that moment.
 * Subclasses adjust the client through handleBuilder, which runs after the defaults are set.
 */
package uni.UNI3CF079B.apix

import android.annotation.SuppressLint

import java.util.HashMap
import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.uts.AppUtils

abstract class ApixBaseRetrofitClient{


    /**
     * 公共请求头定义
     */
    open fun getCommonHeadParams():Map<String,Any>? {
        val headerMaps:MutableMap<String,Any> = HashMap<String,Any>()
        // Authorization is sent only when logged in with a non-empty token; the other four headers
        // are always added.
        if(AppConfig.isLogin()){
            if(!AppConfig.getToken.isNullOrEmpty()){
                headerMaps.put("Authorization",AppConfig.getToken.toString())
            }
        }
        headerMaps.put("Accept","application/json")
        headerMaps.put("Content-Type","application/json")
        headerMaps.put("platform","android")
        headerMaps.put("version",AppUtils.getAppVersionName())
        return headerMaps
    }

    companion object{
        /**
         * Seconds, used for both the connect and the read timeout.
         */
        private const val TIME_OUT = 12
    }
    @SuppressLint("BinaryOperationInTimber")
    val mLoggingInterceptor:Interceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())


        // The body can only be read once, so it is rebuilt from the read string
        val oldResponseBody = response.body
        val mediaType = oldResponseBody?.contentType()
        // string() loads the whole body into memory, so a large response is held in full here.
        var responseBodyString = oldResponseBody?.string()

        // A null body stays null in the rebuilt response.
        val newResponseBody =
            if (responseBodyString != null) responseBodyString.toResponseBody(
                mediaType
            ) else null



        response.newBuilder().body(newResponseBody).build()
    }

    fun <S> getService(serviceClass: Class<S>,hostType:Int): S {
        val retrofit = Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getHost(hostType))
            .build()
        return retrofit.create(serviceClass)
    }

    private fun getClient():OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // Application interceptors run in the order added: headers are applied first, and
        // mLoggingInterceptor, added last, buffers the response before the BASIC logger sees it.
        builder.addInterceptor(ApixHttpCommonInterceptor(getCommonHeadParams()))
            .addInterceptor(loggingInterceptor)
            .addInterceptor(mLoggingInterceptor)
            .connectTimeout(
                TIME_OUT.toLong(),
                TimeUnit.SECONDS
            )
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        // Called last, so settings the subclass makes replace the defaults above.
        handleBuilder(builder)
        return builder.build()
    }



    /**
     * 子类可以重写，配置 builder
     */
    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)
}
