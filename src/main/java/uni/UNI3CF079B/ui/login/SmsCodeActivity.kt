/*
 * Second step of the phone login. The screen gets the number, the area code and, optionally, a
 * WeChat code through intent extras and shows where the code was sent. On the repeat-guarded login
 * button it sends them with the typed code. On success the token is stored before the login flag
 * is set and the event is posted, so "login_succes" listeners can already read the token.
 */
package uni.UNI3CF079B.ui.login

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.StatusBarUtil

/**
 * The SMS step of the login: the code logs in at the server, the token and login state are
 * stored, "login_succes" is posted and RESULT_OK goes back.
 */
class SmsCodeActivity : BasActivity() {
    override fun setLayoutId(): Int = R.layout.activity_sms_code

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ll_main_top))
        // A missing extra prints as "null" here, since string templates render null that way.
        findViewById<TextView>(R.id.tv_phone).text =
            "验证码已发送至 ${intent.getStringExtra("cuntoryCode")} ${intent.getStringExtra("phone")}"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        RxUtils.doubleClick(findViewById(R.id.tv_login), object : RxUtils.OnEvent {
            override fun onEventClick() {
                login()
            }
        })
    }

    override fun initData() {
    }

    private fun login() {
        // Missing extras are sent as empty strings rather than left out.
        val params: MutableMap<String, Any> = mutableMapOf(
            "phone" to intent.getStringExtra("phone").orEmpty(),
            "areaCode" to intent.getStringExtra("cuntoryCode").orEmpty(),
            "code" to findViewById<EditText>(R.id.et_code).text.trim().toString(),
            "source" to ChannelUtils.getChannel(this)
        )
        // The key is present only when the extra exists.
        intent.getStringExtra("weChatCode")?.let { params["weChatCode"] = it }
        serverCall({ smsLogin(params) }) { token ->
            AppConfig.setToken(token.orEmpty())
            AppConfig.setLogin(true)
            EventBus.getDefault().post(MessageEvent(null, "login_succes"))
            setResult(RESULT_OK, Intent())
            finish()
        }
    }
}
