/*
 * Handles the confirm-pay click on the order screen: it checks the preconditions, then acts on the
 * activity's payType. It reads state held by ComfirmOrderActivity (isBatch, payType, paymoney,
 * blance, orderCode, random). It hands the work back to toRecharge, payInSystem or ShareListener,
 * so the activity must set these fields before the click.
 */
package uni.UNI3CF079B.ui.order

import android.annotation.SuppressLint
import android.content.Intent
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import uni.UNI3CF079B.R
import uni.UNI3CF079B.dialog.CommonTipDialog
import uni.UNI3CF079B.ui.mine.RechargeActivity
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.ToastUtils
import uni.UNI3CF079B.uts.isInternetAvailable

class ConfirmPayClickListener(private val activity:ComfirmOrderActivity):RxUtils.OnEvent{


    /**
     * The checks run in order: analytics event, network, then a chosen pay type. The first check
     * that fails returns before any payment starts.
     */
    override fun onEventClick() {
        if (activity.isBatch) {
            MobclickAgent.onEvent(activity, "BatchConfirmOrder.ConfirmPay.click")
        } else {
            MobclickAgent.onEvent(activity, "ConfirmOrder.ConfirmPay.click")
        }
        if (!isInternetAvailable()) {
            ToastUtils.showShort("网络连接失败")
            return
        }
        // -1 means no method is chosen. PayProblemClickListener also resets payType to this value.
        if (activity.payType == -1) {
            ToastUtils.showShort("请选择支付方式")
            return
        }
        // Types 1 and 2 take the same path through toRecharge.
        if (activity.payType == 1) {
            activity.toRecharge()
        } else if (activity.payType == 2) {
            activity.toRecharge()
        } else if (activity.payType == 3) {
            try {
                // paymoney is parsed on each click. For example, 50.0 against a blance of 30.0
                // opens the top-up prompt, while 30.0 against 30.0 pays from balance, because
                // equal amounts are not greater.
                if (activity.paymoney.toDouble() > activity.blance) {
                    val commonTipDialog = CommonTipDialog(activity)
                    commonTipDialog.setDismissListener(object : CommonTipDialog.DismissListener {
                        @SuppressLint("CheckResult")
                        override fun onDismiss(content: String) {
                            // The result comes back to the activity's onActivityResult under
                            // request code 200.
                            activity.startActivityForResult(Intent(activity, RechargeActivity::class.java).putExtra("isPay", true),
                                200)

                        }
                    })
                    commonTipDialog.setContent("余额不足，请充值","","取消","充值")
                    commonTipDialog.show()
                } else {
                    // 余额支付
                    activity.payInSystem()
                }
            }catch (e:Exception){

            }

        }else if(activity.payType==4){
            //好友代付
            val web: UMWeb = UMWeb("https://www.shop.example/h5/#/order/detail?orderCode=${activity.orderCode}&random=${activity.random}&source=app")
            web.title = "请朋友代付"//标题
            web.setThumb(UMImage(activity, R.mipmap.icon_logo1))  //缩略图
            web.description = "我有一笔订单帮我付款吧"//描述
            // Shares a link to the order page to WeChat so a friend can pay; progress is reported
            // through ShareListener.
            ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(activity.ShareListener()).share()
        }
    }
}
