// Stand-in for the Weex/uni-app host SDK's WXSDKEngine (not served here): only the module base a
// plug-in extends, with the instance the host hands it.
package com.taobao.weex

object WXSDKEngine {
    abstract class DestroyableModule {
        lateinit var mWXSDKInstance: WXSDKInstance

        abstract fun destroy()
    }
}
