/*
 * Answers a card confirmation as an acknowledgement, so status "0" fails with the server's
 * message.
 */
package net.midemex.service

import net.midemex.model.LoginModel
import net.midemex.model.ReturnModel

class ConfirmCardCallback(callback: (ReturnModel) -> Unit, errorMsg: String, user: LoginModel) :
    WsCallback(callback, errorMsg, { ack(it.confirmCardResponse.confirmCardResult) })
