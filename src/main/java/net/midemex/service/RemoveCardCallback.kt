/*
 * Answers a card removal as an acknowledgement of removeCardResult through ack.
 */
package net.midemex.service

import net.midemex.model.ReturnModel

class RemoveCardCallback(callback: (ReturnModel) -> Unit, errorMsg: String) :
    WsCallback(callback, errorMsg, { ack(it.removeCardResponse.removeCardResult) })
