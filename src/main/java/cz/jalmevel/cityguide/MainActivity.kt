/*
 * Shows the dashboard fragment as the activity's whole content, without a layout file of its own.
 */
package cz.jalmevel.cityguide

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cz.jalmevel.cityguide.fragment.DashboardFragment3

/**
 * The main screen: the dashboard. SplashActivity starts it with the deep-link target in the extras
 * "guid" and "url".
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the old fragment, so adding another here
        // would stack two dashboards.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, DashboardFragment3()).commit()
    }
}
