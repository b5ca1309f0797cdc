/*
 * A confirm dialog built on BaseDialog at 80% of the screen width. The agree button notifies the
 * listener and then closes the dialog; the cancel button only closes it. With no exit animation,
 * dismiss closes at once.
 */
package uni.UNI3CF079B.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import uni.UNI3CF079B.R

/**
 * Asks before the selected numbers are deleted; confirming calls the listener.
 */
class DeletePhoneDialog(mcontext: Context) : BaseDialog(mcontext) {
    /**
     * Stays null until setDismissListener is called; with no listener, agree just closes the
     * dialog.
     */
    private var mListener: DismissListener? = null

    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    interface DismissListener {
        fun onDismiss()
    }

    override val contentViewId: Int
        get() = R.layout.dialog_delete_phone

    override fun init() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // The listener runs before dismiss(), while the dialog is still showing.
            mListener?.onDismiss()
            dismiss()
        }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
