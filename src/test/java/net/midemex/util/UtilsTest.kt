/*
 * Checks the helpers the app's forms and screens rely on: card brand detection, typing masks,
 * e-mail and country-code checks, date formatting, a coordinate offset and random tokens.
 * Robolectric supplies the Context that lets the masks run on a real EditText.
 */
package net.midemex.util

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun cardBrandsFromTheirNumbers() {
        // The number is passed as the assertion message, so a failure names the card that was
        // misdetected. Note that 4389… is expected as ELO even though it starts with 4.
        mapOf(
            "4111 1111 1111 1111" to CardType.VISA,
            "5555 5555 5555 4444" to CardType.MASTERCARD,
            "2223 0000 4841 0010" to CardType.MASTERCARD,
            "3782 822463 10005" to CardType.AMEX,
            "6362 9700 0045 7013" to CardType.ELO,
            "5067 2300 0000 0000" to CardType.ELO,
            "4389 3555 5555 5555" to CardType.ELO,
            "6062 8288 8866 6688" to CardType.HIPERCARD,
            "3056 9309 0259 04" to CardType.DINERS,
            "6011 1111 1111 1117" to CardType.DISCOVER,
            "3530 1113 3330 0000" to CardType.JCB,
            "9999 0000 0000 0000" to CardType.UNKNOWN
        ).forEach { (number, brand) -> assertEquals(number, brand, CardType.detect(number)) }
    }

    @Test
    fun masksFormatTypedDigits() {
        // Keys are appended one character at a time, so the mask's watcher sees every keystroke as
        // typing would.
        fun typed(pattern: String, keys: String) = EditText(RuntimeEnvironment.getApplication()).apply {
            addTextChangedListener(Mask.mask(pattern, this))
            keys.forEach { append(it.toString()) }
        }
        // Fourteen digits go into an eleven-digit pattern; the digits past the mask are dropped.
        assertEquals("123.456.789-01", typed("###.###.###-##", "12345678901999").text.toString())
        assertEquals("69005-040", typed("#####-###", "69005040").text.toString())
        val cpf = typed("###.###.###-##", "1234")
        // After "1234", the dot appears only once the fourth digit arrives.
        assertEquals("123.4", cpf.text.toString())
        // Deleting the "4" leaves "123.", and the mask also removes the trailing dot.
        cpf.text.delete(4, 5)
        assertEquals("123", cpf.text.toString())
    }

    @Test
    fun checksAndConversionsTheScreensUse() {
        assertTrue(Utils.isEmailValid("maria.silva@exemplo.com.br"))
        assertFalse(Utils.isEmailValid("maria.silva@exemplo"))
        assertFalse(Utils.isEmailValid("maria.silva.exemplo.com"))

        assertEquals("BR", Utils.getCountryNameCode("55"))
        assertEquals("PT", Utils.getCountryNameCode("351"))
        // "pt" is expected to give 55, Brazil's code, while "es" gives Spain's 34.
        assertEquals(55, Utils.getCountryCode("pt"))
        assertEquals(55, Utils.getCountryCode("BR"))
        assertEquals(34, Utils.getCountryCode("es"))

        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.time
        assertEquals(SimpleDateFormat("dd/MM/yyyy").format(yesterday), Utils.getDates(-1, "dd/MM/yyyy"))
        // The literal "01" in the pattern yields the first day of the current month.
        assertEquals("01/" + SimpleDateFormat("MM/yyyy").format(Date()), Utils.getDates(0, "01/MM/yyyy"))
        // A full date-time is cut to hours and minutes, while a text that is not a date comes back
        // unchanged.
        assertEquals("14:05", Utils.formatDate("25/12/2024 14:05:33"))
        assertEquals("agora", Utils.formatDate("agora"))

        // The expected offsets are 50 km at about 111.3 km per degree, which is 0.4491°.
        // Longitude's offset is that divided by cos 3.1° (0.9985), which gives 0.4498.
        val corner = Utils.addDistanteToCoordinate(-3.1, -60.0, 50_000L)
        assertEquals(-3.1 + 0.4491, corner.latitude, 0.001)
        assertEquals(-60.0 + 0.4498, corner.longitude, 0.001)

        val token = Utils.randonString(15)
        assertEquals(15, token.length)
        assertTrue(token.all { it.isLowerCase() || it.isDigit() })
    }
}
