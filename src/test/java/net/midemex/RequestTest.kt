package net.midemex

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import net.midemex.adapter.SearchAuthorizedAdapter
import net.midemex.model.SearchAuthorizedModel
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.navigation.NavigationView
import net.midemex.stubs.server.Card
import net.midemex.stubs.server.Op
import net.midemex.stubs.server.Ride
import net.midemex.ui.classificators.ClassificatorsActivity
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.meowalletWebview.MeowalletWebview
import net.midemex.ui.creditCard.CreditCardActivity
import net.midemex.ui.payment.PaymentActivity
import net.midemex.ui.perfil.PerfilActivity
import net.midemex.ui.addressNew.AddressNew
import net.midemex.ui.survey.SurveyActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

/** J23-J32: choosing what the ride needs, requesting it and every reply and check on the way. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class RequestTest {
    @After
    fun restore() = Ui.restore()

    private val MainActivity.uid get() = dataManager.dataLogin.id.toInt()
    private fun ride(main: MainActivity) = Backend.standIn.lastRide(main.uid)
    private fun label(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()
    private fun request(main: MainActivity) { Screens.click(main, R.id.btnRequest); Ui.pause(300) }

    /** The destination marked on the map at the Arena da Amazônia. */
    private fun toArena(main: MainActivity) {
        Screens.click(main, R.id.bntDestination)
        val new = Ui.open(main)
        Screens.click(new, R.id.markDestinationMap)
        Ui.back(new, main)
        Ui.drag(main, -3.0832, -60.0280)
        Screens.click(main, R.id.btnSetDestination)
        Ui.pause(500)
    }

    /** A ride ready to request: pickup with number, no reference asked, [payment] chosen. */
    private fun ready(payment: String = "Dinheiro", group: String = payment, client: Int = 0, authorized: Int = 0): MainActivity {
        Ui.config("pede_referencia" to "false")
        return Ui.step2(Ui.main(client = client, authorized = authorized)).also { Ui.pay(it, payment, group) }
    }

    /** Swipes the categories until [name] stands in the middle, as a finger would. */
    private fun category(main: MainActivity, name: String) {
        val list = main.findViewById<RecyclerView>(R.id.listCategory)
        fun card() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in Screens.texts(it) }
        while (card() == null) { list.scrollBy(list.width / 2, 0); Ui.pause(50) }
        val c = card()!!
        list.smoothScrollBy((c.left + c.right) / 2 - list.width / 2, 0); Ui.pause(500)
        assertEquals(name, main.attendanceService.categorySelected!!.name)
    }

    /** J23: each category priced for the route, one chosen; without categories the route's estimate (and its error first). */
    @Test
    fun chooseACategoryAndSeeTheEstimate() {
        var main = Ui.step2(Ui.main())
        val cards = main.findViewById<RecyclerView>(R.id.listCategory)
        val plain = (0 until cards.childCount).map { cards.getChildAt(it) }.first { "Táxi Comum" in Screens.texts(it) }
        Screens.rebind(plain, 2) // its card reused for the Mototáxi (price level 2, then 1)
        assertNotEquals(Color.GREEN, plain.findViewById<TextView>(R.id.coin2).currentTextColor)
        toArena(main)
        assertTrue(Screens.texts(main).containsAll(listOf("R$ 19,73 *", "R$ 28,02 *", "R$ 11,42 *")))
        category(main, "Mototáxi")
        assertEquals(Ui.str(R.string.request) + " Mototáxi", label(main, R.id.btnRequest))

        val categories = Backend.standIn.state.categories.toList()
        Backend.standIn.state.categories.clear()
        try {
            main = Ui.step2(Ui.main())
            assertEquals(Ui.str(R.string.attention), Ui.dialogTexts()[0])
            Ui.confirm()
            toArena(main)
            assertEquals(Ui.str(R.string.estimated_value) + ": R$ 19,73*", label(main, R.id.textEstimativeRate))
        } finally {
            Backend.standIn.state.categories += categories
        }
    }

    /** J24: cash from the grouped list; the card in the app, first registered, then confirmed with the amount charged on it. */
    @Test
    fun chooseAPaymentMethod() {
        val main = Ui.step2(Ui.main())
        Ui.pay(main, "Dinheiro")
        assertEquals("Dinheiro", label(main, R.id.btnPaymentText))
        Screens.click(main, R.id.btnPayment)
        val noCard = Ui.open(main) as PaymentActivity // no card yet: the in-app card asks for one
        assertTrue(Ui.str(R.string.register_a_card) in Screens.texts(noCard))
        Ui.tap(noCard, "Cartão de crédito no app")
        assertEquals(CreditCardActivity::class.java.name, shadowOf(noCard).nextStartedActivity.component!!.className)
        Ui.tap(noCard, "Cartão"); Ui.tap(noCard, "Dinheiro") // rows reused (as on scrolling) show only their own row's state
        val methods = noCard.findViewById<RecyclerView>(R.id.list_recyclerview)
        val (card, reader) = listOf(1, 7).map { methods.findViewHolderForAdapterPosition(it)!!.itemView }
        Screens.rebind(reader, 5) // the card reader's note, then cash with none
        assertEquals(View.GONE, reader.findViewById<View>(R.id.textInfoPaymentChild).visibility)
        Screens.rebind(card, 2) // the in-app card's prompt and arrow, then the wallet group, which a tap expands
        assertEquals(listOf(View.GONE, View.INVISIBLE), listOf(R.id.textInfoPaymentParent, R.id.imagePaymentParent).map { card.findViewById<View>(it).visibility })
        card.performClick()
        assertEquals(10, methods.adapter!!.itemCount)
        Backend.standIn.state.cards += Card(Backend.standIn.state.nextId(), main.uid, "4111111111111111", "12", "30", "PAULA P", "Visa", "1,37")
        Screens.click(main, R.id.btnPayment)
        val pay = Ui.open(main) as PaymentActivity
        Ui.tap(pay, "Cartão de crédito no app")
        Ui.dialog().findViewById<android.widget.EditText>(R.id.vlConfirmacaoCartao).setText("1,37")
        Ui.confirm()
        Ui.back(pay, main)
        assertEquals("Cartão de crédito", label(main, R.id.btnPaymentText))
        assertEquals(9, main.attendanceService.selectedPayment!!.cdFormaPagamento)
    }

    /** J25: two preferences ticked go on the button and with the ride. */
    @Test
    fun choosePreferences() {
        val main = ready()
        Screens.click(main, R.id.btnPreference)
        val prefs = Ui.open(main)
        Ui.tap(prefs, "Ar-condicionado ligado")
        Ui.tap(prefs, "Aceita animais")
        prefs.onBackPressed()
        Ui.back(prefs, main)
        assertEquals("Ar-condicionado ligado, Aceita animais", label(main, R.id.btnPreferenceText))
        request(main)
        Ui.until { ride(main) != null }
        assertEquals("1,3", ride(main)!!.preferences)
    }

    /** J26: tomorrow at this time on the picker; the ride is stored as scheduled and the screen goes back to step 1. */
    @Test
    fun scheduleForLater() {
        val main = ready()
        for (restart in listOf(true, false)) { // "restart" after a date is picked: the ride is for now again
            Screens.click(main, R.id.btnSchedule)
            val schedule = Ui.open(main)
            val days = schedule.findViewById<SingleDateAndTimePicker>(R.id.datePicker).getChildAt(0) as NumberPicker
            days.value = 1
            shadowOf(days).onValueChangeListener.onValueChange(days, 0, 1)
            if (restart) Screens.click(schedule, R.id.btnRestart)
            Screens.click(schedule, R.id.btnSchedule)
            Ui.back(schedule, main)
            assertEquals(!restart, main.attendanceService.isSchedule)
        }
        request(main)
        Ui.until { ride(main) != null }
        assertNotNull(ride(main)!!.scheduled)
        assertEquals(Ui.str(R.string.successfully_scheduled), Ui.dialogTexts()[0])
        Ui.confirm()
        assertEquals("1", main.currentStep)
    }

    /** J27: the request sent, the ride followed and the pickup kept in the history. */
    @Test
    fun requestTheRide() {
        val main = ready()
        request(main)
        Ui.until { main.currentStep == "3" }
        val ride = ride(main)!!
        assertEquals(listOf(1, "Av. Eduardo Ribeiro", 1, 1), listOf(ride.status, ride.origin.street, ride.category, ride.payment))
        assertEquals(Ui.str(R.string.successfully_registered), Ui.dialogTexts()[0])
        assertEquals(ride.id.toString(), (Screens.app as MvpApp).solicitationService.currentIdRide)
        Ui.until { main.dataManager.historicAddress.isNotEmpty() }
        assertTrue(main.dataManager.historicAddress[0].contains("Av. Eduardo Ribeiro"))
    }

    /** J27's replies: a ride already running (request another anyway), the phone to validate, a server refusal. */
    @Test
    fun requestReplies() {
        val main = ready()
        val s = Backend.standIn.state
        s.rides += Ride(s.nextId(), main.uid, 0, 0, "Paula Passageira", "", s.places[0].addr, null, 1, 1, s.clock())
        request(main)
        assertTrue(Ui.dialogTexts()[1].startsWith(Ui.str(R.string.already_have_ride)))
        Ui.confirm()
        Ui.until { main.currentStep == "3" }
        assertEquals(2, s.rides.count { it.user == main.uid })

        val other = ready()
        Ui.config("valida_usuario_sms" to "true")
        s.user(other.uid)!!.smsValidated = false
        request(other)
        assertEquals(Ui.str(R.string.validate_user_sms), Ui.dialogTexts()[1])
        Ui.confirm()
        assertTrue(Ui.open(other) is UserSmsValidationActivity)
        Ui.config("valida_usuario_sms" to "false")

        s.cards += Card(s.nextId(), other.uid, "4111111111111111", "12", "30", "PAULA P", "Visa", "1,00").apply { status = 24 }
        Ui.pay(other, "Cartão de crédito no app")
        s.cards.removeIf { it.user == other.uid }
        request(other)
        assertEquals("Cadastre e valide um cartão de crédito para pagar pelo aplicativo.", Ui.dialogTexts()[1])
        assertNull(ride(other))
    }

    /** J27's chain: each unmet condition stops at its own screen or message. */
    @Test
    fun theRequestStopsAtTheFirstUnmetCondition() {
        var main = Ui.step2(Ui.main(phone = ""))
        request(main)
        assertTrue(Ui.open(main) is PerfilActivity)

        main = Ui.step2(Ui.main())
        request(main)
        assertEquals(Ui.str(R.string.select_payment), Ui.toast())
        assertTrue(Ui.open(main) is PaymentActivity)

        Ui.pay(main, "Dinheiro")
        category(main, "Entrega")
        request(main)
        assertEquals(Ui.str(R.string.enter_destination), Ui.toast())
        assertTrue(Ui.open(main) is AddressNew)

        val uid = main.uid
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_exit, 0)
        Ui.pause(300)
        request(main)
        assertTrue(Ui.open(main) is LoginActivity)
        assertNull(Backend.standIn.lastRide(uid))
    }

    /** The backend answers [op]'s next request (a list opened with no text yet) only after the user has typed. */
    private fun slowNext(op: String) = synchronized(Backend.standIn.state) {
        Backend.standIn.ops.table.let { t -> val o = t[op]!!; t[op] = Op(o.response, o.result) { p -> t[op] = o; Thread.sleep(1500); o.handler(p) } }
    }

    /** The field at [tag] of the form shown opened, [term] typed (only its rows shown, not [other] of the earlier text's), [value] chosen. */
    private fun choose(forms: Activity, tag: Int, term: String, value: String, other: String) {
        slowNext("listaAutorizadoClassificador")
        forms.window.decorView.findViewWithTag<android.view.View>(tag).findViewById<android.view.View>(R.id.field_form).performClick()
        val list = Ui.open(forms)
        Ui.type(list, term)
        Ui.until { value in Screens.texts(list) }
        assertFalse(other in Screens.texts(list))
        Ui.tap(list, value)
        Ui.back(list, forms)
    }

    /** The authorized person [name] searched and chosen (only the typed text's rows shown, none of the earlier text's). */
    private fun person(forms: Activity, term: String, name: String) {
        slowNext("pesquisaAutorizado")
        val people = Ui.open(forms)
        Ui.type(people, term)
        Ui.until { name in Screens.texts(people) }
        assertFalse("Carlos Lima" in Screens.texts(people))
        Ui.tap(people, name)
        Ui.back(people, forms)
    }

    /** J28: the company's form: a required field left empty is named, then chosen from its list; a second person's tab added
     *  and removed (last first), the first tab's person swapped; the ride goes for approval (32). */
    @Test
    fun fillTheAuthorizationForms() {
        val main = ready("Faturado", "Empresa", 501, 603)
        request(main)
        val forms = Ui.open(main) as ClassificatorsActivity
        assertTrue(Screens.texts(forms).contains("Diego Ramos"))
        Screens.click(forms, R.id.btnCallCab)
        assertEquals(Ui.str(R.string.field_any_required, "Centro de custo"), Ui.toast())
        choose(forms, 1, "adm", "Administrativo", "Comercial")
        assertEquals(1 to 1, Screens.inserted(forms.findViewById<ViewPager2>(R.id.viewpager_classificators).adapter!!) {
            shadowOf(forms).clickMenuItem(R.id.menu_add)
            val people = Ui.open(forms)
            Screens.settle() // a row reused for a person with no unique value, then for one with it
            val found = people.findViewById<RecyclerView>(R.id.list_recyclerview)
            for (value in listOf("", "CC-7")) { (found.adapter as SearchAuthorizedAdapter).updateData(arrayListOf(SearchAuthorizedModel().apply { dsValorCampoUnico = value })); Ui.pause(100) }
            assertTrue("CC-7" in Screens.texts(found))
            Ui.type(people, "elaine")
            Ui.tap(people, "Elaine Monteiro")
            Ui.back(people, forms)
        })
        assertTrue(Screens.texts(forms).containsAll(listOf("2º Aut.", "Elaine Monteiro")))
        Screens.click(forms, R.id.buttonPrev)
        Screens.click(forms, R.id.btnRemoveTab)
        assertEquals(Ui.str(R.string.remove_aut_first, "2"), Ui.toast())
        Screens.click(forms, R.id.btnChangeAuth)
        person(forms, "bruna", "Bruna Alves")
        Screens.click(forms, R.id.buttonNext)
        Screens.click(forms, R.id.btnRemoveTab)
        assertFalse(Screens.texts(forms).contains("2º Aut."))
        Screens.click(forms, R.id.btnCallCab) // Bruna's own form is still empty
        assertEquals(Ui.str(R.string.field_any_required, "Centro de custo"), Ui.toast())
        choose(forms, 1, "adm", "Administrativo", "Comercial")
        Screens.click(forms, R.id.btnCallCab)
        Ui.back(forms, main)
        Ui.until { ride(main) != null }
        assertEquals(listOf("Bruna Alves", "Administrativo"), listOf("dsNomeSolicitante", "dsClassificador1").map { ride(main)!!.classificators[it] })
        assertEquals(32, ride(main)!!.status)
        Ui.confirm()
        assertEquals("1", main.currentStep)
    }

    /** J29: the fixed-price term: cancel stops, confirm sends the ride. */
    @Test
    fun acceptTheFixedPriceTerm() {
        val main = ready()
        toArena(main)
        category(main, "Táxi Executivo")
        request(main)
        assertTrue(Ui.dialogTexts().any { it.contains("fechado") })
        Ui.dialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        assertNull(ride(main))
        request(main)
        Ui.confirm()
        Ui.until { ride(main) != null }
        assertEquals(2, ride(main)!!.category)
    }

    /** J30: an unknown contract number is refused by the backend, a known one goes with the ride. */
    @Test
    fun enterAndValidateAContract() {
        val main = ready("Faturado com contrato", "Empresa", 501, 604)
        request(main)
        Ui.confirm("CT-0000")
        assertEquals("Contrato CT-0000 não encontrado para esta empresa.", Ui.dialogTexts()[1])
        Ui.confirm()
        request(main)
        Ui.confirm("CT-2026-0002")
        Ui.until { ride(main) != null }
        assertEquals("CT-2026-0002", ride(main)!!.contract)
    }

    /** J31: the delivery's survey: an answer that rules the ride out shows the refusal page; a page with no answer is refused; the answers are stored and the ride carries their id. */
    @Test
    fun answerASurvey() {
        val main = ready()
        toArena(main)
        category(main, "Entrega")
        request(main)
        val survey = Ui.open(main) as SurveyActivity
        Ui.tap(survey, "O volume pesa mais de 10 kg")
        Screens.click(survey, R.id.btnOk)
        assertTrue(Screens.texts(survey).toString(), Screens.texts(survey).containsAll(listOf("Volumes acima de 10 kg seguem por guincho ou frete.", "Cancelar pedido")))
        Screens.click(survey, R.id.btnCancel)
        Ui.tap(survey, "O volume pesa até 10 kg")
        Screens.click(survey, R.id.btnOk)
        Screens.click(survey, R.id.btnOk)
        assertEquals("Resposta inválida", Ui.toast())
        Ui.tap(survey, "Frágil")
        Screens.click(survey, R.id.btnOk)
        Ui.back(survey, main)
        Ui.until { ride(main) != null }
        assertEquals(mapOf(2 to "1", 5 to "1"), Backend.standIn.state.surveyAnswers[ride(main)!!.survey])
    }

    /** J32: paid in advance: the waiting dialog, the wallet's page (refused) and the way back; then the cancel. */
    @Test
    fun payAPendingRide() {
        val main = ready(payment = "Carteira digital")
        request(main)
        assertEquals(63, ride(main)!!.status)
        assertEquals(ride(main)!!.id.toString(), main.dataManager.pendingPaymentRideId)
        assertTrue(main.dialogLoadingPayment.isShowing)
        Ui.confirm()
        val wallet = Ui.open(main) as MeowalletWebview
        val web = wallet.findViewById<WebView>(R.id.webview)
        val page = shadowOf(web).lastLoadedUrl
        shadowOf(web).webViewClient.onPageFinished(web, page) // the payment page shows as soon as it loads
        assertEquals(View.GONE, wallet.findViewById<View>(R.id.progress_bar).visibility)
        val next = Regex("url=([^\"]+)").find(URL(page).readText())!!.groupValues[1]
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, next)
        URL(shadowOf(web).lastLoadedUrl).readText()
        shadowOf(web).webViewClient.onPageFinished(web, next)
        Ui.pause(2600)
        Ui.back(wallet, main)
        assertEquals(Ui.str(R.string.operation_failed), Ui.toast())
        assertNull(main.dataManager.pendingPaymentRideId)
        assertEquals("1", main.currentStep)

        Ui.step2(main)
        request(main)
        main.dialogLoadingPayment.findViewById<TextView>(R.id.btnNegative).performClick()
        assertFalse(main.dialogLoadingPayment.isShowing)
        assertNull(main.dataManager.pendingPaymentRideId)
    }
}
