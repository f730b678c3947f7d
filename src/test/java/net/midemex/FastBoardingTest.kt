package net.midemex

import android.Manifest.permission.CAMERA
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import net.midemex.ui.fastBoarding.FastBoardingActivity
import net.midemex.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J39, J40: boarding a driver's car found by the driver's code, and giving it up. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class FastBoardingTest {
    @After
    fun restore() = Ui.restore()

    private fun scanner(main: MainActivity, camera: Boolean = true): FastBoardingActivity {
        shadowOf(Screens.app).apply { if (camera) grantPermissions(CAMERA) else denyPermissions(CAMERA) }
        return Job.drawer(main, R.id.nav_fast_boarding) as FastBoardingActivity
    }

    /** The camera finds no QR code, so the passenger types the driver's code. */
    private fun type(fast: FastBoardingActivity, code: String): EditText {
        Screens.click(fast, R.id.btnTypeCode)
        return fast.typeDriverCodeDialog.dialog!!.findViewById<EditText>(R.id.edtCode).also { it.setText(code); Ui.pause(300) }
    }

    /** Driver 101's code typed: the scanner and the sheet showing his car. */
    private fun found(main: MainActivity): Pair<FastBoardingActivity, View> {
        val fast = scanner(main)
        type(fast, "TX0101JBN")
        Ui.until { fast.driverFoundFragment.isVisible }
        return fast to fast.driverFoundFragment.dialog!!.window!!.decorView
    }

    private fun board(main: MainActivity, found: Pair<FastBoardingActivity, View>) {
        found.second.findViewById<View>(R.id.btnAddDestination).performClick()
        Ui.back(found.first, main)
    }

    /** J39: the code finds the driver; the destination is searched; the request goes with the driver, who is already there. */
    @Test
    fun boardADriversCarByItsCode() {
        val main = Ui.main()
        val (fast, sheet) = found(main)
        assertTrue(Screens.texts(sheet).containsAll(listOf("João Batista Nogueira", "Chevrolet Onix Branco - QZA1B23")))
        Ui.until { sheet.findViewById<ImageView>(R.id.driverImg).drawable is BitmapDrawable }
        assertTrue(sheet.findViewById<ImageView>(R.id.driverImg).drawable is BitmapDrawable)
        sheet.findViewById<View>(R.id.lblClose).performClick() // closed: "type code" starts empty and finds no one by itself
        Screens.click(fast, R.id.btnTypeCode); Ui.pause(300)
        assertEquals("" to false, fast.typeDriverCodeDialog.dialog!!.findViewById<EditText>(R.id.edtCode).text.toString() to fast.driverFoundFragment.isVisible)
        type(fast, "TX0101JBN")
        Ui.until { fast.driverFoundFragment.isVisible }
        board(main, fast to fast.driverFoundFragment.dialog!!.window!!.decorView)
        assertEquals(listOf(Ui.str(R.string.fast_boarding), "Motorista João Batista Nogueira identificado. Informe o destino."), Ui.dialogTexts().take(2))
        assertEquals("2", main.currentStep)
        Ui.confirm()
        val new = Ui.open(main)
        Screens.click(new, R.id.btnDefine)
        val search = Ui.open(new)
        Ui.type(search, "teatro")
        Ui.tap(search, "Teatro Amazonas")
        Ui.back(search, new)
        Ui.back(new, main)
        assertEquals(View.GONE, main.findViewById<View>(R.id.btnSchedule).visibility)
        Ui.pay(main, "Dinheiro")
        Screens.click(main, R.id.btnRequest)
        Ui.until { main.currentStep == "3" }
        val ride = Backend.standIn.lastRide(main.dataManager.dataLogin.id.toInt())!!
        assertEquals(listOf(101, 3, "Teatro Amazonas - Av. Eduardo Ribeiro, 659"), listOf(ride.driver, ride.status, ride.dest!!.street))
        assertTrue(ride.log.any { it.note == "Embarque rápido com João Batista Nogueira" })
    }

    /** J39's checks: a driver gone off duty before boarding is refused with the server's message; an unknown code shows the
     *  server's message and clears the field; a refused camera closes the screen. */
    @Test
    fun unknownCodeAndRefusedCamera() {
        val main = Ui.main()
        val (gone, sheet) = found(main)
        Backend.standIn.setDriverOnline(101, false)
        try {
            sheet.findViewById<View>(R.id.btnAddDestination).performClick()
            Ui.until { runCatching { "O motorista não está disponível." in Ui.dialogTexts() }.getOrDefault(false) }
        } finally { Backend.standIn.setDriverOnline(101, true) }
        assertEquals(listOf(Ui.str(R.string.attention), "O motorista não está disponível."), Ui.dialogTexts().take(2))
        assertFalse(gone.isFinishing)
        var fast = scanner(main)
        val field = type(fast, "XX0000XXX")
        Ui.until { field.text.isEmpty() }
        assertEquals(listOf(Ui.str(R.string.attention), "Código de motorista não encontrado."), Ui.dialogTexts().take(2))
        assertEquals("", field.text.toString())
        assertFalse(fast.isFinishing)

        fast = scanner(main, camera = false)
        val asked = shadowOf(fast).lastRequestedPermission
        assertEquals(listOf(CAMERA), asked.requestedPermissions.toList())
        fast.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(fast.isFinishing)
    }

    /** J40: in step 2 the back arrow asks first (kept when declined); Back confirmed drops the driver and goes to step 1. */
    @Test
    fun cancelFastBoarding() {
        val main = Ui.main()
        board(main, found(main))
        Ui.confirm()
        val destination = Ui.open(main).apply { onBackPressed() }
        Ui.back(destination, main)
        assertEquals("2", main.currentStep)
        Screens.click(main, R.id.btnPrevStep)
        assertEquals(Ui.str(R.string.cancel_fast_boarding), Ui.dialogTexts()[1])
        Ui.dialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(main.dataManager.isFastBoarding)
        main.onBackPressed()
        Ui.confirm()
        assertFalse(main.dataManager.isFastBoarding)
        assertEquals("", main.fastBoardingData.cdPessoaMotorista)
        assertEquals("1", main.currentStep)
    }
}
