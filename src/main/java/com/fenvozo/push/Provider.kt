package com.fenvozo.push

import android.content.Context
import android.content.Intent
import androidx.annotation.Keep

@Keep
interface Provider {
    /**
     * 푸시 설정을 가져온다.
     * @param context 컨텍스트
     * @param listener 푸시 설정 결과 리스너
     */
    @Keep
    fun fetchPushSettings(context: Context, listener: (Any, Any?) -> Unit)

    /**
     * 푸시 토큰을 가져온다.
     * @param context 컨텍스트
     * @param listener 토큰 결과 리스너
     */
    @Keep
    fun fetchToken(context: Context, listener: (Any, Any?) -> Unit)

    /**
     * 푸시를 처리하는 프로바이더 코드
     */
    val providerCode: String

    /**
     * 인텐트를 처리한다.
     * @param context 컨텍스트
     * @param intent 푸시 인텐트
     */
    @Keep
    fun handleIntent(context: Context, intent: Intent?)

    /**
     * 푸시 등록
     * @param context 컨텍스트
     * @param token 푸시 토큰
     * @param listener 결과 리스너
     */
    @Keep
    fun registerPush(context: Context, token: String, listener: (Any) -> Unit)

    /**
     * 메시지 리스너 설정
     * @param context 컨텍스트
     * @param listener 메시지 조회 리스너
     */
    @Keep
    fun setMessageListener(context: Context, listener: (Any) -> Unit)

    /**
     * 푸시 설정을 변경한다.
     * @param context 컨텍스트
     * @param settings 푸시 설정
     * @param listener 푸시 설정 결과 리스너
     */
    @Keep
    fun updatePushSettings(context: Context, settings: PushSettings, listener: (Any, Any?) -> Unit)
}
