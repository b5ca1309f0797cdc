// Stand-in for Umeng share's UMWeb and UMImage (share SDK, not served here): it holds the shared link's
// title and description, and drops its url and thumbnail, since nothing is sent.
package com.umeng.socialize.media

import android.content.Context

class UMWeb(url: String) {
    var title: String? = null
    var description: String? = null

    fun setThumb(thumb: UMImage) {
    }
}

class UMImage(context: Context, resId: Int)
