package uni.UNI3CF079B.vm

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

/**
 * Results go to homeBeanLiveData on success; both failure kinds are written as text to
 * registerJiGuangAliasLiveDate instead.
 */
suspend fun MainViewModel.fetchAgrinOrderInfo(map: Map<*, *>, soure: String) {
    // The repository call runs on the IO dispatcher, and LiveData is set after returning to the
    // caller's context.
    val resultData = withContext(Dispatchers.IO) {
        mainxRepository.getHomeData(map, soure)
    }
    when (resultData) {
        is ResultData.Success -> {
            // exposed as read-only LiveData, written through its mutable type
            (homeBeanLiveData as MutableLiveData<Any?>).value = resultData.data
        }
        is ResultData.ErrorMessage -> {
            registerJiGuangAliasLiveDate.value = resultData.message
        }
        is ResultData.Error -> {
            // A null exception message becomes the text "null".
            registerJiGuangAliasLiveDate.value = resultData.exception.message.toString()
        }
    }
}
