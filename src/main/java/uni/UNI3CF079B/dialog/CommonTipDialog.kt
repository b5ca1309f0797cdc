/*
 * Shows a tip dialog with an optional title, message and two buttons, and passes the user's choice
 * to a DismissListener. Callers set the texts through setContent or the public fields and register
 * a listener. init wires the clicks and applies the texts through setView, and setContent applies
 * them again once the views exist. Both buttons always dismiss the dialog, but only certain titles
 * make the cancel button report anything.
 */
package uni.UNI3CF079B.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import uni.UNI3CF079B.R

/**
 * @Function: 自定义弹框
 */
class CommonTipDialog(mcontext: Context) : BaseDialog(mcontext) {
    /**
     * When this is null, button clicks only dismiss the dialog.
     */
    private var mListener: DismissListener? = null
    /**
     * An empty string in any of these four fields hides the matching view in setView.
     */
    var title = ""
    var content = ""
    var commit = ""
    var cancle = ""

    override val contentViewId: Int
        get() {
            return R.layout.dialog_common_tip
        }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun init() {

        // Closing with back or an outside touch never calls the listener, because only the button
        // handlers do.
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Cancel reports the fixed string "复制" only for the titles "一键查询" or "温馨提示", or a
            // title containing "请使用需要充值的号码".
            if ((title.equals("一键查询")|| title.equals("温馨提示")||title.contains("请使用需要充值的号码"))&& mListener != null) {
                mListener!!.onDismiss("复制")
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            if (mListener != null) {
                // For "一键查询" or the recharge-number title, the payload is the confirm button's own
                // text. Otherwise it is the trimmed message text, so a message of " 123 " sends
                // "123".
                var cardnum = if (title.equals("一键查询")||title.contains("请使用需要充值的号码")) {
                    findViewById<TextView>(R.id.tv_agree).text.toString().trim()
                } else {
                    findViewById<TextView>(R.id.tv_massge).text.toString().trim()
                }
                mListener!!.onDismiss(cardnum)
            }
            dismiss()
        }
        setView()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    private fun setView() {
        if (title.isEmpty()) {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title).text = title
        }

        if (content.isEmpty()) {
            findViewById<TextView>(R.id.tv_massge).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_massge).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_massge).text = content
        }

        if (cancle.isEmpty()) {
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cancel).text = cancle
        }

        if (commit.isEmpty()) {
            findViewById<TextView>(R.id.tv_agree).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_agree).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_agree).text = commit
        }

    }

    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    fun setContent(mtitle: String, message: String, mcancel: String, confirm: String) {
        title = mtitle
        content = message
        commit = confirm
        cancle = mcancel

        // If the title view is not found, only the fields change here, and the views are left for
        // setView in init.
        if (findViewById<TextView>(R.id.tv_title) != null) {
            setView()
            // Only this method changes the close icon: it shows for the confirm labels "拨打" or
            // "发送" and is hidden otherwise.
            if (confirm.equals("拨打")||confirm.equals("发送")){
                findViewById<ImageView>(R.id.iv_close).visibility=View.VISIBLE
            }else{
                findViewById<ImageView>(R.id.iv_close).visibility=View.GONE
            }
        }
    }

    interface DismissListener {
        fun onDismiss(content: String)
    }
}
