// Stand-in for the NetEase captcha SDK's CaptchaConfiguration (not served here): keeps what its
// Builder was given; a value the Builder was not given stays null.
package com.netease.nis.captcha

import android.content.Context

class CaptchaConfiguration(
    val context: Context, val captchaId: String?, val debug: Boolean, val mode: ModeType?, val timeout: Long?,
    val languageType: LangType?, val backgroundDimAmount: Float?, val failedMaxRetryCount: Int?,
    val controlBarImageUrls: List<String?>?, val touchOutsideDisappear: Boolean, val useDefaultFallback: Boolean,
    val hideCloseButton: Boolean, val listener: CaptchaListener?,
) {
    enum class ModeType { MODE_INTELLIGENT_NO_SENSE }

    enum class LangType {
        LANG_ZH_CN, LANG_ZH_TW, LANG_EN, LANG_AR, LANG_DE, LANG_ES, LANG_FR, LANG_HI, LANG_ID, LANG_IT, LANG_JA,
        LANG_KO, LANG_MS, LANG_MY, LANG_PL, LANG_PT, LANG_RU, LANG_TH, LANG_TR, LANG_VI, LANG_LO, LANG_HE
    }

    class Builder {
        private var captchaId: String? = null
        private var debug = false
        private var mode: ModeType? = null
        private var timeout: Long? = null
        private var languageType: LangType? = null
        private var backgroundDimAmount: Float? = null
        private var failedMaxRetryCount: Int? = null
        private var controlBarImageUrls: List<String?>? = null
        private var touchOutsideDisappear = false
        private var useDefaultFallback = false
        private var hideCloseButton = false
        private var listener: CaptchaListener? = null

        fun captchaId(id: String) = apply { captchaId = id }
        fun debug(on: Boolean) = apply { debug = on }
        fun mode(type: ModeType) = apply { mode = type }
        fun timeout(millis: Long) = apply { timeout = millis }
        fun languageType(type: LangType) = apply { languageType = type }
        fun backgroundDimAmount(amount: Float) = apply { backgroundDimAmount = amount }
        fun failedMaxRetryCount(count: Int) = apply { failedMaxRetryCount = count }
        fun controlBarImageUrl(start: String?, moving: String?, error: String?) =
            apply { controlBarImageUrls = listOf(start, moving, error) }
        fun touchOutsideDisappear(on: Boolean) = apply { touchOutsideDisappear = on }
        fun useDefaultFallback(on: Boolean) = apply { useDefaultFallback = on }
        fun hideCloseButton(on: Boolean) = apply { hideCloseButton = on }
        fun listener(l: CaptchaListener?) = apply { listener = l }

        fun build(context: Context) = CaptchaConfiguration(
            context, captchaId, debug, mode, timeout, languageType, backgroundDimAmount, failedMaxRetryCount,
            controlBarImageUrls, touchOutsideDisappear, useDefaultFallback, hideCloseButton, listener,
        )
    }
}
