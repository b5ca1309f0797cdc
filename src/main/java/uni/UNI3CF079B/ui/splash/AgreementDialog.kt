/*
 * Shows a splash-screen dialog that asks the user to accept the user agreement and privacy policy.
 * onCreate sets up a borderless, full-width window, then initView builds the consent text with two
 * tappable titles and wires the two buttons. Tapping a title opens a web page through Helper.
 * Either button reports to the AgreementCallBack and then dismisses the dialog. Pressing back
 * finishes the owner activity instead of closing the dialog.
 */
package uni.UNI3CF079B.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import uni.UNI3CF079B.R
import uni.UNI3CF079B.ui.web.WebHelper
import uni.UNI3CF079B.uts.SpanUtils

class AgreementDialog : Dialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is added.
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_splash_agreement)
        setCanceledOnTouchOutside(false)
        // The transparent window background lets the layout's own background show, and the width
        // fills the screen.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        initView()
    }

    private fun initView() {
        // A transparent highlight stops a tapped title from flashing a selection color.
        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT
        // In this chain, each color and click span follows the title segment it applies to, so
        // only the two bracketed titles are orange and tappable; create() applies the text to the
        // view.
        SpanUtils.with(findViewById(R.id.tv_agreement)).append("请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款。你可阅读")
                .append("《用户协议》").setForegroundColor(Color.parseColor("#FF7E00"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Helper.showAgreement(context)
                    }

                    // This replaces the default link paint, keeping the same orange as the
                    // foreground color and removing the underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#FF7E00")
                        ds.isUnderlineText = false
                    }
                }).append("和").append("《隐私政策》")
                .setForegroundColor(Color.parseColor("#FF7E00"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Helper.showPrivacy(context)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#FF7E00")
                        ds.isUnderlineText = false
                    }
                }).append("了解详细内容。如你同意，请点击“同意并继续”开始接受我们的服务。"
                        + "如你拒绝，请点击“拒绝，仅使用基础功能”")
                .create()

        // Each button reports to the callback before dismissing, so setCallBack must be called
        // before a button is tapped.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mCallBack!!.onDelay()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            mCallBack!!.onAgree()
            dismiss()
        }
    }

    /**
     * Both titles open their page through WebHelper with a page title and the same trailing
     * argument.
     */
    object Helper {
        fun showAgreement(context: Context) {
            WebHelper.showWeb(context, "https://www.app-host.example/h5_h/yh2.html", "用户协议", 1)
        }

        fun showPrivacy(context: Context) {
            WebHelper.showWeb(context, "https://www.app-host.example/h5_h/ys2.html", "隐私政策", 1)
        }
    }

    // The back key closes the owning activity; the dialog itself always consumes the key.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // The owner activity is set only by showAgreementDialog, so a dialog built any
                // other way ignores back.
                ownerActivity?.finish()
            }
        }
        return true
    }

    private var mCallBack: AgreementCallBack? = null

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    /**
     * onDelay is called by the reject button (tv_cancel) and onAgree by the agree button
     * (tv_agree).
     */
    interface AgreementCallBack {
        fun onDelay()
        fun onAgree()
    }

    companion object {
        /**
         * When activity is null, no dialog is shown and callBack is never called.
         */
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            if (activity != null) {
                val dialog = AgreementDialog(activity)
                dialog.setCallBack(callBack)
                dialog.ownerActivity = activity
                dialog.show()
            }
        }
    }
}
