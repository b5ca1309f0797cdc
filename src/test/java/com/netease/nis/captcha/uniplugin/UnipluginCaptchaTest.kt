/*
 * Tests the captcha plugin module under Robolectric, with each module given a page instance on a
 * context. init takes JSON options and a JavaScript callback, and showCaptcha starts the check.
 * The tests read the resulting configuration back from the shared Captcha instance's validating
 * field. They check that the listener's results reach the init callback and the close reaches the
 * showCaptcha callback. They also check that a non-Activity context configures nothing, which
 * options are passed on and how language codes map. tearDown destroys the instance and stops Koin
 * so that no check or container carries into the next test.
 */
package com.netease.nis.captcha.uniplugin

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaConfiguration.LangType
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnipluginCaptchaTest {
    /**
     * This is the process-wide instance from getInstance, the same one the module configures, so
     * its state must be cleared after every test.
     */
    private val captcha = Captcha.getInstance()

    @After
    fun tearDown() {
        captcha.destroy()
        stopKoin()
    }

    /** The host's part: a module on an Activity-backed page instance. */
    private fun module(context: Context = Robolectric.buildActivity(Activity::class.java).setup().get()) =
        UnipluginCaptcha().apply { mWXSDKInstance = WXSDKInstance(context) }

    /** The configuration the check runs on after init with these options and showCaptcha. */
    private fun configured(options: Map<String, Any>): CaptchaConfiguration? {
        // Each call builds a fresh Activity-backed module and ignores both callbacks. It returns
        // only the configuration left on the instance, or null when none was set.
        val m = module()
        m.init(JSONObject(options)) {}
        m.showCaptcha {}
        return captcha.validating
    }

    @Test
    fun initThenShowCaptchaAndTheResultsReachJavaScript() {
        val toInit = mutableListOf<Any?>()
        val toShow = mutableListOf<Any?>()
        val m = module()
        // A first init with another id comes before the real one; the assertion below shows that
        // the later id and language win.
        m.init(JSONObject(mapOf("captcha_id" to "first"))) {}
        // JavaScript's side: a function handed back by invoke is released and gets no later result
        m.init(JSONObject(mapOf("captcha_id" to "cid", "language_type" to "en")), object : JSCallback {
            // released stands in for JavaScript freeing a function after invoke. Only results
            // delivered through invokeAndKeepAlive before a release are recorded, so the list
            // shows whether the module keeps the callback alive across several results.
            var released = false
            override fun invoke(data: Any?) = invokeAndKeepAlive(data).also { released = true }
            override fun invokeAndKeepAlive(data: Any?) { if (!released) toInit.add(data) }
        })
        m.showCaptcha { toShow.add(it) }
        val check = captcha.validating!!
        // The code "en" becomes LANG_EN, and the id is the one from the second init.
        assertEquals("cid" to LangType.LANG_EN, check.captchaId to check.languageType)

        // the captcha service's answers, as the user ends the check
        check.listener!!.run {
            // A passed check delivers its token as validate, while the failed "false" result
            // delivers nothing. The error arrives as code and msg, and the user's close goes only
            // to the showCaptcha callback, as closed true.
            onValidate("true", "token-1", "ok")
            onValidate("false", "", "wrong")
            onError(501, "network")
            onClose(Captcha.CloseType.USER_CLOSE)
        }
        // Exactly two results reach init, in the order they were raised.
        assertEquals(listOf(mapOf("validate" to "token-1"), mapOf("code" to 501, "msg" to "network")), toInit)
        assertEquals(listOf(mapOf("closed" to true)), toShow)

        // After destroyCaptcha, showCaptcha sets nothing up, so validating stays null.
        m.destroyCaptcha()
        m.showCaptcha {}
        assertNull(captcha.validating)
    }

    @Test
    fun initConfiguresOnlyWithAnActivityContext() {
        // The application context is not an Activity, so init sets nothing up and showCaptcha
        // finds no configuration.
        val m = module(RuntimeEnvironment.getApplication())
        m.init(JSONObject(mapOf("captcha_id" to "cid"))) {}
        m.showCaptcha {}
        assertNull(captcha.validating)
    }

    @Test
    fun optionsPassOnlyTheValuesThatAreSet() {
        // With every option set, is_no_sense_mode true becomes MODE_INTELLIGENT_NO_SENSE, timeout
        // 8000 becomes 8000L and dimAmount 1 becomes 1f. The three control bar urls go in as one
        // list in start, moving, error order.
        val all = configured(mapOf(
            "captcha_id" to "cid", "is_no_sense_mode" to true, "timeout" to 8000, "language_type" to "ja",
            "is_debug" to true, "control_bar_start_url" to "s", "control_bar_moving_url" to "m",
            "control_bar_error_url" to "e", "dimAmount" to 1, "is_touch_outside_disappear" to true,
            "is_hide_close_button" to true, "use_default_fallback" to true, "failed_max_retry_count" to 3,
        ))!!
        assertEquals(
            listOf("cid", CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE, 8000L, LangType.LANG_JA, 1f, 3,
                listOf("s", "m", "e"), true, true, true, true),
            all.run { listOf(captchaId, mode, timeout, languageType, backgroundDimAmount, failedMaxRetryCount,
                controlBarImageUrls, debug, touchOutsideDisappear, hideCloseButton, useDefaultFallback) },
        )
        // unset numbers (read as 0) and empty strings are not passed; the image urls always are
        for (unset in listOf(mapOf(), mapOf("captcha_id" to "", "language_type" to "", "timeout" to 0, "dimAmount" to 0))) {
            // An empty map and explicit empty strings or zeros give the same result. Objects stay
            // null, flags stay false, and the image urls are a list of three nulls.
            val none = configured(unset)!!
            assertEquals(
                listOf(null, null, null, null, null, null, listOf(null, null, null), false, false, false, false),
                none.run { listOf(captchaId, mode, timeout, languageType, backgroundDimAmount, failedMaxRetryCount,
                    controlBarImageUrls, debug, touchOutsideDisappear, hideCloseButton, useDefaultFallback) },
            )
        }
    }

    @Test
    fun languageCodesMapAndAnythingElseIsSimplifiedChinese() {
        val codes = listOf("zh-TW", "en", "ar", "de", "es", "fr", "hi", "id", "it", "ja", "ko", "ms", "my", "pl",
            "pt", "ru", "th", "tr", "vi", "lo", "he")
        for (code in codes) {
            // The expected constant is built from the code itself, so "zh-TW" must give LANG_ZH_TW
            // and "ja" must give LANG_JA.
            val expected = LangType.valueOf("LANG_" + code.uppercase().replace('-', '_'))
            assertEquals(code, expected, configured(mapOf("language_type" to code))!!.languageType)
        }
        // Matching is case-sensitive: "EN" and "zh-tw" fall back to LANG_ZH_CN, just like the
        // unknown "xx" and "zh-CN" itself.
        for (other in listOf("zh-CN", "EN", "zh-tw", "xx")) {
            assertEquals(other, LangType.LANG_ZH_CN, configured(mapOf("language_type" to other))!!.languageType)
        }
    }
}
