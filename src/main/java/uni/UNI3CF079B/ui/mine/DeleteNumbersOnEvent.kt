/*
 * Handles a delete click: when online, it walks the activity's nested data, collecting ids of
 * child entries whose isselector is true. It then either warns that nothing is selected or shows
 * the activity's shared DeletePhoneDialog, whose dismiss triggers activity.deleteTelBook with
 * those ids.
 */
package uni.UNI3CF079B.ui.mine

import uni.UNI3CF079B.dialog.DeletePhoneDialog
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.ToastUtils
import uni.UNI3CF079B.uts.isInternetAvailable

internal class DeleteNumbersOnEvent(private val activity: MineBenActivity) : RxUtils.OnEvent {
    override fun onEventClick() {
        // Returning here skips the scan, so no dialog opens while offline.
        if (!isInternetAvailable()) {
            ToastUtils.showShort("网络连接失败")
            return
        }
        // Comma-separated ids of every selected number
        val numbers = StringBuilder()
        if (activity.getDatas() != null && activity.getDatas()!!.isNotEmpty()) {
            for (i in activity.getDatas()!!.indices) {
                val yysData = activity.getDatas()!![i].yysData
                if (yysData != null && yysData.isNotEmpty()) {
                    for (k in yysData.indices) {
                        val yysChildData = yysData[k].yysChildData
                        if (yysChildData != null && yysChildData.isNotEmpty()) {
                            for (b in yysChildData.indices) {
                                if (yysChildData[b].isselector) {
                                    // The trailing comma is kept, so ids 5 and 9 yield "5,9,".
                                    numbers.append(yysChildData[b].id).append(",")
                                }
                            }
                        }
                    }
                }
            }
        }
        // Empty only when nothing was appended, since each selected entry adds at least a comma.
        if (numbers.toString().isEmpty()) {
            ToastUtils.showShort("请选择要删除的号码")
        } else {
            // The dialog is created once and reused, but the listener is replaced on every click
            // so it captures this click's ids.
            if (activity.deletePhoneDialog == null) {
                activity.deletePhoneDialog = DeletePhoneDialog(activity)
            }
            activity.deletePhoneDialog!!.setDismissListener(object : DeletePhoneDialog.DismissListener {
                override fun onDismiss() {
                    activity.deleteTelBook(numbers.toString())
                }
            })
            activity.deletePhoneDialog!!.show()
        }
    }
}
