/*
 * Receives Firebase data messages, URL-decodes every value and routes them by the "P" field. A "P"
 * value, or no "P" at all, goes through doPush. doPush logs a Push.received event, hands the data
 * to MessageReceivedTask on the UI thread and may then build and post a system notification. A "G"
 * value only logs and dispatches, and any other value is ignored. doPush reads its settings from
 * manifest meta-data, downloads optional images synchronously through loadBitmap, and takes three
 * consecutive ids from a counter in shared preferences: one for the notification, one for the tap
 * intent and one for the dismiss intent.
 */
package com.fenvozo.push.firebase

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.RequestFuture
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.Network
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject

class PushMessagingService : FirebaseMessagingService() {
    private val logTag = "FirebasePushMessagingService"

    /**
     * Only traces the new token; nothing here stores or forwards it.
     */
    override fun onNewToken(token: String) {
        Logger.traceWithDefaults(name = "$logTag.onNewToken", data = mapOf("token" to token))
    }

    /**
     * "dismiss" targets the PushEvent service with type and pid, while any other action reopens
     * the app's launch activity. Callers pass a distinct requestCode per intent so that
     * FLAG_UPDATE_CURRENT does not overwrite the extras of another live notification's
     * PendingIntent.
     */
    private fun createPendingIntent(requestCode: Int, action: String, pid: String, linkUrl: String?, eventJson: String?): PendingIntent {
        return if (action == "dismiss") {
            val intent = Intent(applicationContext, PushEvent::class.java).apply {
                putExtra("type", action)
                putExtra("pid", pid)
            }

            PendingIntent.getService(applicationContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
        } else {
            // The !! throws if the package has no launchable activity.
            val intent = applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)!!

            intent.putExtra("pid", pid)
            if (linkUrl != null) {
                intent.putExtra("L", linkUrl)
            }

            if (eventJson != null) {
                intent.putExtra("E", eventJson)

                // A "link" string in the event JSON becomes the intent's data URI; malformed JSON
                // or a missing key throws JSONException, which is swallowed, and the extras are
                // still kept.
                try { JSONObject(eventJson).getString("link")?.also { intent.data = Uri.parse(it) } } catch (_: JSONException) { }
            }

            PendingIntent.getActivity(applicationContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
        }
    }

    @Keep
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Values are decoded as UTF-8, and an UnsupportedEncodingException turns that value into
        // an empty string rather than dropping the key.
        val data = remoteMessage.data.entries.map { val decodedValue = try { URLDecoder.decode(it.value, "UTF-8")!! } catch (e: UnsupportedEncodingException) { "" }; Pair(it.key, decodedValue) }.toMap()

        Logger.traceWithDefaults(name = "$logTag.onMessageReceived", data = data)

        // A missing "P" key falls back to "P", so plain messages take the notification path.
        when (data["P"] ?: "P") {
            "P" -> {
                doPush(applicationContext, data)
            }

            "G" -> {
                val params = JSONObject()
                params.putIgnoreException("pid", data["pid"] ?: "")
                // This path never posts a notification, so the logged flag is always false.
                params.putIgnoreException("notification", false)
                Log.add(applicationContext,
                    LogEvent("Push.received", parameters = params, isCustomAction = false), null)

                ThreadHelper.runOnUiThread(MessageReceivedTask(data))
            }
        }
    }

