// Stand-in for the Weex/uni-app host SDK's JSMethod (not served here): marks a module method that
// JavaScript may call.
package com.taobao.weex.annotation

/**
 * Takes no alias argument, unlike Weex's JSMethod.
 */
@Target(AnnotationTarget.FUNCTION)
annotation class JSMethod(val uiThread: Boolean = true)
