/*
 * Provider whose login never uses the activity. It reports success at once with empty user_id and
 * password, under providerCode SG and providerType 0.
 */
package com.fenvozo.member.auth

import android.app.Activity

import androidx.annotation.Keep

import com.fenvozo.base.result.Result

open class GuestProvider @Keep constructor() : Provider {
  @Keep
  final override var map: Map<String, String> = mapOf()

  @get:Keep
  override val providerCode: String
    get() = "SG"

  @get:Keep
  override val providerType: Int
    get() = 0

  @Keep
  override fun login(activity: Activity, listener: (result: Result, accountInfo: Map<String, String>) -> Unit) {
    listener(Result.successResult, mapOf(Pair("user_id", ""), Pair("password", "")))
  }
}
