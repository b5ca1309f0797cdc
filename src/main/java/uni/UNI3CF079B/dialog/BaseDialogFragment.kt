/*
 * A base for dialog fragments in which subclasses supply the layout, gravity, width scale, entry
 * animation, title and cancelability through abstract hooks. The base inflates the layout in
 * onCreateView, sizes and places the window in onStart, and plays the entry animation after the
 * view is created. show() and dismiss() share one lock and an isShown flag, so a show while the
 * dialog is up adds nothing. On saving state it reflectively finds the host activity's mFragments
 * field and calls noteStateNotSaved on it, caching both for later calls.
 */
package uni.UNI3CF079B.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class BaseDialogFragment : DialogFragment() {


    /**
     * Only stored by setOnDialogListener; the base never calls it, so subclasses decide when each
     * callback fires.
     */
    var mDialogListener: DialogListener? = null
    /**
     * 显示图层宽度，按 [widthScale] 计算
     */
    var width = 0
    /**
     * 显示图层宽度比例，默认为1，即与屏界同宽
     */
    var widthScale = 1f
    /**
     * Serializes every read and write of isShown in show() and dismiss().
     */
    private val DIALOG_LOCK = Any()
    /**
     * Set true only after the add transaction commits; while true, show() adds nothing.
     */
    private var isShown = false
    /**
     * Simple class names at which the superclass walk in invokeFragmentManagerNoteStateNotSaved
     * stops.
     */
    val activityClassName = arrayOf("Activity", "FragmentActivity")
    /**
     * Cached with noteStateNotSavedMethod after the first successful lookup, so later calls skip
     * reflection.
     */
    var fragmentMgr: Any? = null
    var noteStateNotSavedMethod: Method? = null
    /**
     * Filled in onCreateView; onStart multiplies its widthPixels by the scale.
     */
    var dm: DisplayMetrics? = null
    /**
     * Assigned only after viewCreated() returns, so a subclass must use the view parameter there
     * rather than this field.
     */
    lateinit var mRootView: View

    /**
     * 获取布局文件id
     */
    protected abstract fun getLayoutId(): Int

    protected abstract fun getX(): Int

    protected abstract fun getY(): Int

    /**
     * 此Dialog是否可点击取消
     * @return
     */
    abstract override fun isCancelable(): Boolean

    /**
     * Dialog弹出动画
     * @return
     */
    protected abstract fun animIn(): Int

    /**
     * Dialog消失动画
     * @return
     */
    protected abstract fun animOut(): Int



    /**
     * 是否显示标题栏
     * @return
     */
    protected abstract fun hasTitle(): Boolean

    /**
     * DialogFragment显示在哪个位置
     */
    protected abstract fun getGravity(): Int

    protected abstract fun dismissDialog()

    /**
     * Dialog宽度占屏幕宽度的比例，返回0时为自适应宽度
     */
    protected abstract fun setWidthScale(): Float

    /**
     * 初始化完成
     */
    protected abstract fun viewCreated(view: View?, savedInstanceState: Bundle?)

    /**
     * 背景遮罩透明度是否为0
     */
    protected abstract fun dimAmountIsZero(): Boolean

    /**
     * A cancel by the back key or a touch outside clears isShown too, so the dialog can show again.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        isShown = false
    }

    /**
     * isShown is cleared when the dismiss succeeds; if it throws, the flag stays true and
     * later show() calls do nothing.
     */
    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            var error = true
            try {
                super.dismissAllowingStateLoss()
                error = false
            } catch (e: Exception) {

            }
            isShown = error
        }
    }


    /**
     * Tries the object's own class, then each superclass, for a declared (possibly non-public)
     * method with this name and parameter types, and returns the first match or null once Any is
     * reached.
     */
    open fun getDeclaredMethod(obj: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var method: Method?
        var clazz: Class<*> = obj.javaClass
        while (clazz != Any::class.java) {
            try {
                method = clazz.getDeclaredMethod(methodName, *parameterTypes)
                return method
            } catch (e: Exception) {
                clazz = clazz.superclass!!
            }
        }
        return null
    }

    /**
     * 通过反射调用mFragments的noteStateNotSaved方法
     */
    open fun invokeFragmentManagerNoteStateNotSaved() {
        // Returns without doing anything below API level HONEYCOMB.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return
        }
        try {
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod!!.invoke(fragmentMgr)
                return
            }
            var cls: Class<*> = requireActivity().javaClass
            // Walks up from the host activity's class until a superclass's simple name is
            // "Activity" or "FragmentActivity". Any failure on the way lands in the catch below and
            // is ignored.
            do { //找到activity 的class对象
                cls = cls.superclass!!
            } while (activityClassName[0] != cls.simpleName && activityClassName[1] != cls.simpleName)
            // Throws NoSuchFieldException if the found class lacks mFragments, which the catch
            // below swallows.
            val fragmentMgrField = prepareField(cls, "mFragments")
            if (fragmentMgrField != null) {
                // Reads the field from the host activity instance, not from the class.
                fragmentMgr = fragmentMgrField[activity]
                noteStateNotSavedMethod = if (fragmentMgr != null) getDeclaredMethod(fragmentMgr!!, "noteStateNotSaved") else null
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod!!.invoke(fragmentMgr)
                }
            }
        } catch (ex: Exception) {
            /**do nothing */
        }
    }

    /**
     * Searches only the given class, not its superclasses, and makes the field accessible; a
     * missing field throws.
     */
    @Throws(NoSuchFieldException::class)
    open fun prepareField(c: Class<*>, fieldName: String): Field {
        var f: Field
        try {
            f = c.getDeclaredField(fieldName)
            f.setAccessible(true)
        } finally {
            c.superclass
        }
        return f
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature must be requested before the dialog's content is set, so it is done
        // here rather than in onStart.
        if (!hasTitle() && dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        val activity = activity
        val res = activity!!.resources
        // onStart reads dm whenever the scale is non-zero.
        dm = res.displayMetrics
        // A layout id of 0 throws instead of inflating nothing.
        if (getLayoutId() == 0) {
            throw RuntimeException("需要设置布局文件")
        }
        val view = inflater.inflate(getLayoutId(), container, false)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs only after the base class has written its state.
        invokeFragmentManagerNoteStateNotSaved()
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                // A transparent window background leaves only the layout's own drawing visible.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                widthScale = setWidthScale()
                // A scale of 0 gives WRAP_CONTENT; a scale of 0.8 on a 1080-pixel-wide screen
                // gives 864.
                width = if (widthScale == 0f) ViewGroup.LayoutParams.WRAP_CONTENT else (dm!!.widthPixels * widthScale).toInt()
                val lp = window.attributes
                lp.gravity = getGravity()
                lp.width = width
                window.attributes = lp
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
        mRootView = view
       // An animIn() of 0 means the view appears with no entry animation.
       if (animIn()!=0){
            mRootView.startAnimation(
                AnimationUtils.loadAnimation(activity, animIn())
            )
        }

    }

    fun setOnDialogListener(listener: DialogListener?) {
        mDialogListener = listener
    }

    /**
     * Looks up any fragment under this fragment's tag, then hands off to show(fm), which opens its
     * own transactions.
     */
    fun showDialog(fm: FragmentManager) {
        val ft: FragmentTransaction = fm.beginTransaction()
        val prev: Fragment? = fm.findFragmentByTag(getTag())
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        show(fm)
    }

    /**
     * Applies the subclass's cancelability, commits a removal of this fragment, then, if not
     * already shown, dismisses any attached instance and adds it afresh.
     */
    fun show(manager: FragmentManager) {
        setCancelable(isCancelable())
        synchronized(DIALOG_LOCK) {
            manager.beginTransaction().remove(this).commit()
            if (!isShown) {
                try {
                    if (isAdded) {
                        dismiss()
                    }
                    if (!isAdded) {
                        val ft: FragmentTransaction = manager.beginTransaction()
                        // Always uses the tag "BaseDialogFragment", so getTag() returns that after
                        // the add.
                        ft.add(this, "BaseDialogFragment")
                        ft.commit()
                        isShown = true
                    }
                } catch (e: Exception) {
                    // A failed add leaves isShown false, so a later show() can try again.
                    isShown = false
                }
            }
        }
    }

    /**
     * Callbacks that subclasses fire on confirm, cancel, image load or input confirm;
     * onInputConfirm takes any number of possibly null strings.
     */
    interface DialogListener {
        /**
         * base dialog点击确定按钮
         */
        fun onConfirm()

        fun onLoadImgSuccess()

        /**
         * base dialog点击取消按钮
         */
        fun onCancel()

        /**
         * 输入框确定，外部可以根据自己的输入框进行对应的操作
         *
         * @param content
         */
        fun onInputConfirm(vararg content: String?)
    }
}
