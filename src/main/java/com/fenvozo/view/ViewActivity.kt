/*
 * Shows the ViewRequests passed in the intent one at a time, each in a WebViewFragment2 added to
 * the container and the back stack. Pressing back on the last fragment records how long the
 * current request was on screen into exposureLog. It then opens the next queued request, or, when
 * the queue is empty, sets onDestroyAction and finishes. onDestroy runs any pending action once,
 * and first replaces it when the activity is destroyed without finish having been called. The
 * window returns to immersive full screen whenever it regains focus.
 */
package com.fenvozo.view

import app.dispatch.DispatchLambda2
import app.dispatch.DispatchLambda
import app.dispatch.ReflectionLambda
import app.dispatch.SystemUiListener

import app.webview.ViewLifecycleCallbacks
import app.webview.WebViewFragment2


import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization

import org.json.JSONArray
import org.json.JSONObject

class ViewActivity : AppCompatActivity() {
    var currentRequest: ViewRequest? = null
    /**
     * Elapsed-realtime millis when the current request opened; back subtracts it to get the
     * exposure time.
     */
    var startTime = 0L
    var onDestroyAction: (() -> Any?)? = null
    /**
     * Set after super.finish so that onDestroy can tell a finish apart from other destruction.
     */
    private var finished = false
    @JvmField var restored = false
    val requests = ArrayList<ViewRequest>()
    val history = ArrayList<ViewRequest>()
    val exposureLog = JSONArray()
    @JvmField var title = ""

    @Keep
    public override fun attachBaseContext(newBase: Context) = super.attachBaseContext(Localization.createConfigurationContext(newBase))

    fun openRequest(request: ViewRequest) {
        startTime = SystemClock.elapsedRealtime()
        WebViewFragment2().let {
            it.url = request.url
            it.displayConfig = request.viewConfiguration
            it.headers = request.headers
            it.cookies = request.cookies
            it.callback = DispatchLambda(2, this, request)
            supportFragmentManager.commit {
                // Adding to the back stack lets the default back handling pop fragments while more
                // than one is stacked.
                add(R.id.container, it, "ViewFragment:" + request.sequence)
                addToBackStack(null)
            }
        }
    }

    override fun finish() {
        super.finish()
        finished = true
    }

    @Keep
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            super.onBackPressed()
        } else {
            val sequence = currentRequest?.sequence ?: 0
            // For example, a request opened at 1000 ms with back pressed at 4500 ms gives 3500.
            val exposureTimeMillis = SystemClock.elapsedRealtime() - startTime
            val json =
                JSONObject().apply {
                    putIgnoreException("sequence", sequence)
                    putIgnoreException("exposureTimeMillis", exposureTimeMillis)
                }
            exposureLog.put(json)

            currentRequest = requests.removeFirstOrNull() as ViewRequest?
            if (currentRequest == null) {
                onDestroyAction = DispatchLambda2(11, this, emptyMap<Any?, Any?>())
                finish()
            } else {
                // Popping after state is saved would throw, so in that case the old fragment stays
                // under the new one.
                if (!supportFragmentManager.isStateSaved) {
                    supportFragmentManager.popBackStack()
                }
                openRequest(checkNotNull(currentRequest))
            }
        }
    }

    @Keep
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.stove_view_activity)

        application.registerActivityLifecycleCallbacks(ViewLifecycleCallbacks(this, applicationContext))

        // A missing extra yields an empty queue, which finishes the activity at once.
        requests +=
            (intent.getParcelableArrayExtra("viewRequests") ?: emptyArray<ViewRequest>())
                .map { it as ViewRequest }
        requests.reversed()

        currentRequest = requests.removeFirstOrNull() as ViewRequest?
        if (currentRequest == null) {
            onDestroyAction = DispatchLambda2(11, this, emptyMap<Any?, Any?>())
            finish()
        } else {
            openRequest(checkNotNull(currentRequest))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!finished) {
            onDestroyAction = ReflectionLambda(10, this)
        }
        // The action is cleared before it runs, so it cannot run twice.
        onDestroyAction?.let {
            onDestroyAction = null
            it()
        }
    }

    override fun onResume() {
        super.onResume()
        window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiListener(this, 1))
    }

    @Keep
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val decorView = window.decorView
            // Posting defers the flag change until the decor view processes its message queue
            // after the focus change.
            decorView.post {
                hideSystemUi(decorView)
            }
        }
    }

    companion object {
        @JvmStatic
        fun hideSystemUi(view: View) {
            // Sticky immersive mode hides the status and navigation bars. The layout flags lay
            // content out as if the bars were hidden, so it does not shift when they reappear.
            view.systemUiVisibility =
                (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )
        }
    }
}
