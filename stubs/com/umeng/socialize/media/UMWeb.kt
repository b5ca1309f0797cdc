// Stand-in for Umeng share's UMWeb and UMImage (share SDK, not served here): a shared link and its
// thumbnail, kept but sent nowhere.
package com.umeng.socialize.media

import android.content.Context

class UMWeb(url: String) {
    var title: String? = null
    var description: String? = null

    fun setThumb(thumb: UMImage) {
    }
}

class UMImage(context: Context, resId: Int)
