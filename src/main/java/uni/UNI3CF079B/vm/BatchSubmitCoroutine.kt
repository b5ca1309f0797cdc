/*
 * Runs a batch submit on the IO dispatcher and posts the result to the view model: success data
 * goes to one LiveData, error text to another.
 */
package uni.UNI3CF079B.vm

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

class BatchSubmitCoroutine(val viewModel: MainViewModel, val map:Map<String, Any>, val soure:String){
    suspend fun execute(){
        // Execute suspends here and resumes in the caller's context once the repository returns.
        var data: ResultData<Any> = withContext(Dispatchers.IO){
            BatchSubmitResultCoroutine(viewModel, map, soure).invoke()
        }
        when(data){
            is ResultData.Success -> {
                (viewModel.batchSubmitLiveDate as MutableLiveData<Any?>).postValue(data.data)
            }
            is ResultData.ErrorMessage -> {
                viewModel.batchSubmitErrowLiveData.postValue(data.message)
            }
            is ResultData.Error -> {
                // A null exception message is posted as the text "null".
                viewModel.batchSubmitErrowLiveData.postValue(data.exception.message.toString())
            }
        }
    }
}
