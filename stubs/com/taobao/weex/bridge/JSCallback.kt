// Stand-in for the Weex/uni-app host SDK's JSCallback (not served here): hands a result back to
// the JavaScript caller. invoke is the caller's last result (the host then releases the JS function);
// invokeAndKeepAlive keeps it for more. A plain lambda takes both alike.
package com.taobao.weex.bridge

fun interface JSCallback {
    fun invoke(data: Any?)

    fun invokeAndKeepAlive(data: Any?) = invoke(data)
}
