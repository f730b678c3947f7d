/*
 * Shared UI and platform helpers: dialogs, the three-state list screen, slide animations,
 * permissions, locale and phone country codes, dates and small conversions. The only mutable state
 * is loadingDialog. loadingDialog() stores a dialog, and the next loaded or noData call dismisses
 * and clears it, so a caller registers the dialog before leaving the loading state. Calling codes
 * come from a lazily created PhoneNumberUtil.
 */
package net.midemex.util

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.icu.util.ULocale
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Base64
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.gms.maps.model.LatLng
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.databinding.DialogDollarAuthBinding
import net.midemex.model.GenericModel
import java.io.ByteArrayOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.cos

object Utils {

    /**
     * Holds one dialog; a second loadingDialog call replaces the reference without dismissing the
     * first dialog.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Built on first use from MvpApp.getInstance(), so the application object must exist by then.
     */
    private val phoneNumbers by lazy { PhoneNumberUtil.createInstance(MvpApp.getInstance()) }

    // <editor-fold desc="Dialogs">
    fun showBasicDialog(context: Context, title: String, message: String?, onOk: () -> Unit) {
        // The dialog is not cancelable, so only OK closes it, which runs onOk; callers pass {}
        // when nothing follows.
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }.show()
    }

    /** An approval queue's answer: the server's refusal (status "0") is shown, anything else recreates [activity] to reload it. */
    fun recreateUnlessRefused(activity: Activity, result: GenericModel?) {
        // A null result also recreates the activity, because its status is then null rather than
        // "0".
        if (result?.status == "0") showBasicDialog(activity, activity.getString(R.string.attention), result.msg) { }
        else activity.recreate()
    }

    fun showConfirmDialog(context: Context, title: String, message: String?, onConfirm: () -> Unit, onCancel: () -> Unit) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }.show()
    }

    /** A dialog with an optional icon and custom view; an empty [cancelText] leaves out the cancel button. */
    fun showViewDialog(
        context: Context, title: String, message: String, icon: Int?, view: View?,
        confirmText: String, cancelText: String, onConfirm: () -> Unit, onCancel: () -> Unit
    ) {
        val builder = AlertDialog.Builder(context).setTitle(title).setCancelable(false)
            .setPositiveButton(confirmText) { _, _ -> onConfirm() }
        // An empty message is left unset, in the same way as an empty cancelText.
        if (message != "") builder.setMessage(message)
        if (icon != null) builder.setIcon(icon)
        if (view != null) builder.setView(view)
        if (cancelText != "") builder.setNegativeButton(cancelText) { _, _ -> onCancel() }
        builder.show()
    }

    /** Asks for the small amount charged to confirm a card; the dialog stays open until a positive value is typed. */
    fun showDollarAuthDialog(context: Context, currency: String, callback: (Boolean, String) -> Unit) {
        val binding = DialogDollarAuthBinding.inflate(LayoutInflater.from(context))
        binding.vlConfirmacaoCartao.hint = currency
        // A null positive listener plus one set after show() keeps the dialog open on OK; the
        // default click handling would dismiss it before the value is checked.
        val dialog = AlertDialog.Builder(context).setTitle(R.string.attention).setView(binding.root)
            .setCancelable(false).setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback(false, "") }.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val value = binding.vlConfirmacaoCartao.text.toString().trim()
            // Commas are read as decimal points: "0,50" gives 0.5 and passes, while "0", "abc" or
            // blank text count as 0.0 and show the invalid-value view.
            if ((value.replace(',', '.').toDoubleOrNull() ?: 0.0) <= 0.0) {
                binding.chargeValueInvalid.visibility = View.VISIBLE
            } else {
                dialog.dismiss()
                // The callback gets the text as typed, comma included, not the parsed number.
                callback(true, value)
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="List screens: progress_bar / list_layout / textStatus">
    fun loading(activity: Activity) = listState(activity.window.decorView, R.id.progress_bar)
    fun loading(view: View) = listState(view, R.id.progress_bar)
    fun loaded(activity: Activity) = listState(activity.window.decorView, R.id.list_layout)
    fun loaded(view: View) = listState(view, R.id.list_layout)
    fun noData(activity: Activity) = listState(activity.window.decorView, R.id.textStatus)
    fun noData(view: View) = listState(view, R.id.textStatus)

    /** Remembers a loading dialog that the next loaded or noData closes. */
    fun loadingDialog(activity: Activity, dialog: Dialog) {
        loadingDialog = dialog
    }

    /**
     * Makes exactly the chosen view visible and sets the other two to GONE; ids not found under
     * root are skipped. Any state other than loading also dismisses and forgets the remembered
     * dialog.
     */
    private fun listState(root: View, shown: Int) {
        for (id in intArrayOf(R.id.progress_bar, R.id.list_layout, R.id.textStatus)) {
            root.findViewById<View>(id)?.visibility = if (id == shown) View.VISIBLE else View.GONE
        }
        if (shown != R.id.progress_bar) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }
    // </editor-fold>

    // <editor-fold desc="Panel animations">
    fun slideUp(view: View) = slide(view, view.height.toFloat(), 0f, View.VISIBLE)
    fun slideDown(view: View) = slide(view, -view.height.toFloat(), 0f, View.VISIBLE)
    fun slidUpHide(view: View) = slide(view, 0f, -view.height.toFloat(), View.INVISIBLE)
    fun slidDownHide(view: View) = slide(view, 0f, view.height.toFloat(), View.INVISIBLE)

    /**
     * Any running animation is cancelled first. The view stays visible while it moves and takes
     * endVisibility at the end. E.g. slidUpHide on a 200 px view moves it from 0 to -200 over 300
     * ms, then makes it INVISIBLE. A view that is not laid out yet has height 0 and does not move.
     */
    private fun slide(view: View, from: Float, to: Float, endVisibility: Int) {
        view.animate().cancel()
        view.visibility = View.VISIBLE
        view.translationY = from
        view.animate().translationY(to).setDuration(300).withEndAction { view.visibility = endVisibility }.start()
    }
    // </editor-fold>

    /** True when granted; otherwise asks for it (the answer comes to onRequestPermissionsResult with [requestCode]). */
    fun isPermissionGranted(activity: Activity, permission: String, requestCode: Int): Boolean {
        // A false return means the request is pending, not that it was denied.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        return false
    }

    fun getCurrentLocale(context: Context): Locale = context.resources.configuration.locales[0]

    /** The backend's country code (the phone calling code) for a language ("pt") or a country ("BR"). */
    fun getCountryCode(languageOrCountry: String): Int {
        // A two-letter all-uppercase input is taken as a region. Anything else is treated as a
        // language and expanded with likely subtags, e.g. "pt" becomes pt_Latn_BR and gives "BR".
        val region = if (languageOrCountry.length == 2 && languageOrCountry == languageOrCountry.uppercase()) languageOrCountry
        else ULocale.addLikelySubtags(ULocale(languageOrCountry)).country
        // Returns the first supported calling code whose regions include the region, e.g. "BR"
        // gives 55; when there is no match, it returns 0.
        return phoneNumbers.supportedCallingCodes.firstOrNull { region in phoneNumbers.getRegionCodesForCountryCode(it) } ?: 0
    }

    /** The ISO country for a phone calling code, e.g. "55" gives "BR". */
    fun getCountryNameCode(phoneCode: String): String =
        phoneNumbers.getRegionCodeForCountryCode(phoneCode.toIntOrNull() ?: 0)

    /** Today moved by [dayOffset] days, formatted with [pattern] (literal digits in it, as "01/MM/yyyy", stay). */
    fun getDates(dayOffset: Int, pattern: String): String {
        // Uses the default time zone and locale; e.g. dayOffset -1 with "dd/MM/yyyy" gives
        // yesterday in that form.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset)
        return SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)
    }

    /** A push/XMPP date "dd/MM/yyyy HH:mm[:ss]" as the chat time "HH:mm"; other text is kept as it is. */
    fun formatDate(date: String): String = try {
        // The input pattern has no seconds, but parse may stop before the end of the text, so a
        // value ending in "14:07:33" gives "14:07".
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse(date)!!)
    } catch (e: ParseException) {
        date
    }

    /**
     * Positive when date is later than other.
     */
    fun dateDiffMilliSeconds(date: Date, other: Date): Long = date.time - other.time

    fun appInForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // runningAppProcesses may be null, which orEmpty turns into false.
        return am.runningAppProcesses.orEmpty().any {
            it.processName == context.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }

    fun vibrate(milliseconds: Long, context: Context) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
            .vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    fun randonString(length: Int): String {
        // Picks from 36 symbols, lowercase letters and digits, with Kotlin's default Random; a
        // length of 0 or less gives "".
        val chars = ('a'..'z') + ('0'..'9')
        return (1..length).map { chars.random() }.joinToString("")
    }

    /**
     * Truncates toward zero: 10 dp at density 2.75 gives 27 px, not 28.
     */
    fun convertDpToPixel(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density).toInt()

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The colour for a ride status class sent by the backend. */
    fun getStatusColor(statusClass: String?): Int = when (statusClass) {
        "success" -> R.color.colorPrimary
        "info", "primary" -> R.color.blue
        "danger" -> R.color.red
        else -> R.color.quantum_grey500
    }

    /**
     * Returns 0 when no drawable has that name.
     */
    fun getImageIdentifier(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)

    fun textViewHtml(textView: TextView, html: String?) {
        textView.text = HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun setLightStatusBar(window: Window) {
        window.statusBarColor = Color.WHITE
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    fun bitmapToBase64(bitmap: Bitmap): String? {
        val out = ByteArrayOutputStream()
        // Compresses to JPEG at quality 80 and returns null if compression fails; NO_WRAP keeps
        // the Base64 text free of line breaks.
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) return null
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** The point [meters] north and east of (lat, lng); negative meters go south-west. */
    fun addDistanteToCoordinate(lat: Double, lng: Double, meters: Long): LatLng {
        // Uses about 111,320 m per degree of latitude, and longitude degrees shrink by cos(lat):
        // 1113.2 m at latitude 60 adds 0.01 to lat and 0.02 to lng.
        val degrees = meters / 111_320.0
        return LatLng(lat + degrees, lng + degrees / cos(Math.toRadians(lat)))
    }
}
