package uni.UNI3CF079B.uts

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {
    /**
     * The distribution channel: the manifest's meta-data CHANNEL, "android" when it is missing.
     */
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // metaData is null when the manifest declares none. A CHANNEL that is not a string also
        // yields "android".
        return info.metaData?.getString("CHANNEL") ?: "android"
    }
}
