package net.midemex.service

import net.midemex.model.LoginModel
import net.midemex.model.ReturnModel
import kotlin.jvm.internal.Ref

class ConfirmCardCallback(callback: (ReturnModel) -> Unit, errorMsg: Ref.ObjectRef<String>, user: LoginModel) :
    WsCallback(callback, errorMsg.element, { ack(it.confirmCardResponse.confirmCardResult) })
