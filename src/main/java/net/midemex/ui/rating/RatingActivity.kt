/*
 * Opens the rating screen for one ride and hands the loading of rating options to a presenter.
 * onCreate builds the presenter from the app's shared data manager and config service and attaches
 * this activity as its view. It then reads the ride id and optional ride details from the intent,
 * and only after that requests the options.
 */
package net.midemex.ui.rating

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.RideDetailModel
import net.midemex.service.ConfigService

class RatingActivity : AppCompatActivity(), RatingMvpView {

    private lateinit var mRatingPresenter: RatingPresenter<RatingMvpView>
    private lateinit var dataManager: DataManager

    var objectDetails: RideDetailModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating)

        dataManager = (application as MvpApp).dataManager
        val configService = (application as MvpApp).configService

        mRatingPresenter = RatingPresenter(dataManager, configService)
        // Attaching before any request lets the presenter call back into this view.
        mRatingPresenter.onAttach(this)

        // A missing "idRide" extra yields 0, which is still passed on to the presenter.
        val idRide = intent.getIntExtra("idRide", 0)
        val serializableExtra = intent.getSerializableExtra("objectDetails")
        if (serializableExtra != null) {
            // Details are optional: without the extra, objectDetails stays null and the presenter
            // receives null.
            objectDetails = serializableExtra as RideDetailModel
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // This must run after objectDetails is read, because its current value is what gets
        // passed.
        getRatingOptions(idRide)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the screen; other items fall through to the default handling.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getRatingOptions(idRide: Int) {
        mRatingPresenter.getRatingOptions(this, idRide, objectDetails)
    }
}
