/*
 * Forwards map and soure unchanged to the repository's cleanHis; CleanHisCoroutine invokes it on
 * the IO dispatcher.
 */
package uni.UNI3CF079B.vm

import uni.UNI3CF079B.apix.ResultData

class CleanHisResultCoroutine(val viewModel: MainViewModel, val map:Map<String, Any>, val soure:String){
    suspend operator fun invoke(): ResultData<Any> {
       return viewModel.mainxRepository.cleanHis(map, soure)
    }
}
