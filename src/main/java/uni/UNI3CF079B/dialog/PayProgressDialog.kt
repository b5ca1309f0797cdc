package uni.UNI3CF079B.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import uni.UNI3CF079B.R

/**
 * Shown while a friend pays the shared order; its button dismisses it and hands its label to the
 * listener.
 */
class PayProgressDialog(mcontext: Context) : BaseDialog(mcontext) {
    private var mListener: DismissListener? = null

    override val contentViewId: Int
        get() = R.layout.dialog_pay_progress

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        // Neither back nor an outside tap closes it; only the button does.
        setCancelable(false)
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // Hands over the button's current label, so the listener sees whatever text the layout
            // gave it.
            mListener?.onDismiss(findViewById<TextView>(R.id.tv_agree).text.toString())
            dismiss()
        }
    }

    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    interface DismissListener {
        fun onDismiss(content: String)
    }
}
