/*
 * Gives every activity a fixed start-up order and one shared way to call the server. onCreate sets
 * the layout from setLayoutId and then calls initActivity, which runs initView before initData, so
 * views exist before any data is loaded. serverCall shows the progress dialog, runs the request in
 * a main-thread scope, hides the dialog, and then passes the result to onSuccess or to a toast.
 * onDestroy cancels that scope and clears mHandler, so pending calls and posted messages end with
 * the screen.
 */
package uni.UNI3CF079B.ui.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import uni.UNI3CF079B.apix.ApixResponse
import uni.UNI3CF079B.apix.ApixRetrofitClient
import uni.UNI3CF079B.apix.ApixService
import uni.UNI3CF079B.dialog.ProgressDialogFragment
import uni.UNI3CF079B.uts.ToastUtils

/**
 * Base of every screen: sets the layout, then runs initView and initData.
 */
abstract class BasActivity : AppCompatActivity() {
    /**
     * Main-thread handler that subclasses can use; everything posted to it is removed in
     * onDestroy.
     */
    val mHandler = Handler(Looper.getMainLooper())
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * With a SupervisorJob, one child that fails does not cancel the scope, so later serverCall
     * launches still run; cancel in onDestroy ends them all.
     */
    private val screenScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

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
        // The dialog is created once and reused on every later call.
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment()
        }
        progressDialog!!.show(supportFragmentManager)
    }

    fun disProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Runs a server call with the progress shown, until the screen closes: state 200 hands its
     * data on, a refusal shows the server's message and a failed call a network message.
     */
    fun <T> serverCall(call: suspend ApixService.() -> ApixResponse<T>, onSuccess: suspend (T) -> Unit): Job {
        showProgressDialogFragment()
        return screenScope.launch {
            try {
                // A client is built for each call, and call runs with the service as its receiver,
                // so callers write service methods directly inside the lambda.
                val response = ApixRetrofitClient(1).getService().call()
                disProgressDialog()
                @Suppress("UNCHECKED_CAST")
                if (response.state == 200) onSuccess(response.data as T) else ToastUtils.showShort(response.message)
            } catch (e: Exception) {
                // Any exception from the request or from onSuccess itself lands here, so a failure
                // inside onSuccess also ends in this toast.
                disProgressDialog()
                ToastUtils.showShort("网络连接失败")
            }
        }
    }

    override fun onDestroy() {
        // The scope is cancelled before super.onDestroy, so no call resumes into a destroyed
        // screen.
        screenScope.cancel()
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
