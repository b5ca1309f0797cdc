// Stand-in for the NetEase captcha SDK's Captcha (not served here): it keeps the configuration init
// gives it and never validates by itself. validate only opens a check on that configuration; the
// answer (onValidate, onError, onClose) comes from whoever plays the user, through its listener.
package com.netease.nis.captcha

class Captcha private constructor() {
    enum class CloseType { USER_CLOSE }

    private var configuration: CaptchaConfiguration? = null

    /** The configuration of the check under way, if any. */
    var validating: CaptchaConfiguration? = null
        private set

    fun init(configuration: CaptchaConfiguration) {
        this.configuration = configuration
    }

    fun validate() {
        validating = configuration
    }

    fun destroy() {
        configuration = null
        validating = null
    }

    companion object {
        private val instance = Captcha()

        @JvmStatic
        fun getInstance(): Captcha = instance
    }
}
