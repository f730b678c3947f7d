/*
 * Shows a searchable list of authorized persons and passes every search to the presenter. The
 * activity takes the shared data manager from the application, attaches itself as the presenter's
 * view, reads currentPage and index from the launching intent, then searches once with empty text.
 * Each text change restarts a 700 ms delay, so a request goes out only after a pause in typing.
 * Building the list and returning the chosen row are done by the presenter.
 */
package net.midemex.ui.searchAuthorized

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager

class SearchAuthorizedActivity : AppCompatActivity(), SearchAuthorizedMvpView {

    private lateinit var mSearchAuthorizedPresenter: SearchAuthorizedPresenter<SearchAuthorizedMvpView>
    private lateinit var dataManager: DataManager
    /**
     * Read from intent extras (default 0) and passed unchanged to the presenter with every search.
     */
    private var currentPage: Int = 0
    private var index: Int = 0
    /**
     * Built while the activity is created on the main thread, so the delayed searches run on the
     * main thread.
     */
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_authorized)

        //1. Get data manager from application
        dataManager = (application as MvpApp).dataManager

        //2. Get presenter
        mSearchAuthorizedPresenter = SearchAuthorizedPresenter(dataManager)
        //3. Bind MVP view
        mSearchAuthorizedPresenter.onAttach(this)

        //4. Get parameters from intent
        currentPage = intent.getIntExtra("currentPage", 0)
        index = intent.getIntExtra("index", 0)


        if(supportActionBar!=null){
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)}
        if(supportActionBar!=null){
            supportActionBar!!.setHomeButtonEnabled(true)
        }



        // Search authorized
        findViewById<SearchView>(R.id.searchView).queryHint = resources.getString(R.string.type_to_search)
        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
            // Returning false leaves submit to the SearchView's default handling, and searching
            // depends only on text changes.
            return false
        }

            override fun onQueryTextChange(newText: String) :Boolean{
                // Cancel ongoing Handler tasks
                mHandler.removeCallbacksAndMessages(null)
                // Search after a short pause in typing
                mHandler.postDelayed({ getSearchAuthorizeds(newText) }, 700)
                return false
            }
        })


        //5. Search authorized list
        val searchText = ""
        // Empty text requests the unfiltered first page when the screen opens.
        getSearchAuthorizeds(searchText)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun getSearchAuthorizeds(searchText: String) {
        // Passes this activity each time, so the presenter rebuilds its list, adapter and paging
        // for the new text.
        mSearchAuthorizedPresenter.getSearchAuthorizeds(this, searchText, currentPage, index)
    }

}
