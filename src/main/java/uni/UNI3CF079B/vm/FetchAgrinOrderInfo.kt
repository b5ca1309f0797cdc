/*
 * Extends MainViewModel with a suspend call that runs getHomeData off the calling thread, then
 * routes the outcome by result type.
 */
package uni.UNI3CF079B.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

/**
 * Results go to aginOrderInfoLiveData on success; both failure kinds are written as text to
 * aginOrderInfoErroeLiveData.
 */
suspend fun MainViewModel.fetchAgrinOrderInfo(map: Map<String, Any>, soure: String) {
    // Only the repository call runs on the IO dispatcher, and the field writes below resume on the
    // caller's context.
    val resultData = withContext(Dispatchers.IO) {
        mainxRepository.getHomeData(map, soure)
    }
    when (resultData) {
        is ResultData.Success -> {
            aginOrderInfoLiveData.value = resultData.data
        }
        is ResultData.ErrorMessage -> {
            aginOrderInfoErroeLiveData.value = resultData.message
        }
        is ResultData.Error -> {
            // A null exception message is written as the text "null".
            aginOrderInfoErroeLiveData.value = resultData.exception.message.toString()
        }
    }
}
