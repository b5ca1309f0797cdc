/*
 * Keeps login, token, first-launch and agreement values in the default MMKV store so they survive
 * restarts. Each accessor opens the default instance on every call, and reads fall back to false
 * or an empty string when nothing has been saved yet.
 */
package uni.UNI3CF079B.config

import com.tencent.mmkv.MMKV

object AppConfig {
    fun isLogin(): Boolean {
        val mkv = MMKV.defaultMMKV();
        return mkv.getBoolean("is_login", false)
    }

    fun setToken(token: String) {
        val mkv = MMKV.defaultMMKV();
        mkv.encode("token", token)
    }

    /**
     * This is a property getter, not a function. It returns an empty string until setToken has
     * stored a value.
     */
    val getToken: String?
        get() {
            var mkv = MMKV.defaultMMKV()
            return mkv.getString("token", "")
        }

    fun setLogin(islogin: Boolean) {
        val mkv = MMKV.defaultMMKV();
        mkv.encode("is_login", islogin)
    }

    /**
     * Defaults to false, so before saveFirstApp is called this reports that the app is not on its
     * first launch.
     */
    fun isFirstApp(): Boolean{
        val mkv = MMKV.defaultMMKV();
        return mkv.getBoolean("is_first_app",false)
    }

    fun saveFirstApp(first :Boolean){
        val mkv = MMKV.defaultMMKV();
        mkv.encode("is_first_app",first)
    }

    fun isAgree(): Boolean{
        val mkv = MMKV.defaultMMKV();
        return mkv.getBoolean("agreement_status", false)
    }

    fun saveAgreement(agree :Boolean){
        val mkv = MMKV.defaultMMKV();
        mkv.encode("agreement_status",agree)
    }
}
