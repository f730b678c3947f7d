package net.midemex.ui.preference

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.util.Constants

class PreferenceActivity : AppCompatActivity(), PreferenceMvpView {

    private lateinit var mPreferencePresenter: PreferencePresenter<PreferenceMvpView>
    private lateinit var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recycleview)

        dataManager = (application as MvpApp).dataManager
        mPreferencePresenter = PreferencePresenter(dataManager)

        // The view is attached before the preferences are loaded.
        mPreferencePresenter.onAttach(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        getPreferences()
    }

    /* CUSTOM UTILS METHODS */
    private fun getPreferences() {
        mPreferencePresenter.getPreferences(this)
    }

    override fun onBackPressed() {
        // Result code 7 is set on both back paths, so the caller gets the same result whether the
        // system back or the app bar button is used.
        this.setResult(Constants.RESULT_PREFERENCE_CODE, Intent())
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        /*
         * Este método foi definido aqui somente para função de habilitar o botão aumário no appbar, pois
         * nas pilhas anteriores é necessário habilitar a função específica no método onCreate da respectiva classe.
         */
        if (item.itemId == android.R.id.home) {
            // This repeats the result from onBackPressed, because finish() here does not go
            // through that method.
            this.setResult(Constants.RESULT_PREFERENCE_CODE, Intent())
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
