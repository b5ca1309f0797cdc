package uni.UNI3CF079B.config

import uni.UNI3CF079B.bean.User

/**
 * Keeps the signed-in user's data in memory for this run of the app.
 */
class AppCacheConfig private constructor() {
    /**
     * Reading it before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var userBean: User

    companion object {
        private val instance = AppCacheConfig()

        @JvmStatic
        fun getInstance(): AppCacheConfig = instance
    }
}
