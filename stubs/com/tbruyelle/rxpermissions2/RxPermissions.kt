// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served here): asks nothing. request
// answers at once whether every permission is already granted, the one Boolean its Observable emits.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

class RxPermissions(private val activity: FragmentActivity) {
    fun request(vararg permissions: String): Answer =
        Answer(permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED })

    class Answer(private val granted: Boolean) {
        fun subscribe(onNext: (Boolean) -> Unit) = onNext(granted)
    }
}
