/*
 * Wraps a Kotlin function as Android's dialog cancel listener, passing each cancelled dialog to
 * it.
 */
package app.dialog

import android.content.DialogInterface

internal class CancelListener(
	@JvmField val callback : (DialogInterface) -> Any
) : DialogInterface.OnCancelListener {
	override fun onCancel(di: DialogInterface) {
		// The callback's return value is ignored.
		callback.invoke(di)
	}
}
