/*
 * Submits a recharge request through mainxRepository on the IO dispatcher, then posts the data on
 * success, or an error text on either failure kind, to MainViewModel's LiveData fields.
 */
package uni.UNI3CF079B.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

suspend fun MainViewModel.launchSubmitRecharge(map: Map<String, Any>, soure: String) {
    // The repository request runs off the main thread
    val data = withContext(Dispatchers.IO) {
        mainxRepository.submitRecharge(map, soure)
    }
    when (data) {
        is ResultData.Success -> {
            submitRechargeLiveDate.postValue(data.data)
        }
        is ResultData.ErrorMessage -> {
            submitRechargeErrowLiveData.postValue(data.message)
        }
        is ResultData.Error -> {
            // A null exception message reaches observers as the text "null".
            submitRechargeErrowLiveData.postValue("${data.exception.message}")
        }
    }
}
