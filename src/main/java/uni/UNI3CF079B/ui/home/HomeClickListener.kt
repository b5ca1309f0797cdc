/*
 * Runs the checks in front of the top-up button on the home screen and then places the order
 * through the fragment. It reads the fragment's state (product id, chosen carrier, detected
 * carrier, home data, selected tab) and its views, and stops at the first failed check, usually
 * with a toast. When the detected carrier differs from the chosen one, it shows a reusable tip
 * dialog and leaves the order to that dialog's dismiss callback.
 */
package uni.UNI3CF079B.ui.home

import android.view.View
import android.widget.EditText
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.umeng.analytics.MobclickAgent

import uni.UNI3CF079B.R
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.config.checkLogin
import uni.UNI3CF079B.dialog.CommonTipDialog
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.ToastUtils
import uni.UNI3CF079B.uts.isInternetAvailable

class HomeClickListener(private val fragment: HomeFragment) : RxUtils.OnEvent {
    override fun onEventClick() {
        if (!isInternetAvailable()) {
            ToastUtils.showShort("网络连接失败")
            return
        }
        if (!AppConfig.isAgree()) {
            fragment.showAgreeDialog()
            return
        }
        if (!checkLogin(fragment.requireActivity())) {
            return
        }
        // The analytics event fires only after the network, agreement and login checks pass, so it
        // also counts clicks that later checks reject.
        MobclickAgent.onEvent(fragment.requireActivity(), "HomePagelogged.TopUp.click")
        if (!fragment.checkPhone()) {
            if (fragment.requireView().findViewById<LinearLayout>(R.id.ly_phone).visibility == View.VISIBLE) {//可见
                fragment.requireView().findViewById<NestedScrollView>(R.id.nv).post {
                    fragment.requireView().findViewById<NestedScrollView>(R.id.nv).fullScroll(View.FOCUS_UP)
                }
                return
            }
        }

        // A product id of 0 means no product has been chosen.
        if (fragment.productid == 0) {
            ToastUtils.showShort("请选择充值产品")
            return
        }
        // Ids of 100000 or more are rejected with the combo-product message while the toggle label
        // reads 单量充值.
        if (fragment.productid >= 100000) {
            val yt =fragment.requireView().findViewById<TextView>(R.id.tv_more_recharge)
            if(yt.text.toString() =="单量充值"){
                ToastUtils.showShort("批量充值不支持组合产品")
                return
            }
        }
        if (fragment.productid < 0) {
            val yt = fragment.requireView().findViewById<TextView>(R.id.tv_more_recharge)
            if(yt.text.toString() =="单量充值"){
                ToastUtils.showShort("批量充值不支持首充福利产品")
                return
            }
        }
        // A null or empty carrier is rejected, and the page scrolls to the top where the carrier
        // is chosen.
        if (fragment.yys.isNullOrEmpty()) {
            ToastUtils.showShort("请选择运营商")
            fragment.requireView().findViewById<NestedScrollView>(R.id.nv).post {
                fragment.requireView().findViewById<NestedScrollView>(R.id.nv).fullScroll(View.FOCUS_UP)
            }
            return
        }
        if (!fragment.checkPhone()) {
            return
        }

        // agreement checkbox in the first adapter item
        val cb = fragment.classifyAdapter?.getViewByPosition(0, R.id.cb_agree)
        // The agreement is enforced only when the first adapter item is bound and its agreement
        // row is visible; a null view skips the check.
        if (cb != null) {
            val lyAgree = fragment.classifyAdapter?.getViewByPosition(0, R.id.ly_agree)
            if (lyAgree != null && lyAgree.visibility == View.VISIBLE) {//可见
                if (!(cb as CheckBox).isChecked) {
                    ToastUtils.showShort("请勾选优惠充值协议")
                    return
                }
            }
        }
        if (fragment.homeBean != null&&fragment.requireView()
            .findViewById<LinearLayout>(R.id.ly_phone).visibility == View.VISIBLE) {
            // warn when the detected carrier differs from the selected one
            if(!fragment.homeBean!!.rechargeTypes[fragment.selectorTab].yysTitle.isNullOrEmpty()&&  !fragment.homeBean!!.rechargeTypes[fragment.selectorTab].yysTitle.contains("请选择充值平台")){
                // The warning applies only when this tab's title contains 请选择运营商, a carrier was
                // detected, and it does not contain the chosen carrier.
                if (fragment.homeBean!!.rechargeTypes[fragment.selectorTab].yysTitle.contains("请选择运营商")) {
                    if(!fragment.selectoryys.isNullOrEmpty()&&!fragment.selectoryys.contains(fragment.yys)){
                        // The dialog is created once and kept on the fragment; its content and
                        // listener are set again on each click.
                        if (fragment.commonTipDialog == null) {
                            fragment.commonTipDialog = CommonTipDialog(
                                fragment.requireActivity()
                            )
                        }
                        fragment.commonTipDialog?.apply {
                            setContent(
                                "温馨提示",
                                "系统检测到您的号码为${fragment.selectoryys},运营商选错会导致无法实时到账，是否切换到${fragment.selectoryys}运营商",
                                mcancel = "取消",
                                confirm = "确定"
                            )
                            setDismissListener(object :CommonTipDialog.DismissListener{
                                override fun onDismiss(content: String) {
                                    // Only the dismiss text 复制 places the order; any other result
                                    // rebuilds the view with the detected carrier, the current tab
                                    // and the trimmed phone text.
                                    if (content.isNotEmpty()&&content =="复制") {
                                        fragment.tocomfrimorder()
                                    }else if(fragment.homeBean!=null){
                                        fragment.setViewData(fragment.homeBean!!,-1,fragment.selectorTab,fragment.selectoryys,fragment.requireView().findViewById<EditText>(R.id.et_phone).text.toString().trim())
                                    }
                                }

                            })
                            show()
                        }
                        // Returning here means the order is placed, if at all, only from the
                        // dialog callback.
                        return
                    }
                }
            }
        }

        fragment.tocomfrimorder()
    }
}
