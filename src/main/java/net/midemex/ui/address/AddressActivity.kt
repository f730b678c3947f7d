/*
 * Lets the user pick an address for one of three roles given by the "type" extra (init, destiny or
 * favorite), then returns it to the caller with Constants.RESULT_ADDRESS_CODE. The config value
 * "tipo_busca" chooses one of two modes. "COMUM" uses a Google Places autocomplete fragment;
 * anything else uses a repository search in which typed text is debounced, sent through Retrofit
 * and listed in a RecyclerView ending with a "more results" row. Picking a row, or confirming a
 * Google place, fetches details through AddressService, merges them into the shared AddressModel
 * held by MvpApp and finishes. The myList list, addressModel and the view-state methods are shared
 * between the UI thread and the async callbacks.
 */
package net.midemex.ui.address

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView

import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener

import kotlinx.android.synthetic.main.activity_address.*

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.AddressTabsAdapter
import net.midemex.adapter.AddressType
import net.midemex.data.DataManager
import net.midemex.helpers.ProgressDialog
import net.midemex.model.AddressModel
import net.midemex.model.GenericModel
import net.midemex.model.GetGPDModel
import net.midemex.model.GetGPDPlaceModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.AddressService
import net.midemex.service.ConfigService
import net.midemex.service.GpdCallback
import net.midemex.ui.moreResults.MoreResultsActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call

import tourguide.tourguide.TourGuide

/**
 * Implements AddressMvpView, but no shown code here creates or calls a presenter; the search and
 * detail flows call AddressService and RetrofitGenerator directly.
 */
class AddressActivity : AppCompatActivity(), AddressMvpView{

    private var mAddressPresenter: AddressPresenter<AddressMvpView>? = null
    /**
     * Refers to the MvpApp-held origin or destination model, so changes made before finish are
     * visible app-wide even before the explicit write-back.
     */
    lateinit var addressModel: AddressModel
    /**
     * Created at the end of onCreate and used only for detail requests started by user actions, so
     * it exists before any show call.
     */
    lateinit var dialogLoading : Dialog
    lateinit var  listAdapter :net.midemex.adapter.ListAdapter
    /**
     * Drives setTemplate: true shows the search results frame, false shows the tabs and pager.
     */
    var isSearching : Boolean = false

    /**
     * Backing list owned by listAdapter; it is cleared and refilled in place, followed by
     * notifyDataSetChanged on the UI thread, so the adapter keeps the same reference.
     */
    var myList = mutableListOf<AddressModel>()
    /**
     * Used only to debounce query changes; its queue is emptied on every keystroke.
     */
    private var mHandler = Handler()

    //Variables used on search
    var radiusInit = 50000
    /**
     * Both radii default to 50000 and are replaced only when the repository setup finds a
     * non-empty config value.
     */
    var radiusDestiny = 50000


    /**
     * Besides choosing the model, this selects the radius (only "init" uses radiusInit) and which
     * MvpApp model gets overwritten on success; "favorite" updates neither.
     */
    var type = "init"   // types accept -> init, destiny or favorite
    val TAG = "TAG_ADDRESS_ACTIVITY"

    /**
     * Last query, sent to MoreResultsActivity and as dsTermo in detail requests.
     */
    var searchText : String = ""

    /**
     * Holds the most recent repository request so a newer search can cancel it before enqueuing
     * its own.
     */
    var callPlace : Call<GenericResponseEnvelope>? = null


    /** CONFIGS **/
    var countryCode : String = Utils.getCountryNameCode("55")
    private lateinit var placesClient : PlacesClient
    private lateinit var configService: ConfigService
    private lateinit var dataManager: DataManager

    /**
     * Initialised only in setupRepositorySearch; the listeners that call it belong to that mode.
     */
    private lateinit var tourGuide: TourGuide


    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before super.onCreate and setContentView add
        // content, so this line must come first.
        this.window.requestFeature(Window.FEATURE_ACTION_BAR)
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()

