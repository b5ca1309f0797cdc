// Stand-in for the QQ open SDK's Tencent (not served here): QQ is never reached.
package com.tencent.tauth

object Tencent {
    @JvmStatic
    fun setIsPermissionGranted(granted: Boolean) {
    }
}
