/*
 * A one-button notice on BaseDialog. Because the listener is hooked to the dialog's own dismiss
 * event, it fires however the dialog closes: the button, back, or a tap outside.
 */
package uni.UNI3CF079B.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import uni.UNI3CF079B.R

/**
 * Tells that the withdrawal was sent; however it closes, the listener is called.
 */
class WithdraSucceDialog(mcontext: Context) : BaseDialog(mcontext) {
    /**
     * Read only at dismiss time, so it can be set any time before the dialog closes.
     */
    private var mListener: DismissListener? = null

    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    interface DismissListener {
        fun onDismiss()
    }

    override val contentViewId: Int
        get() = R.layout.dialog_withdraw_succe

    override fun init() {
        // Registered in init, which runs in onCreate. With no exit animation, BaseDialog's dismiss
        // reaches Dialog.dismiss directly, and that fires this callback.
        setOnDismissListener { mListener?.onDismiss() }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener { dismiss() }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
