/*
 * Answers the sending of a validation token as an acknowledgement.
 */
package net.midemex.service

import net.midemex.model.ReturnModel

class SendValidationTokenCallback(callback: (ReturnModel) -> Unit, desErr: String) :
    WsCallback(callback, desErr, { ack(it.sendTokenResponse.sendTokenResult) })
