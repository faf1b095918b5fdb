package com.fenvozo.push

import android.content.Context
import android.content.Intent
import androidx.annotation.Keep

object Push {
    /**
     * 푸시 프로바이더
     */
    private var provider: Provider? = null

    /**
     * 푸시 설정을 가져온다.
     * @param context 컨텍스트
     * @param listener 푸시 설정 결과 리스너
     */
    @Keep
    @JvmStatic
    fun fetchPushSettings(context: Context, listener: (Any, Any?) -> Unit) {
        provider?.fetchPushSettings(context, listener)
    }

    /**
     * 푸시 토큰을 가져온다.
     * @param context 컨텍스트
     * @param listener 토큰 결과 리스너
     */
    @Keep
    @JvmStatic
    fun fetchToken(context: Context, listener: (Any, Any?) -> Unit) {
        provider?.fetchToken(context, listener)
    }

    /**
     * 푸시 프로바이더를 가져온다.
     * @return 설정된 프로바이더
     */
    @Keep
    @JvmStatic
    fun getProvider(): Provider? {
        return provider
    }

    /**
     * 인텐트를 처리한다.
     * @param context 컨텍스트 매개변수입니다. 애플리케이션 환경 정보를 제공하는 Context 객체입니다.
     * @param intent 푸시 관련 데이터를 포함하는 Intent 객체입니다. 패키지 이름, 클래스 이름 등의 정보를 포함할 수 있습니다.
     */
    @Keep
    @JvmStatic
    fun handleIntent(context: Context, intent: Intent?) {
        provider?.handleIntent(context, intent)
    }

    /**
     * 푸시 등록
     * @param context 컨텍스트
     * @param token 푸시 토큰
     * @param listener 결과 리스너
     */
    @Keep
    @JvmStatic
    fun registerPush(context: Context, token: String, listener: (Any) -> Unit) {
        provider?.registerPush(context, token, listener)
    }

    /**
     * 프로바이더를 삭제한다.
     */
    @Keep
    @JvmStatic
    fun removeProvider() {
        provider = null
    }

    /**
     * 메시지 리스너 설정
     * @param context 컨텍스트
     * @param listener 메시지 조회 리스너
     */
    @Keep
    @JvmStatic
    fun setMessageListener(context: Context, listener: (Any) -> Unit) {
        provider?.setMessageListener(context, listener)
    }

    /**
     * 푸시 프로바이더를 설정한다.
     * @param provider 프로바이더
     */
    @Keep
    @JvmStatic
    fun setProvider(provider: Provider) {
        this.provider = provider
    }

    /**
     * 푸시 설정을 변경한다.
     * @param context 컨텍스트
     * @param settings 푸시 설정
     * @param listener 푸시 설정 결과 리스너
     */
    @Keep
    @JvmStatic
    fun updatePushSettings(context: Context, settings: PushSettings, listener: (Any, Any?) -> Unit) {
        provider?.updatePushSettings(context, settings, listener)
    }
}
