package net.midemex.ui.rating

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.pkmmte.view.CircularImageView
import com.squareup.picasso.Picasso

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
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Constants
import net.midemex.util.Utils

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RatingPresenter<V : RatingMvpView>
internal constructor(dataManager: DataManager, val configService: ConfigService) : BasePresenter<V>(dataManager), RatingMvpPresenter<V> {

    val TAG = "TAG_RATING_PRESENTER"
    private var mActivity: Activity = RatingActivity()
    private var arrayRating: ArrayList<ItemRatingModel> = arrayListOf()

    var ratingData: ArrayList<RatingModel> = arrayListOf()
    var ratingDataMaster: ArrayList<RatingModel> = arrayListOf()
    var driverUrl: String = ""
    var lastType: String = ""
    var currentIndex: Int = 0
    /** rating
     *  C - Rating ride
     *  M - Rating driver
     *  V - Rating car
     */
    var rating: MutableMap<String, Int> = mutableMapOf("C" to -1, "M" to -1, "V" to -1)
    private var currentType: String = "C"
    private var showCommentary: Boolean = false
    private var mObjectDetails: RideDetailModel? = null

    /** Rating view elements*/
    private var arrayStars: ArrayList<ImageButton> = arrayListOf()
    private var arrayButtons: ArrayList<Button> = arrayListOf()

    /** Select fields */
    private var selectFields: MutableMap<String, ArrayList<String>> = mutableMapOf("C" to arrayListOf(), "M" to arrayListOf(), "V" to arrayListOf())
    /** avaliationText C - Rating ride, M - Rating driver, V - Rating car */
    private var avaliationText: MutableMap<String, String> = mutableMapOf("C" to "","M" to "", "V" to "")
    /** answers C - Rating ride, M - Rating driver, V - Rating car */
    private var answers: MutableMap<String, String> = mutableMapOf("C" to "","M" to "", "V" to "")

    /**  Binds the rating views and loads the rating options in the background */
    override fun getRatingOptions(activity: Activity, idRide: Int, objectDetails: RideDetailModel?) {
        mActivity = activity
        mObjectDetails = objectDetails

        /** Getting the icon's star*/
        arrayStars.add(mActivity.findViewById(R.id.ratingStart1))
        arrayStars.add(mActivity.findViewById(R.id.ratingStart2))
        arrayStars.add(mActivity.findViewById(R.id.ratingStart3))
        arrayStars.add(mActivity.findViewById(R.id.ratingStart4))
        arrayStars.add(mActivity.findViewById(R.id.ratingStart5))

        /** Getting the instance buttons*/
        arrayButtons.add(mActivity.findViewById(R.id.ratingOption1))
        arrayButtons.add(mActivity.findViewById(R.id.ratingOption2))
        arrayButtons.add(mActivity.findViewById(R.id.ratingOption3))
        arrayButtons.add(mActivity.findViewById(R.id.ratingOption4))
        arrayButtons.add(mActivity.findViewById(R.id.ratingOption5))
        arrayButtons.add(mActivity.findViewById(R.id.ratingOption6))

        /** Bind the starting actions */
        for( (index, button) in arrayStars.withIndex() ) {
            button.visibility = View.INVISIBLE

            button.setOnClickListener {
                // A star tap stores its position (1–5) as the level of the category being rated,
                // then redraws the stars and options for that level.
                rating[currentType] = index+1
                // Options picked at the previous level are dropped, as their buttons are redrawn
                selectFields[currentType]!!.fill("")
                checkStarts()
            }
        }

        /** Bind the actions of the buttons */
        for( (index, button) in arrayButtons.withIndex() ) {
            button.setOnClickListener {
                tapButton(index, button)
            }
        }

        // getOptions only queues the request, and Retrofit's callbacks arrive on Android's main
        // thread, so the view work in setRatingData runs on the UI thread.
        doAsync {
            uiThread {
            }
            /** The options are requested from the background thread */
            getOptions(idRide)
        }
        mActivity.findViewById<Button>(R.id.sendRating).setOnClickListener {
            sendRating(idRide)
        }
    }

    /**
     * [getOptions]
     * Requests the rating items of the ride
     */
    private fun getOptions(idRide: Int?) {
        val dataLogin = dataManager.getDataLogin()
        val dsDNS = configService.getConfigWithName("link_perfil") ?: "https://portal.rides.example"
        val locale = Utils.getCurrentLocale(mActivity.applicationContext).language
        val map = mapOf("cdFilial" to configService.cdFilial,
                "cdApp" to configService.cdApp,
                "cdCorrida" to idRide,
                "cdTipoOrigem" to "6",
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "dsDNS" to dsDNS.replace("https://","").replace("http://",""),
                "cdPaisTraducao" to Utils.getCountryCode(locale.toString())
        )

        val envelope = GenericModel().getItemAvaliacao(map)

        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                if (t.message != null) {
                    Log.e("sendLogin", t.message.toString())
                }
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val envelope = response.body()
                if (envelope != null) {
                    val ev = envelope.body

                    arrayRating = ev.getItemRatingResponse.getItemRatingResult
                    setRatingData()
                }
            }
        })
    }

    /**
     * [setRatingData]
     * set data for colect items
     */
    private fun setRatingData() {

        var count = 0
        for (item in arrayRating) {
            val type = item.tpAvaliacao
            val level = item.cdTipoAvaliacaoNivel
            /** Get show commentary and driver avatar */
            if (item.stComentarioAvaliacao != "" && item.stComentarioAvaliacao != null) {
                showCommentary = true
            }
            if ( (driverUrl == "" && item.dsMotoristaFotoURL != "") && item.dsMotoristaFotoURL != null ) {
                driverUrl = item.dsMotoristaFotoURL
            }
            /** Set the category type */
            if ( count == 0 || type != lastType ) {
                lastType = type
                ratingData.add(RatingModel(type))
                count++
            }
            /** Set level */
            if (ratingData.size > count - 1 && ratingData[count - 1].levels.size < level) {
                val levelName = item.dsTipoAvaliacaoNivel
                val levelQuestion = item.dsPergunta
                ratingData[count - 1].levels.add(RatingLevelModel(levelName, levelQuestion))
            }

            /** Feed the opinions possibilities*/
            val idNote = item.cdTipoAvaliacaoItem
            var name = item.dsTipoAvaliacaoItem ?: ""
            if (name != "") {
                // Notes are filed by level number minus one, so a level value of 0 or one beyond
                // the stored levels throws here. Items with an empty or null item name still
                // create the category and level, but add no note.
                ratingData[count - 1].levels[level - 1].notes.add(RatingNotes(idNote, name))
            }
        }

        /** Master Copy */
        ratingDataMaster = ratingData

        /** Recover data */
        setupPopUp()
    }

    /**
     * [setupPopUp]
     * Prepares the rating views and loads the values saved in the ride details
     */
    private fun setupPopUp() {

        for (categories in ratingDataMaster) {
            val type = categories.type

            /** Fill in the array of select fields per note of the category's fullest level */

            categories.levels.maxByOrNull { it.notes.size }!!.notes.map {
                selectFields[type]!!.add("")
            }

            /** Reset the rating of each available category */
            rating[type] = 0

            /** We will only create as many stars as available note */
            for ((starIndex, starItem) in categories.levels.withIndex()) {
                arrayStars[starIndex].visibility = View.VISIBLE
            }
        }

        if(!showCommentary){
            mActivity.findViewById<EditText>(R.id.textRating).visibility = View.GONE
        }
        /** Load data received of object */

        if ( mObjectDetails != null ) {
            val rideDetails = mObjectDetails
            if ( rideDetails != null ) {

                // A saved value of "0" counts as no rating, so the 0 set above stays. A
                // non-numeric string makes toInt throw.
                if ((rideDetails.nrAvaliacao != null) && (rideDetails.nrAvaliacao != "") && (rideDetails.nrAvaliacao != "0")) {
                    rating["C"] = rideDetails.nrAvaliacao?.toInt() ?: 0
                }
                if ((rideDetails.nrAvaliacaoM != null) && (rideDetails.nrAvaliacaoM != "") && (rideDetails.nrAvaliacaoM != "0")) {
                    rating["M"] = rideDetails.nrAvaliacaoM?.toInt() ?: 0
                }
                if ((rideDetails.nrAvaliacaoV != null) && (rideDetails.nrAvaliacaoV != "") && (rideDetails.nrAvaliacaoV != "0")) {
                    rating["V"] = rideDetails.nrAvaliacaoV?.toInt() ?: 0
                }

                /** Get the answers obj */
                answers["C"] = rideDetails.dsAvaliacaoResposta ?: ""
                answers["M"] = rideDetails.dsAvaliacaoRespostaM ?: ""
                answers["V"] = rideDetails.dsAvaliacaoRespostaV ?: ""

                /** Get the text type for commentary */
                avaliationText["C"] = rideDetails.dsAvaliacao ?: ""
                avaliationText["M"] = rideDetails.dsAvaliacaoM ?: ""
                avaliationText["V"] = rideDetails.dsAvaliacaoV ?: ""
            }
        }
        if (ratingDataMaster.isNotEmpty()) updateUI()
    }

    /** Rating View Action        */
    /**
     * [updateUI]
     * Update the view with the new information
     */
    private fun updateUI() {
        /** UI title */
        val index = currentIndex
        var title = mActivity.resources.getString(R.string.race_rating)
        // currentIndex walks ratingDataMaster one category at a time, so an empty rating list
        // would make this lookup throw; the callers skip it then.
        currentType = ratingDataMaster[index].type


        /** Set current data by type item */
        val type = ratingDataMaster[index].type

        // Any type other than "V" or "M", including "C", keeps the ride rating title.
        when(type){
            "V" -> title = mActivity.resources.getString(R.string.vehicle_rating)
            "M" -> title = mActivity.resources.getString(R.string.driver_rating)
        }

        /** Set starts */
        checkStarts()
        /** Set commentary text */
        val sText = avaliationText[currentType]
        mActivity.findViewById<EditText>(R.id.textRating).setText(sText)
        /** Load image */
        if (driverUrl != "") {
            Picasso.get().load(driverUrl)
                    .placeholder(R.drawable.icon_profile2)
                    .resize(350, 350)
                    .centerInside()
                    .into(mActivity.findViewById<View>(R.id.ratingImage) as CircularImageView)
        }
        /** Set title */
        mActivity.title = title
    }

    /**
     * [checkStarts]
     * set starts
     */
    private fun checkStarts() {
        val level = rating[currentType] ?: 0
        // All five stars are repainted every time; with level 3, the first three are filled and
        // the rest outlined.
        for (index in 0..4) {
            val icon = if (index < level) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp
            arrayStars[index].setImageResource(icon)
        }

        /** hide btns */
        for (button in arrayButtons) {
            button.visibility = View.INVISIBLE
        }

        /** binding the rating options */
        checkRatingName()
        checkRatingNotes()
    }

    /**
     * [checkRatingName]
     * Set name of rating
     */
    private fun checkRatingName() {
        val level = rating[currentType] ?: 0
        // A rating of 0 (no star tapped) leaves the label, question and buttons as they were.
        if (level == 0) return
        val levelLocal = level - 1

        val index = currentIndex
        val levelsList = ratingDataMaster[index]
        if (levelsList.levels.size > levelLocal ) {
            mActivity.findViewById<TextView>(R.id.ratingNote).text = levelsList.levels[levelLocal].name
            mActivity.findViewById<TextView>(R.id.ratingQuestion).text = levelsList.levels[levelLocal].question
        }
    }

    /**
     * [checkRatingNotes]
     * Set opinions(six) for each value
     */
    private fun checkRatingNotes() {
        val level = rating[currentType] ?: 0
        if (level == 0) return
        val levelLocal = level - 1

        val index = currentIndex
        val ratingCategory = ratingDataMaster[index]

        if ( ratingCategory.levels.size > levelLocal ) {
            var indexArray = 0

            /** Check if the option is available in receivable notes */
            for (notes in ratingCategory.levels[levelLocal].notes) {
                // Only six option buttons exist, so a level with more than six notes throws here.
                val button = arrayButtons[indexArray]
                button.visibility = View.VISIBLE
                button.text = notes.name
                /** Apply the previously saved answer */
                if (answers[currentType] != "") {
                    val actual = answers[currentType]!!
                    if (actual.indexOf(notes.name,0,false) > -1) {
                        /** Change Button */
                        buttonSelect(button)
                        // Selected notes are marked by id so a saved answer is sent again without
                        // another tap. A star tap clears the slots first, so no id chosen at another
                        // level of the same category remains.
                        selectFields[currentType]!!.set(indexArray, notes.id.toString())
                    }
                    else {
                        buttonUnselect(button)
                    }
                } else {
                    buttonUnselect(button)
                }

                indexArray += 1
            }
        }
    }

    /**
     * [tapButton]
     * Listen for the user's button for note selection
     */
    private fun tapButton(index: Int, button: Button) {
        val level = rating[currentType] ?: 0
        // With no star tapped, levelLocal is -1; the size check passes, and the button is hidden
        // until a star is tapped, so this path is not reached through the view.
        val levelLocal = level - 1

        val i = currentIndex
        val levelsList = ratingDataMaster[i]

        if (levelsList.levels.size > levelLocal) {
            /** Get the idNote and set the to SelectFields */
            if (button.tag == "0") {
                val idNota = levelsList.levels[levelLocal].notes[index].id
                selectFields[currentType]!!.set(index, idNota.toString())
                buttonSelect(button)
            } else {
                selectFields[currentType]!!.set(index, "")
                buttonUnselect(button)
            }
        }
    }

    private fun buttonSelect(button: Button) {
        button.tag = "1"
        button.setBackgroundResource(R.drawable.button_rounded)
        button.setTextColor(ContextCompat.getColor(mActivity.applicationContext, R.color.textPrimaryColor))
    }

    private fun buttonUnselect(button: Button) {
        button.tag = "0"
        button.setBackgroundResource(R.drawable.button_rounded_outline)
        button.setTextColor(Color.BLACK)
    }

    /**
     * [sendRating]
     * IF is the last rating try, send to server, else continues the process
     */
    private fun sendRating(idRide: Int) {

        var text = mActivity.findViewById<EditText>(R.id.textRating).text.toString()
        // The comment box is shared by all categories, so its text is stored under the current
        // type before moving on. updateUI then loads the next type's text into it.
        avaliationText[currentType] = text

        // The last category sends everything collected; earlier ones only advance to the next
        // category. With no categories loaded (the options failed or came empty) it sends at once.
        if (currentIndex >= ratingDataMaster.size - 1) {
            /** Send to server */
            sendToWS(idRide)
        } else {
            currentIndex += 1
            updateUI()
        }
    }

    /**
     * [sendToWS]
     * Sends the collected rating to the server
     */
    private fun sendToWS(idRide: Int) {

        // This local map shadows the answers field. Selected ids are joined with a trailing comma
        // per type, for example "4,9,". Types with nothing selected send an empty string.
        val answers: MutableMap<String, String> = mutableMapOf("C" to "", "M" to "", "V" to "")
        for (item in selectFields) {
            val type = item.key
            for (id in item.value) {
                if (id != "") {
                    answers[type] = answers[type] + id + ","
                }
            }
        }

        val dataLogin = dataManager.getDataLogin()

        /** Request parameters */
        val MapRating = mapOf ("cdCorrida" to idRide,
                "cdTipoOrigem" to "6",
                "dsUsuario" to dataLogin.email,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdTipoAvaliacaoNivel" to if (rating["C"]!! > -1) rating["C"] else "",
                "dsAvaliacaoItem" to answers["C"],
                "cdTipoAvaliacaoNivelM" to if (rating["M"]!! > -1) rating["M"] else "",
                "dsAvaliacaoItemM" to answers["M"],
                "cdTipoAvaliacaoNivelV" to if (rating["V"]!! > -1) rating["V"] else "",
                "dsAvaliacaoItemV" to answers["V"],
                "nrChamado" to "",
                "dsAvaliacao" to avaliationText["C"],
                "dsAvaliacaoM" to avaliationText["M"],
                "dsAvaliacaoV" to avaliationText["V"])

        val envelope = GenericModel().registraCorridaItemAvaliacao(MapRating)

        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                if (t.message != null) {
                    Log.e("sendLogin", t.message.toString())
                }
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val res = response.body()
                if (res != null) {
                    val ev = res.body
                    val r = ev.registerRatingResponse.registerRatingResult

                    // A status of "0" from the server means rejection, and its message is shown in
                    // a dialog. Any other status is treated as success.
                    if (r.status == "0") {
                        /** Error */
                        Utils.showBasicDialog(mActivity, mActivity.getString(R.string.attention), r.msg) {
                        }
                    } else {
                        /** success */
                        Toast.makeText(mActivity, mActivity.resources.getString(R.string.rating_success), Toast.LENGTH_SHORT).show()

                        val intent = Intent()
                        // Result code 19 tells the caller that the rating was registered before
                        // this screen closes.
                        mActivity.setResult(Constants.RESULT_RATING_CODE, intent)
                        mActivity.finish()
                    }
                }
            }
        })
    }
}
