/*
 * A bottom-sheet dialog that loads a ride's rating options from a web service, lets the user rate
 * each rating type in turn with stars and option buttons, and submits every type in one request.
 * onCreateView calls getRatingOptions, which wires the five stars and six option buttons and
 * starts getOptions; its reply is grouped by setRatingData into ratingDataMaster and shown through
 * setupPopUp and updateUI. State for each type sits in maps keyed "C", "M" and "V" (rating,
 * selectFields, avaliationText, answers), while currentIndex and currentType pick which entry the
 * views show. The send button moves through the types one per press via sendRating and calls
 * sendToWS on the last, which on success runs the callback and dismisses the sheet.
 */
package net.midemex.fragments

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pkmmte.view.CircularImageView
import com.squareup.picasso.Picasso
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.ItemRatingModel
import net.midemex.model.RatingLevelModel
import net.midemex.model.RatingModel
import net.midemex.model.RatingNotes
import net.midemex.model.RideDetailModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity supplies the app's services, resources and dialog context; idRide goes into both
 * requests; objectDetails, when not null, prefills ratings, chosen options and text; callback runs
 * only after the server accepts the rating.
 */
class RatingBottomSheetFragment(private val activity: Activity, private val idRide: Int, private val objectDetails: RideDetailModel?, private val callback: () -> Unit) : BottomSheetDialogFragment() {
    private lateinit var currentView: View
    private lateinit var dataManager: DataManager
    private var mObjectDetails: RideDetailModel? = null
    private var showCommentary: Boolean = false

    /**
     * Flat item rows from the options reply, one per option (or per level with no option), before
     * setRatingData groups them.
     */
    private var arrayRating: ArrayList<ItemRatingModel> = arrayListOf()
    var ratingData: ArrayList<RatingModel> = arrayListOf()
    /**
     * One RatingModel per rating type, in reply order; currentIndex is the position of the type
     * now on screen.
     */
    var ratingDataMaster: ArrayList<RatingModel> = arrayListOf()
    var driverUrl = ""
    var lastType = ""
    var currentIndex = 0
    /**
     * -1 means the type never arrived from the server and is sent as an empty level; setupPopUp
     * sets arriving types to 0, meaning no star chosen yet.
     */
    var rating: MutableMap<String, Int> = mutableMapOf("C" to -1, "M" to -1, "V" to -1)
    private var currentType = "C"
    private var arrayStars: ArrayList<ImageButton> = arrayListOf()
    private var arrayButtons: ArrayList<Button> = arrayListOf()
    /**
     * Per type, one slot per option button position holding the chosen option's id, or "" when
     * that button is not selected.
     */
    private var selectFields: MutableMap<String, ArrayList<String>> = mutableMapOf("C" to arrayListOf(), "M" to arrayListOf(), "V" to arrayListOf())
    /**
     * Free text typed for each type, saved when the user leaves that type's step.
     */
    private var avaliationText: MutableMap<String, String> = mutableMapOf("C" to "", "M" to "", "V" to "")
    /**
     * Prefilled answer text per type, searched by option name to preselect buttons.
     */
    private var answers: MutableMap<String, String> = mutableMapOf("C" to "", "M" to "", "V" to "")

