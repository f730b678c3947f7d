/*
 * Collects a document number and a camera photo of the document, then hands both back to the
 * activity that started it. onCreate sets the number field's input rules by locale and wires three
 * buttons. The two picture buttons check the number, then takeAPicture checks permissions, creates
 * the target file through createImageFile (which stores its path in photoPath) and starts the
 * camera. onActivityResult shows the saved image and swaps the take-picture layout for the
 * took-picture layout, and Finish returns photoPath with the typed number. photoPath is set only
 * once a capture file has been made, which happens before the camera starts.
 */
package net.midemex.ui.document

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.util.Constants
import net.midemex.util.Mask
import net.midemex.util.Utils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class DocumentActivity : AppCompatActivity(), DocumentMvpView {
    /**
     * Alias of the activity itself, used as the Context and Activity argument of the permission
     * checks and the permission request.
     */
    private val mCurrentActivity = this

    private lateinit var configService: ConfigService
    private lateinit var dataManager: DataManager
    private lateinit var userService: UserService

    /**
     * Attached to this view in onCreate right after it is built.
     */
    private lateinit var mDocumentPresenter: DocumentPresenter<DocumentMvpView>

    private var dialog: ProgressDialog? = null

    /**
     * Absolute path of the file the camera writes to; only createImageFile assigns it, so it has
     * to run before anything reads this property.
     */
    private lateinit var photoPath: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document)

        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        userService = UserService(dataManager, configService)

        mDocumentPresenter = DocumentPresenter((application as MvpApp).dataManager, (application as MvpApp).configService)
        mDocumentPresenter.onAttach(this)

        dialog = ProgressDialog(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The !! relies on the toolbar having just been installed as the action bar on the line
        // above.
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar!!.setDisplayShowHomeEnabled(true)

        // The locale as a string, for example "es_AR" or "pt_BR".
        val lang = Utils.getCurrentLocale(this).toString()

        // Any locale string containing "es", such as "es_AR", gets free text of up to 18
        // characters. Every other locale gets digits only, shaped by the pattern ###.###.###-##,
        // which takes 14 characters with its separators.
        if (lang.indexOf("es") > -1) {
            findViewById<EditText>(R.id.edtCpf).inputType = InputType.TYPE_CLASS_TEXT
            findViewById<EditText>(R.id.edtCpf).filters = arrayOf(InputFilter.LengthFilter(18))
        } else {
            findViewById<EditText>(R.id.edtCpf).inputType = InputType.TYPE_CLASS_NUMBER
            findViewById<EditText>(R.id.edtCpf).addTextChangedListener(Mask.mask("###.###.###-##", findViewById<EditText>(R.id.edtCpf)))
        }

        // Both picture buttons share one path: the camera opens only after the number passes
        // formIsValid.
        findViewById<Button>(R.id.btnTakePicture).setOnClickListener {
            if (formIsValid())
                takeAPicture()
        }
        findViewById<Button>(R.id.btnTakePictureAgain).setOnClickListener {
            if (formIsValid())
                takeAPicture()
        }

        findViewById<Button>(R.id.btnFinish).setOnClickListener {
            val intent = Intent()
            intent.putExtra("pathImgDocument", photoPath)
            intent.putExtra("nrDocument", findViewById<EditText>(R.id.edtCpf).text.toString())
            // Returns the photo path and the typed document number to the caller under result code
            // RESULT_DOCUMENT_CODE, which the caller must check for.
            setResult(Constants.RESULT_DOCUMENT_CODE, intent)
            finish()
        }

        // The screen always starts in the take-picture state, with the took-picture layout hidden.
        showTakePictureLayout()

        findViewById<EditText>(R.id.edtCpf).requestFocus()
    }

    /**
     * The Up arrow behaves exactly like the back button and returns true to mark the event
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result other than a cancel counts as a capture. The file at photoPath was created
        // before the camera started, so a non-empty path names it. The image is decoded at full
        // size straight into the ImageView.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == TAKE_PICTURE) {
                if (photoPath.isNotEmpty()) {
                    findViewById<ImageView>(R.id.ivDocument).setImageBitmap(BitmapFactory.decodeFile(photoPath))
                    showTookedPictureLayout()
                }
            }
        }
    }

    private fun formIsValid(): Boolean {
        var valid: Boolean

        // Length counts the mask separators too: a full masked number such as 123.456.789-01 is 14
        // characters and passes, while "1234" fails and puts the error text on the field.
        if (findViewById<EditText>(R.id.edtCpf).text.toString().length in 5..20) {
            valid = true
        } else {
            findViewById<EditText>(R.id.edtCpf).error = this.resources.getString(R.string.invalid_cpf)
            valid = false
        }

        return valid
    }

    private fun takeAPicture() {
        val list: MutableList<String> = mutableListOf()

        // Runtime checks apply only from API 23; on older versions nothing is added, so the camera
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mCurrentActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                list.add(Manifest.permission.CAMERA)

            if (ContextCompat.checkSelfPermission(mCurrentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (list.isNotEmpty()) {
            // When any permission is missing the camera is not launched; no result handler for
            // REQUEST_CAMERA exists, so the user must tap again once permissions are granted.
            ActivityCompat.requestPermissions(mCurrentActivity, list.toTypedArray(), Constants.REQUEST_CAMERA)
        } else {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val imageUri: Uri
            // The capture file is made in the app's own folder on every version; if it can't be
            // made, the user is told and the camera doesn't open.
            lateinit var file: File
            try {
                file = createImageFile()
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show()
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(
                        this@DocumentActivity,
                        "net.midemex.tucuxi.provider",
                        file)

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            } else {
                imageUri = Uri.fromFile(file)
            }

            // With EXTRA_OUTPUT set, the camera writes the full image to this file, which is why
            // onActivityResult reads photoPath and ignores the returned data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

            startActivityForResult(intent, TAKE_PICTURE)
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds a unique string between prefix and suffix, so two captures in the
        // same second get different files. storageDir is the app-specific Pictures folder.
        val image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        )

        // Saved here so onActivityResult and Finish can find the file after the camera returns.
        photoPath = image.absolutePath
        return image
    }

    /**
     * This and showTookedPictureLayout toggle the same two layouts so that only one is visible at
     * a time.
     */
    private fun showTakePictureLayout() {
        findViewById<ConstraintLayout>(R.id.ltTakePicture).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.ltTookedPicture).visibility = View.GONE
    }

    private fun showTookedPictureLayout() {
        findViewById<ConstraintLayout>(R.id.ltTookedPicture).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.ltTakePicture).visibility = View.GONE
    }

    companion object {
        /**
         * Request code that onActivityResult matches to recognise the camera's result.
         */
        private const val TAKE_PICTURE = 26
    }
}
