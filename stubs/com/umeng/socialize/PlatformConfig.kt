// Stand-in for Umeng share's PlatformConfig (share SDK, not served here): takes the platform keys
// and uses none.
package com.umeng.socialize

object PlatformConfig {
    @JvmStatic
    fun setWeixin(appId: String, appSecret: String) {
    }

    @JvmStatic
    fun setWXFileProvider(authority: String) {
    }

    @JvmStatic
    fun setQQZone(appId: String, appKey: String) {
    }

    @JvmStatic
    fun setQQFileProvider(authority: String) {
    }

    @JvmStatic
    fun setSinaWeibo(appKey: String, appSecret: String, redirectUrl: String) {
    }

    @JvmStatic
    fun setSinaFileProvider(authority: String) {
    }

    @JvmStatic
    fun setAlipay(appId: String) {
    }
}
