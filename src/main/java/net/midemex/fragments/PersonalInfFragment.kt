/*
 * Shows and edits the user's name, phone number and profile photo. onCreateView fills the fields
 * from the stored login record for anonymous logins and from userData otherwise. It sets the
 * country picker from a config value first and again once the country list arrives. The update
 * button validates the fields, then either writes them into the local login record and finishes
 * the activity, or sends them through userService. A tap on the photo leads through permission
 * checks to the camera or gallery, and onActivityResult shows the chosen bitmap and uploads it as
 * Base64.
 */
package net.midemex.fragments

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputEditText
import com.hbb20.CountryCodePicker
import com.pkmmte.view.CircularImageView
import com.squareup.picasso.Picasso

import java.io.IOException

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.helpers.ProgressDialog
import net.midemex.model.CountryModel
import net.midemex.model.LoginModel
import net.midemex.model.PersonalDataModel
import net.midemex.model.ReturnModel
import net.midemex.service.UserService
import net.midemex.util.Constants
import net.midemex.util.Utils

import org.jetbrains.anko.doAsync

/**
 * Screen for viewing and editing the user's name, phone and profile photo. It holds the service it
 * was built with and the Activity it is attached to, and retainInstance keeps that same instance
 * across configuration changes.
 */
class PersonalInfFragment(private var activity: Activity, private val userData: PersonalDataModel, private val userService: UserService) : Fragment() {
    private val TAG = "TAG_PERSONAL_FRAG"
    /**
     * onCreateView replaces this with the layout's image view; this first value is only built from
     * the constructor's activity.
     */
    var profileImage: CircularImageView = CircularImageView(activity)
    private lateinit var dddCCP: CountryCodePicker
    private lateinit var formName: TextInputEditText
    private lateinit var formCellphoneNumber: TextInputEditText
    /**
     * Set by the validity listener that getCountryList registers; it stays false until that
     * listener first fires, so until then checkFields depends on isValidFullNumber alone.
     */
    var errorPhone = false

