/*
 * Tests CommonTipDialog and the activity's progress dialog on a MainActivity under Robolectric.
 * shown sets the four texts, shows the dialog and records whatever the dismiss listener receives
 * in handed. click presses a button by id. The tests check what each button hands on depending on
 * the title, and which views hide when their text is empty. They also check that the progress
 * dialog comes back after a cancel and that saving state with it up leaves the fragment manager
 * not state-saved.
 */
package uni.UNI3CF079B.dialog

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uni.UNI3CF079B.R
import uni.UNI3CF079B.stopApp
import uni.UNI3CF079B.ui.MainActivity

@RunWith(RobolectricTestRunner::class)
class CommonTipDialogTest {
    private lateinit var activity: MainActivity
    private val handed = mutableListOf<String>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        stopApp()
    }

    private fun shown(title: String, message: String, cancel: String, confirm: String): CommonTipDialog {
        // Each call makes a new dialog, so no two clicks share one.
        val dialog = CommonTipDialog(activity)
        dialog.setContent(title, message, cancel, confirm)
        dialog.setDismissListener(object : CommonTipDialog.DismissListener {
            override fun onDismiss(content: String) {
                handed.add(content)
            }
        })
        dialog.show()
        return dialog
    }

    private fun CommonTipDialog.click(id: Int) = findViewById<TextView>(id).performClick()

    @Test
    fun buttonsHandTheirListenerWhatTheTitleCallsFor() {
        // Under the title "一键查询", cancel hands on "复制" and confirm hands on the confirm text.
        // Under another title, confirm hands on the message instead.
        shown("一键查询", "余额", "取消", "13800138000").click(R.id.tv_cancel)
        shown("一键查询", "余额", "取消", "13800138000").click(R.id.tv_agree)
        shown("温馨提示", "请联系客服", "取消", "确定").click(R.id.tv_agree)
        assertEquals(listOf("复制", "13800138000", "请联系客服"), handed)

        val other = shown("提示", "内容", "取消", "确定")
        // Cancel under any other title hands on nothing and only closes the dialog, so handed
        // keeps its three entries.
        other.click(R.id.tv_cancel)
        assertEquals(3, handed.size)
        assertFalse(other.isShowing)
    }

    @Test
    fun emptyTextsHideTheirViews() {
        // Empty title and cancel texts hide those views, while the message stays visible.
        val dialog = shown("", "内容", "", "确定")
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.tv_title).visibility)
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.tv_cancel).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<TextView>(R.id.tv_massge).visibility)
        // Calling setContent on a dialog already showing updates its views: the empty message is
        // hidden and the close icon is visible.
        dialog.setContent("拨打电话", "", "取消", "拨打")
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.tv_massge).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<ImageView>(R.id.iv_close).visibility)
    }

    @Test
    fun progressShowsAgainAfterACancelAndKeepsTheScreenCommittable() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        fun progress(): ProgressDialogFragment? {
            shadowOf(Looper.getMainLooper()).idle()
            // The looper is idled first so pending fragment transactions finish before the lookup
            // by the tag "BaseDialogFragment".
            return main.supportFragmentManager.findFragmentByTag("BaseDialogFragment") as ProgressDialogFragment?
        }
        main.showProgressDialogFragment()
        // Cancelling the dialog removes its fragment, so the second show must add it again rather
        // than find the old one.
        progress()!!.dialog!!.cancel()
        assertEquals(null, progress())
        main.showProgressDialogFragment()
        assertTrue(progress()!!.dialog!!.isShowing)

        // the screen goes to the background with the progress up
        controller.pause().stop().saveInstanceState(Bundle())
        // After pause, stop and saveInstanceState with the progress dialog up, the fragment
        // manager is expected to still count as not state-saved.
        assertFalse(main.supportFragmentManager.isStateSaved)
    }
}
