/*
 * Checks whether the device has a usable connection through the application-wide context. It uses
 * network capabilities on API 23 and later and active network info on earlier versions, and also
 * wraps a suspend API call so that exceptions come back as results.
 */
package uni.UNI3CF079B.uts

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import uni.UNI3CF079B.apix.ResultData
import uni.UNI3CF079B.appx.MyxApplication

// 网络请求工具类
/**
 * 网络请求工具
 *
 * 功能：
 * 1. 判断是否联网
 */
fun isInternetAvailable(): Boolean {
    // The cast is nullable, so a missing service makes either branch below return false instead of
    // throwing.
    val connectivityManager =
        MyxApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (connectivityManager == null) {
            return false
        }
        // 判断联网
        // 获取网络的连接情况 最佳网络
        val activeNetwork = connectivityManager.activeNetwork
        // 获取具体的网络连接情况
        val capabilities: NetworkCapabilities? =
            connectivityManager.getNetworkCapabilities(activeNetwork)
        if (capabilities != null) {
            // The active network counts as online if it has a Wi-Fi, cellular or Ethernet
            // transport; one with none of these gives false.
            return if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                )
            ) {
                // 是wifi  流量  true 有网络
                true
            } else capabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET
            )
        } else {
            return false
        }
    } else {
        if (connectivityManager == null) {
            return false
        }
        // 23以前
        // 联网状态
        // 手机上联网的信息
        val networkInfo = connectivityManager.activeNetworkInfo
        // 判断网络信息
        if (networkInfo != null) {
            // 判断wifi 数据流量
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI ||
                networkInfo.type == ConnectivityManager.TYPE_MOBILE
            ) {
                // Before API 23, only Wi-Fi and mobile types count, so Ethernet gives false here.
                return true
            }
        }
        return false
    }
}
/**
 * Any Exception thrown by call is returned as ResultData.Error instead of propagating.
 */
suspend inline fun<T : Any> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> =
    try {
        call()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