    /**
     * Read when the fragment is constructed, so the activity's application must already be an
     * MvpApp at that point.
     */
    val configService: ConfigService = (activity.application as MvpApp).configService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.currentView = inflater.inflate(R.layout.bottom_sheet_layout, container, false)
        this.dataManager = (activity.application as MvpApp).dataManager
        this.currentView.findViewById<TextView>(R.id.close_sheet).setOnClickListener {
            this.dismiss()
        }
        // Views are wired here, before the options arrive; the sheet shows its layout with hidden
        // stars until the reply fills it in.
        this.getRatingOptions(idRide)
        return currentView
    }

    private fun getRatingOptions(idRide: Int) {
        this.mObjectDetails = objectDetails
        this.arrayStars.add(this.currentView.findViewById(R.id.ratingStart1))
        this.arrayStars.add(this.currentView.findViewById(R.id.ratingStart2))
        this.arrayStars.add(this.currentView.findViewById(R.id.ratingStart3))
        this.arrayStars.add(this.currentView.findViewById(R.id.ratingStart4))
        this.arrayStars.add(this.currentView.findViewById(R.id.ratingStart5))
        this.arrayButtons.add(this.currentView.findViewById(R.id.ratingOption1))
        this.arrayButtons.add(this.currentView.findViewById(R.id.ratingOption2))
        this.arrayButtons.add(this.currentView.findViewById(R.id.ratingOption3))
        this.arrayButtons.add(this.currentView.findViewById(R.id.ratingOption4))
        this.arrayButtons.add(this.currentView.findViewById(R.id.ratingOption5))
        this.arrayButtons.add(this.currentView.findViewById(R.id.ratingOption6))
        var starsCount = 0
        // Stars start invisible; setupPopUp shows one per rating level once the options are known.
        for(v in this.arrayStars) {
            v.visibility = View.INVISIBLE
            // Copying the loop counter gives each listener its own fixed position.
            val index = starsCount
            v.setOnClickListener {
                // Star n (index n - 1) stores rating n for the type now on screen, which
                // checkRatingName uses to pick level n; the options chosen at another level go.
                this.rating[this.currentType] = index + 1
                this.selectFields[this.currentType]!!.fill("")
                this.checkStarts()
            }
            starsCount++
        }
        var ratingButtonsCout = 0
        for(v in this.arrayButtons) {
            val index = ratingButtonsCout
            v.setOnClickListener {
                this.tapButton(index, v)
            }
            ratingButtonsCout++
        }
        // getOptions only builds and enqueues the request, so the rest of the setup happens when
        // its reply arrives.
        doAsync {
            uiThread { }
            this@RatingBottomSheetFragment.getOptions(idRide)
        }
        this.currentView.findViewById<Button>(R.id.sendRating).setOnClickListener {
            this.sendRating(idRide)
        }
    }

    private fun getOptions(idRide: Int?) {
        val dataLogin = this.dataManager.dataLogin
        val dnsLocal = this.configService.getConfigWithName("link_perfil") ?: "https://portal.example"
        val currentLocale = Utils.getCurrentLocale(this.activity.applicationContext)
        val ratingMap: Map<String, Any?> = mapOf(
                "cdFilial" to this.configService.cdFilial,
                "cdApp" to this.configService.cdApp,
                "cdCorrida" to idRide,
                "cdTipoOrigem" to "6",
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "dsDNS" to dnsLocal.replace("https://", "").replace("http://", ""),
                "cdPaisTraducao" to Utils.getCountryCode(currentLocale.language.toString())
        )
        val ratingRequestMap = GenericModel().getItemAvaliacao(ratingMap)
        val request = RetrofitGenerator.getBaseInterfaceApi().requestWS((ratingRequestMap))
        request.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                if (t.message != null) Log.e("sendLogin", t.message.toString())
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val apiResponse = response.body()
                if (apiResponse != null) {
                    // A successful reply replaces the item list and builds the rating steps; a
                    // null body or a failure leaves the sheet without options.
                    this@RatingBottomSheetFragment.arrayRating = apiResponse.body.getItemRatingResponse.getItemRatingResult
                    this@RatingBottomSheetFragment.setRatingData()
                }
            }
        })
    }

    private fun setRatingData() {
        var c = 0
        for (modelItem in this.arrayRating) {
            val type = modelItem.tpAvaliacao
            val level = modelItem.cdTipoAvaliacaoNivel
            // The comment box stays visible only if at least one item has a non-empty
            // stComentarioAvaliacao.
            if ((modelItem.stComentarioAvaliacao != "") && (modelItem.stComentarioAvaliacao != null)) {
                showCommentary = true
            }
            // Only the first non-empty driver photo URL is kept.
            if (this.driverUrl == "" && (modelItem.dsMotoristaFotoURL != "") && (modelItem.dsMotoristaFotoURL != null)) {
                this.driverUrl = modelItem.dsMotoristaFotoURL
            }
            // Items are grouped by runs of equal tpAvaliacao, so rows typed C, C, M, C would give
            // three models: C, M and C again; c is the number of models so far.
            if ((c == 0) || (type != this.lastType)) {
                this.lastType = type
                this.ratingData.add(RatingModel(type))
                c += 1
            }
            // A level is added only when its number is past the levels already held, so rows for a
            // type must arrive with levels 1, 2, 3… in order; e.g. rows at levels 1, 1, 2 add
            // level 1, skip, then add level 2.
            if (this.ratingData.count() > c - 1 && this.ratingData[c - 1].getLevels().count() < level) {
                this.ratingData[c - 1].getLevels().add(RatingLevelModel(modelItem.dsTipoAvaliacaoNivel, modelItem.dsPergunta))
            }
            val itemId = modelItem.cdTipoAvaliacaoItem
            val itemName = modelItem.dsTipoAvaliacaoItem ?: ""

            if (itemName != "") {
                // Each named option is appended to its level's notes; rows with an empty name only
                // create the level.
                this.ratingData[c - 1].getLevels()[level - 1].getNotes().add(RatingNotes(itemId, itemName))
            }
        }
        // Both fields now refer to the same list object, not a copy.
        this.ratingDataMaster = this.ratingData
        this.setupPopUp()
    }

    private fun setupPopUp() {
        for (model in this.ratingDataMaster) {
            val type = model.getType()
            // The slot count comes from the first level's options, so a type with two options on
            // level 1 gets selectFields of ["", ""].
            for (note in model.getLevels().get(0).getNotes()) {
                this.selectFields[type]!!.add("")
            }
            // Types that arrived start at 0 (no star); types that did not stay at -1.
            this.rating[type] = 0
            var count = 0;
            // Stars are shown per type's level count, so the visible number ends up as the largest
            // level count among all types.
            for (level in model.getLevels()) {
                this.arrayStars[count].visibility = View.VISIBLE
                count++
            }
        }

        if (!this.showCommentary) {
            this.currentView.findViewById<EditText>(R.id.textRating).visibility = View.GONE
        }

        if (mObjectDetails != null) {
            //Notes
            if (mObjectDetails?.nrAvaliacao != null && mObjectDetails?.nrAvaliacao != "" && mObjectDetails?.nrAvaliacao != "0") {
                rating.put("C", Integer.parseInt(mObjectDetails?.nrAvaliacao))
            }
            if (mObjectDetails?.nrAvaliacaoM != null && mObjectDetails?.nrAvaliacaoM != "" && mObjectDetails?.nrAvaliacaoM != "0") {
                rating.put("M", Integer.parseInt(mObjectDetails?.nrAvaliacaoM))
            }
            if (mObjectDetails?.nrAvaliacaoV != null && mObjectDetails?.nrAvaliacaoV != "" && mObjectDetails?.nrAvaliacaoV != "0") {
                rating.put("V", Integer.parseInt(mObjectDetails?.nrAvaliacaoV))
            }
            //Answers
            answers["C"] = mObjectDetails?.dsAvaliacaoResposta ?: ""
            answers["M"] = mObjectDetails?.dsAvaliacaoRespostaM ?: ""
            answers["V"] = mObjectDetails?.dsAvaliacaoRespostaV ?: ""
            //Feeback
            avaliationText["C"] = mObjectDetails?.dsAvaliacao ?: ""
            avaliationText["M"] = mObjectDetails?.dsAvaliacaoM ?: ""
            avaliationText["V"] = mObjectDetails?.dsAvaliacaoV ?: ""
        }
        // With no rating items there is no step to show.
        if (this.ratingDataMaster.isNotEmpty()) this.updateUI()
    }

    private fun updateUI() {
        var title = this.currentView.resources.getString(R.string.race_rating)
        // currentType must be set before checkStarts and the text lookup below, since all of them
        // read their state through it.
        this.currentType = this.ratingDataMaster[this.currentIndex].getType()
        val type = this.ratingDataMaster[this.currentIndex].getType()
        if (type == "V") {
            title = this.currentView.resources.getString(R.string.vehicle_rating)
        } else if (type == "M") {
            title = this.currentView.resources.getString(R.string.driver_rating)
        }

        checkStarts()
        val txt = this.avaliationText[this.currentType]
        this.currentView.findViewById<EditText>(R.id.textRating).setText(txt)

        // The driver photo is loaded only if some item supplied a URL; otherwise the layout's own
        // image stays.
        if (this.driverUrl != "") {
            val imageView = this.currentView.findViewById<CircularImageView>(R.id.ratingImage)
            Picasso.get()
                    .load(this.driverUrl)
                    .placeholder(R.drawable.icon_profile2)
                    .resize(350, 350)
                    .centerInside()
                    .into(imageView)
        }
        this.currentView.findViewById<TextView>(R.id.title_sheet).setText(title)
    }

    private fun checkStarts() {
        // Stars with position below the rating are filled; for a rating of 3, stars 1 to 3 are
        // filled and 4 and 5 show an outline. A rating of -1 or 0 leaves all five outlined.
        val check = this.rating[this.currentType] ?: 0

        //Check Starts
        var count = 0;
        while (count < 5) {
            val disabled = (count >= check)
            this.arrayStars[count].setImageResource(if (disabled) R.drawable.ic_star_border_black_24dp else R.drawable.ic_star_black_24dp)
            count++
        }

        //All other buttons
        for (v in this.arrayButtons) {
            v.visibility = View.INVISIBLE
        }
        this.checkRatingName()
        this.checkRatingNotes()
    }

    private fun checkRatingName() {
        val check = this.rating[this.currentType] ?: 0
        // With no star chosen, the level name, question and buttons stay as they were.
        if (check == 0) {
            return
        }

        val index = check - 1
        val currentRating = this.ratingDataMaster[this.currentIndex]
        // A rating above the type's level count leaves the labels unchanged.
        if (currentRating.getLevels().count() > index) {
            val level = currentRating.getLevels()[index]
            this.currentView.findViewById<TextView>(R.id.ratingNote).setText(level.getName())
            this.currentView.findViewById<TextView>(R.id.ratingQuestion).setText(level.getQuestion());
        }
    }

    private fun checkRatingNotes() {
        val check = this.rating[this.currentType] ?: 0
        if (check == 0) {
            return
        }

        val index = check - 1

        val currentRating = this.ratingDataMaster[this.currentIndex]
        if (currentRating.getLevels().count() > index) {

            //Loop options and active if the content its on dsAvaliacaoResposta
            var count = 0
            // Options map to buttons by position: the first option goes on the first button, and
            // so on.
            for (note in currentRating.getLevels()[index].getNotes()) {
                val button = this.arrayButtons[count++]

                button.visibility = View.VISIBLE
                button.text = note.getName()

                // A plain substring match, so an answer text "Clean, Polite" preselects an option
                // named "Clean"; the chosen option's id goes into the slot at the button's
                // position.
                if (this.answers[this.currentType] != "" && (this.answers[this.currentType]!!.indexOf(note.getName()) > -1)) {
                    this.buttonSelect(button)
                    //Fill selectFields
                    this.selectFields[currentType]!!.set(count - 1, note.getId().toString())
                } else {
                    this.buttonUnselect(button)
                }
            }
        }
    }

    private fun tapButton(index: Int, button: Button) {
        // Before any star is chosen the level index is -1, so the count check passes but no level
        // exists at that index.
        val check = this.rating[this.currentType] ?: 0
        val levelIndex = check - 1
        val currentRating = this.ratingDataMaster[this.currentIndex]
        if (currentRating.getLevels().count() > levelIndex) {
            // The tag set by buttonSelect and buttonUnselect tracks state: "0" means unselected,
            // so a tap stores this option's id, and any other value clears the slot.
            if (button.tag == "0") {

                //Fill selectFields
                var notes = currentRating.getLevels().get(levelIndex).getNotes()
                this.selectFields[this.currentType]!!.set(index, notes.get(index).getId().toString())

                this.buttonSelect(button)
            } else {
                this.selectFields[this.currentType]!!.set(index, "")
                this.buttonUnselect(button)
            }
        }
    }

    private fun buttonSelect(button: Button) {
        // The tag "1" is what tapButton reads to know the button is selected.
        button.tag = "1"
        button.setBackgroundResource(R.drawable.button_rounded)
        button.setTextColor(ContextCompat.getColor(this.activity, R.color.textPrimaryColor))
    }

    private fun buttonUnselect(button: Button) {
        button.tag = "0"
        button.setBackgroundResource(R.drawable.button_rounded_outline)
        button.setTextColor(ContextCompat.getColor(this.activity, R.color.quantum_grey500))
    }

    private fun sendRating(idRide: Int) {
        // The typed text is saved before the step changes so each type keeps its own comment.
        avaliationText[this.currentType] = this.currentView.findViewById<EditText>(R.id.textRating).text.toString()
        // The button advances one type per press and sends only on the last; before the options
        // have loaded (or with none) there is nothing to advance to or send.
        if (this.ratingDataMaster.isEmpty()) return
        // On the last type every type's state is sent together; otherwise the next type is shown
        // with its own stars, text and buttons.
        if (this.currentIndex == this.ratingDataMaster.count() - 1) {
            //SendData
            this.sendToWS(idRide)
        } else {
            this.currentIndex += 1
            this.updateUI()
        }
    }

    private fun sendToWS(idRide: Int) {
        val dataLogin = this.dataManager.dataLogin
        val currentLocale = Utils.getCurrentLocale(this.activity.applicationContext)

        // Chosen ids per type are joined with a trailing comma each, so selectFields C = ["12",
        // "", "7"] becomes "12,7,"; a type with nothing chosen sends "".
        var itens = mutableMapOf("C" to "", "M" to "", "V" to "")
        for ((key, item) in this.selectFields) {
            for (value in item) {
                if (value != "") {
                    itens[key] = itens[key] + value + ","
                }
            }
        }
        val dataToSend: Map<String, Any?> = mapOf(
                "cdCorrida" to idRide,
                "cdTipoOrigem" to "6",
                "dsUsuario" to dataLogin.email,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdTipoAvaliacaoNivel" to (if ((this.rating["C"]!!) > -1) this.rating["C"] else ""),
                "dsAvaliacaoItem" to itens["C"],
                "cdTipoAvaliacaoNivelM" to (if ((this.rating["M"]!!) > -1) this.rating["M"] else ""),
                "dsAvaliacaoItemM" to itens["M"],
                "cdTipoAvaliacaoNivelV" to (if ((this.rating["V"]!!) > -1) this.rating["V"] else ""),
                "dsAvaliacaoItemV" to itens["V"],
                "nrChamado" to "",
                "dsAvaliacao" to avaliationText["C"],
                "dsAvaliacaoM" to avaliationText["M"],
                "dsAvaliacaoV" to avaliationText["V"],
                "cdPaisTraducao" to Utils.getCountryCode(currentLocale.language.toString())
        )
        val ratingRequestMap = GenericModel().registraCorridaItemAvaliacao(dataToSend)
        val request = RetrofitGenerator.getBaseInterfaceApi().requestWS((ratingRequestMap))
        request.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                if (t.message != null) Log.e("sendLogin", t.message.toString())
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val apiResponse = response.body()
                if (apiResponse != null) {
                    val responseState = apiResponse.body.registerRatingResponse.registerRatingResult;
                    // A status of "0" shows the server's message and keeps the sheet open for
                    // another try; any other status counts as success, so the caller is notified
                    // and the sheet closes.
                    if (responseState.status == "0") {
                        Utils.showBasicDialog(this@RatingBottomSheetFragment.activity, this@RatingBottomSheetFragment.activity.getString(R.string.attention), responseState.msg) { }
                    } else {
                        Toast.makeText(this@RatingBottomSheetFragment.activity, this@RatingBottomSheetFragment.currentView.resources.getString(R.string.rating_success), Toast.LENGTH_SHORT).show()
                        this@RatingBottomSheetFragment.callback()
                        this@RatingBottomSheetFragment.dismiss()
                    }
                }
            }
        })
    }
}
