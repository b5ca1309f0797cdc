/*
 * Binds a phone number to an account: the user types a number, can choose an area code in
 * SelectorCountryActivity (request 300), and the send button asks the server for a code. When the
 * server answers with state 200, SmsCodeActivity opens (request 100) with the phone, area code and
 * weChatCode. When that screen returns RESULT_OK, the result is passed back to the caller. The
 * field cuntoryCode is shared by the country picker, which sets it, the text watcher, which uses
 * it to enable the button, and the request, which sends it.
 */
package uni.UNI3CF079B.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import kotlinx.android.synthetic.main.activity_bind_phone.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uni.UNI3CF079B.R
import uni.UNI3CF079B.apix.ApixRetrofitClient
import uni.UNI3CF079B.bean.CountrylistBean
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.ui.home.SelectorCountryActivity
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.DeviceUtils
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.StatusBarUtil
import uni.UNI3CF079B.uts.ToastUtils
import uni.UNI3CF079B.uts.isInternetAvailable

class BindPhoneActivity:BasActivity() {

    /**
     * Default area code; only a country picker result replaces it, and it is sent as areaCode.
     */
    var cuntoryCode:String = "+86"
    /**
     * Taken from the launching intent and passed unchanged to SmsCodeActivity; stays null if the
     * extra is absent.
     */
    var weChatCode:String? = null

    var sendCodeJob: Job? = null
    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initView(savedInstanceState: Bundle?) {


        // Focuses the phone field and forces the soft keyboard open as soon as the screen is
        // built.
        val inputMethodManager = et_phone.context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        et_phone.isFocusable = true
        et_phone.isFocusableInTouchMode = true
        et_phone.requestFocus()
        inputMethodManager.showSoftInput(
            et_phone, android.view.inputmethod.InputMethodManager
                .SHOW_FORCED
        );
        inputMethodManager.toggleSoftInput(
            android.view.inputmethod.InputMethodManager
                .SHOW_FORCED, android.view.inputmethod.InputMethodManager
                .HIDE_IMPLICIT_ONLY
        );


        StatusBarUtil.setPaddingSmart(this, ly_top_title)

        //接收参数
        intent?.let {
            weChatCode = it.getStringExtra("weChatCode")
        }

        iv_title_back.setOnClickListener(View.OnClickListener {
            finish()
        })

        // Keeps the clear icon and the send button in step with what is typed.
        et_phone.addTextChangedListener(EditTextMonitor())

        iv_remove_phone.setOnClickListener(View.OnClickListener {
            et_phone.setText("")
        })

        RxUtils.doubleClick(tv_country_code, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!isInternetAvailable()) {
                    ToastUtils.showShort("网络连接失败")
                    return
                }

                startActivityForResult(
                    Intent(
                        this@BindPhoneActivity,
                        SelectorCountryActivity::class.java
                    ), 300
                )
            }
        })


        RxUtils.doubleClick(tv_login, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!isInternetAvailable()) {
                    ToastUtils.showShort("网络连接失败")
                    return
                }

                sendCode()
            }
        })
    }

    /**
     * Enables sending at 11 or more trimmed characters for the four listed codes, and at one or
     * more for any other code. With "+86", 10 digits keep the button disabled and 11 enable it;
     * with "+44", a single digit enables it. The rule is only checked again when the text changes,
     * so a new area code takes effect on the next edit.
     */
    inner class EditTextMonitor :TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Trimmed, so spaces alone never count toward the length.
            val length = s.toString().trim().length
            if ((cuntoryCode != "+86" && cuntoryCode != "+852" && cuntoryCode != "+853" && cuntoryCode!= "886") && length > 0 || length >= 11) {
                iv_remove_phone.visibility = View.VISIBLE
                tv_login.isEnabled = true
            } else {
                iv_remove_phone.visibility = View.INVISIBLE
                tv_login.isEnabled = false
            }
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }
    }



    private fun sendCode () {

        // Shown before the request starts; the coroutine below closes it in every branch.
        showProgressDialogFragment()

        var params: MutableMap<String, Any> = mutableMapOf<String, Any>()
        params["phone"] = et_phone.text.trim().toString()
        params["areaCode"] = cuntoryCode
        params["device"] = DeviceUtils.getUniqueDeviceId()
        // Always sent as 1.
        params["agree"] = 1
        params["source"] = ChannelUtils.getChannel(this@BindPhoneActivity)

        // This job is kept in sendCodeJob so onDestroy can cancel it. Without that, a reply arriving
        // after the screen closes would still touch its views and start SmsCodeActivity.
        sendCodeJob = CoroutineScope(Dispatchers.Main).launch {

            // Every path closes the progress dialog shown in sendCode. If an exception is thrown,
            // the dialog closes and a network message is shown.
            try {
                // Suspends on the main dispatcher, so the views can be used directly afterward;
                // any thrown exception goes to the catch below.
                val response = ApixRetrofitClient(1).getService().send(params)
                if (response.state == 200) {
                    disProgressDialog()

                    val intent = Intent(
                        this@BindPhoneActivity,
                        SmsCodeActivity::class.java
                    )

                    startActivityForResult(
                        intent.putExtra("phone", et_phone.text.trim().toString())
                            .putExtra("cuntoryCode", cuntoryCode).putExtra("weChatCode", weChatCode), 100
                    )

                    // Cleared after the code screen is launched, so the field is empty when the
                    // user comes back. This also runs the watcher, which disables the button and
                    // hides the clear icon.
                    et_phone.setText("")
                }else{
                    disProgressDialog()
                    // On a non-200 state, the server's own message is shown.
                    ToastUtils.showShort(response.message)
                }

            }catch (e:Exception){
                disProgressDialog()
                ToastUtils.showShort("网络连接失败")
            }


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results from either screen are ignored, so the area code and this screen stay
        // as they were.
        if (resultCode != RESULT_OK) return
        when (requestCode) {

            //绑定成功 回传参数
            100 -> {
                // Reports a successful binding to whoever opened this screen.
                setResult(RESULT_OK, Intent())
                finish()
            }

            //选择国家区号返回参数
            300 -> {
                // The chosen country's code replaces both the stored area code and the label.
                var cityBean: CountrylistBean.Data? =
                    data?.getSerializableExtra("CityBean") as CountrylistBean.Data
                cuntoryCode = cityBean?.code.toString()
                tv_country_code.text = cuntoryCode
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending send-code request once the screen is gone.
        sendCodeJob?.cancel()
    }
}
