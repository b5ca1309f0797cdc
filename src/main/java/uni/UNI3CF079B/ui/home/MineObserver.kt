/*
 * Caches the user from each new MineBean and turns push delivery on or off to match that user's
 * notify flag.
 */
package uni.UNI3CF079B.ui.home

import androidx.lifecycle.Observer
import cn.jpush.android.api.JPushInterface

import uni.UNI3CF079B.appx.MyxApplication
import uni.UNI3CF079B.bean.MineBean
import uni.UNI3CF079B.config.AppCacheConfig

object MineObserver : Observer<MineBean> {
    override fun onChanged(it: MineBean) {
        // The user is stored first, because the next line reads the flag back from the cache.
        AppCacheConfig.getInstance().userBean = it.user
        if (AppCacheConfig.getInstance().userBean.appUserExtend.notify) {
            JPushInterface.resumePush(MyxApplication.CONTEXT)
        } else {
            JPushInterface.stopPush(MyxApplication.CONTEXT)
        }
    }
}
