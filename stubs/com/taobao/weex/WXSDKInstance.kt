// Stand-in for the Weex/uni-app host SDK's WXSDKInstance (not served here): the page instance that
// gives a module its context.
package com.taobao.weex

import android.content.Context

class WXSDKInstance(val context: Context)
