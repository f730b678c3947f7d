/*
 * Shows the user's favorites in a RecyclerView that the presenter fills, and lets the user add
 * one. The add menu item opens AddFavoriteActivity in "new" mode under request code 4. When that
 * screen comes back with result code 5, the list is loaded again, so new entries show without
 * reopening this screen. showPopup and type come from the launching intent.
 */
package net.midemex.ui.favorites

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.ui.addFavoriteEdit.AddFavoriteActivity

class FavoritesActivity : AppCompatActivity(), FavoritesMvpView {
    var showPopup = true
    var type = ""

    private lateinit var dataManager: DataManager

    private lateinit var mFavoritesPresenter: FavoritesPresenter<FavoritesMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recycleview)

        val recyclerList = findViewById<RecyclerView>(R.id.list_recyclerview)
        // setPadding takes raw pixels, so this is 28 px on every side whatever the screen density.
        recyclerList.setPadding(28, 28, 28, 28)

        dataManager = (application as MvpApp).dataManager

        mFavoritesPresenter = FavoritesPresenter(dataManager)
        mFavoritesPresenter.onAttach(this)

        // When the caller passes no extras, the defaults are true and an empty string.
        showPopup = intent.getBooleanExtra("showPopup", true)
        type = intent.getStringExtra("type") ?: ""

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        getFavorites()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.menu_add -> {
                openAddFavorito()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_button, menu)
        return true
    }

    /**
     * Loading is left to the presenter. It runs once on create and again after a successful add.
     */
    private fun getFavorites() = mFavoritesPresenter.getFavorites(this)

    private fun openAddFavorito() {
        val intent = Intent(this, AddFavoriteActivity::class.java)
        intent.putExtra("type", "new")
        // Request code 4 is the value onActivityResult checks before refreshing.
        startActivityForResult(intent, 4)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only the add screen's code 4 with result 5 reloads; any other result, such as a plain
        // back press, leaves the list as it is.
        if (requestCode == 4 && resultCode == 5) {
            getFavorites()
        }
    }
}
