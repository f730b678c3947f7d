/*
 * Lets a logged-in user view, add, validate or remove a stored credit card, and returns a result
 * to callers that opened it for a payment. On start it reads config entries that decide which form
 * groups show, which registration mode applies and which card operator is used, then loads saved
 * cards through CreditCardService. The first card returned fills the shared holder, number, expiry
 * and id fields and the card view, and the layout switches between entry form, card options and
 * iframe registration. New card data reaches those same fields from an edit screen or a card.io
 * scan in onActivityResult. checkFields then validates the data and, for the JUNO operator, gets a
 * DirectCheckout hash before saveCard posts everything. Anonymous logins see only a notice.
 */
package net.midemex.ui.creditCard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import br.com.juno.directcheckout.DirectCheckout
import br.com.juno.directcheckout.model.Card
import br.com.juno.directcheckout.model.DirectCheckoutException
import br.com.juno.directcheckout.model.DirectCheckoutListener

import com.cooltechworks.creditcarddesign.CardEditActivity

import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_creditcard.*

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.CreditOperatorType
import net.midemex.helpers.ProgressDialog
import net.midemex.model.CreditCardModel
import net.midemex.model.LoginModel
import net.midemex.service.ConfigService
import net.midemex.service.CreditCardService
import net.midemex.ui.iframeCard.IframeCard
import net.midemex.util.CardType
import net.midemex.util.Constants
import net.midemex.util.Mask
import net.midemex.util.Utils

import org.jetbrains.anko.doAsync

