/*
 * Handles the pay-problem click: it switches the payment selection to the help option and shows a
 * customer-service dialog whose dismiss callback copies an account name. It shares the activity's
 * commonTipDialog, creates it only when null, and sets its dismiss listener again on each click.
 */
package uni.UNI3CF079B.ui.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import android.widget.Toast

import com.umeng.analytics.MobclickAgent

import uni.UNI3CF079B.R
import uni.UNI3CF079B.dialog.CommonTipDialog
import uni.UNI3CF079B.uts.RxUtils

class PayProblemClickListener(private val activity:ComfirmOrderActivity):RxUtils.OnEvent{


    override fun onEventClick() {
        if (activity.isBatch) {
            MobclickAgent.onEvent(activity, "BatchConfirmOrder.PayError.click")
        } else {
            MobclickAgent.onEvent(activity, "ConfirmOrder.PayError.click")
        }
        // Marks ov_what as selected and the three payment icons as unselected, like a radio
        // selection.
        activity.findViewById<ImageView>(R.id.ov_what).setImageResource(R.mipmap.icon_agree_select)
        activity.findViewById<ImageView>(R.id.tv_firend).setImageResource(R.mipmap.icon_agree_unselect)
        activity.findViewById<ImageView>(R.id.iv_wx).setImageResource(R.mipmap.icon_agree_unselect)
        activity.findViewById<ImageView>(R.id.iv_zfb).setImageResource(R.mipmap.icon_agree_unselect)
        // Clearing payType makes ConfirmPayClickListener refuse to pay until a method is chosen
        // again.
        activity.payType = -1
        if(activity.commonTipDialog==null){
            activity.commonTipDialog = CommonTipDialog(activity)
        }
        // The listener is set on every click because the same dialog instance may be reused.
        activity.commonTipDialog!!.setDismissListener(object : CommonTipDialog.DismissListener{
            override fun onDismiss(content: String) {
                // Undoes the ov_what selection made above before copying.
                activity.findViewById<ImageView>(R.id.ov_what).setImageResource(R.mipmap.icon_agree_unselect)
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                // 将文本内容放到系统剪贴板里。
                // Copies the same account text shown in the dialog content below.
                val   mClipData =  ClipData.newPlainText("Label", "cs_account01")
                cm.setPrimaryClip(mClipData)
                Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show()
            }
        })
        activity.commonTipDialog!!.setContent("添加客服微信","cs_account01","","复制")
        activity.commonTipDialog!!.show()
    }

}
