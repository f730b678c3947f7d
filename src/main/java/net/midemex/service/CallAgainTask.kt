package net.midemex.service

import android.app.Activity
import net.midemex.model.ReturnModel
import java.util.TimerTask

/** Lists the cards again (ListCardsCallback schedules it while the server reports an error). */
class CallAgainTask(
    private val service: CreditCardService,
    private val activity: Activity,
    private val callback: (ReturnModel) -> Unit
) : TimerTask() {
    override fun run() = service.listCards(activity, callback)
}
