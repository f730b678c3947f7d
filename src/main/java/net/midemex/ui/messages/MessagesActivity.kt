/*
 * Hosts the message list. It builds a presenter over the application's shared DataManager,
 * attaches itself as the presenter's view and asks it to load messages; the presenter then fills
 * this activity's RecyclerView. Back and up navigation both return RESULT_MESSAGES_CODE with an
 * empty intent.
 */
package net.midemex.ui.messages

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.util.Constants

class MessagesActivity : AppCompatActivity(), MessagesMvpView {

    private lateinit var dataManager: DataManager
    private lateinit var mMessagesPresenter: MessagesPresenter<MessagesMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycleview)

        dataManager = (application as MvpApp).dataManager
        mMessagesPresenter = MessagesPresenter(dataManager)
        mMessagesPresenter.onAttach(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // The request is made on every creation, because no saved state is read back.
        getMessages()

    }

    private fun getMessages() {
        mMessagesPresenter.getMessages(this)
    }

    override fun onBackPressed() {
        val returnIntent = Intent()
        // The result is set before super.onBackPressed finishes the activity, so the caller gets
        // the same code as on the up path.
        setResult(Constants.RESULT_MESSAGES_CODE, returnIntent)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Same result as the back path, so the caller can't tell the two exits apart.
            val returnIntent = Intent()
            setResult(Constants.RESULT_MESSAGES_CODE, returnIntent)
            finish()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

}