class CreditCardActivity : AppCompatActivity(), CreditCardMvpView {
    private lateinit var mCreditCardPresenter: CreditCardPresenter<CreditCardMvpView>
    private lateinit var dataManager: DataManager
    private lateinit var creditCardService: CreditCardService
    private lateinit var configService: ConfigService
    /**
     * Set by listCards, and read by the card view click, scanCard, menu inflation and
     * showHideDetails to tell "show saved card" apart from "enter new card".
     */
    var hasCard = false
    /**
     * These four values serve both the saved card (truncated number, no cvv) and a new entry from
     * the edit or scan screens; expiry is always split on "/" into month and year.
     */
    var cardHolderName = ""
    var cardNumber = ""
    var expiry = ""
    var cvv = ""
    /**
     * String form of the saved card's id; remove sends it as is, confirmCard parses it to Int.
     */
    var idCard = ""
    /**
     * When this is "payment", a successful save returns RESULT_PAYMENT_CODE to the caller and
     * finishes instead of reloading the list.
     */
    var type = ""
    /**
     * Assigned only when the camera menu is inflated, so every myMenu?. call does nothing while it
     * is null.
     */
    var myMenu: Menu? = null
    /**
     * Only "IFRAME" changes behaviour, in listCards; the value comes from config "tipo_cartao"
     * when present.
     */
    var cardType = "COMUM"
    /**
     * Both default to true; they control group visibility and whether checkFields requires the
     * field.
     */
    var showCpf = true
    var showCep = true
    private lateinit var user: LoginModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_creditcard)
        dataManager = (this.application as MvpApp).dataManager
        configService = (this.application as MvpApp).configService
        mCreditCardPresenter = CreditCardPresenter(dataManager)
        mCreditCardPresenter.onAttach(this)

        // The launching intent must carry a "type" extra, or the !! throws here.
        type = intent.getStringExtra("type")!!
        creditCardService = CreditCardService(dataManager, configService)
        user = dataManager.dataLogin
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        var card = configService.getConfigWithName("tipo_cartao")

        if (card != null) {
            cardType = card
        }

        // toBoolean gives true only for "true" in any letter case, so any other value present in
        // config hides the group.
        val cpf = configService.getConfigWithName("cpf_cadastro_cartao")
        if (cpf != null) {
            showCpf = cpf.toBoolean()
        }

        val cep = configService.getConfigWithName("cep_cadastro_cartao")
        if (cep != null) {
            showCep = cep.toBoolean()
        }

        if (showCpf) {
            group_cpf.visibility = View.VISIBLE
        } else {
            group_cpf.visibility = View.GONE
        }

        if (showCep) {
            group_cep.visibility = View.VISIBLE
        } else {
            group_cep.visibility = View.GONE
        }

        // The edit screen opens only while no card is saved, prefilled with the current values;
        // its result arrives in onActivityResult under REQUEST_CREDIT_CARD_CODE.
        cardView.setOnClickListener {
            if (!hasCard) {
                val intent = Intent(this, CardEditActivity::class.java)
                intent.putExtra("card_holder_name", cardHolderName)
                intent.putExtra("card_number", cardNumber)
                intent.putExtra("card_expiry", expiry)
                intent.putExtra("card_cvv", cvv)
                startActivityForResult(intent, Constants.REQUEST_CREDIT_CARD_CODE)
            }
        }

        // The masks insert separators while typing; saveCard strips them again, e.g.
        // "123.456.789-09" is sent as "12345678909".
        form_cpf.addTextChangedListener(Mask.mask("###.###.###-##", form_cpf))
        form_cep.addTextChangedListener(Mask.mask("#####-###", form_cep))
        btnSaveCard.setOnClickListener {
            checkFields()
        }
        removeCard.setOnClickListener {
            removeCard()
        }
        validateCard.setOnClickListener {
            confirmCard()
        }
        btnRegisterCard.setOnClickListener {
            registerCard()
        }

        // Anonymous users get neither the token request nor the card listing.
        if (user.tipoLogin == "anonimo") {
            showLoginAnonimo()
        } else {

            // The token is fetched on a background thread, and listCards runs right after without
            // waiting for it.
            if (user.appToken == "") {
                doAsync {
                    creditCardService.getTokenAPP()
                }
            }

            listCards()
        }
        // Enter submits the form only on key up, which is consumed; key down and other keys return
        // false and pass through.
        form_cep.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    checkFields()
                    return@setOnKeyListener true
                }
            }
            false
        }

        // Same operator check as checkFields, so the library is initialized before any hash
        // request.
        if (getCardOperatorType() == CreditOperatorType.JUNO.type) {
            DirectCheckout.initialize(this, true)
        }
    }

    private fun showLoginAnonimo() {
        layout_form.visibility = View.GONE
        layout_options.visibility = View.GONE
        cardView.visibility = View.GONE
        textAnonimous.visibility = View.VISIBLE
        // onCreateOptionsMenu never inflates the menu for anonymous users, so myMenu is normally
        // still null here.
        myMenu?.findItem(R.id.menu_camera)?.isVisible = false
    }

    private fun checkFields() {
        // All four card values must be non-empty, otherwise only a toast is shown and nothing is
        // saved.
        if (cardHolderName != "" && cardNumber != "" && expiry != "" && cvv != "") {
            if (form_cpf.text.toString().isEmpty() && showCpf) {
                form_cpf.error = getString(R.string.field_required)
                return
            }
            if (form_cep.text.toString().isEmpty() && showCep) {
                form_cep.error = getString(R.string.field_required)
                return
            }

            if (getCardOperatorType() == CreditOperatorType.JUNO.type) {
                // Expiry is stored as MM/YY; prefix the current century to get a four-digit year
                val actualYear: String = Calendar.getInstance().get(Calendar.YEAR).toString()
                // Example: expiry "07/29" and a current year starting with "20" give month "07"
                // and expYear "2029".
                val expYear: String = actualYear.substring(IntRange(0, 1)) + expiry.split("/")[1]
                val card = Card(
                    cardNumber.replace(" ",""),
                    cardHolderName,
                    cvv,
                    expiry.split("/")[0],
                    expYear
                )
                // The hash comes back asynchronously; the card is saved only in onSuccess, and a
                // failure shows the exception message without saving.
                DirectCheckout.getCardHash(card, object : DirectCheckoutListener<String> {
                    override fun onSuccess(cardHash: String) {
                        Log.d("creditcard", "card hash received")
                        saveCard(cardHash)
                    }

                    override fun onFailure(exception: DirectCheckoutException) {
                        Utils.showBasicDialog(this@CreditCardActivity,
                            getString(R.string.attention),
                            exception.message,
                            {}
                        )
                    }
                })
            } else {
                // Other operators save with an empty hash.
                saveCard("")
            }
        } else {
            Toast.makeText(this, resources.getString(R.string.enter_card_details), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only the first entry of dataList is used; a null holder name becomes a single space and a
     * null truncated number an empty string.
     */
    internal fun listCards() {
        creditCardService.listCards(this){
            if (it.success) {
                hasCard = true
                cardHolderName = (it.dataList[0] as CreditCardModel).dsNomeTitulo ?: " "
                cardNumber = (it.dataList[0] as CreditCardModel).nrCartaoTruncado ?: ""
                expiry = "${(it.dataList[0] as CreditCardModel).nrValidadeMes}/${(it.dataList[0] as CreditCardModel).nrValidadeAno}"
                idCard = (it.dataList[0] as CreditCardModel).cdPessoaCartaoCredito.toString()

                // Status 27 opens the confirmation dialog at once and keeps validateCard visible;
                // any other status hides it with INVISIBLE, which keeps its layout space.
                if ((it.dataList[0] as CreditCardModel).cdStatus == 27) {
                    confirmCard()
                }
                // A non-empty message replaces the normal card text with the error text.
                if (it.message != "" && it.message != null) {
                    textCard.visibility = View.GONE
                    textCardError.visibility = View.VISIBLE
                    textCardError.text = it.message
                } else {
                    textCard.visibility = View.VISIBLE
                    textCardError.visibility = View.GONE
                }

                if ((it.dataList[0] as CreditCardModel).cdStatus == 27) {
                    validateCard.visibility = View.VISIBLE
                } else {
                    validateCard.visibility = View.INVISIBLE
                }

                setCardData()
            } else {
                hasCard = false
            }

            // Only IFRAME mode with no saved card shows iframe registration; the other two
            // branches both fall back to showHideDetails.
            if (!hasCard && cardType == "IFRAME") {
                cardIframe()
            } else if (hasCard && cardType == "IFRAME") {
                showHideDetails()
            } else {
                showHideDetails()
            }
        }
    }

    /**
     * Hides form, options and card view so only the iframe registration layout is shown.
     */
    internal fun cardIframe()
    {
        layout_options.visibility = View.GONE
        layout_form.visibility = View.GONE
        cardView.visibility = View.GONE
        layoutIframeRegister.visibility = View.VISIBLE

        myMenu?.findItem(R.id.menu_camera)?.isVisible = false
    }
    private fun setCardData() {
        cardView.cardHolderName = cardHolderName
        cardView.cardExpiry = expiry
        cardView.cardNumber = cardNumber
    }

    /**
     * The no-card branch shows the form but leaves cardView and layoutIframeRegister as they were.
     */
    internal fun showHideDetails() {
        if (hasCard) {
            layout_options.visibility = View.VISIBLE
            layout_form.visibility = View.GONE
            cardView.visibility = View.VISIBLE
            layoutIframeRegister.visibility = View.GONE

            myMenu?.findItem(R.id.menu_camera)?.isVisible = false
        } else {
            layout_options.visibility = View.GONE
            layout_form.visibility = View.VISIBLE

            myMenu?.findItem(R.id.menu_camera)?.isVisible = true
        }
    }

    private fun saveCard(cardHash: String) {
        // The brand is detected from the number as typed, while nrCartao has its spaces removed.
        val card = CardType.detect(cardNumber)
        val cardInformation = mapOf(
                "nrCartao" to cardNumber.replace(" ",""),
                "nrValidadeMes" to expiry.split("/")[0],
                "nrValidadeAno" to expiry.split("/")[1],
                "dsNomeTitulo" to cardHolderName,
                "nrCodigoSeguranca" to cvv,
                "nrCPF" to form_cpf.text.toString()
                        .replace(".", "")
                        .replace("-", ""),
                "dsTipoCartaoBandeira" to card,
                "nrCep" to form_cep.text.toString().replace("-",""),
                "dsHashCartao" to cardHash
        )
        // The progress dialog is hidden in the callback whether or not the save succeeds.
        val dialog = ProgressDialog.progressDialog(this)
        dialog.show()

        creditCardService.saveCard(this, cardInformation) { returned ->
            dialog.hide()
            if (returned.success) {
                Toast.makeText(this, returned.message, Toast.LENGTH_SHORT).show()
                if (type == "payment") {
                    val intent = Intent()
                    setResult(Constants.RESULT_PAYMENT_CODE, intent)
                    finish()
                } else {
                    listCards()
                }
            } else {
                Utils.showBasicDialog(this,
                    getString(R.string.attention),
                    returned.message,
                    {}
                )
            }
        }
    }

    /**
     * The confirm text is formatted with cardNumber, which for a saved card is its truncated
     * number.
     */
    private fun removeCard() {
        val title = resources.getString(R.string.remove_card)
        val body = resources.getString(R.string.remove_ask, cardNumber)
        Utils.showConfirmDialog(this, title, body,
            { remove() },
            {}
        )
    }

    private fun confirmCard() {
        // Falls back to "R$" when config has no default currency.
        val currency = configService.getConfigWithName("moeda_padrao") ?: "R$"
        // The dialog returns whether the user confirmed and the charge amount; only a confirmed
        // charge is sent, and success hides validateCard.
        Utils.showDollarAuthDialog(this, currency) { confirm, charge ->
            if (confirm) {
                creditCardService.confirmCard(this, idCard.toInt(), charge) { returned ->
                    if (returned.success) {
                        validateCard.visibility = View.INVISIBLE
                        Toast.makeText(this, returned.message, Toast.LENGTH_LONG).show()
                    } else {
                        Utils.showBasicDialog(this,
                            getString(R.string.attention),
                            returned.message,
                            {}
                        )
                    }
                }
            }
        }
    }

    /**
     * After a successful removal, clearFields empties the card view before listCards reloads and
     * resets hasCard.
     */
    private fun remove() {
        val dialog = ProgressDialog.progressDialog(this)
        dialog.show()
        creditCardService.removeCard(this, idCard) { returned ->
            dialog.hide()
            if (returned.success) {
                Toast.makeText(this, returned.message, Toast.LENGTH_SHORT).show()
                clearFields()
                listCards()
            } else {
                Utils.showBasicDialog(this,
                    getString(R.string.attention),
                    returned.message,
                    {}
                )
            }
        }
    }

    /**
     * CPF and CEP inputs are emptied too, and setCardData pushes the blank values into the card
     * view.
     */
    internal fun clearFields() {
        cardHolderName = ""
        cardNumber = ""
        expiry = ""
        cvv = ""
        idCard = ""

        form_cpf.setText("")
        form_cep.setText("")

        setCardData()
    }

    private fun scanCard() {
        // Scanning is ignored while a card is saved; the scanner is required to capture expiry,
        // cvv and holder name.
        if (hasCard) return
        val scanIntent = Intent(this, CardIOActivity::class.java)
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
        scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true)
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true)
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true)
        scanIntent.putExtra(CardIOActivity.EXTRA_INTENT_SENDER_IS_PAY_PAL, false)
        startActivityForResult(scanIntent, Constants.REQUEST_SCAN_CARD_CODE)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_camera -> {
                scanCard()
                true
            }
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The camera menu is inflated only for non-anonymous users with no card at the moment the menu
     * is created; otherwise myMenu stays null.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (user.tipoLogin != "anonimo") {
            if (!hasCard) {
                menuInflater.inflate(R.menu.camera_button, menu)
                myMenu = menu
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The edit result counts only with RESULT_OK, and all four extras must be present.
        if (requestCode == Constants.REQUEST_CREDIT_CARD_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                cardHolderName = data.getStringExtra("card_holder_name")!!
                cardNumber = data.getStringExtra("card_number")!!
                expiry = data.getStringExtra("card_expiry")!!
                cvv = data.getStringExtra("card_cvv")!!

                setCardData()
                // Focus moves to CPF and the keyboard is forced open so the user goes straight on
                // to the remaining fields.
                form_cpf.requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
        } else if (requestCode == Constants.REQUEST_SCAN_CARD_CODE) {
            // A scan result is taken whatever the resultCode, as long as EXTRA_SCAN_RESULT is
            // present.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                val scanResult = data.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)!!
                Log.d("TAG_CARD", "${scanResult.isExpiryValid} ${scanResult.expiryMonth}/${scanResult.expiryYear}")
                cardHolderName = scanResult.cardholderName
                cardNumber = scanResult.cardNumber
                // Example: expiryMonth 3 and a four-digit year ending in 27 give "03/27", the same
                // shape the edit screen returns.
                expiry = "${scanResult.expiryMonth.toString().padStart(2, '0')}/${scanResult.expiryYear.toString().takeLast(2)}"
                cvv = scanResult.cvv

                setCardData()
                form_cpf.requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
        }
        else if (requestCode == Constants.REQUEST_IFRAME_CODE && resultCode == Constants.RESULT_IFRAME_CODE)
        {
            // A finished iframe registration reloads the list so the new card shows.
            listCards()
        }
    }

    private fun registerCard(){
        val intent = Intent(this, IframeCard::class.java)
        startActivityForResult(intent,Constants.REQUEST_IFRAME_CODE)
    }
    /**
     * Returns -1 when the config key is missing or empty, which never matches the JUNO type;
     * otherwise the value is parsed as Int.
     */
    private fun getCardOperatorType(): Int {
        val config = configService.getConfigWithName("tipo_operadora_credito")
        return if (config != null && config != "") {
            config.toInt()
        } else {
            -1
        }
    }
}
