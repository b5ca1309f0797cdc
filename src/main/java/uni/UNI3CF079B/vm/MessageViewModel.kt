package uni.UNI3CF079B.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.MessageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData
import uni.UNI3CF079B.bean.MessageBean
import uni.UNI3CF079B.bean.UnreadBean
import uni.UNI3CF079B.vm.base.BaseViewModel

/**
 * The messages tab: a page of messages, the unread count, and marking a message read. A message
 * marked read is posted to successLiveData (the fragment's reloadEvent); every failure, the
 * server's "Token expires" among them, to errorLiveData (its tokenError).
 */
class MessageViewModel(val repository: MessageRepository) : BaseViewModel(repository.mainDatasource) {
    val messageData = MutableLiveData<MessageBean>()
    val unreadCount = MutableLiveData<UnreadBean>()
    val successLiveData = MutableLiveData<String>()
    /**
     * This is a separate object from the one BaseViewModel.errorLiveData() returns; failures here
     * reach only this one.
     */
    val errorLiveData = MutableLiveData<String>()
    /**
     * reloadEvent and tokenError are read-only views of the two live data above, not separate
     * streams.
     */
    val reloadEvent: LiveData<String> get() = successLiveData
    val tokenError: LiveData<String> get() = errorLiveData

    fun loadMessages(page: Int, soure: String): Job =
        viewModelScope.launch { post(withContext(Dispatchers.IO) { repository.loadMessages(page, soure) }, messageData) }

    fun loadUnread(soure: String): Job =
        viewModelScope.launch { post(withContext(Dispatchers.IO) { repository.loadUnread(soure) }, unreadCount) }

    fun readMessage(map: MutableMap<String, Any>, soure: String): Job =
        viewModelScope.launch { MessageViewModelReaded(this@MessageViewModel, map, soure).run() }

    /**
     * Success fills the given live data. Both failure kinds go to errorLiveData; an exception
     * without a message posts "null".
     */
    private fun <T> post(result: ResultData<T>, liveData: MutableLiveData<T>) {
        when (result) {
            is ResultData.Success -> liveData.value = result.data
            is ResultData.ErrorMessage -> errorLiveData.value = result.message
            is ResultData.Error -> errorLiveData.value = result.exception.message.toString()
        }
    }
}
