package net.midemex

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cooltechworks.creditcarddesign.CardEditActivity
import net.midemex.Job.await
import net.midemex.Job.standIn
import net.midemex.ui.creditCard.CreditCardActivity
import net.midemex.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** J48: credit cards. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CardTest {
    /**
     * Holds 0 until cardScreen stores the new user's id.
     */
    private var user = 0

    /**
     * Runs before each test, ahead of any login or screen launch.
     */
    @Before
    fun host() = Job.host()

    /** The cards screen from the drawer, once it has listed the user's (no) cards and holds the app token. */
    private fun cardScreen(): CreditCardActivity {
        user = Job.newUser()
        Job.login(user)
        val screen = Job.drawer(Screens.launch(MainActivity::class.java), R.id.nav_payments) as CreditCardActivity
        // await polls until both hold: the form is visible and a nonempty app token has reached
        // the data manager.
        await("no card") { screen.findViewById<View>(R.id.layout_form).visibility == View.VISIBLE && Job.app.dataManager.dataLogin.appToken != "" }
        return screen
    }

    /** The card typed in the card editor, as its user would. */
    private fun typeCard(screen: CreditCardActivity) {
        screen.findViewById<View>(R.id.cardView).performClick()
        // Screens.next yields the activity that the click on cardView started.
        val edit = Screens.next(screen) as CardEditActivity
        val all = Job.all(edit.window.decorView)
        // Pairs the editor's EditText fields, in view order, with name, number, expiry and code.
        // zip stops at the shorter list, so any fifth field stays empty.
        all.filterIsInstance<EditText>().zip(listOf("Lia Moraes", "4111 1111 1111 1111", "12/30", "123")).forEach { (f, t) -> f.setText(t) }
        // single() fails unless the editor shows exactly one Button.
        all.filterIsInstance<Button>().single().performClick()
        // Delivers the editor's result to the cards screen, so the typed card reaches it as after
        // a real return.
        Screens.returnResult(edit, screen)
    }

    private fun type(screen: CreditCardActivity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun typeAll(screen: CreditCardActivity) {
        typeCard(screen)
        type(screen, R.id.form_cpf, "52998224725")
        type(screen, R.id.form_cep, "69010001")
        Screens.click(screen, R.id.btnSaveCard)
    }

    private fun cards() = synchronized(standIn.state) { standIn.state.cards.filter { it.user == user } }

    /**
     * The non-null return type makes the call fail right here when no dialog has been shown.
     */
    private fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * The nullable form lets await keep polling while no dialog exists yet.
     */
    private fun dialogShown(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun j48AddConfirmWithTheChargeAndRemove() {
        val screen = cardScreen()
        typeAll(screen)
        // The field reformats the eleven typed digits with dots and a dash, so the check reads the
        // text after formatting.
        assertEquals("529.982.247-25", screen.findViewById<TextView>(R.id.form_cpf).text.toString())
        await("charge asked") { dialogShown()?.findViewById<View>(R.id.vlConfirmacaoCartao) != null }
        assertEquals(27, cards().single().status)
        latestDialog().findViewById<EditText>(R.id.vlConfirmacaoCartao).setText(standIn.cardCharge(user))
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await("confirmed") { ShadowToast.getTextOfLatestToast() == "Cartão validado." }
        // After confirmation the same card has status 24, and the validate control is hidden.
        assertEquals(24, cards().single().status)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.validateCard).visibility)
        // The screen shows the number with only its last four digits.
        assertTrue("**** **** **** 1111" in Screens.texts(screen))

        Screens.click(screen, R.id.removeCard)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await("removed") { ShadowToast.getTextOfLatestToast() == "Cartão removido." && screen.findViewById<View>(R.id.layout_form).visibility == View.VISIBLE }
        assertEquals(0, cards().size)
    }

    @Test
    fun j48ChecksNoCardDataThenEmptyCpfThenEmptyCep() {
        val screen = cardScreen()
        // The checks run in order: no card gives a toast, then an empty form_cpf gives a field
        // error, then an empty form_cep does.
        Screens.click(screen, R.id.btnSaveCard)
        assertEquals(Job.app.getString(R.string.enter_card_details), ShadowToast.getTextOfLatestToast())
        typeCard(screen)
        Screens.click(screen, R.id.btnSaveCard)
        assertEquals(Job.app.getString(R.string.field_required), screen.findViewById<EditText>(R.id.form_cpf).error)
        type(screen, R.id.form_cpf, "52998224725")
        Screens.click(screen, R.id.btnSaveCard)
        assertEquals(Job.app.getString(R.string.field_required), screen.findViewById<EditText>(R.id.form_cep).error)
        Screens.idle(300)
        assertEquals(0, cards().size)
    }

    @Test
    fun j48JunoRefusesTheCard() {
        standIn.setConfig("tipo_operadora_credito", "8")
        try {
            val screen = cardScreen()
            typeAll(screen)
            // The refusal is shown as a dialog message, and no card is stored.
            await("refused") { dialogShown()?.let { shadowOf(it).message } == "Cartão recusado: pagamento não autorizado." }
            assertEquals(0, cards().size)
        } finally {
            standIn.setConfig("tipo_operadora_credito", "1")
        }
    }
}
