/*
 * Forwards map and soure unchanged to the repository's batchSubmit; BatchSubmitCoroutine invokes
 * it on the IO dispatcher.
 */
package uni.UNI3CF079B.vm

import uni.UNI3CF079B.apix.ResultData

class BatchSubmitResultCoroutine(val viewModel: MainViewModel, val map:Map<String, Any>, val soure:String){
    suspend operator fun invoke(): ResultData<Any> {
       return viewModel.mainxRepository.batchSubmit(map, soure)
    }
}
