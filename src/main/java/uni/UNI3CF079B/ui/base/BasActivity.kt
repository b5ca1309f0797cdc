package uni.UNI3CF079B.ui.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import uni.UNI3CF079B.dialog.ProgressDialogFragment

/**
 * Base of every screen: sets the layout, then runs initView and initData.
 */
abstract class BasActivity : AppCompatActivity() {
    val mHandler = Handler(Looper.getMainLooper())
    private var progressDialog: ProgressDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initActivity(savedInstanceState)
    }

    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    fun showProgressDialogFragment() {
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment()
        }
        progressDialog!!.show(supportFragmentManager)
    }

    fun disProgressDialog() {
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
