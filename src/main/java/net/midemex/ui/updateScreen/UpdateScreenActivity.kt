package net.midemex.ui.updateScreen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.midemex.databinding.ActivityUpdateScreenBinding

/** Tells the user the app is outdated: "update now" opens the app's store page, "later" closes. */
class UpdateScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityUpdateScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.bntUpdateNow.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        }
        binding.bntUpdateLater.setOnClickListener { finish() }
    }
}
