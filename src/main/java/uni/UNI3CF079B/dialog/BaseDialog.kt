package uni.UNI3CF079B.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

/**
 * Base of the app's dialogs: its layout at the given share of the screen width; init runs once the
 * layout is set, and the enter and exit animations, when given, run on the content.
 */
abstract class BaseDialog(val mcontext: Context) : Dialog(mcontext) {
    abstract val contentViewId: Int

    abstract fun setWidthScale(): Float

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must come before setContentView; after it, the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentViewId)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The width is a share of the screen: 0.8 on a 1080-pixel screen gives 864. The height
        // stays as the window had it.
        window?.setLayout((mcontext.resources.displayMetrics.widthPixels * setWidthScale()).toInt(), window!!.attributes.height)
        init()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every show and targets the content view.
        setEnterAnim()?.apply { setTarget(findViewById(android.R.id.content)) }?.start()
    }

    override fun dismiss() {
        // With no exit animation the dialog closes at once. Otherwise it closes only when the
        // animation ends.
        val exit = setExitAnim() ?: return super.dismiss()
        exit.setTarget(findViewById(android.R.id.content))
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@BaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
