package com.fenvozo.member.auth

import android.app.Activity

import androidx.annotation.Keep

import com.fenvozo.base.result.Result

open class GuestProvider @Keep constructor() : Provider {
  @Keep
  final override var map: Map<String, String> = mapOf()

  @Keep
  override fun getProviderCode(): String {
    return "SG"
  }

  @Keep
  override fun getProviderType(): Int {
    return 0
  }

  @Keep
  override fun login(activity: Activity, listener: (result: Result, accountInfo: Map<String, String>) -> Unit) {
    listener(Result.successResult, mapOf(Pair("user_id", ""), Pair("password", "")))
  }
}
