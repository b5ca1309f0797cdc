/*
 * Runs the repository's cleanHis call on the IO dispatcher through CleanHisResultCoroutine and
 * posts successful data to cleanHisLiveDate.
 */
package uni.UNI3CF079B.vm

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

class CleanHisCoroutine(val viewModel: MainViewModel, val map:Map<String, Any>, val soure:String){
    suspend fun execute(){
        var data: ResultData<Any> = withContext(Dispatchers.IO){
            CleanHisResultCoroutine(viewModel, map, soure).invoke()
        }
        // Only Success is matched, so ErrorMessage and Error results post nothing.
        when(data){
            is ResultData.Success -> {
                (viewModel.cleanHisLiveDate as MutableLiveData<Any?>).postValue(data.data)
            }
        }
    }
}
