/*
 * Fetches mine data on the IO dispatcher, then publishes a success payload to the mine LiveData or
 * an error message to the error LiveData.
 */
package uni.UNI3CF079B.vm.base

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

suspend fun BaseViewModel.loadMineData(soure: String) {
    // Only the fetch runs on IO, and the LiveData writes below run back on the caller's
    // dispatcher.
    val result = withContext(Dispatchers.IO) { remoteDataSource()!!.getMineData2(soure) }
    when (result) {
        is ResultData.Success -> (mineLiveData() as MutableLiveData).value = result.data
        is ResultData.ErrorMessage -> errorLiveData().value = result.message
        is ResultData.Error -> errorLiveData().value = result.exception.message.toString()
    }
}