        setContentView(R.layout.activity_address)

        toolbarAddress.setNavigationOnClickListener{
            onBackPressed()
        }


        Utils.setLightStatusBar(this.window)




        dataManager = (this.application as MvpApp).dataManager

        //The origin model is used for init and favorite, otherwise the destination model
        type = intent.getStringExtra("type") ?: "init"

        // Favorite shares the origin model with init, so a favorite search starts from and edits
        // the same object as the origin.
        this.addressModel = if(type == "init" || type == "favorite") (this.application as MvpApp).initAddressModel else (this.application as MvpApp).destinationAddressModel

        this.configService = (this.application as MvpApp).configService



        val adapter = AddressTabsAdapter(supportFragmentManager, this.addressModel, this)


        // Keeps up to three pages on each side alive, so tab fragments are not recreated while
        // swiping.
        viewpager_main.offscreenPageLimit = 3
        viewpager_main.adapter = adapter
        tabs_main.setupWithViewPager(viewpager_main)

        // A missing config falls back to "REPO", and any value other than "COMUM" selects the
        // repository search.
        val tipoBusca = this.configService.getConfigWithName("tipo_busca") ?: "REPO"
        if(tipoBusca == "COMUM"){
            this.setupSearchGoogle()
        }else {
            this.setupRepositorySearch()
        }

