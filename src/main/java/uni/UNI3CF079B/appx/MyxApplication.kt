/*
 * Prepares each app process at startup. attachBaseContext installs MultiDex, and onCreate then
 * stores the application context in a shared companion field and gives WebView a per-process data
 * directory. Koin (with appModule) and MMKV start only in the process whose name equals
 * PROCESSNAME. Analytics, sharing and push libraries start through initSdk only once
 * AppConfig.isAgree() is true; until then data collection auth stays off. initSdk is public, so
 * other code can call it after startup; it also registers this class for activity lifecycle
 * callbacks, whose methods are all empty.
 */
package uni.UNI3CF079B.appx

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDex
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.tencent.mmkv.MMKV
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import uni.UNI3CF079B.R
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.uts.ChannelUtils

class MyxApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Compared with the running process name, so secondary processes of the app skip the
     * main-process-only setup.
     */
    val PROCESSNAME = "uni.UNI3CF079B"

    companion object {
        /**
         * Because of Delegates.notNull, reading this before initConfig assigns it throws
         * IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

    override fun onCreate() {
        //多进程初始化
        super.onCreate()
        initConfig()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so the extra dex files load before initConfig
        // touches any library class.
        MultiDex.install(base)
    }

    private fun initConfig() {
        CONTEXT = applicationContext
        // This runs before the process check, so every process sets its WebView suffix. On Android
        // P and later, the suffix must be set before any WebView is created in that process.
        mockX5Settings()
        val currentProcessName = getProcessName(this)
        //以下初始化只在主进程执行
        if (!TextUtils.equals(PROCESSNAME, currentProcessName)) return
        startKoin {
            // Koin 2.2.3 times the module loading at INFO through a kotlin.time class that Kotlin 2
            // turned into an interface, which fails at run time; ERROR skips that timing.
            androidLogger(Level.ERROR)
            androidContext(this@MyxApplication)
            modules(appModule)
        }
        MMKV.initialize(this)
        // Collection is switched off here for every launch; only initSdk turns it back on.
        JCollectionAuth.setAuth(this,false);
        if (AppConfig.isAgree()) {
            initSdk()
        }
    }

    fun initSdk() {
        JCollectionAuth.setAuth(this,true);
        //友盟预初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", resources.getString(R.string.app_name))
        //友盟统计组件初始化，uappKey为在友盟申请的账号APPKEY
        UMConfigure.init(
            this,
            "YOUR_UMENG_APPKEY",
            resources.getString(R.string.app_name),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
        //设置qq为用户授权
        Tencent.setIsPermissionGranted(true)
        //微信AppSecret为空
        PlatformConfig.setWeixin(
            if(ChannelUtils.getChannel(this@MyxApplication).equals("android")) { "YOUR_WECHAT_APPID_ANDROID"} else {"YOUR_WECHAT_APPID"},
            ""
        )
        PlatformConfig.setWXFileProvider("com.tencent.sample2.fileprovider")
        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY")
        PlatformConfig.setQQFileProvider("com.tencent.sample2.fileprovider")
        PlatformConfig.setSinaWeibo(
            "YOUR_WEIBO_APPKEY",
            "YOUR_WEIBO_APPSECRET",
            "http://sns.whalecloud.com"
        )
        PlatformConfig.setSinaFileProvider("com.tencent.sample2.fileprovider")
        PlatformConfig.setAlipay("YOUR_ALIPAY_APPID")
        // Registration happens only inside initSdk, so without consent no lifecycle callbacks are
        // attached.
        registerActivityLifecycleCallbacks(this)
        //极光推送
        JPushInterface.init(this)
        // This relies on MMKV.initialize in initConfig having run first; the ID is fetched again
        // for the log below.
        MMKV.defaultMMKV().encode("REGISTRATION_ID",JPushInterface.getRegistrationID(this))
        Log.v("REGISTRATION_ID",JPushInterface.getRegistrationID(this))


    }

    /**
     * Returns the name of the running process whose pid matches this one, or null when the context
     * is null or no entry matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    private fun mockX5Settings() {
        //process 初始化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            // In the main process the name equals packageName, so no suffix is set; any other
            // process uses its own full name as the suffix.
            if (packageName != processName) WebView.setDataDirectorySuffix(processName!!)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
