package uni.UNI3CF079B.ui.order

import android.app.Activity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uni.UNI3CF079B.apix.ApixResponse
import uni.UNI3CF079B.apix.ApixRetrofitClient
import uni.UNI3CF079B.apix.ApixService
import uni.UNI3CF079B.bean.PayResultBean
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.uts.ToastUtils

/**
 * Runs a server call for the screen and dismisses its progress: the data goes to onData on state
 * 200, otherwise the server's message is shown; a failed connection shows nothing.
 */
fun <T> BasActivity.callServer(call: suspend ApixService.() -> ApixResponse<T>, onData: suspend (T) -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        try {
            val response = ApixRetrofitClient(1).getService().call()
            disProgressDialog()
            if (response.state == 200) onData(response.data!!) else ToastUtils.showShort(response.message)
        } catch (e: Exception) {
            disProgressDialog()
        }
    }
}

/**
 * Sends the WeChat payment the server prepared through the WeChat SDK; WeChat answers to
 * WXPayEntryActivity.
 */
fun Activity.sendWxPay(bean: PayResultBean) {
    val api = WXAPIFactory.createWXAPI(this, bean.appid, false)
    if (!api.isWXAppInstalled) {
        ToastUtils.showShort("请先安装微信")
        return
    }
    api.registerApp(bean.appid)
    api.sendReq(PayReq().apply {
        appId = bean.appid
        partnerId = bean.partnerid
        prepayId = bean.prepay_id
        packageValue = bean.`package`
        nonceStr = bean.noncestr
        timeStamp = bean.timestamp
        sign = bean.sign
    })
}
