/*
 * Gives the tab fragments a fixed setup order tied to the view lifecycle. onCreateView only
 * inflates setLayoutResId. onViewCreated then creates the view model with initVM and calls
 * initView, startObserve and initData in that order, so observers are attached before the first
 * request goes out. The progress dialog is created once, reused, and shown through the child
 * fragment manager.
 */
package uni.UNI3CF079B.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import uni.UNI3CF079B.dialog.ProgressDialogFragment
import uni.UNI3CF079B.vm.base.BaseViewModel

/**
 * Base of the tab screens: inflates the layout, then creates the view model and runs initView,
 * startObserve and initData.
 */
abstract class BasVMFragment<VM : BaseViewModel> : Fragment() {
    /**
     * Set in onViewCreated; calling getMViewModel before then throws, because the lateinit
     * property is not yet initialized.
     */
    private lateinit var viewModel: VM
    private var progressDialog: ProgressDialogFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = initVM()
        initView()
        startObserve()
        initData()
    }

    fun getMViewModel(): VM = viewModel

    abstract fun setLayoutResId(): Int

    abstract fun initVM(): VM

    abstract fun initView()

    abstract fun startObserve()

    abstract fun initData()

    fun showProgressDialogFragment() {
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment()
        }
        progressDialog!!.show(childFragmentManager)
    }

    fun disProgressDialog() {
        progressDialog?.dismiss()
    }
}
