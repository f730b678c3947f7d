/*
 * Builds a ride request from the logged-in user, device identifiers, the chosen origin and
 * destination, attendance choices and app config, and sends it through solicitationService.
 * setSolicitationData fills objectSolicitation section by section (personal, address, preference,
 * internal and fast boarding data), and only then checks isSolicitationRunning. So the shared
 * model is refreshed on every call, but at most one request is in flight at a time. The loading
 * dialog is shown before the request, and the completion callback dismisses it and clears the
 * flag.
 */
package net.midemex.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import java.text.SimpleDateFormat
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.DriverByCodeModel
import net.midemex.model.SolicitationModel
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.SolicitationService
import net.midemex.util.Utils
import net.midemex.data.DataManager

class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView,
    NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {

    lateinit var dataManager: DataManager
     /**
      * Sent inverted as stVerificadoDuplicidade: false gives 1 and true gives 0.
      */
     private var verifyDuplicity = false
    /**
     * Each favorite flag goes into the address section as the string "1" or "0".
     */
    private var favoriteOriginNumberUpdated: Boolean = false
    private var favoriteDestinationNumberUpdated: Boolean = false
    private var selectedContract: String? = null

 private lateinit var dialogLoading: Dialog
     private var objectSolicitation: SolicitationModel = SolicitationModel()

    private var uiSurvey: String? = null
    /**
     * Set just before requestRide and cleared in its callback; while it is true, further calls
     * rebuild the data but send nothing.
     */
    private var isSolicitationRunning = false
    /**
     * Supplies the driver branch and person codes for the fast boarding section, which are sent
     * whether or not fast boarding is on.
     */
    private var fastBoardingData: DriverByCodeModel = DriverByCodeModel()

    private lateinit var solicitationService: SolicitationService

    lateinit var attendanceService: AttendanceService
     private lateinit var configService: ConfigService



    private fun setSolicitationData() {

        // With no authorizations counted, the method starts from a blank model. Otherwise the
        // earlier object is kept and the setters below are applied to it again.
        if (solicitationService.autorizationCount == 0) {
            this.objectSolicitation = SolicitationModel()
        }

        val dataLogin = dataManager.dataLogin_2

        // Although it is sent under the nrIMEI key, this value is the Settings.Secure.ANDROID_ID
        // string.
        @SuppressLint("HardwareIds")
        val imei = Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID)

        val tm = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Stays empty without READ_PHONE_NUMBERS or when the line number is null.
        var msisdn = ""
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
            if (tm.line1Number != null)
                msisdn = tm.line1Number
        }

        var simNumber = ""
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // On API 29 and later the SIM serial is never read, so simNumber stays empty there.
            if (Build.VERSION.SDK_INT < 29) {
                if (tm.simSerialNumber != null)
                    simNumber = tm.simSerialNumber
            }
        }


        // dsJIDUsuario uses !!, so a null jabberId throws before any request is sent.
        val personalData = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "dsUsuario" to dataLogin.email,
            "nrTelefone" to dataLogin.celular,
            "dsNomePassageiro" to dataLogin.nome,
            "nrTelefoneReal" to msisdn,
            "dsDadosTelefone" to "",
            "nrIMEI" to imei,
            "nrTelefoneSim" to simNumber,
            "cdTipoPlataforma" to 2,
            "dsJIDUsuario" to dataManager.jabberId!!
        )

        objectSolicitation.setPersonalData(personalData)

        val initAddress = mapHelper.initAddressModel
        val finalAddress = mapHelper.destinationAddressModel

        // Without a place name, use the street part of the complete address
        var originName = initAddress.place
        // For example, a completeAddress of "Street X, 12 - District Y" is cut at " - " to give
        // "Street X, 12" and then at the comma to give "Street X". An address without " - " is
        // used whole.
        if (originName == null || originName == "") {
            originName = if (initAddress.completeAddress.contains(" - "))
                initAddress.completeAddress.split(" - ")[0].let { nome -> if (nome.contains(",")) nome.split(",")[0] else nome }
            else
                initAddress.completeAddress

        }


        // The real coordinates fall back to empty strings when no current location is known. An
        // unset destination sends 0 for its coordinates and empty strings for its other fields.
        val addressData = mapOf(
            "cdEnderecoOrigem" to initAddress.id,
            "dsLogradouroOrigem" to originName,
            "nrLatitudeOrigem" to initAddress.lat,
            "nrLongitudeOrigem" to initAddress.lng,
            "dsNumeroOrigem" to initAddress.number,
            "dsBairroOrigem" to initAddress.neighborhood,
            "nrCepOrigem" to initAddress.zipCode,
            "dsCidadeOrigem" to initAddress.city,
            "dsReferenciaOrigem" to initAddress.reference,
            "nrLatitudeReal" to (if (mapHelper.isCurrentLocationInitialized) mapHelper.currentLocation.latitude else ""),
            "nrLongitudeReal" to (if (mapHelper.isCurrentLocationInitialized) mapHelper.currentLocation.longitude else ""),
            "dsLogradouroDestino" to (if (finalAddress.isSet) finalAddress.completeAddress else ""),
            "nrLatitudeDestino" to if (finalAddress.isSet) finalAddress.lat else 0,
            "nrLongitudeDestino" to if (finalAddress.isSet) finalAddress.lng else 0,
            "dsCidadeDestino" to (if (finalAddress.isSet) finalAddress.city else ""),
            "dsBairroDestino" to (if (finalAddress.isSet) finalAddress.neighborhood else ""),
            "dsSourceOrigem" to (initAddress.source),
            "dsSourceDestino" to (if (finalAddress.isSet) finalAddress.source else ""),
            "cdEnderecoDestino" to (if (finalAddress.isSet) finalAddress.id else ""),
            "stAtualizarFavoritoOrigem" to if (favoriteOriginNumberUpdated) "1" else "0",
            "stAtualizarFavoritoDestino" to if (favoriteDestinationNumberUpdated) "1" else "0"
        )

        objectSolicitation.setAddressData(addressData)

        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val hourFormat = SimpleDateFormat("HH:mm")

        val preferencesString = attendanceService.getPreferencesString()
        var estimatedValue = attendanceService.estimatedValue
        var estimatedDistance = attendanceService.estimatedDistance
        var cdTaximeterValueEstimated = attendanceService.cdTaximeterValueEstimated

        // A selected category replaces the service-level value, distance and taximeter estimate
        // with its own figures.
        attendanceService.categorySelected?.let { category ->
            estimatedValue = category.VlEstimado
            estimatedDistance = category.VlDistancia
            cdTaximeterValueEstimated = category.CdTaximetroValorEstimado
        }



        val selectedPayment = attendanceService.getSelectedPayment()

        var date = ""
        var time = ""

        // Date and time both come from the same scheduledDate in the default time zone, so a
        // schedule at 14:05 gives hrAgenda "14:05". Unscheduled rides send empty strings for both.
        if (attendanceService.isSchedule) {
            date = dateFormat.format(attendanceService.scheduledDate)
        }

        if (attendanceService.isSchedule) {
            time = hourFormat.format(attendanceService.scheduledDate)

        }

         // selectedPayment!! requires a payment to be chosen, otherwise it throws here.
         // nrAutorizacao repeats the count that decided at the top whether to reuse the model.
         val preferenceData = mapOf(
            "cdAtendimentoCategoria" to attendanceService.cdCategorySelected,
            "cdFormaPagamento" to selectedPayment!!.cdFormaPagamento,
            "stAgendamento" to if (attendanceService.isSchedule) 1 else 0,
            "dtAgenda" to date,
            "hrAgenda" to time,
            "stFavorito" to initAddress.favorite,
            "dsFavoritoApelido" to (initAddress.nickname),
            "cdAtendimentoPreferencia" to preferencesString,
            "vlEstimado" to estimatedValue,
            "vlDistancia" to estimatedDistance,
            "nrContrato" to selectedContract,
            "nrAutorizacao" to solicitationService.autorizationCount,
            "cdTaximetroValorEstimado" to cdTaximeterValueEstimated
        )

        objectSolicitation.setPreferenceData(preferenceData)

        // dsHashIns is built anew on every call, so a repeated call sends a different value.
        val internalData = mapOf(
            "dsHashIns" to Utils.randonString(32),
            "stVerificadoDuplicidade" to if (!verifyDuplicity) 1 else 0,
            "nrVersaoApp" to "7.14",
            "cdFilial" to configService.cdFilial,
            "cdApp" to configService.cdApp,
            "uiEnqueteRegistro" to uiSurvey)
        objectSolicitation.setInternalData(internalData)

        // This local map shadows the field of the same name, which is why the driver codes are
        // read through this.fastBoardingData.
        val fastBoardingData = mapOf(
            "stEmbarqueRapido" to if (dataManager.getIsFastBoarding()) 1 else 0,
            "cdFilialMotoristaEmbarqueRapido" to this.fastBoardingData.cdFilialMotorista,
            "cdPessoaMotoristaEmbarqueRapido" to this.fastBoardingData.cdPessoaMotorista
        )
        objectSolicitation.setFastBoardingData(fastBoardingData)

        if (isSolicitationRunning)
            return

        isSolicitationRunning = true
         dialogLoading.show()

        // The callback performs the cleanup. Clearing the flag lets the next call send again, and
        // the dialog shown above is dismissed.
        solicitationService.requestRide(objectSolicitation) {
            isSolicitationRunning = false
            dialogLoading.dismiss()
        }
    }

}