    /**
     * Logs and dispatches every message first, then returns early unless a notification may be
     * shown; otherwise it assembles icons, style, channel and intents before posting.
     */
    private fun doPush(context: Context, data: Map<String, String>) {
        // In the foreground a notification is shown only when the meta-data explicitly enables it
        val foreground = if (Utils.isForeground(context)) {
            // A missing meta-data value yields null, which compares unequal to true, so foreground
            // notifications stay off by default.
            Utils.getBooleanFromMetaData(context, "com.fenvozo.push.foreground_notification_enabled") == true
        } else {
            true
        }

        val notificationManager = NotificationManagerCompat.from(context)
        val enabled = notificationManager.areNotificationsEnabled()

        val isNotificationEnabled = foreground && enabled

        val params = JSONObject()
        params.putIgnoreException("pid", data["pid"] ?: "")
        params.putIgnoreException("notification", isNotificationEnabled)
        Log.add(applicationContext,
            LogEvent("Push.received", parameters = params, isCustomAction = false), null)

        // MessageReceivedTask runs whether or not a notification follows.
        ThreadHelper.runOnUiThread(MessageReceivedTask(data))

        if (!isNotificationEnabled) {
            // 처리 완료
            return
        }

        val pid = data["pid"] ?: ""
        val title = data["T"]
        val message = data["M"]
        val icon = data["I"]
        val expandedImage = data["expandImage"]
        val linkUrl = data["L"]

        val sharedPreferences = applicationContext.getSharedPreferences("com.fenvozo.push.firebase", Context.MODE_PRIVATE)

        // The counter starts at 1 when nothing is stored yet.
        var notificationId = sharedPreferences.getInt("notificationId", 1)

        // Wraps the counter: a stored value of 1000003 restarts at 1.
        if (notificationId > 1000000) {
            notificationId = 1
        }

        // 만약 null이면 디폴트 icon으로 대체
        val smallIcon = Utils.getIntFromMetaData(applicationContext, "com.fenvozo.push.small_icon")?.takeIf { it != 0 } ?: applicationInfo.icon

        // Renders the large icon drawable into a bitmap at its intrinsic size
        val largeIcon: Bitmap? = Utils.getIntFromMetaData(applicationContext, "com.fenvozo.push.large_icon")?.let {
            // A resource id of 0 means no large icon is configured.
            if (it != 0) {
                ContextCompat.getDrawable(applicationContext, it)?.let { drawable ->
                    val width = drawable.intrinsicWidth
                    val height = drawable.intrinsicHeight
                    if (drawable is BitmapDrawable) {
                        if (drawable.bitmap == null) {
                            throw IllegalArgumentException("bitmap is null")
                        }
                        // A drawable whose intrinsic size is 96x96 but whose bitmap is 48x48 is
                        // scaled up to 96x96; when the sizes match, the bitmap is reused as is.
                        if (width == drawable.bitmap.width && height == drawable.bitmap.height) {
                            drawable.bitmap
                        } else {
                            Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
                        }
                    } else {
                        // The current bounds are saved and restored because draw() paints into the
                        // bounds, and the drawable may be shared with other users of the same
                        // resource.
                        val bounds = drawable.bounds
                        val left = bounds.left
                        val top = bounds.top
                        val right = bounds.right
                        val bottom = bounds.bottom
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        drawable.setBounds(0, 0, width, height)
                        drawable.draw(Canvas(bitmap))
                        drawable.setBounds(left, top, right, bottom)
                        bitmap
                    }
                }
            } else {
                null
            }
        }

        // Each download blocks this thread for up to seven seconds, so an icon plus an expanded
        // image can delay the notification by up to fourteen seconds.
        val iconBitmap = if (icon == null) null else loadBitmap(icon)

        val expandedImageBitmap = if (expandedImage == null) null else loadBitmap(expandedImage)

        // With no expanded image, the message is shown as big text; otherwise, the picture fills
        // the expanded view and the message becomes its summary.
        val style: NotificationCompat.Style = if (expandedImageBitmap == null) {
            NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(message)
        } else {
            NotificationCompat.BigPictureStyle()
                .setBigContentTitle(title)
                .setSummaryText(message)
                .bigLargeIcon(expandedImageBitmap)
                .bigPicture(expandedImageBitmap)
        }

        val headsUpEnabled = Utils.getBooleanFromMetaData(applicationContext, "com.fenvozo.push.heads_up_notification_enable") ?: false

        // The heads-up flag chooses both the channel and, below, the priority.
        val channel = if (headsUpEnabled) { "Stove_heads_up" } else { "Stove" }

        val builder = NotificationCompat.Builder(applicationContext, channel).apply {
            if (headsUpEnabled) {
                priority = NotificationCompat.PRIORITY_HIGH

                setDefaults(NotificationCompat.DEFAULT_ALL)
            } else {
                priority = NotificationCompat.PRIORITY_DEFAULT
            }

            setSmallIcon(smallIcon)

            when {
                // The expanded image wins over the configured large icon.
                expandedImageBitmap != null -> { setLargeIcon(expandedImageBitmap) }
                largeIcon != null -> { setLargeIcon(largeIcon) }
            }

            if (iconBitmap != null) {
                // The custom collapsed layout is used only when an "I" icon was downloaded.
                val contentView = RemoteViews(packageName, R.layout.stove_tray_green)

                contentView.setImageViewBitmap(R.id.stove_tray_notice_large_icon, iconBitmap)

                setCustomContentView(contentView)
            }

            setDefaults(NotificationCompat.DEFAULT_ALL)

            setContentTitle(title)
            setContentText(message)
            setTicker(title)

            setAutoCancel(true)

            setStyle(style)

            // Tap and dismiss intents use notificationId + 1 and + 2, so their request codes
            // differ from each other and from the notification id.
            setContentIntent(createPendingIntent(notificationId + 1, "click", pid, linkUrl, data["E"]))

            setDeleteIntent(createPendingIntent(notificationId + 2, "dismiss", pid, null, null))
        }

        val editor = sharedPreferences.edit()
        // Advancing by three reserves the id and both request codes: id 4 uses 4, 5 and 6 and
        // stores 7 for the next push.
        editor.putInt("notificationId", notificationId + 3)
        editor.apply()

        notificationManager.notify(notificationId, builder.build())
    }

    private companion object {
        /**
         * Blocks the calling thread until Volley delivers or seven seconds pass. Width and height
         * limits of 0 leave the image unscaled, and RGB_565 drops alpha. The future serves as both
         * success and error listener, so network failures surface as ExecutionException and yield
         * null.
         */
        private fun loadBitmap(url: String): Bitmap? {
            return try {
                val future = RequestFuture.newFuture<Bitmap>()
                val request = ImageRequest(url, future, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, future)
                Network.requestQueue.add(request)

                future.get(7, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                null
            } catch (e: TimeoutException) {
                null
            } catch (e: ExecutionException) {
                null
            }
        }
    }
}
