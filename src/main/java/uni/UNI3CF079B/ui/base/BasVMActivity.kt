/*
 * Creates the subclass's view model and registers its observers before the parent initActivity
 * runs, so mViewModel is set before any later setup code uses it.
 */
package uni.UNI3CF079B.ui.base

import android.os.Bundle

import uni.UNI3CF079B.vm.base.BaseViewModel

abstract class BasVMActivity<VM : BaseViewModel> : BasActivity() {

    lateinit var mViewModel: VM
    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        // 开始观察数据
        startObserve()
        super.initActivity(savedInstanceState)
    }

    /**
     * 创建viewModel
     */
    abstract fun initVM(): VM

    /**
     * 开始观察数据
     */
    abstract fun startObserve()

}