    // A retained instance is attached again to the recreated activity, which then takes the result
    // and the dialogs.
    override fun onAttach(context: Context) { super.onAttach(context); activity = context as Activity }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_personal_inf, container, false)

        profileImage = view.findViewById(net.midemex.tucuxi.R.id.profileImage)

        formName = view.findViewById(net.midemex.tucuxi.R.id.form_name) as TextInputEditText
        formCellphoneNumber = view.findViewById(R.id.form_cellphone_number) as TextInputEditText
        dddCCP = view.findViewById(net.midemex.tucuxi.R.id.dddCCP) as CountryCodePicker
        // Binding the phone field to the picker is what lets isValidFullNumber and the validity
        // listener judge the typed number against the selected country.
        dddCCP.registerCarrierNumberEditText(formCellphoneNumber)

        // A missing config value falls back to "55"; a stored empty value skips this setup,
        // leaving the picker as it is until the country list returns.
        val codigoPaisIdioma = (activity.application as MvpApp).configService.getConfigWithName("lingua_padrao") ?: "55"

        if(codigoPaisIdioma != "") {
            dddCCP.setDefaultCountryUsingNameCode(Utils.getCountryNameCode(codigoPaisIdioma))
            dddCCP.resetToDefaultCountry()

        }

        // The list is fetched off the main thread, and its callback later overrides the default
        // country set just above.
        doAsync{
            getCountryList()
        }

        val btnUpdate = view.findViewById<Button>(R.id.btnUpdate)
        val frameImage = view.findViewById<FrameLayout>(R.id.frameImage)
        val anonimousText = view.findViewById<TextView>(R.id.anonimousText)
        val dataLogin = (activity.application as MvpApp).dataManager.getDataLogin()

        val url = userData.dsURLFoto
        // With no photo URL the image view keeps what the layout gives it.
        url?.let{
            setImage(url)
        }

        // Anonymous users have no server profile, so name and phone come from the locally stored
        // login record instead of userData.
        if(dataLogin.tipoLogin == "anonimo") {
            frameImage.visibility = View.GONE
            anonimousText.visibility = View.VISIBLE
            formName.setText(dataLogin.nome)
            formCellphoneNumber.setText(dataLogin.celular)
        }else{
            formName.setText(userData.dsNome)
            formCellphoneNumber.setText(userData.nrTelefone)
        }

        btnUpdate.setOnClickListener {
            checkFields(dataLogin)
        }

        profileImage.setOnClickListener {
            clickImageChange()
        }

        return view
    }

    private fun getCountryList(){
        userService.getCountryList{returned: ReturnModel ->
            if(returned.dataList.size > 0){
                var countryCode = ""
                var preference = ""
                for(data in returned.dataList ){
                    val country = data as CountryModel
                    // Builds a comma list of every code, e.g. countries "BR" and "US" give
                    // "BR,US," with a trailing comma.
                    preference += country.dsSigla + ","

                    // The last country whose cdPais matches wins; with no match countryCode stays
                    // empty.
                    if(userData.cdPaisIdioma == country.cdPais)
                        countryCode = country.dsSigla
                }

                dddCCP.setDefaultCountryUsingNameCode(countryCode)
                dddCCP.setCountryPreference(preference)
                dddCCP.resetToDefaultCountry()

                dddCCP.setPhoneNumberValidityChangeListener {
                    // The listener reports validity, so an invalid number sets errorPhone to true,
                    // but the error text appears only when the field holds something.
                    errorPhone = !it

                    if(!it && formCellphoneNumber.text.toString().length > 0){
                        formCellphoneNumber.setError(activity.resources.getString(R.string.incorrect_format))
                    }
                }

            }
        }
    }

    private fun clickImageChange(){
        val title = activity.resources.getString(R.string.change_image)
        val msg = activity.resources.getString(R.string.to_change_image)
        val option1 = activity.resources.getString(R.string.take_picture)
        val option2 = activity.resources.getString(R.string.select_gallery)

        // The two option labels go in the same order as the camera and gallery lambdas.
        Utils.showViewDialog(activity, title, msg, null, null, option1, option2, {takeAPicture()}, {selectPicture()})

    }

    private fun takeAPicture(){
        // Both permissions must be granted; if either check fails the method returns, and a later
        // grant under 1113 or 1114 calls it again.
        if(!Utils.isPermissionGranted(activity, CAMERA, 1113)){
            return
        }

        if(!Utils.isPermissionGranted(activity, WRITE_EXTERNAL_STORAGE, 1114)){
            return
        }


        // Without an output URI extra the camera app returns only a small thumbnail in the "data"
        // extra, which onActivityResult reads.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(takePictureIntent, Constants.REQUEST_TAKE_A_PICTURE_CODE)
    }

    private fun selectPicture(){
        // The gallery path asks for the same permissions as the camera, under its own request
        // codes, so that after a grant the result handler opens the gallery again.
        if(!Utils.isPermissionGranted(activity, CAMERA, 1115)){
            return
        }

        if(!Utils.isPermissionGranted(activity, WRITE_EXTERNAL_STORAGE, 1116)){
            return
        }

        // ACTION_GET_CONTENT with an image type hands back a content URI in the result's data
        // field.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, Constants.REQUEST_OPEN_ALBUM_CODE)
    }

    private fun setImage(path: String){
        // The placeholder shows while loading, and the image is scaled to fit inside 350 by 350
        // pixels.
        Picasso.get().load(path).placeholder(R.drawable.icon_profile2).resize(350, 350).centerInside().into(profileImage)

    }

    /**
     * Checks run in order (empty name, empty phone, invalid number), and the first failure marks
     * its field and stops, so only one error shows at a time.
     */
    private fun checkFields(dataLogin: LoginModel){
        if(formName.text.toString().length == 0){
            formName.setError(getString(R.string.field_required))
            return
        }

        if(formCellphoneNumber.text.toString().length == 0){
            formCellphoneNumber.setError(getString(R.string.field_required))
            return
        }

        // The flag from the listener and the picker's own check must both pass.
        if(!errorPhone && dddCCP.isValidFullNumber){
            if(dataLogin.tipoLogin == "anonimo") {
                updateAnonimousData(dataLogin)
            }else{
                updateData()
            }
        }else{
            formCellphoneNumber.setError(activity.resources.getString(R.string.incorrect_format))
        }
    }

    /**
     * Anonymous data never reaches the server: the edited login record is saved locally, then the
     * activity returns RESULT_PERFIL_CODE and closes.
     */
    private fun updateAnonimousData(dataLogin: LoginModel){
        val dataManager = (activity.application as MvpApp).dataManager

        dataLogin.pais = dddCCP.selectedCountryCode
        dataLogin.celular = formCellphoneNumber.text.toString()
        dataLogin.nome = formName.text.toString()

        dataManager.setDataLogin(dataLogin)

        Toast.makeText(activity, activity.resources.getString(R.string.profile_updated), Toast.LENGTH_SHORT).show()

        val intent = Intent()
        // The result intent carries no extras; the caller learns only the result code.
        activity.setResult(Constants.RESULT_PERFIL_CODE, intent)
        activity.finish()

    }

    private fun updateData(){
        val prgDialog = ProgressDialog.progressDialog(activity)
        prgDialog.show()

        // These keys are sent as typed; the country value is the picker's selected code, not the
        // country name code used in getCountryList.
        val params = mapOf(
            "name" to formName.text.toString(),
            "phonenumber" to formCellphoneNumber.text.toString(),
            "country" to dddCCP.selectedCountryCode
            )
        // The dialog is closed when the service callback runs; nothing else here reacts to the
        // outcome.
        userService.savePerfilData(activity, params) {
            prgDialog.dismiss()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first grant result is checked; the camera's request codes lead back to the camera
        // flow and the gallery's to the gallery.
        if (requestCode in 1113..1116) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 1113 and 1114 belong to the camera path, 1115 and 1116 to the gallery path.
                if (requestCode <= 1114) takeAPicture() else selectPicture()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or empty results are ignored.
        if(data != null && resultCode != Activity.RESULT_CANCELED) {
            when (requestCode) {
                Constants.REQUEST_TAKE_A_PICTURE_CODE -> {
                    // This is the camera thumbnail described in takeAPicture.
                    val extras = data.extras!!
                    val imageBitmap = extras.get("data") as Bitmap
                    setImageBitmap(imageBitmap)
                }
                Constants.REQUEST_OPEN_ALBUM_CODE -> {
                    val selectedPhotoUri = data.data!!

                    try {
                        // The gallery image is decoded at full size from the URI; on IOException
                        // the trace is printed and the photo stays unchanged.
                        val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, selectedPhotoUri)
                        setImageBitmap(bitmap)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun setImageBitmap(photo :Bitmap){
        // The new photo is shown before the upload, so the view changes even if the upload later
        // fails.
        profileImage.setImageBitmap(photo)
        val photoBase64 = Utils.bitmapToBase64(photo)
        val prgDialog = ProgressDialog.progressDialog(activity)
        prgDialog.show()
        // The progress dialog blocks further taps until the service callback dismisses it.
        userService.changeImageProfile(activity, photoBase64) {
            prgDialog.dismiss()
        }
    }

    companion object {
        /**
         * Passes its arguments straight to the constructor; the fragment keeps these references
         * rather than reading them from arguments.
         */
        fun newInstance(activity: Activity, userData: PersonalDataModel, userService: UserService): PersonalInfFragment {
            return PersonalInfFragment(activity, userData, userService)
        }
    }
}
