// Stand-in for Umeng share's ShareAction and UMShareListener (share SDK, not served here): share()
// starts the share for the listener (onStart) and shares nothing.
package com.umeng.socialize

import android.app.Activity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

class ShareAction(activity: Activity) {
    private var platform = SHARE_MEDIA.WEIXIN
    private var listener: UMShareListener? = null

    fun setPlatform(platform: SHARE_MEDIA): ShareAction = apply { this.platform = platform }

    fun withMedia(web: UMWeb): ShareAction = this

    fun setCallback(listener: UMShareListener): ShareAction = apply { this.listener = listener }

    fun share() {
        listener?.onStart(platform)
    }
}

/**
 * Only onStart here; Umeng's UMShareListener also has onResult, onError and onCancel.
 */
interface UMShareListener {
    fun onStart(platform: SHARE_MEDIA)
}
