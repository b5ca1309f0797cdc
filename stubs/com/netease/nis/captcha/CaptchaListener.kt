// Stand-in for the NetEase captcha SDK's CaptchaListener (not served here): how the captcha
// reports to its caller.
package com.netease.nis.captcha

interface CaptchaListener {
    fun onReady()

    fun onValidate(result: String?, validate: String?, message: String?)

    fun onError(code: Int, msg: String?)

    fun onClose(closeType: Captcha.CloseType)
}
