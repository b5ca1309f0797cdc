package uni.UNI3CF079B.uts

import uni.UNI3CF079B.appx.MyxApplication

object AppUtils {
    /**
     * The versionName of the manifest, or "" when it has none.
     */
    fun getAppVersionName(): String {
        val context = MyxApplication.CONTEXT
        // Reads through MyxApplication.CONTEXT, so no caller needs to pass a context.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
