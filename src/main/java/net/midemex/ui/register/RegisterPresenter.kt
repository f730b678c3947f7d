/*
 * Sends a registration request and routes the reply to the view. sendRegister posts the envelope
 * asynchronously and reads the register result from the reply. Status "0" is reported as an error.
 * Otherwise the data goes to confirmation or SMS validation, or the id and form data are saved and
 * the user is logged in through userService, whose result reaches finishLogin. callSmsValidation
 * reads the config flag that gates the SMS branch.
 */
package net.midemex.ui.register

import android.app.Activity
import android.util.Log
import net.midemex.data.DataManager
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.ui.base.BasePresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterPresenter<V : RegisterMvpView>(dataManager: DataManager, private val configService: ConfigService) : BasePresenter<V>(dataManager), RegisterMvpPresenter<V> {

    internal val userService: UserService = UserService(dataManager, configService)

    override fun sendRegister(data: Map<String, Any>, model: RequestGenericEnvelope, completeRegister: Boolean, activity: Activity) {
            RetrofitGenerator.getBaseInterfaceApi().requestWS(model).enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Log.e("sendRegister", t.message.toString())
                    mvpView!!.errorRegister("operation_failed")
                }

                override fun onResponse(call: Call<GenericResponseEnvelope>, registerResponse: Response<GenericResponseEnvelope>) {
                    val response: GenericResponseEnvelope? = registerResponse.body()

                    if (response != null) {
                        val objRegister = response.body.registerResponseModel.registerResult
                        Log.d("USER REGISTER: " , objRegister.toString() + " " + data["providerUserId"])
                        // Status "0" means failure; any other status value counts as success.
                        if(objRegister.status == "0") {
                            mvpView!!.errorRegister(objRegister.msg)
                        }else{
                            if(!completeRegister) {
                                // If registration is not complete and the provider user id is
                                // missing or empty, the form data goes to the confirmation screen
                                // and nothing is saved.
                                if (data["providerUserId"] == null || data["providerUserId"] == "") {
                                    mvpView!!.openConfirmActivity(data)
                                    return

                                }
                            }

                            val cdTipoLoginOrigem = data["cdTipoLoginOrigem"].toString()
                            // SMS validation runs only when the config flag is on and the origin
                            // is "2" or "3". For example, origin "1" always goes straight to
                            // login, and a missing key becomes "null", which matches neither.
                            if(callSmsValidation() && (cdTipoLoginOrigem == "2" || cdTipoLoginOrigem == "3")){
                                mvpView!!.openSmsValidationActivity()
                            }else{
                                val id = objRegister.id
                                dataManager.saveId(id)
                                // Both values are stored before setLoginData runs, so they stay
                                // saved even when that login fails.
                                dataManager.dataFormLogin = data
                                userService.setLoginData(activity, id, "comum") { returned: ReturnModel ->
                                    finishLogin(returned)
                                }
                            }
                        }
                    } else {
                        // A reply without a body, such as a non-2xx HTTP response in Retrofit, is
                        // reported with an empty message.
                        mvpView!!.errorRegister("")
                    }
                }
            })
    }

    internal fun finishLogin(returned: ReturnModel) {
        // Only a successful login marks the user as logged in; on failure the view gets no call.
        // The main screen shows authorizations only when extra equals "showAuthorizations".
        if (returned.success) {
            dataManager.setLoggedIn()
            mvpView!!.openMainActivity(returned.extra == "showAuthorizations")
        }
    }

    internal fun callSmsValidation(): Boolean {
        // The value is parsed with toBoolean, so only "true" in any letter case enables it, and a
        // missing key gives false.
        val callSms = configService.getConfigWithName("valida_usuario_sms")
        return if (callSms != null) {
            callSms.toBoolean()
        } else {
            false
        }
    }

}
