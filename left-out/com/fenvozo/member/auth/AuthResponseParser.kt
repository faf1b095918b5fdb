/*
 * Turns the outcome of auth network calls into typed listener calls, with caseIndex choosing both
 * the response layout invoke parses and the type listener is cast to. Cases 0 to 4 share one
 * ladder: a failed transport Result is forwarded as is, otherwise the body is read as JSON; a zero
 * code gives Result.successResult with parsed data, a nonzero code a server error with that code
 * and message, and a JSONException a server error with code -1. Any other caseIndex compares two
 * CallableMember signatures and returns a Boolean. A listener of the wrong type makes the cast
 * throw ClassCastException.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import app.dispatch.DispatchLambda
import app.dispatch.WebBridgeCallback

import com.fenvozo.member.auth.termsofservice.TermsOfServiceParser

import kotlin.jvm.internal.Lambda

import overriding.SignatureComparator
import reflection.CallableMember
import types.TypeSubstitutor

import org.json.JSONException
import org.json.JSONObject

class AuthResponseParser(
  @JvmField val caseIndex: Int,
  @JvmField val listener: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

  /**
   * For cases 0 to 4, first must be a Result and second a Response or null, and the branch returns
   * Unit after the listener call. For other cases both arguments must be CallableMember.
   */
  override fun invoke(first: Any?, second: Any?): Any? {
    return when (caseIndex) {
      0 -> {
        val result = first as Result
        val response = second as Response?
        val callback = listener as DispatchLambda
        if (result.isSuccessful) {
          try {
            // getInt and getString throw JSONException when a key is missing or has an unusable
            // type, and the catch below handles it.
            JSONObject(String(response!!.body)).run {
              val returnCode = getInt("code")
              val returnMessage = getString("message")

              if (returnCode == 0) {
                // Flattens every entry's disagree_terms_nos into one list, keeping order and
                // repeats. For example, entries with [1,2] and [3] yield [1, 2, 3]. An empty list
                // still reports success with an empty result.
                val resultJSONArray = this.getJSONObject("value").getJSONArray("list")
                val list = ArrayList<Int>()

                for (i in 0 until resultJSONArray.length()) {
                  val termsNoJSONArray = resultJSONArray.getJSONObject(i).getJSONArray("disagree_terms_nos")

                  for (j in 0 until termsNoJSONArray.length()) {
                    list.add(termsNoJSONArray.getInt(j))
                  }
                }
                callback.invoke(Result.successResult, list)
              } else {
                callback.invoke(Result.makeServerErrorResult(returnCode, returnMessage), emptyList<Int>())
              }
            }
          } catch (e: JSONException) {
            // Parse failures, including a missing code or message, pair the -1 error with an empty
            // list, so this listener is never given null data.
            callback.invoke(Result.makeServerErrorResult(-1, e.toString()), emptyList<Int>())
          }
        } else {
          // A failed transport Result is passed on unchanged, and the body is not read.
          callback.invoke(result, emptyList<Int>())
        }
        Unit
      }
      1 -> {
        val result = first as Result
        val response = second as Response?
        val callback = listener as LoginResultForwarder
        if (result.isSuccessful) {
          try {
            JSONObject(String(response!!.body)).run {
              val returnCode = getInt("code")
              val returnMessage = getString("message")

              if (returnCode == 0) {
                // The service_infos array goes to TermsOfServiceParser unchanged, and its output
                // becomes the success payload.
                val array = getJSONObject("value").getJSONArray("service_infos")
                val list = TermsOfServiceParser.parseTermsOfService(array)
                callback.invoke(Result.successResult, list)
              } else {
                callback.invoke(Result.makeServerErrorResult(returnCode, returnMessage), emptyList<Any>())
              }
            }
          } catch (e: JSONException) {
            callback.invoke(Result.makeServerErrorResult(-1, e.toString()), emptyList<Any>())
          }
        } else {
          callback.invoke(result, emptyList<Any>())
        }
        Unit
      }
      2 -> {
        val result = first as Result
        val response = second as Response?
        val callback = listener as LoginResultForwarder
        if (result.isSuccessful) {
          try {
            JSONObject(String(response!!.body)).run {
              val returnCode: Int
              val returnMessage: String
              // Accepts either envelope: code/message when a code key exists, otherwise
              // return_code/return_message. For example, {return_code: 7, return_message: "x"}
              // gives a server error with code 7. If code is present but message is absent, the
              // result is the -1 error.
              if (has("code")) {
                returnCode = getInt("code")
                returnMessage = getString("message")
              } else {
                returnCode = getInt("return_code")
                returnMessage = getString("return_message")
              }

              if (returnCode == 0) {
                // The whole response object, not a sub-object, goes to convertAccountInfo with an
                // empty map and false, and the result is wrapped in an AccessToken. Failures pass
                // null instead.
                callback.invoke(
                  Result.successResult,
                  AccessToken(
                    convertAccountInfo(this, emptyMap(), false)
                  )
                )
              } else {
                callback.invoke(Result.makeServerErrorResult(returnCode, returnMessage), null)
              }
            }
          } catch (e: JSONException) {
            callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
          }
        } else {
          callback.invoke(result, null)
        }
        Unit
      }
      3 -> {
        val result = first as Result
        val response = second as Response?
        val callback = listener as WebBridgeCallback
        if (result.isSuccessful) {
          try {
            JSONObject(String(response!!.body)).run {
              val returnCode = getInt("code")
              val returnMessage = getString("message")

              if (returnCode == 0) {
                val valueJSONObject = getJSONObject("value")

                // Success supplies both captcha_key and image_url from value. Every failure path
                // passes null for both.
                callback.invoke(
                  Result.successResult,
                  valueJSONObject.getString("captcha_key"),
                  valueJSONObject.getString("image_url")
                )
              } else {
                callback.invoke(Result.makeServerErrorResult(returnCode, returnMessage), null, null)
              }
            }
          } catch (e: JSONException) {
            callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null, null)
          }
        } else {
          callback.invoke(result, null, null)
        }
        Unit
      }
      4 -> {
        val result = first as Result
        val response = second as Response?
        val callback = listener as DispatchLambda
        if (result.isSuccessful) {
          try {
            JSONObject(String(response!!.body)).run {
              val returnCode = getInt("return_code")
              val returnMessage = getString("return_message")

              if (returnCode == 0) {
                // This case reads only return_code/return_message, and the text sits at
                // return_value.message.message. A missing level at any depth becomes the -1 error.
                callback.invoke(
                  Result.successResult,
                  getJSONObject("return_value").getJSONObject("message").getString("message")
                )
              } else {
                callback.invoke(Result.makeServerErrorResult(returnCode, returnMessage), null)
              }
            }
          } catch (e: JSONException) {
            callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
          }
        } else {
          callback.invoke(result, null)
        }
        Unit
      }
      else -> {
        val member = first as CallableMember
        val javaConstructor = second as CallableMember
        // Returns true only when SignatureComparator.compare gives 1 for member against
        // javaConstructor after javaConstructor is substituted with listener, which must be a
        // TypeSubstitutor.
        SignatureComparator.compare(member, javaConstructor.substitute(listener as TypeSubstitutor)) == 1
      }
    }
  }
}
