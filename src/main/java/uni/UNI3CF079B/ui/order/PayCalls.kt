/*
 * Hands a payment the server prepared to the WeChat app through the WeChat open SDK. If WeChat is
 * not installed, it only shows a toast. Otherwise it registers bean.appid and sends a PayReq
 * copied field by field from the PayResultBean.
 */
package uni.UNI3CF079B.ui.order

import android.app.Activity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import uni.UNI3CF079B.bean.PayResultBean
import uni.UNI3CF079B.uts.ToastUtils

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
