/*
 * Answers the validation of an account token as an acknowledgement through ack.
 */
package net.midemex.service

import net.midemex.model.ReturnModel

class ValidateAccountTokenCallback(callback: (ReturnModel) -> Unit, desErr: String) :
    WsCallback(callback, desErr, { ack(it.validateTokenResponse.validateTokenResult) })
