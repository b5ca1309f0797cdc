package uni.UNI3CF079B.ui.mine

import androidx.lifecycle.Observer
import uni.UNI3CF079B.config.AppConfig

// Clears the stored login state when the server reports an expired token
object TokenExpiredObserver : Observer<String> {
    override fun onChanged(s: String) {
        // Substring match on the message, so any text containing this phrase clears the login.
        if (s.contains("Token expires")) {
            AppConfig.setToken("")
            AppConfig.setLogin(false)
        }
    }
}
