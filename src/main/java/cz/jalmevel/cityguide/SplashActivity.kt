/*
 * Shows a full-screen splash screen, starts copying assets on a background coroutine, and works
 * out which item to open before running the import. handleDeeplink picks the target from the
 * intent extras or from DeepLinkHandler. Each of its paths calls initApp, which builds the
 * MainActivity intent and runs the import. On success MainActivity is started and the splash
 * finishes. On failure the splash shows an error, and a tap on the text retries with the same
 * target.
 */
package cz.jalmevel.cityguide

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.utils.DeepLinkHandler
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_preparator.PreparatorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e("SHARE_DEBUG", "onCreate")
        super.onCreate(savedInstanceState)

        // These flags let the splash layout draw behind the status bar while keeping layout insets
        // stable.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
        window.setContentView(R.layout.activity_splash)

        findViewById<ContentLoadingProgressBar>(R.id.progressBarSplash).indeterminateDrawable?.setColorFilter(c.splashscreenForeground.color, android.graphics.PorterDuff.Mode.SRC_IN)
        findViewById<TextView>(R.id.textSplash).setTextColor(c.splashscreenForeground.color)

        // The copy runs in GlobalScope, so finishing this activity does not cancel it, and nothing
        // here waits for it before the import starts.
        GlobalScope.launch(Dispatchers.Default) {
            PreparatorUtils.copyFromAssets()
        }

        handleDeeplink()
    }

    private fun handleDeeplink() {
        // A guid of 0 or less counts as absent, and 0 is also the default when the extra is
        // missing. The URL is tried next, and DeepLinkHandler is asked only when neither extra is
        // usable.
        val guid = intent.getLongExtra("CG_ITEM_GUID", 0)
        val url = intent.getStringExtra("CG_ITEM_URL")
        if (guid > 0) {
            initApp(guid)
        } else if (!url.isNullOrBlank()) {
            initApp(url = url)
        } else {
            DeepLinkHandler.handleDeeplink(this) { openedGuid ->
                initApp(openedGuid)
            }
        }
    }

    private fun initApp(guid: Long? = null, url: String? = null) {
        // Every call site passes at most one of guid and url, and both are put in as extras so
        // MainActivity can check either.
        val intent = Intent(appContext, MainActivity::class.java).putExtra("guid", guid).putExtra("url", url)

        // MainActivity is started only from the success callback. On failure the splash says so,
        // and a tap on its text runs the import again.
        CityguidePreparatorRepository().`import`(this, {_,_->
            startActivity(intent)
            finish()
        }, {
            val progress = findViewById<ContentLoadingProgressBar>(R.id.progressBarSplash)
            val text = findViewById<TextView>(R.id.textSplash)
            progress.visibility = View.INVISIBLE
            text.setText(R.string.splash_error)
            text.setOnClickListener {
                // The listener is cleared first so extra taps during the retry cannot start more
                // imports. A new listener is set only if this retry fails too.
                text.setOnClickListener(null)
                progress.visibility = View.VISIBLE
                text.setText(R.string.splash_loading)
                initApp(guid, url)
            }
        })
    }
}
