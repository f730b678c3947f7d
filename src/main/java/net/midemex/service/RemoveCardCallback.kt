package net.midemex.service

import net.midemex.model.ReturnModel
import kotlin.jvm.internal.Ref

class RemoveCardCallback(callback: (ReturnModel) -> Unit, errorMsg: Ref.ObjectRef<String>) :
    WsCallback(callback, errorMsg.element, { ack(it.removeCardResponse.removeCardResult) })
