/*
 * Shows a start screen whose only action is a button that opens the main tab screen.
 */
package tabs.spike.mag

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button

class StartActivity : AppCompatActivity() {
    private var time: Long = 3000
    private var btnGo: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.muffin.buckenator.R.layout.activity_start)

        btnGo = findViewById(R.id.btnGo)
        btnGo?.visibility = View.VISIBLE
        btnGo?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startMainActivity()
            }
        })
    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing here keeps back on the main screen from coming back to this start screen.
        finish()
    }
}