        this.dialogLoading = ProgressDialog.progressDialog(this@AddressActivity)
    }


    /**
     * Reads radius and country settings from config, wires the list adapter and the debounced
     * SearchView, and builds the tooltip shown when a search finds nothing.
     */
    private fun setupRepositorySearch(){

        /*** DECLARATIONS ***/
        val radiusOrigin =  this.configService.getConfigWithName("raio_busca_origem")
        val radiusDestination = this.configService.getConfigWithName("raio_busca_destino")
        var paisPadrao = this.configService.getConfigWithName("lingua_padrao")

        // A non-numeric config value makes Integer.parseInt throw NumberFormatException and abort
        // setup.
        if (radiusOrigin != null && radiusOrigin != "") {
            radiusInit = Integer.parseInt(radiusOrigin)
        }
        if(radiusDestination!= null && radiusDestination != ""){
            radiusDestiny = Integer.parseInt(radiusDestination)
        }
        if(paisPadrao != null && paisPadrao != ""){
            countryCode = Utils.getCountryNameCode(paisPadrao)
        }



        // Country precedence, lowest to highest: the default from Utils.getCountryNameCode("55"),
        // then "lingua_padrao", then the model's own non-empty countryCod when the model is set.
        if(this.addressModel.isSet) {
            this.addressModel.countryCod?.let{
                if(it != ""){
                    countryCode = it
                }
            }
        }

        // Init the adapter
        this.listAdapter = net.midemex.adapter.ListAdapter(myList){ _, position ->
            clickAddress(position)
        }

        // Config recyclerView
        this.recyclerViewAddress.run{
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this@AddressActivity)
            adapter = this@AddressActivity.listAdapter
            addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(this.context, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL))
        }

        searchView.queryHint = resources.getString(R.string.type_to_search)

        this.searchView.clearFocus()

        this.searchView.onActionViewExpanded()

        // The query is prefilled before the listener is registered and without submitting, so
        // showing the current address starts no search.
        if(this.addressModel.isSet) {
            this.searchView.setQuery(this.addressModel.completeAddress, false)
        }

        this.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Any visible tooltip is removed as soon as the user submits or edits.
                tourGuide.cleanUp()
                searchText = query
                openMoreResults()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                tourGuide.cleanUp()
                // Debounce: typing "Av" then "Ave" within 700 ms drops the first pending search,
                // so only "Ave" runs, 700 ms after the last change. An empty query cancels the
                // pending search and starts nothing.
                mHandler.removeCallbacksAndMessages(null)
                if (newText == ""){
                    return false
                }
                mHandler.postDelayed(
                    {this@AddressActivity.searchAddress(newText)}, 700
                )

                return false
            }
        })


        // The tooltip is only played by showTourGuide when a search returns no data; tapping it
        // opens the full results screen.
        this.tourGuide = TourGuide.create(this@AddressActivity){
            toolTip{
                title(toolTipTitle(this@AddressActivity))
                description(toolTipDescription(this@AddressActivity))
                textColor(toolTipTextColor(this@AddressActivity))
                backgroundColor(toolTipBackgroundColor(this@AddressActivity))
                shadow(toolTipShadow)
                gravity(toolTipGravity)
                pointer(toolTipPointer)
                enterAnimation(toolTipEnterAnimation)
                setOnClickListener(View.OnClickListener {
                    openMoreResults()
                })
            }
        }


        // The status text doubles as a link to MoreResultsActivity, whose answer comes back
        // through onActivityResult.
        this.textStatusAdd.setOnClickListener{
            this.openMoreResults()
        }
    }

    /**
     * Sends the current query, the type and a radius: radiusInit for "init", radiusDestiny for
     * both "destiny" and "favorite".
     */
    internal fun openMoreResults(){
        val intent = Intent(this, MoreResultsActivity::class.java)
        intent.putExtra("searchText", searchText)
        intent.putExtra("type", type)
        intent.putExtra("radius", (if(type == "init") radiusInit else radiusDestiny))
        startActivityForResult(intent, Constants.REQUEST_MORE_RESULTS_CODE)
    }


    /**
     * Switches to the results frame before starting the background work, so the tabs are hidden
     * even before results arrive.
     */
    private fun searchAddress(address : String){
        this@AddressActivity.searchText = address
        this@AddressActivity.isSearching = address != ""
        this@AddressActivity.setTemplate()

        // The list clearing and spinner are posted to the UI thread, while startSearch itself runs
        // on the doAsync background thread.
        doAsync {
            uiThread {
                it.searchAddressUiThread(this@AddressActivity)
            }
            this@AddressActivity.startSearch(address, this@AddressActivity)
        }
    }

    /**
     * Builds the "getPlaces" request centred on the chosen coordinates and enqueues it, with
     * startSearchCallback handling the reply.
     */
    private fun startSearch(address: String, self: Activity){

        // Coordinates come from the model only when isSet; otherwise they start at 0.0.
        var lat = if(this.addressModel.isSet) this.addressModel.lat else 0.0
        var lng = if(this.addressModel.isSet) this.addressModel.lng else 0.0

        // An unset destination borrows the origin's coordinates; for example, an unset destiny
        // with an origin already chosen searches around that origin.
        if(type == "destiny"){
            if(!this.addressModel.isSet){
                lat = (this.application as MvpApp).initAddressModel.lat
                lng = (this.application as MvpApp).initAddressModel.lng
            }
        }

        // A null pessoaCliente is sent as 0.
        val dataLogin = dataManager.dataLogin

        val theLocale = Utils.getCurrentLocale(this.applicationContext)
        val country = theLocale.country

        val argsStructure = mapOf(
            "opt"               to "getPlaces",
            "nrRaio"            to (if(this.type == "init") this.radiusInit else this.radiusDestiny),
            "dsTermo"           to address,
            "cdPais"            to countryCode,
            "cdFilial"          to "228",
            "cdTipoOrigem"      to  6,
            "cdApp"             to  configService.getCdApp(),
            "uiAPP"             to  "YOUR_APP_UUID",
            "nrLatitude"        to lat,
            "nrLongitude"       to lng,
            "cdReferencia"      to "",
            "stGoogle"          to "",
            "cdPessoaCliente"   to (dataLogin.pessoaCliente ?: 0),
            "cdPaisTraducao"    to Utils.getCountryCode(country.toString()),
            "nrVersaoApp"       to "7.14",
            "cdTipoPlataforma"  to 2
        )

        val envelope = GenericModel().getGPD(argsStructure)

        doAsync {
            // Cancelling first means a slower earlier query cannot be the request stored in
            // callPlace; the new call replaces it before enqueue.
            this@AddressActivity.callPlace?.cancel()
            this@AddressActivity.callPlace = RetrofitGenerator.getRepoInterfaceApi(5).requestWsRepositorio(envelope)
            this@AddressActivity.callPlace!!.enqueue(this@AddressActivity.startSearchCallback(this@AddressActivity, self, address,  this))

        }


    }

    /**
     * Shows the empty state with a "more results" prompt for the query and points the tooltip at
     * it.
     */
    internal fun noData(self: Activity, address: String) {
        this@AddressActivity.showTourGuide()
        this@AddressActivity.textStatusAdd.text = self.resources.getString(R.string.more_results, address)
        this@AddressActivity.noData()
    }

    private fun showTourGuide(){
        this.tourGuide.cleanUp()
        tourGuide.playOn(this@AddressActivity.textStatusAdd)
    }

    /**
     * The tabs or the results frame is visible, never both.
     */
    private fun setTemplate(){
        if(isSearching){
            this.tabs_main.visibility = View.GONE
            this.viewpager_main.visibility = View.GONE
            this.frameSearch.visibility = View.VISIBLE
        }else {
            this.tabs_main.visibility = View.VISIBLE
            this.viewpager_main.visibility = View.VISIBLE
            this.frameSearch.visibility = View.GONE
        }
    }



    /**
     * A tapped row is either the trailing "more results" row or a repository place, whose
     * reference id is resolved to full details.
     */
    private fun clickAddress(position :Int){


        val address = this@AddressActivity.myList[position]

        // The SEARCH row carries no reference id, so it opens the full results screen instead of
        // requesting details.
        if((address.addressType) == AddressType.SEARCH){
            openMoreResults()
            return
        }

        val configService = (this.application as MvpApp).configService
        val addressService = AddressService()

        val theLocale = Utils.getCurrentLocale(applicationContext)
        val country = theLocale.country



        // cdReferencia is the reference id that startSearchCallback stored on the row.
        val argsStructure = mapOf(
            "opt"               to "getDetails",
            "dsTermo"           to this@AddressActivity.searchText,
            "cdPais"            to this@AddressActivity.countryCode,
            "cdFilial"          to "228",
            "cdTipoOrigem"      to  6,
            "cdApp"             to  configService.getCdApp(),
            "uiAPP"             to  "YOUR_APP_UUID",
            "cdReferencia"      to (address.referenceId),
            "stGoogle"          to "",
            "cdPaisTraducao" to Utils.getCountryCode(country.toString())
        )

        this.dialogLoading.show()
        // The dialog is hidden for both outcomes; on failure nothing else happens and the activity
        // stays open.
        addressService.getDetails(argsStructure){
            this@AddressActivity.dialogLoading.hide()
            if(it.success){
                // Success is taken to mean dataList holds at least one GetGPDModel; only the first
                // element is used.
                val model = it.dataList[0] as GetGPDModel
                this.addressModel =  addressService.setObjectAddress(model, this@AddressActivity.addressModel)

                val intentReturn = Intent()
                intentReturn.putExtra("completeAddress",this.addressModel.completeAddress)
                intentReturn.putExtra("place",this.addressModel.place)
                intentReturn.putExtra("addressNumber",this.addressModel.number)
                // The `!!` operators throw if the merged model has no coordinates.
                intentReturn.putExtra("latitude", this.addressModel.lat!!)
                intentReturn.putExtra("longitude", this.addressModel.lng!!)
                intentReturn.putExtra("type", this.addressModel.type)
                intentReturn.putExtra("source", "R")

                // Only "init" and "destiny" are written back to MvpApp; a favorite is returned
                // through the result alone.
                if(this.type == "init") {
                    (this.application as MvpApp).initAddressModel = this.addressModel
                }else if(this.type == "destiny") {
                    (this.application as MvpApp).destinationAddressModel = this.addressModel
                }

                // The caller reads these extras under RESULT_ADDRESS_CODE; "source" is "R" for
                // repository detail.
                setResult(Constants.RESULT_ADDRESS_CODE, intentReturn)
                finish()
            }
        }
    }

    //Google Search
    private fun setupSearchGoogle() {

        // Google mode: swaps the SearchView for the autocomplete card, biases suggestions around a
        // known point and resolves the picked place, first through the repository, then through
        // Google.
        val addressService = AddressService()

        // Only the autocomplete card stays visible in this mode.
        this.searchView.visibility = CardView.GONE
        this.cardSearchGoogle.visibility = CardView.VISIBLE

        val apiKey = this.configService.getConfigWithName("api_key_google") ?: "YOUR_GOOGLE_API_KEY"
        // A missing "api_key_google" config falls back to the placeholder key; Places must be
        // initialised before createClient.
        Places.initialize(applicationContext, apiKey)
        this.placesClient = Places.createClient(this)

        val autocompleteFragment  = supportFragmentManager.findFragmentById(net.midemex.tucuxi.R.id.autocompleteFragment) as AutocompleteSupportFragment
        autocompleteFragment.view?.findViewById<View>(R.id.places_autocomplete_search_button)?.visibility = View.GONE


        // The search icon is hidden both inside the fragment's view and through any match in the
        // activity's hierarchy.
        if(findViewById<View>(R.id.places_autocomplete_search_button) != null){
            findViewById<View>(R.id.places_autocomplete_search_button).visibility = View.GONE
        }
        val editText = this.autocompleteFragment.view?.findViewById<View>(R.id.places_autocomplete_search_input) as EditText

        // An already chosen address is shown as the starting text.
        if (this.addressModel.isSet) {
            editText.setText(addressModel.completeAddress)
        }

        // The bias rectangle is built by offsetting the centre by -50000 and 50000 with
        // Utils.addDistanteToCoordinate. It is centred on this model when set, else on the origin
        // when that has both coordinates, and otherwise there is no bias.
        if (this.addressModel.isSet) {
            autocompleteFragment.setLocationBias(RectangularBounds.newInstance(Utils.addDistanteToCoordinate(this.addressModel.lat!!,this.addressModel.lng!!,-50000L),
                    Utils.addDistanteToCoordinate(this.addressModel.lat!!,this.addressModel.lng!!, 50000L)))
        } else {
            val lat = (this.application as MvpApp).initAddressModel.lat
            val lng = (this.application as MvpApp).initAddressModel.lng
            if (lat != null && lng != null) {
                autocompleteFragment.setLocationBias(RectangularBounds.newInstance(Utils.addDistanteToCoordinate(lat,lng,-50000L),
                        Utils.addDistanteToCoordinate(lat,lng, 50000L)))
            }
        }

        // These fields make place.id, place.address and coordinates available to onPlaceSelected.
        autocompleteFragment.setPlaceFields(listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS, Place.Field.ADDRESS, Place.Field.LAT_LNG))


        // On selection the repository is asked first with the Google place id as reference; only a
        // failed reply falls back to Google details.
        autocompleteFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {

                /** Try to find in the repo db **/
                /****************************************************************************/
                /** GETTING AN ADDRESS FROM GOOGLE PLACES **/
                /****************************************************************************/

                val service = (this@AddressActivity.application as MvpApp).configService

                val theLocale = Utils.getCurrentLocale(applicationContext)
                val country = theLocale.country

                // dsTermo is the place's formatted address and cdReferencia its id.
                val argsStructure = mapOf(
                        "opt"               to "getDetails",
                        "dsTermo"           to place.address,
                        "cdPais"            to this@AddressActivity.countryCode,
                        "cdFilial"          to "228",
                        "cdTipoOrigem"      to  6,
                        "cdApp"             to  service.getCdApp(),
                        "uiAPP"             to  "YOUR_APP_UUID",
                        "cdReferencia"      to place.id,
                        "stGoogle"          to "",
                        "cdPaisTraducao" to Utils.getCountryCode(country.toString())
                )



                this@AddressActivity.dialogLoading.show()
                addressService.getDetails(argsStructure){
                    this@AddressActivity.dialogLoading.hide()
                    // Same result path as clickAddress, with source "R".
                    if(it.success) {
                        val model = it.dataList[0] as GetGPDModel
                        this@AddressActivity.addressModel =  addressService.setObjectAddress(model, this@AddressActivity.addressModel)

                        val intentReturn = Intent()
                        intentReturn.putExtra("completeAddress",this@AddressActivity.addressModel.completeAddress)
                        intentReturn.putExtra("place",this@AddressActivity.addressModel.place)
                        intentReturn.putExtra("addressNumber",addressModel.number)
                        intentReturn.putExtra("latitude", this@AddressActivity.addressModel.lat!!)
                        intentReturn.putExtra("longitude", this@AddressActivity.addressModel.lng!!)
                        intentReturn.putExtra("type", this@AddressActivity.addressModel.type)
                        intentReturn.putExtra("source", "R")

                        if(this@AddressActivity.type == "init") {
                            (this@AddressActivity.application as MvpApp).initAddressModel = this@AddressActivity.addressModel
                        }else if(this@AddressActivity.type == "destiny") {
                            (this@AddressActivity.application as MvpApp).destinationAddressModel = this@AddressActivity.addressModel
                        }

                        setResult(Constants.RESULT_ADDRESS_CODE, intentReturn)
                        finish()

                    } else {
                        /** Making the search in google api **/
                        this@AddressActivity.addressModel.referenceId = place.id
                        // Fallback: the reference id is kept on the model and a fresh Places
                        // client is handed to AddressService before place.address is used; `!!`
                        // throws if the address is null.
                        addressService.placesClient = Places.createClient(applicationContext)
                        val address = place.address!!
                        addressService.getGoogleDetails(
                                address,
                                this@AddressActivity.addressModel
                        ) {
                            // The dialog is dismissed whatever the outcome; on failure the
                            // activity stays open.
                            this@AddressActivity.dialogLoading.dismiss()
                            if(it.success){
                                // The model is replaced by the returned object and marked set, so
                                // it no longer points to the previous MvpApp model until written
                                // back below.
                                this@AddressActivity.addressModel = it.dataList[0] as AddressModel
                                this@AddressActivity.addressModel.isSet = true
                                val intentReturn = Intent()
                                intentReturn.putExtra("completeAddress",this@AddressActivity.addressModel.completeAddress)
                                intentReturn.putExtra("latitude", this@AddressActivity.addressModel.lat!!)
                                intentReturn.putExtra("longitude", this@AddressActivity.addressModel.lng!!)
                                intentReturn.putExtra("place",this@AddressActivity.addressModel.place)
                                // Unlike the repository path, "type" here is the activity's role
                                // string, and "source" is "G".
                                intentReturn.putExtra("type", this@AddressActivity.type)
                                intentReturn.putExtra("source", "G")
                                intentReturn.putExtra("addressNumber",this@AddressActivity.addressModel.number)


                                if(this@AddressActivity.type == "init") {
                                    (this@AddressActivity.application as MvpApp).initAddressModel = this@AddressActivity.addressModel
                                }else if(this@AddressActivity.type == "destiny") {
                                    (this@AddressActivity.application as MvpApp).destinationAddressModel = this@AddressActivity.addressModel
                                }

                                setResult(Constants.RESULT_ADDRESS_CODE, intentReturn)
                                finish()
                            }
                        }
                    }
                }
            }

            // Autocomplete errors are only logged; the screen stays as it is.
            override fun onError(status: Status) {
                Log.e("TAG_Aaddress", "onError: " + status)
            }
        })
    }


    /**
     * The toolbar home item finishes without setting a result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Only a RESULT_MORE_RESULTS_CODE answer to the more-results request is handled; other results
     * are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode == Constants.REQUEST_MORE_RESULTS_CODE && resultCode == Constants.RESULT_MORE_RESULTS_CODE){
            data?.let{

                val intentReturn = Intent()
                intentReturn.putExtra("completeAddress",it.getStringExtra("completeAddress"))
                intentReturn.putExtra("latitude", it.getDoubleExtra("latitude", 0.0))
                intentReturn.putExtra("longitude", it.getDoubleExtra("longitude", 0.0))
                intentReturn.putExtra("type", it.getStringExtra("type"))
                intentReturn.putExtra("source", it.getStringExtra("source"))

                // The Intent from MoreResultsActivity is forwarded unchanged as this activity's
                // result, so its extras reach the caller directly.
                this.setResult(Constants.RESULT_ADDRESS_CODE, data)
                finish()
            }
        }
    }



    /**
     * loading, loaded and noData each show exactly one of spinner, list or status text.
     */
    fun loading(){
        this@AddressActivity.textStatusAdd.visibility = View.GONE
        this@AddressActivity.list_layout_add.visibility = View.GONE
        this@AddressActivity.progress_bar_add.visibility = View.VISIBLE
    }

    fun loaded(){
        this@AddressActivity.textStatusAdd.visibility = View.GONE
        this@AddressActivity.progress_bar_add.visibility = View.GONE
        this@AddressActivity.list_layout_add.visibility = View.VISIBLE
    }

    fun noData(){
        this@AddressActivity.progress_bar_add.visibility = View.GONE
        this@AddressActivity.list_layout_add.visibility = View.GONE
        this@AddressActivity.textStatusAdd.visibility = View.VISIBLE
    }

    /**
     * Takes the activity explicitly because it is invoked from the Anko uiThread block.
     */
    internal fun searchAddressUiThread(activity: AddressActivity) {
        activity.myList.clear()
        activity.listAdapter.notifyDataSetChanged()
        activity.loading()
    }

    /** Fills the list with the repository places found for [address], then a "more results" row. */
    internal fun startSearchCallback(activity: AddressActivity, self: Activity, address: String, ctx: AnkoAsyncContext<AddressActivity>) =
        GpdCallback(AddressService(), { returned ->
            ctx.uiThread {
                // Runs on the UI thread; the list is cleared again here, so earlier rows never mix
                // with this reply.
                activity.myList.clear()
                // A failed reply shows the empty state and adds no rows.
                if (!returned.success) return@uiThread activity.noData(self, address)
                // Each returned item must be a GetGPDPlaceModel.Place, or the cast throws.
                for (found in returned.dataList) activity.myList.add(AddressModel(activity.type).apply {
                    found as GetGPDPlaceModel.Place
                    // The title is the text before the first " - ": "Rua A - Centro" gives "Rua
                    // A", and text without that separator is kept whole.
                    place = found.dsPlace.substringBefore(" - ")
                    completeAddress = found.dsPlace
                    referenceId = found.cdReferencia
                    source = "R"
                })
                // Every successful reply ends with this SEARCH row, even when dataList is empty,
                // so the user can always reach the full results screen.
                activity.myList.add(AddressModel(activity.type).apply {
                    addressType = AddressType.SEARCH
                    place = self.resources.getString(R.string.more_results, address)
                })
                // Notifies after all rows are added, then swaps the spinner for the list.
                activity.listAdapter.notifyDataSetChanged()
                activity.loaded()
            }
        }, "Erro ao listar endereços")




}
