package net.midemex.service

import android.util.Log

/** Reply to storing a Google place in the address repository; nothing waits for it, so it is only logged. */
class SetGpdCallback : WsCallback({ Log.d("TAG_GPD", "setGPD ${it.success}: ${it.message}") }, "Erro ao gravar endereço", { ack(it.setGPDResponse.setGPDResult) })
