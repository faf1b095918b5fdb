package com.fenvozo.push.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import androidx.annotation.Keep
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.lambda.LambdaDispatcher
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.util.Utils
import com.fenvozo.push.Push
import android.app.Activity

/**
 * 푸시 초기화 컨텐트 프로바이더
 */
@Keep
class PushInitializer : ContentProvider() {
    /**
     * 권한
     */
    private val permission = "android.permission.POST_NOTIFICATIONS"

    /**
     * 푸시 채널을 초기화한다.
     */
    fun createNotificationChannel(context: Context) {
        val importance = run {
            if (Utils.getBooleanFromMetaData(context, "com.fenvozo.push.heads_up_notification_enable") == true) {
                /**
                 * 푸시 중요도 - HIGH 면 Heads-Up Notification 사용한다.
                 */
                NotificationManager.IMPORTANCE_HIGH
            } else {
                NotificationManager.IMPORTANCE_DEFAULT
            }
        }
        val channelId = if (importance == NotificationManager.IMPORTANCE_HIGH)
            "Stove_heads_up"
        else
            "Stove"
        /**
         * 푸시 채널명
         */
        val channelName = Utils.getStringFromMetaData(context, "com.fenvozo.push.channel_name") ?: "Acme"
        val channel = NotificationChannel(channelId, channelName, importance)

        /**
         * 푸시 채널 설명
         */
        channel.description = Utils.getStringFromMetaData(context, "com.fenvozo.push.channel_description")
        channel.enableLights(true)
        channel.enableVibration(true)

        // 등록한다.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.createNotificationChannel(channel)
    }

    /**
     * 권한을 요청한다.
     * @param activity 액티비티
     */
    fun requestPermission(activity: Activity) {
        // 권한을 요청한다.
        if (ContextCompat.checkSelfPermission(activity.applicationContext, permission) != PackageManager.PERMISSION_GRANTED
            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) && Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(permission),
                Firebase.RequestCode
            )
        }
    }

    /**
     * 권한 설정을 가져온다.
     * @param context 어플리케이션 컨텍스트
     * @return 권한 설정 여부
     */
    fun requestPermissionEnabled(context: Context): Boolean {
        /*
         * 안드로이드 13 권한 설정 여부를 가져온다.
         */
        val result = Utils.getBooleanFromMetaData(context, "com.fenvozo.push.request_permission_disabled")

        return !(result ?: false)
    }

    /**
     * 레코드를 삭제한다.
     * @param uri URI
     * @param selection 선택 조건문
     * @param selectionArgs 선택 인자 배열
     * @return 삭제된 레코드 수
     */
    @Keep
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    /**
     * 타입을 가져온다.
     * @param uri URI
     * @return 가져온 URI의 MIME 타입을 리턴한다.
     */
    @Keep
    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * 레코드를 삽입한다.
     * @param uri URI
     * @param values 컬럼 배열
     * @return 생성된 컬럼의 URI
     */
    @Keep
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    /**
     * 컨텐트 프로바이더를 생성한다.
     * @return 성공 여부
     */
    @Keep
    override fun onCreate(): Boolean {
        @Suppress("UNCHECKED_CAST")
        InitializeObserver.observe(LambdaDispatcher(8, this) as (android.app.Activity?) -> Unit)

        // 프로바이더가 없으면 생성한다.
        if (Push.getProvider() == null) {
            Push.setProvider(Firebase(context!!))
        }

        return true
    }

    /**
     * 쿼리
     * @param uri URI
     * @param projection 컬럼 배열
     * @param selection 선택 조건문
     * @param selectionArgs 선택 인자 배열
     * @param sortOrder 정렬 방식
     * @return 조회된 레코드 커서
     */
    @Keep
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    /**
     * 업데이트한다.
     * @param uri URI
     * @param values 컬럼 배열
     * @param selection 선택 조건문
     * @param selectionArgs 선택 인자 배열
     * @return 업데이트된 레코드 수
     */
    @Keep
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
