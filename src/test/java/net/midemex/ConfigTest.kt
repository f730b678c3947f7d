package net.midemex

import android.app.Activity
import net.midemex.enums.AccountValidationType
import net.midemex.model.ReturnModel
import net.midemex.service.AccountValidationService
import net.midemex.service.ConfigService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The backend protocol and the app's configuration (Step 2). */
@RunWith(RobolectricTestRunner::class)
class ConfigTest {

    /**
     * Builds a fresh ConfigService on each call. It returns after the wait whether or not the
     * service is ready.
     */
    private fun loaded(): ConfigService = ConfigService(Screens.app).also { config ->
        repeat(100) { if (!config.isReady) { Thread.sleep(50); Screens.idle() } }
    }

    @Test
    fun theConfigComesFromTheBackendAndStaysWhenTheBackendIsUnreachable() {
        Backend.standIn
        // Waits for the app's own config service first, so its load has finished before the value
        // is changed.
        repeat(100) { if (!(Screens.app as MvpApp).configService.isReady) { Thread.sleep(50); Screens.idle() } }
        Backend.standIn.setConfig("texto_compartilhar", "Vem de Tucuxi")
        assertEquals("Vem de Tucuxi", loaded().getConfigWithName("texto_compartilhar"))

        (System.getProperties()["net.midemex.Backend"] as AutoCloseable).close()
        val offline = loaded()
        assert(offline.isReady)
        assertEquals("Vem de Tucuxi", offline.getConfigWithName("texto_compartilhar"))
    }

    @Test
    fun aFailedOperationReachesTheCallerWithTheServersMessage() {
        Backend.standIn
        var answer: ReturnModel? = null
        AccountValidationService().validateAccountToken(Robolectric.buildActivity(Activity::class.java).get(),
            "nobody@email.example", "123456", AccountValidationType.EMAIL) { answer = it }
        repeat(100) { if (answer == null) { Thread.sleep(50); Screens.idle() } }
        assertFalse(answer!!.success)
        // The callback's message is the server's text, not one made by the app.
        assertEquals("Não encontramos uma conta com este e-mail.", answer!!.message)
    }
}
