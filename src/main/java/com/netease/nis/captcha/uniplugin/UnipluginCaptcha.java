/*
 * Exposes a native captcha SDK to JavaScript as a Weex module with three UI-thread methods. JS
 * first calls init with an options object, which is mapped onto a CaptchaConfiguration builder
 * together with a listener, and then calls showCaptcha to start a check and destroyCaptcha to tear
 * it down. Listener events flow back through two stored callbacks: the one from init receives
 * validate results and errors and stays alive, while the one from the latest showCaptcha receives
 * the close event. init must therefore run before showCaptcha so that the listener and callbacks
 * are in place.
 */
package com.netease.nis.captcha.uniplugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class UnipluginCaptcha extends WXSDKEngine.DestroyableModule {

    /**
     * Rebuilt on each init call and handed to the configuration, so it always reports through the
     * callbacks currently stored in this module.
     */
    private CaptchaListener captchaListener;

    /**
     * Replaced on every init call and invoked with keep-alive, so a single JS function can receive
     * results from many checks.
     */
    private JSCallback initCallback;

    /**
     * Replaced by each showCaptcha call and invoked without keep-alive, so each close event
     * consumes the callback from the most recent call.
     */
    private JSCallback jsCallback;

    @JSMethod(uiThread = true)
    public void init(JSONObject options, JSCallback callback) {
        initCallback = callback;
        // Only an Activity context leads to SDK initialisation; with any other context the
        // callback is stored but nothing is configured and no callback fires.
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            // The listener has to exist before builder.listener below reads the field.
            initListener();
            String captcha_id = options.getString("captcha_id");
            boolean is_no_sense_mode = options.getBooleanValue("is_no_sense_mode");
            // Missing numeric and boolean keys read as 0 or false through fastjson's *Value
            // getters, while missing strings read as null.
            int timeout = options.getIntValue("timeout");
            String languageType = options.getString("language_type");
            boolean is_debug = options.getBooleanValue("is_debug");
            String control_bar_start_url = options.getString("control_bar_start_url");
            String control_bar_moving_url = options.getString("control_bar_moving_url");
            String control_bar_error_url = options.getString("control_bar_error_url");
            // Read as a float, so a fractional dimAmount from JS such as 0.5 is passed through as
            // sent.
            float dimAmount = options.getFloatValue("dimAmount");
            boolean is_touch_outside_disappear = options.getBooleanValue("is_touch_outside_disappear");
            boolean is_hide_close_button = options.getBooleanValue("is_hide_close_button");
            boolean use_default_fallback = options.getBooleanValue("use_default_fallback");
            int failed_max_retry_count = options.getIntValue("failed_max_retry_count");
            CaptchaConfiguration.Builder builder = new CaptchaConfiguration.Builder();
            // A zero or empty option is treated as unset and the builder's default is kept, so JS
            // cannot explicitly pass 0 for timeout, dimAmount or the retry count; for example,
            // timeout 0 skips the call and timeout 5000 sets it.
            if (!TextUtils.isEmpty(captcha_id)) {
                builder.captchaId(captcha_id);
            }
            builder.debug(is_debug);
            if (is_no_sense_mode) {
                builder.mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE);
            }
            if (timeout != 0) {
                builder.timeout(timeout);
            }
            if (!TextUtils.isEmpty(languageType)) {
                builder.languageType(string2LangType(languageType));
            }
            if (dimAmount != 0) {
                builder.backgroundDimAmount(dimAmount);
            }
            if (failed_max_retry_count != 0) {
                builder.failedMaxRetryCount(failed_max_retry_count);
            }
            // Called unconditionally, so the three URLs reach the builder even when some of them
            // are null.
            builder.controlBarImageUrl(control_bar_start_url, control_bar_moving_url, control_bar_error_url);
            builder.touchOutsideDisappear(is_touch_outside_disappear);
            builder.useDefaultFallback(use_default_fallback);
            builder.hideCloseButton(is_hide_close_button);
            builder.listener(captchaListener);

            // The configuration is built with the Activity context and passed to the instance
            // returned by Captcha.getInstance(), which showCaptcha and destroyCaptcha also use.
            Captcha.getInstance().init(builder.build(context));

        }
    }

    @JSMethod(uiThread = true)
    public void showCaptcha(JSCallback callback) {
        // Starts a check with whatever configuration the last successful init supplied.
        Captcha.getInstance().validate();
        jsCallback = callback;
    }

    @JSMethod(uiThread = true)
    public void destroyCaptcha() {
        // JS-facing teardown for the SDK instance; the module's own destroy below leaves the SDK
        // untouched.
        Captcha.getInstance().destroy();
    }

    @Override
    public void destroy() {

    }


    private void initListener() {
        captchaListener = new CaptchaListener() {

            @Override
            public void onReady() {
                Log.d("Captcha", "onReady:");
            }

            @Override
            public void onValidate(String result, String validate, String message) {
                // An empty validate string means the check failed; that case is only logged and JS
                // receives nothing for it.
                if (!TextUtils.isEmpty(validate)) {
                    JSONObject data = new JSONObject();
                    data.put("validate", validate);
                    // Success results go to the callback passed to init, not to the one passed to
                    // showCaptcha; it is kept alive for the results of later checks.
                    initCallback.invokeAndKeepAlive(data);
                    Log.d("Captcha", "验证成功:" + validate);
                } else {
                    Log.d("Captcha", "验证失败:" + message);
                }
            }

            @Override
            public void onError(int code, String msg) {
                JSONObject data = new JSONObject();
                data.put("code", code);
                data.put("msg", msg);
                initCallback.invokeAndKeepAlive(data);
                Log.e("Captcha", "验证出错，错误码:" + code + " 错误信息:" + msg);
            }

            @Override
            public void onClose(Captcha.CloseType closeType) {
                JSONObject data = new JSONObject();
                data.put("closed", true);
                jsCallback.invoke(data);
            }
        };
    }

    /**
     * 语言转换
     *
     * @param lang 语言代码，未匹配时使用简体中文
     * @return com.netease.nis.captcha.CaptchaConfiguration.LangType
     */
    private CaptchaConfiguration.LangType string2LangType(String lang) {
        CaptchaConfiguration.LangType langType;
        switch (lang) {
            // Traditional Chinese
            case "zh-TW":
                langType = CaptchaConfiguration.LangType.LANG_ZH_TW;
                break;
            case "en":
                langType = CaptchaConfiguration.LangType.LANG_EN;
                break;
            // Arabic
            case "ar":
                langType = CaptchaConfiguration.LangType.LANG_AR;
                break;
            case "de":
                langType = CaptchaConfiguration.LangType.LANG_DE;
                break;
            case "es":
                langType = CaptchaConfiguration.LangType.LANG_ES;
                break;
            case "fr":
                langType = CaptchaConfiguration.LangType.LANG_FR;
                break;
            case "hi":
                langType = CaptchaConfiguration.LangType.LANG_HI;
                break;
            case "id":
                langType = CaptchaConfiguration.LangType.LANG_ID;
                break;
            case "it":
                langType = CaptchaConfiguration.LangType.LANG_IT;
                break;
            case "ja":
                langType = CaptchaConfiguration.LangType.LANG_JA;
                break;
            case "ko":
                langType = CaptchaConfiguration.LangType.LANG_KO;
                break;
            case "ms":
                langType = CaptchaConfiguration.LangType.LANG_MS;
                break;
            // Burmese
            case "my":
                langType = CaptchaConfiguration.LangType.LANG_MY;
                break;
            case "pl":
                langType = CaptchaConfiguration.LangType.LANG_PL;
                break;
            case "pt":
                langType = CaptchaConfiguration.LangType.LANG_PT;
                break;
            case "ru":
                langType = CaptchaConfiguration.LangType.LANG_RU;
                break;
            case "th":
                langType = CaptchaConfiguration.LangType.LANG_TH;
                break;
            case "tr":
                langType = CaptchaConfiguration.LangType.LANG_TR;
                break;
            case "vi":
                langType = CaptchaConfiguration.LangType.LANG_VI;
                break;
            // Lao
            case "lo":
                langType = CaptchaConfiguration.LangType.LANG_LO;
                break;
            case "he":
                langType = CaptchaConfiguration.LangType.LANG_HE;
                break;
            default:
                langType = CaptchaConfiguration.LangType.LANG_ZH_CN;
                break;
        }
        return langType;
    }


}
