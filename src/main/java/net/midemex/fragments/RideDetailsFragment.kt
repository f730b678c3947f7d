/*
 * Shows one ride's details. onCreate shows a loading state and calls getRideDetails, which builds
 * request parameters from login data, config and locale and sends them with Retrofit. The success
 * callback passes the parsed RideDetailModel to setDetails, which fills the layout, up to five
 * classifier rows found by reflection and resource-name lookup, and the rating blocks. Cancel and
 * rating screens are started for a result: onActivityResult either finishes the host activity with
 * an update flag or reloads the details, and the rating bottom sheet reloads through a callback.
 * The held activity is used for every loading call, lookup and resource read, so it must be the
 * attached one.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pkmmte.view.CircularImageView
import com.squareup.picasso.Picasso
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.components.ComponentRatingBloc
import net.midemex.model.GenericModel
import net.midemex.model.RideDetailModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.rating.RatingActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Response

/**
 * Takes its ride, host activity and rating flag through the constructor, so newInstance is just a
 * pass-through. Every screen update goes through the held activity, the one it is attached to.
 */
class RideDetailsFragment(private val ride: RidesModel, private var activity: Activity,
                          private val canRating: Boolean) : Fragment() {

    val TAG = "TAG_RIDE_DETAILS"

    // A retained instance is attached again to the recreated activity, which then takes the result.
    override fun onAttach(context: Context) { super.onAttach(context); activity = context as Activity }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this object and its constructor fields across configuration changes, so onCreate
        // and its request are not repeated on rotation, and onAttach swaps in the new activity.
        retainInstance = true

        // Only the loading indicator is posted to the UI thread; getRideDetails just enqueues the
        // call, so the background block ends quickly and the result arrives later in the
        // callbacks.
        doAsync {
            uiThread {
                Utils.loading(activity)
            }
            getRideDetails()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_ride_details, container,false)

        // The button is visible by default and only hidden by setDetails; starting from the
        // fragment sends the result to this fragment's onActivityResult.
        view.findViewById<Button>(R.id.btnCancelRide).setOnClickListener {
            val newScreen = Intent(activity, CancelActivity::class.java)
            newScreen.putExtra("idRide", ride.cdCorrida)
            startActivityForResult(newScreen, Constants.REQUEST_CANCEL_CODE)
        }

        return view
    }

    /**
     * Called from onCreate, after a rating result and from the rating sheet callback; each call
     * sends a new request and none is cancelled, so overlapping replies each rebind the screen.
     */
    internal fun getRideDetails() {
        val dataLoginResult = (activity.application as MvpApp).dataManager.dataLogin
        val configService = (activity.application as MvpApp).configService
        val dnsLocal = configService.getConfigWithName("link_perfil") ?: "https://web.company.example"
        val stSituacao = ride.stSituacao
        // The country code comes from the language of the current locale, not from the login data.
        val countryCode = Utils.getCountryCode(Utils.getCurrentLocale(activity.applicationContext).language.toString())

        val param = mapOf(
            "cdPessoaUsuario" to dataLoginResult.id,
            "cdPessoaCliente" to dataLoginResult.pessoaCliente,
            "cdPessoaAutorizado" to dataLoginResult.pessoaAutorizado,
            "cdTipoOrigem" to 6,
            "cdCorrida" to ride.cdCorrida,
            "cdFilial" to configService.getCdFilial(),
            "dsDNS" to dnsLocal.replace("http://", "").replace("https://", ""),
            "stSituacao" to stSituacao,
            "cdPaisTraducao" to countryCode,
            "dsUsuario" to dataLoginResult.email
        )

        // GenericModel turns the map into the request object that requestWS sends; the call runs
        // asynchronously through enqueue.
        val corridaDetalhe = GenericModel().getCorridaDetalhe(param)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(corridaDetalhe)
            .enqueue(object : retrofit2.Callback<GenericResponseEnvelope> {

                override fun onFailure(call: Call<GenericResponseEnvelope?>, t: Throwable) {

                    // A transport failure only logs and shows the no-data state; there is no
                    // retry.
                    Log.e("ERROR", t.stackTrace.contentDeepToString())
                    Utils.noData(activity)
                }

                override fun onResponse(call: Call<GenericResponseEnvelope?>?, response: Response<GenericResponseEnvelope?>?) {
                    // The response is asserted non-null. Retrofit gives a null body for a non-2xx
                    // status, so an HTTP error also ends in noData.
                    val result = response!!.body()
                    if (result != null) {

                        val corridaDetalheResult = result.body.rideDetailsResponse.rideDetailsResult
                        // Binding happens before Utils.loaded, so the content is filled before the
                        // loading state ends.
                        setDetails(corridaDetalheResult)

                        Utils.loaded(activity)

                    } else Utils.noData(activity)
                }
            })
    }

    /**
     * Runs on every reload, so each view is set again from the new result; views that are only
     * hidden or only shown here keep that state across reloads.
     */
    private fun setDetails(result: RideDetailModel) {

        // Stops binding when the view is gone (screen left) or not the fragment's layout.
        if (view?.findViewById<TextView>(R.id.rideDateInfo) == null)
            return

        // A ride code of 123 gives "# 123 / " followed by dsDataAtual.
        var keyData = "# " + result.nrCodCorrida + " / " + result.dsDataAtual
        requireView().findViewById<TextView>(R.id.rideDateInfo).text = keyData
        requireView().findViewById<TextView>(R.id.radioName).text = result.dsEstabelecimentoNome
        requireView().findViewById<TextView>(R.id.textCnpj).text = result.nrEstabelecimentoCNPJ
        requireView().findViewById<TextView>(R.id.passengerPhone).text = result.nrTelefone
        requireView().findViewById<TextView>(R.id.passengerName).text = result.dsNomePassageiro
        requireView().findViewById<TextView>(R.id.rideInit).text = result.dsEnderecoOrigem
        requireView().findViewById<TextView>(R.id.rideReference).text = result.dsReferenciaOrigem
        requireView().findViewById<TextView>(R.id.rideDestiny).text = result.dsEnderecoDestino
        requireView().findViewById<TextView>(R.id.rideDate).text = result.dsData

        // A company value of exactly "N/D" shows the noDriver label and hides the driver block;
        // any other value fills the driver fields and photo.
        if (result.dsMotoEmpresa == "N/D") {

            requireView().findViewById<TextView>(R.id.noDriver).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.driverData).visibility = View.GONE
        } else {

            requireView().findViewById<TextView>(R.id.noDriver).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.driverData).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.driverCompany).text = result.dsMotoEmpresa
            requireView().findViewById<TextView>(R.id.driverPrefix).text = result.dsMotoPrefixo
            requireView().findViewById<TextView>(R.id.driverName).text = result.dsMotoNome
            requireView().findViewById<TextView>(R.id.driverPhone).text = result.dsMotoTelefone
            requireView().findViewById<TextView>(R.id.driverCarModel).text = result.dsMotoVeiculoModelo
            requireView().findViewById<TextView>(R.id.driverPlate).text = result.dsMotoVeiculoPlaca
            val url = result.dsURLFotoMoto
            // Picasso shows the placeholder while loading, then scales the photo to fit within
            // 350x350 keeping its aspect ratio.
            Picasso.get()
                .load(url)
                .placeholder(R.drawable.icon_profile2)
                .resize(350, 350)
                .centerInside()
                .into(requireView().findViewById<CircularImageView>(R.id.driverImage))
        }
        requireView().findViewById<TextView>(R.id.paymentForm).text = result.dsFormaPagamento
        requireView().findViewById<TextView>(R.id.paymentValue).text = result.vlCorrida


        // Field and view names are built from the index: i = 2 reads dsClassificador2,
        // dsClassificador2L and dsClassificador2E and targets classificador2, classificador2Campo,
        // classificador2Valor and their Extra variants. Rows are only switched to visible here;
        // nothing in this file hides them again.
        for (i in 1..5) {

            var dsClassificador = ""
            var dsClassificadorL = ""
            var dsClassificadorE = ""

            // getFieldValue rethrows NoSuchFieldException, so a model lacking dsClassificadorN or
            // dsClassificadorNE makes setDetails throw partway through binding.
            dsClassificador = getFieldValue(result, "dsClassificador" + i)
            if (dsClassificador != "") {

                dsClassificadorL = getFieldValue(result, "dsClassificador" + i + "L")
                setClassificador("classificador" + i, true, "")
                setClassificador("classificador" + i + "Campo", false, "$dsClassificadorL:")
                setClassificador("classificador" + i + "Valor", false, dsClassificador)
            }

            // The extra label reuses dsClassificadorL; when the main value was empty it is still
            // "", so the label reads " extra:".
            dsClassificadorE = getFieldValue(result, "dsClassificador" + i + "E")
            if (dsClassificadorE != "") {

                setClassificador("classificador" + i + "Extra", true, "")
                setClassificador("classificador" + i + "CampoExtra", false, "$dsClassificadorL extra:")
                setClassificador("classificador" + i + "ValorExtra", false, dsClassificadorE)
            }
        }

        // Each of the C, M and V blocks is shown when its score is non-null and not "0"; the
        // newRating prompt shows only when none was shown. With canRating false neither the blocks
        // nor the prompt is touched.
        var hasRating = false

        if (canRating) {

            if (result.nrAvaliacao != null && result.nrAvaliacao != "0") {

                setRatingBlocData(result, requireView().findViewById<ComponentRatingBloc>(R.id.blocRatingC),
                    activity.resources.getString(R.string.race_rating), "C")
                hasRating = true
            }

            if (result.nrAvaliacaoM != null && result.nrAvaliacaoM != "0") {

                setRatingBlocData(result, requireView().findViewById<ComponentRatingBloc>(R.id.blocRatingM),
                    activity.resources.getString(R.string.driver_rating), "M")
                hasRating = true
            }

            if (result.nrAvaliacaoV != null && result.nrAvaliacaoV != "0") {

                setRatingBlocData(result, requireView().findViewById<ComponentRatingBloc>(R.id.blocRatingV),
                    activity.resources.getString(R.string.vehicle_rating), "V")
                hasRating = true
            }

            requireView().findViewById<LinearLayout>(R.id.newRating)
                .visibility = if (hasRating) View.GONE else View.VISIBLE
        }

        // Set whether or not canRating is true. Passing result as an extra needs RideDetailModel
        // to be Serializable or Parcelable.
        requireView().findViewById<Button>(R.id.buttonNewRating).setOnClickListener {

            val newScreen = Intent(activity, RatingActivity::class.java)
            newScreen.putExtra("idRide", result.cdCorrida.toInt())
            newScreen.putExtra("objectDetails", result)
            startActivityForResult(newScreen, Constants.REQUEST_RATING_CODE)
        }

        // Hidden unless stCancela is "1"; it is never made visible again here.
        if (result.stCancela != "1")
            requireView().findViewById<Button>(R.id.btnCancelRide).visibility = View.GONE
    }

    /**
     * The initials pick the field set: "C" reads the unsuffixed fields, "M" and "V" the ones
     * ending in M or V.
     */
    private fun setRatingBlocData(result: RideDetailModel, bloc: ComponentRatingBloc, titleText: String, initials: String) {

        bloc.visibility = View.VISIBLE
        bloc.findViewById<TextView>(R.id.titleBloc).text = titleText
        bloc.findViewById<TextView>(R.id.noteBloc).text = getDsTipoAvaliacaoNivel(result, initials)
        bloc.findViewById<TextView>(R.id.answerBloc).text = getDsAvaliacaoResposta(result, initials)
        bloc.findViewById<TextView>(R.id.commentBloc).text = getDsAvaliacao(result, initials)
        bloc.findViewById<TextView>(R.id.questionBloc).text = getDsPergunta(result, initials)

        // The re-rate button stays visible only when both stPermiteReavaliacao and stAvaliaCorrida
        // are "1"; in every other case it is gone.
        if (result.stPermiteReavaliacao == "1") {

            bloc.findViewById<Button>(R.id.buttonBloc).visibility = View.VISIBLE

            if (result.stAvaliaCorrida != "1")
                bloc.findViewById<Button>(R.id.buttonBloc).visibility = View.GONE
        } else bloc.findViewById<Button>(R.id.buttonBloc).visibility = View.GONE

        // A score of n fills the first n stars: 3 fills stars 1 to 3 and leaves 4 and 5 outlined,
        // any value above 5 fills all, and 0 or less fills none. A non-numeric score string throws
        // in getNrAvaliacao.
        val nrAvaliacao= getNrAvaliacao(result, initials)

        bloc.findViewById<ImageButton>(R.id.ratingStart1).setImageResource(if (nrAvaliacao > 0) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp)
        bloc.findViewById<ImageButton>(R.id.ratingStart2).setImageResource(if (nrAvaliacao > 1) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp)
        bloc.findViewById<ImageButton>(R.id.ratingStart3).setImageResource(if (nrAvaliacao > 2) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp)
        bloc.findViewById<ImageButton>(R.id.ratingStart4).setImageResource(if (nrAvaliacao > 3) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp)
        bloc.findViewById<ImageButton>(R.id.ratingStart5).setImageResource(if (nrAvaliacao > 4) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp)

        bloc.findViewById<Button>(R.id.buttonBloc).setOnClickListener {
            // Reload the details once the rating sheet reports a change
            val newBottomFragment = RatingBottomSheetFragment(activity, result.cdCorrida.toInt(), result,
                { getRideDetails() })
            // The sheet is shown in the child fragment manager, so it belongs to this fragment,
            // not to the activity.
            newBottomFragment.show(childFragmentManager, newBottomFragment.tag)
        }

    }

    /**
     * This getter and the three that follow map null fields and unknown initials to "", so the
     * text views never receive null.
     */
    private fun getDsTipoAvaliacaoNivel(result: RideDetailModel, initials: String): String {
        when(initials) {
            "C" -> return result.dsTipoAvaliacaoNivel ?: ""
            "M" -> return result.dsTipoAvaliacaoNivelM ?: ""
            "V" -> return result.dsTipoAvaliacaoNivelV ?: ""
        }
        return ""
    }

    private fun getDsAvaliacaoResposta(result: RideDetailModel, initials: String): String {
        when(initials) {
            "C" -> return result.dsAvaliacaoResposta ?: ""
            "M" -> return result.dsAvaliacaoRespostaM ?: ""
            "V" -> return result.dsAvaliacaoRespostaV ?: ""
        }
        return ""
    }

    private fun getDsAvaliacao(result: RideDetailModel, initials: String): String {
        when(initials) {
            "C" -> return result.dsAvaliacao ?: ""
            "M" -> return result.dsAvaliacaoM ?: ""
            "V" -> return result.dsAvaliacaoV ?: ""
        }
        return ""
    }

    private fun getDsPergunta(result: RideDetailModel, initials: String): String {
        when(initials) {
            "C" -> return result.dsPergunta ?: ""
            "M" -> return result.dsPerguntaM ?: ""
            "V" -> return result.dsPerguntaV ?: ""
        }
        return ""
    }

    /**
     * Unlike the text getters, a non-numeric score throws NumberFormatException instead of falling
     * back to 0.
     */
    private fun getNrAvaliacao(result: RideDetailModel, initials: String): Int {
        when(initials) {
            "C" -> return result.nrAvaliacao?.toInt() ?: 0
            "M" -> return result.nrAvaliacaoM?.toInt() ?: 0
            "V" -> return result.nrAvaliacaoV?.toInt() ?: 0
        }
        return 0
    }

    /**
     * Reads a field by name through reflection on the model's runtime class. getDeclaredField only
     * finds fields declared on that class itself, not inherited ones; isAccessible lets private
     * fields be read, and a null value becomes "".
     */
    private fun getFieldValue(result: RideDetailModel, fieldName: String): String
    {
        try {
            result::class.java.getDeclaredField(fieldName).apply {
                isAccessible = true
                return if (get(result) != null) get(result).toString() else ""
            }
        } catch (e: NoSuchFieldException) {
            throw e
        }
    }

    /**
     * With setVisible true the id must name a LinearLayout to show; otherwise it must name a
     * TextView to receive the text. The lookup goes through the activity's view tree, not the
     * fragment's view.
     */
    fun setClassificador(field: String, setVisible: Boolean, text: String) {
        val currentScreenItemId = getItemId(field)

        if (setVisible)
            activity.findViewById<LinearLayout>(currentScreenItemId).visibility = View.VISIBLE
        else
            activity.findViewById<TextView>(currentScreenItemId).text = text
    }

    /**
     * getIdentifier returns 0 when no id has that name; findViewById then finds no view and the
     * property access in setClassificador fails.
     */
    private fun getItemId(name: String): Int {
        return activity.resources.getIdentifier(name, "id", activity.packageName)
    }

    /**
     * Other request and result code pairs, including a cancelled screen, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == Constants.REQUEST_CANCEL_CODE && resultCode == Constants.RESULT_CANCEL_CODE) {

            val backIntent = Intent()
            backIntent.putExtra("updateMenu", true)
            // Reports RESULT_SCHEDULED_CODE with updateMenu set to the activity's own caller, then
            // closes the activity that holds this fragment.
            activity.setResult(Constants.RESULT_SCHEDULED_CODE, backIntent)
            activity.finish()
        } else if (requestCode == Constants.REQUEST_RATING_CODE && resultCode == Constants.RESULT_RATING_CODE) {

            // Same pattern as onCreate: show loading on the UI thread, then request and rebind.
            doAsync {
                uiThread {
                    Utils.loading(activity)
                }
                getRideDetails()
            }
        }
    }

    companion object {
        fun newInstance(ride: RidesModel, activity: Activity, canRating: Boolean): RideDetailsFragment {
            return RideDetailsFragment(ride, activity, canRating)
        }
    }
}
