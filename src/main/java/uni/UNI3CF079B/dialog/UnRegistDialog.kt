/*
 * Asks the user to confirm unregistering, and only passes the entered message to DismissListener
 * once a checkbox is ticked. The agreement hint carries a clickable span that opens a web notice.
 * init sets outside-touch cancelling, both buttons and the span text. The dialog runs no enter or
 * exit animation and uses a width scale of 0.8.
 */
package uni.UNI3CF079B.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import uni.UNI3CF079B.R
import uni.UNI3CF079B.ui.web.WebHelper
import uni.UNI3CF079B.uts.ToastUtils
import uni.UNI3CF079B.view.CustomClickableSpan

class UnRegistDialog(mcontext: Context) : BaseDialog(mcontext) {
    private var mListener: DismissListener? = null
    fun setDismissListener(listener: DismissListener) {
        this.mListener = listener
    }

    interface DismissListener {
        fun onDismiss(content: String)
    }

    override val contentViewId: Int
        get() = R.layout.dialog_unregist


    override fun init() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // This button carries the confirm path. With the box unchecked it shows a toast and keeps
        // the dialog open. Otherwise it sends the trimmed text of tv_massge to the listener, if
        // one is set, and closes the dialog in both cases.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {

            val mCheckBox = findViewById<CheckBox>(R.id.cb_agree)

            if (!mCheckBox.isChecked) {
                ToastUtils.showShort("请先阅读并同意《注销账户重要提醒》");

            } else {
                if (mListener != null) {
                    val edMassage = findViewById<TextView>(R.id.tv_massge)
                    mListener?.onDismiss(edMassage.text.toString().trim())
                }
                dismiss()

            }
        }

        // This button only closes the dialog and reports nothing to the listener.
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dismiss()
        }

        // The notice title after the first 6 characters is highlighted and clickable
        val spanString = SpannableString(
            "已阅读并同意" + "《注销账户重要提醒》"
        )
        // The colour span and the click span share the range from index 6 to the string's end, so
        // the coloured text is exactly the tappable text.
        spanString.setSpan(
            ForegroundColorSpan(
                Color.parseColor("#FF6A00")
            ),
            6,
            spanString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanString.setSpan(object : CustomClickableSpan() {
            override fun onClick(widget: View) {
                WebHelper.showWeb(
                    mcontext,
                    "https://www.app.example/h5_h/zhuxiao.html",
                    "注销账户重要提醒",1
                )
            }
        }, 6, spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val btnAgreeHint =
            findViewById<TextView>(R.id.tv_agree_hint)
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable span.
        btnAgreeHint.movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_agree_hint).text =
            spanString
    }


    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }


}
