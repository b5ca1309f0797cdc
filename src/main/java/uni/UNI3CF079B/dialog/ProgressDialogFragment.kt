/*
 * A progress dialog on BaseDialogFragment, laid out from dialog_progress. Its overrides return
 * centre gravity, no title, a zero dim-amount flag set to true and a not-cancelable value.
 */
package uni.UNI3CF079B.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import uni.UNI3CF079B.R

/**
 * The progress shown while a request runs.
 */
class ProgressDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.dialog_progress

    override fun getX(): Int = 0

    override fun getY(): Int = 0

    override fun isCancelable(): Boolean = false

    override fun animIn(): Int = 0

    override fun animOut(): Int = 0

    override fun hasTitle(): Boolean = false

    override fun getGravity(): Int = Gravity.CENTER

    /**
     * Closes through DialogFragment.dismiss().
     */
    override fun dismissDialog() {
        dismiss()
    }

    override fun setWidthScale(): Float = 0f

    /**
     * Left empty because the layout needs no setup after inflation.
     */
    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
    }

    override fun dimAmountIsZero(): Boolean = true
}
