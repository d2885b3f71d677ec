package tabs.spike.mag.history

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView

import tabs.spike.mag.DefaultActivity
import tabs.spike.mag.MainActivity
import tabs.spike.mag.R

class HistoryActivity : DefaultActivity() {

    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            val intent = Intent(
                this@HistoryActivity,
                MainActivity::class.java
            )
            intent.action = "ultra.spike.tabs.PAYMENT_HISTROY"
            startActivity(intent)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(
            this@HistoryActivity,
            MainActivity::class.java
        )
        intent.action = "ultra.spike.tabs.PAYMENT_HISTROY"
        startActivity(intent)
        finish()
    }

    override fun getContentView(): Int {
        return com.muffin.buckenator.R.layout.activity_history
    }

    override fun getBannerView(): ViewGroup? {
        return null
    }

    override fun getBalanceView(): TextView? {
        return null
    }
}
