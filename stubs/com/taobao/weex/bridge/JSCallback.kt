// Stand-in for the Weex/uni-app host SDK's JSCallback (not served here): hands a result back to
// the JavaScript caller.
package com.taobao.weex.bridge

fun interface JSCallback {
    fun invoke(data: Any?)
}
