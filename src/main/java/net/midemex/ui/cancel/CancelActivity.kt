/*
 * Screen where the user picks a cancellation reason for a ride and confirms it. onCreate attaches
 * a CancelPresenter, which fills the reason list and performs the cancellation. The activity only
 * tracks which list row is chosen and forwards the ride id read from its intent. It finishes
 * either from the presenter after a successful cancellation or through closeRunnig.
 */
package net.midemex.ui.cancel

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager

class CancelActivity : AppCompatActivity(), CancelMvpView {

    private lateinit var mCancelPresenter: CancelPresenter<CancelMvpView>
    /**
     * Row position in the reason list, where -1 means no reason has been chosen yet. The presenter
     * uses it directly as an index into the options it loaded. That index stays valid because the
     * rows are built from those options in the same order.
     */
    private var selectedId = -1
    private lateinit var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel)

        dataManager = (application as MvpApp).dataManager

        mCancelPresenter = CancelPresenter(dataManager)
        mCancelPresenter.onAttach(this)

        // Falls back to 0 when the starting intent carries no idRide.
        val idRide = intent.getIntExtra("idRide", 0)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        findViewById<Button>(R.id.btnCancel).setOnClickListener { cancelRide(idRide) }

        findViewById<ListView>(R.id.list_view).setOnItemClickListener { _, _, position, _ ->
            selectedId = position
        }

        findViewById<EditText>(R.id.textMotive).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                cancelRide(idRide)
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        getCancelOptions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun getCancelOptions() {
        mCancelPresenter.getCancelOptions(this)
    }

    private fun cancelRide(idRide: Int) {
        if (selectedId == -1) {
            Toast.makeText(this, this.resources.getString(R.string.select_reason), Toast.LENGTH_SHORT).show()
        } else {
            mCancelPresenter.cancelRide(this, idRide, selectedId)
        }
    }

    override fun closeRunnig(msg: String, idRide: Int) {
        val returnIntent = Intent()
        returnIntent.putExtra("idRide", idRide.toString())
        setResult(13, returnIntent)
        finish()
    }
}
