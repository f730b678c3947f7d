/*
 * Answers the messages in messagesResult as dataList; a reply without a body fails.
 */
package net.midemex.service

import net.midemex.model.ReturnModel

class GetMessagesCallback(callback: (ReturnModel) -> Unit) :
    WsCallback(callback, "Erro ao listar mensagens", { ReturnModel(true, "", "", "", it.messagesResponse.messagesResult) })
