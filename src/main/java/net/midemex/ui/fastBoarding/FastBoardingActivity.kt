/*
 * Shows a back-camera preview and scans each analysis frame for QR codes, or lets the user type a
 * driver code in a dialog; either path sends a driver lookup request. A found driver is shown in a
 * dialog, and choosing to add a destination sends a fast-boarding registration and then returns
 * the driver model to the caller as the activity result. The isSeaching flag and the two dialog
 * fragments are shared between the camera analyzer and the request callbacks, so only one lookup
 * runs at a time. During a scan-started lookup the camera frame is held open, which pauses frame
 * delivery until the result is handled.
 */
package net.midemex.ui.fastBoarding

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.fragments.DriverFoundFragment
import net.midemex.fragments.TypeDriverCodeFragment
import net.midemex.model.DriverByCodeModel
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Finishes with RESULT_FAST_BOARDING in both exit paths: with no data on back press, or with a
 * driverByCode extra after a registration succeeds.
 */
class FastBoardingActivity : AppCompatActivity(), FastBoardingMvpView {
    /**
     * Runs QrCodeAnalyzer off the main thread. The camera-provider listener is posted through the
     * main executor, so it runs after onCreate has assigned this field.
     */
    private lateinit var cameraExecutor: ExecutorService
    private var mFastBoardingPresenter: FastBoardingPresenter<FastBoardingMvpView>? = null
    lateinit var driverFoundFragment: DriverFoundFragment
    lateinit var typeDriverCodeDialog: TypeDriverCodeFragment
    lateinit var context: Context
    private lateinit var dataManager: DataManager
    /**
     * Set before a lookup request and cleared in every callback of that request. The analyzer
     * reads it so a frame arriving mid-request cannot start a second lookup.
     */
    var isSeaching = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fast_boarding)
        dataManager = (this.application as MvpApp).dataManager

        // Without the permissions, the camera starts later from onRequestPermissionsResult, or the
        // activity finishes if they are refused.
        if (allPermissionsGranted()) {
            startCamera()
        } else {
            ActivityCompat.requestPermissions(
                this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS
            )
        }

        cameraExecutor = Executors.newSingleThreadExecutor()

        driverFoundFragment = DriverFoundFragment()
        typeDriverCodeDialog = TypeDriverCodeFragment()
        context = this
        // The typed-code path is separate from scanning, but the analyzer checks this dialog's
        // visibility so scanning pauses while it is open.
        findViewById<Button>(R.id.btnTypeCode).setOnClickListener { openDriverCode() }
    }

    override fun openMainActivity() {
        // No intent is attached here, so the caller gets the result code with null data.
        this.setResult(RESULT_FAST_BOARDING)
        finish()
    }

    /**
     * Dismissing first keeps the dialog from being shown twice under the same tag. The completion
     * listener is registered on every open and receives the typed code for the lookup that has no
     * camera frame.
     */
    fun openDriverCode() {
        if (typeDriverCodeDialog.isVisible)
            typeDriverCodeDialog.dismiss()
        typeDriverCodeDialog.show(supportFragmentManager, TYPE_DRIVER_CODE_DIALOG)
        typeDriverCodeDialog.onComplete = {
            getDriverByCode(it)
        }
    }

    override fun onBackPressed() {
        openMainActivity()
    }

    companion object {
        private const val TAG = "CameraXApp"
        /**
         * Must match the code checked in onRequestPermissionsResult so other permission results
         * are ignored.
         */
        private const val REQUEST_CODE_PERMISSIONS = 1113
        private const val RESULT_FAST_BOARDING = 48
        private const val TYPE_DRIVER_CODE_DIALOG = "TYPE_CODE_DRIVER"
        private const val DRIVER_FOUND_DIALOG = "DRIVER_FOUND_DIALOG"
        /**
         * Sent as cdFilial in both the lookup and the registration request.
         */
        private const val CODE = "228"
        /**
         * CAMERA is always required, and WRITE_EXTERNAL_STORAGE is added only up to API 28. For
         * example, API 28 requests two permissions and API 30 requests one.
         */
        private val REQUIRED_PERMISSIONS = mutableListOf(Manifest.permission.CAMERA).apply {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }.toTypedArray()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the analyzer thread once the activity is destroyed.
        cameraExecutor.shutdown()
    }


    /**
     * Handles only this activity's request code; a refusal closes the screen because scanning is
     * impossible without the camera.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                startCamera()
            } else {
                finish()
            }
        }
    }

    /**
     * Checks every entry, so one missing permission makes the result false.
     */
    private fun allPermissionsGranted(): Boolean {
        return REQUIRED_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(
                baseContext, it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The future completes asynchronously, and the block runs on the main thread where binding
        // use cases and finding views are allowed.
        cameraProviderFuture.addListener({
            // Used to bind the lifecycle of cameras to the lifecycle owner
            val cameraProvider = cameraProviderFuture.get()

            // Preview
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(findViewById<PreviewView>(R.id.previewView).surfaceProvider)
            }

            // Select back camera as a default
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // unbindAll clears earlier bindings so calling startCamera twice does not bind the
            // same use cases again. A binding failure is only logged, and the preview stays empty.
            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                val imageCapture = ImageCapture.Builder().build()

                // Frames go to QrCodeAnalyzer on cameraExecutor. The analyzer gets its next frame
                // only after the current ImageProxy is closed, so each close below resumes
                // scanning.
                val imageAnalyzer = ImageAnalysis.Builder().build().also {
                    it.setAnalyzer(cameraExecutor, QrCodeAnalyzer(supportFragmentManager, this))
                }

                // Bind use cases to camera
                cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageCapture, imageAnalyzer
                )

            } catch (exc: Exception) {
                Log.e(TAG, "Use case binding failed", exc)
            }

        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Turns camera frames into driver codes and passes them to the activity, which then owns the
     * open frame.
     */
    private class QrCodeAnalyzer(
        var fragmentManager: FragmentManager, var fastBoardingActivity: FastBoardingActivity
    ) : ImageAnalysis.Analyzer {

        var driverFoundFragment: DriverFoundFragment = DriverFoundFragment()
        val options: BarcodeScannerOptions = BarcodeScannerOptions.Builder().setBarcodeFormats(
            Barcode.FORMAT_QR_CODE
        ) // Only QR codes are scanned
            .build()

        val scanner: BarcodeScanner = BarcodeScanning.getClient(options)

        /**
         * The one QR-only scanner client of this analyzer reads each frame. The Task success
         * listener runs on the main thread, so readBarcodeData and the lookup it may start read
         * activity state on that thread. An empty result or a failed scan closes the frame at once.
         */
        override fun analyze(imageProxy: ImageProxy) {
            val img = imageProxy.image
            if (img != null) {
                val inputImage = InputImage.fromMediaImage(img, imageProxy.imageInfo.rotationDegrees)
                scanner.process(inputImage).addOnSuccessListener { barcodes: List<Barcode?>? ->
                        if (barcodes!!.isNotEmpty()) {
                            readBarcodeData(imageProxy, barcodes)
                        } else {
                            imageProxy.close()
                        }
                    }.addOnFailureListener { exc: Exception ->
                        Log.e(TAG, exc.message.toString())
                        imageProxy.close()
                    }
            }
        }

        /**
         * Only the first barcode is checked: it must be plain text of exactly 9 characters.
         * "123456789" passes, while "12345678" or a URL-type code closes the frame. A valid code
         * is also dropped while a lookup is in flight or either dialog is showing, so one scan
         * cannot open stacked dialogs.
         */
        fun readBarcodeData(imageProxy: ImageProxy, barcodes: List<Barcode?>) {
            if (barcodes[0]!!.valueType == Barcode.TYPE_TEXT && barcodes[0]!!.rawValue!!.length == 9
            ) {
                if (!fastBoardingActivity.isSeaching && !fastBoardingActivity.driverFoundFragment.isVisible && !fastBoardingActivity.typeDriverCodeDialog.isVisible)
                    // The frame is passed on unclosed; the lookup closes it later, which keeps the
                    // camera paused while the result is pending or shown.
                    fastBoardingActivity.getDriverByCode(barcodes[0]!!.rawValue!!, imageProxy)
                else
                    imageProxy.close()
            } else {
                imageProxy.close()
            }
        }

    }

    /**
     * This is the scan path. It sends a lookup for the scanned code and decides when the held
     * frame is closed. On failure, a rejected code or an empty body, the frame closes at once. On
     * success it closes only when the driver dialog reports close, so scanning stays paused while
     * the driver is displayed.
     */
    fun getDriverByCode(code: String, imageProxy: ImageProxy) {
        val dataUser = (this.application as MvpApp).dataManager.getDataLogin()
        isSeaching = true

        // The user id and email come from the stored login data and are sent with the branch
        // constant and the scanned code.
        val map = mapOf(
            "cdFilial" to CODE,
            "cdPessoaUsuario" to dataUser.id,
            "dsUsuario" to dataUser.email,
            "nrCodigoMotorista" to code
        )

        val requestGenericEnvelope: RequestGenericEnvelope = GenericModel().getMotoristaDetByCodigo(map)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(requestGenericEnvelope).enqueue(
            object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    isSeaching = false
                    imageProxy.close()
                    Log.e("FastBoarding", t.message.toString())
                }

                override fun onResponse(
                    call: Call<GenericResponseEnvelope>,
                    response: Response<GenericResponseEnvelope>
                ) {
                    if (response.body() != null) {

                        val responseHttp =
                            response.body()!!.body.getMotoristaDetByCodigoResponse.getMotoristaDetByCodigoResult

                        // Only status "1" counts as a found driver; any other status shows the
                        // server's msg in a dialog.
                        if (responseHttp.status == "1") {
                            // Any earlier driver dialog is dismissed before reuse, because the
                            // same fragment instance is shown again with new arguments.
                            if (driverFoundFragment.isVisible) driverFoundFragment.dismiss()
                            val driverData = Bundle()
                            driverData.run {
                                putString("driverName", responseHttp.dsMotoristaNome)
                                putString("additionalData", responseHttp.dsVeiculo)
                                putString("driverPhotoLink", responseHttp.dsMotoristaFotoLink)
                            }
                            driverFoundFragment.arguments = driverData
                            driverFoundFragment.show(
                                supportFragmentManager,
                                DRIVER_FOUND_DIALOG
                            )
                            // Registration uses the full lookup result, not just the displayed
                            // fields, because it needs the driver's branch and person ids.
                            driverFoundFragment.onAddDestination = { registrarFastBoading(responseHttp) }
                            driverFoundFragment.onClose = { imageProxy.close() }
                        } else {
                            Utils.showBasicDialog(
                                this@FastBoardingActivity,
                                getString(R.string.attention),
                                responseHttp.msg,
                                { }
                            )
                            imageProxy.close()
                        }

                    } else {
                        // Mensagem de Falha
                        Toast.makeText(
                            context,
                            getString(R.string.operation_failed),
                            Toast.LENGTH_LONG
                        ).show()
                        imageProxy.close()
                    }
                    // Cleared after every response branch, so the next scan or typed code can
                    // start a lookup.
                    isSeaching = false
                }
            }
        )
    }

    /**
     * This is the typed-code path. The request and the handling of the found driver match the scan
     * variant, but there is no camera frame to release. Failures and rejected codes clear the
     * typed text, and only a network failure also closes the code dialog.
     */
    fun getDriverByCode(code: String) {
        val dataUser = (this.application as MvpApp).dataManager.getDataLogin()
        isSeaching = true

        val map = mapOf(
            "cdFilial" to CODE,
            "cdPessoaUsuario" to dataUser.id,
            "dsUsuario" to dataUser.email,
            "nrCodigoMotorista" to code
        )

        val requestGenericEnvelope: RequestGenericEnvelope = GenericModel().getMotoristaDetByCodigo(map)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(requestGenericEnvelope).enqueue(
            object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    isSeaching = false
                    typeDriverCodeDialog.clearText()
                    typeDriverCodeDialog.dismiss()
                    Log.e("FastBoarding", t.message.toString())
                }

                override fun onResponse(
                    call: Call<GenericResponseEnvelope>,
                    response: Response<GenericResponseEnvelope>
                ) {
                    if (response.body() != null) {

                        val responseHttp =
                            response.body()!!.body.getMotoristaDetByCodigoResponse.getMotoristaDetByCodigoResult

                        if (responseHttp.status == "1") {
                            // The code dialog is closed before the driver dialog opens, because
                            // the analyzer pauses while either is visible.
                            typeDriverCodeDialog.dismiss()
                            if (driverFoundFragment.isVisible) driverFoundFragment.dismiss()
                            val driverData = Bundle()
                            driverData.run {
                                putString("driverName", responseHttp.dsMotoristaNome)
                                putString("additionalData", responseHttp.dsVeiculo)
                                putString("driverPhotoLink", responseHttp.dsMotoristaFotoLink)
                            }
                            driverFoundFragment.arguments = driverData
                            driverFoundFragment.show(
                                supportFragmentManager,
                                DRIVER_FOUND_DIALOG
                            )
                            driverFoundFragment.onAddDestination = { registrarFastBoading(responseHttp) }
                            // An empty close handler replaces any handler left from a scan lookup
                            // that holds a frame.
                            driverFoundFragment.onClose = { }
                        } else {
                            Utils.showBasicDialog(
                                this@FastBoardingActivity,
                                getString(R.string.attention),
                                responseHttp.msg,
                                { }
                            )
                            typeDriverCodeDialog.clearText()
                        }

                    } else {
                        // Mensagem de Falha
                        Toast.makeText(
                            context,
                            getString(R.string.operation_failed),
                            Toast.LENGTH_LONG
                        ).show()
                        typeDriverCodeDialog.clearText()
                    }
                    isSeaching = false
                }
            }
        )
    }

    /**
     * Sends the fast-boarding registration for the chosen driver, combining the driver's ids from
     * the lookup with the logged-in user's ids. A body with status "1" ends the activity through
     * addDestination; another status shows the server's message. A network failure is only
     * logged, and the driver dialog stays up.
     */
    fun registrarFastBoading(resultado: DriverByCodeModel) {
        val dataUser = (application as MvpApp).dataManager.getDataLogin()
        val map = mapOf(
            "cdFilial" to CODE,
            "cdFilialMotorista" to resultado.cdFilialMotorista,
            "cdPessoaMotorista" to resultado.cdPessoaMotorista,
            "cdPessoaUsuario" to dataUser.id,
            "dsUsuario" to dataUser.email,
            "cdPessoaAutorizado" to dataUser.pessoaAutorizado,
            "cdPessoaCliente" to dataUser.pessoaCliente,
            "cdTipoOrigem" to 6
        )
        val requestGenericEnvelope: RequestGenericEnvelope = GenericModel().registraEmbarqueRapido(map)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(requestGenericEnvelope)
            .enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Log.e("FastBoarding", t.message.toString())
                }

                override fun onResponse(
                    call: Call<GenericResponseEnvelope>,
                    response: Response<GenericResponseEnvelope>
                ) {
                    if (response.body() != null) {
                        val result = response.body()!!.body.fastBoardingResponse.fastBoardingResult
                        // Only status "1" registers the boarding; any other shows the server's msg.
                        if (result.status == "1") addDestination(resultado)
                        else Utils.showBasicDialog(this@FastBoardingActivity, getString(R.string.attention), result.msg, { })
                    } else {
                        Toast.makeText(
                            context,
                            getString(R.string.operation_failed),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }

    fun addDestination(driverByCodeModel: DriverByCodeModel) {
        val resultIntent = Intent()
        // The model is passed as a Serializable extra under "driverByCode", so the caller reads it
        // back from the result intent under that key.
        resultIntent.putExtra("driverByCode", driverByCodeModel)
        this.setResult(RESULT_FAST_BOARDING, resultIntent)
        finish()
    }
}
