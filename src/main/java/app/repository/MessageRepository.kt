package app.repository

import app.repository.datasource.RemotexDataSource
import uni.UNI3CF079B.apix.ResultData
import uni.UNI3CF079B.bean.MessageBean
import uni.UNI3CF079B.bean.UnreadBean

/**
 * The messages' calls, passed to the data source; results come back as they are.
 */
class MessageRepository(val mainDatasource: RemotexDataSource) {
    /**
     * The page number goes to the server unchanged; the message list starts at page 1, newest
     * first.
     */
    suspend fun loadMessages(page: Int, soure: String): ResultData<MessageBean> = mainDatasource.messages(page, soure)

    /**
     * Returns UnreadBean on success, or the server's ErrorMessage, or Error when the call fails.
     */
    suspend fun loadUnread(soure: String): ResultData<UnreadBean> = mainDatasource.unread(soure)

    /** The map comes as MessageViewModelReaded holds it; its keys are the request's field names. */
    @Suppress("UNCHECKED_CAST")
    suspend fun markReaded(map: Map<*, *>, soure: String): ResultData<String> =
        mainDatasource.markReaded(map as Map<String, Any>, soure)
}
