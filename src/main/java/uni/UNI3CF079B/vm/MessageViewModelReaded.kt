/*
 * Marks messages read via the repository and posts the outcome to the model's success or error
 * LiveData.
 */
package uni.UNI3CF079B.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

class MessageViewModelReaded(private val model: MessageViewModel,private val map: Map<*,*>, private val soure : String) {

    suspend fun run() {
        // The repository call runs on the IO dispatcher, and run resumes on the caller's context
        // afterward.
        val data = withContext(Dispatchers.IO){
            model.repository.markReaded(map,soure)
        }

        when(data){
            is ResultData.Success ->  {
                model.successLiveData.postValue(data.data)
            }

            is ResultData.ErrorMessage ->  {
                model.errorLiveData.postValue(data.message)
            }

            is ResultData.Error ->  {
                // A null exception message is posted as the text "null".
                model.errorLiveData.postValue(data.exception.message.toString())
            }
        }

    }
}
