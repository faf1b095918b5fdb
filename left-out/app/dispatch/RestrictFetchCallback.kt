/*
 * Routes several asynchronous completions through one function object. The constructor fixes
 * switchId and three captured values. invoke then casts its argument and those values to the types
 * the chosen branch expects. The branches turn billing product details and purchases into Product
 * entries, and log and forward push-registration, auth-initialise and token-refresh results
 * through ThreadHelper.runOnUiThread. They also store a successful access token before reporting
 * it, compare an annotation's members with expected values, and strip listed keys from a nested
 * JSON object. If switchId does not fit the captured values, invoke fails with a
 * ClassCastException.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.iap.ProductState
import com.fenvozo.iap.ProductType
import com.fenvozo.iap.google.Google
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.AccessToken
import com.fenvozo.member.auth.Auth
import com.fenvozo.member.auth.ContextActionHandler
import com.fenvozo.push.firebase.Firebase
import java.lang.reflect.Method
import org.json.JSONObject

/**
 * Callback shared by several flows; [switchId] selects which one runs.
 */
class RestrictFetchCallback(
    val receiver: Any?,
    val contextValue: Any?,
    val extraValue: Any?,
    val switchId: Int,
) : Function1<Any?, Any?> {

    /**
     * Convenience form for the key-stripping branch. switchId 6 matches no numbered case, so
     * invoke falls to the else branch with json as the object to edit, request as the stripper and
     * list as the keys to remove.
     */
    constructor(request: Request, json: JSONObject, list: List<*>) : this(json, request, list, 6)

    override fun invoke(p1: Any?): Any? = when (switchId) {
        0 -> run {
            val detailsList = p1 as List<ProductDetails>
            // associateBy keeps the last entry when two details share a productId.
            val detailsMap = detailsList.associateBy { it.productId }
            val google = receiver as Google
            google.productDetailsCache = detailsMap
            val purchasedMap = extraValue as LinkedHashMap<String, Purchase?>
            // Produces one Product per details entry, in the order the list holds them. Every
            // entry is typed inapp and carries no promotion or receipt data.
            val products = detailsList.map { details ->
                val productType = ProductType.inapp
                val sku = details.productId
                val purchase = purchasedMap[sku]
                val state = when {
                    purchase == null -> ProductState.Available
                    // 2 is the pending purchase state
                    purchase.purchaseState == 2 -> ProductState.Waiting
                    else -> ProductState.Purchased
                }
                // getValue throws NoSuchElementException when the SKU is missing from
                // serverProducts, so every product in the details list must also appear in the
                // server list.
                val jsonString = google.serverProducts.getValue(sku)
                // Without one-time offer details, tp and price fall back to empty strings and mp
                // to 0.0. mp keeps the micros unscaled: a price of 1.99 arrives as 1990000 micros
                // and is stored as 1990000.0.
                val productPrice = details.oneTimePurchaseOfferDetails
                val tp = productPrice?.formattedPrice ?: ""
                val price = productPrice?.priceCurrencyCode ?: ""
                val mp = productPrice?.priceAmountMicros?.toDouble() ?: 0.0
                // optString yields an empty string when the server entry lacks product_id, so the
                // SKU fallback applies only when serverProducts has no entry at all.
                val productId = google.serverProducts[sku]?.optString("product_id") ?: sku
                val productName = details.title
                val productDesc = details.description
                // Any value other than the exact string N counts as true, and a missing key
                // defaults to N. For example, gift_yn set to Y marks the product giftable.
                // limit_yn on the next line follows the same rule.
                val isGiftable = jsonString.optString("gift_yn", "N") != "N"
                val isRestricted =
                    jsonString.optString("limit_yn", "N") != "N"
                Product(
                    type = productType,
                    guid = sku,
                    productId = productId,
                    name = productName,
                    desc = productDesc,
                    tp = tp,
                    price = price,
                    mp = mp,
                    state = state,
                    isGiftable = isGiftable,
                    limitYn = isRestricted,
                    hasPromotion = false,
                    promotionInfo = "",
                    receiptData = emptyList(),
                )
            }
            // The completion always receives the success result, even when the details list was
            // empty and products is therefore empty.
            val completion = contextValue as RequestCallback
            completion.invoke(Result.successResult, products)
            Unit
        }
        1 -> run {
            val result = p1 as Result
            Logger.traceWithDefaults(LogLevel.INFO, "Firebase.registerPush", arrayListOf(LogTag.CALLBACK), mapOf("result" to result.toJSONObject()))
            val firebase = receiver as Firebase
            val context = contextValue as Context
            firebase.logEvent(context, "Push.registerPush", result)
            val callback = extraValue as Function1<Result, Unit>
            // The callback runs through ThreadHelper.runOnUiThread only after both the trace and
            // the Firebase event have been recorded.
            ThreadHelper.runOnUiThread { callback(result) }
            Unit
        }
        2 -> run {
            val result = p1 as Result
            Logger.traceWithDefaults(LogLevel.INFO, "MemberAuth.initialize", arrayListOf(LogTag.CALLBACK), mapOf("result" to result.toJSONObject()))
            val applicationContext = (receiver as Activity).applicationContext
            // contextValue must be a String; it fills the tenth argument of Auth.addLogEvent, and
            // every other optional slot is null.
            Auth.addLogEvent(applicationContext, "initialize", result, null, null, true, null, null, null, contextValue as String, null)
            val callback = extraValue as Function1<Result, Unit>
            ThreadHelper.runOnUiThread { callback(result) }
            Unit
        }
        3 -> run {
            val result = p1 as Result
            val callback = extraValue as Function2<Result, AccessToken?, Unit>
            // On success the token is stored with Auth.setAccessToken before the callback runs, so
            // the callback sees it already stored. On failure nothing is stored and the callback
            // gets null.
            if (result.isSuccessful) {
                val context = receiver as Context
                val accessToken = contextValue as AccessToken
                Auth.setAccessToken(context, accessToken)
                callback(result, accessToken)
            } else {
                callback(result, null)
            }
            Unit
        }
        4 -> run {
            val result = p1 as Result
            Logger.traceWithDefaults(LogLevel.INFO, "MemberAccessToken.refresh", arrayListOf(LogTag.CALLBACK), mapOf("result" to result.toJSONObject()))
            // The event marks the login as a refresh with an empty provider, and it is built with
            // immediate = false.
            val eventParams = JSONObject().apply {
                putIgnoreException("result", result.toJSONObject())
                putIgnoreException("provider", "")
                putIgnoreException("login_type", "refresh")
            }
            val log = LogEvent("login", intParams = eventParams, tagJson = Auth.createEventTagJson(result), immediate = false)
            val context = contextValue as Context
            Log.add(context, log, ContextActionHandler(context, 1))
            val callback = extraValue as Function1<Result, Unit>
            ThreadHelper.runOnUiThread { callback(result) }
            Unit
        }
        5 -> run {
            // matches starts true only when p1 is an annotation whose class is exactly the
            // receiver class. A null or non-annotation p1 gives false, and no member methods are
            // invoked then.
            var matches = (p1 as? Annotation)?.annotationClass?.java == receiver as Class<*>
            if (matches) {
                val methods = contextValue as List<Method>
                val expected = extraValue as Map<String, Any?>
                // Each accessor is invoked on p1 with no arguments and compared with the value
                // stored under the method's name. all stops at the first mismatch and returns true
                // for an empty method list.
                val fieldsEqual = methods.all { method ->
                    val actual = method.invoke(p1, *emptyArray<Any?>())
                    val expectedVal = expected[method.name]
                    when {
                        // Arrays are compared by content because == on arrays compares identity.
                        // If the actual value is a different array type, the cast throws
                        // ClassCastException.
                        expectedVal is BooleanArray -> expectedVal.contentEquals(actual as BooleanArray)
                        expectedVal is CharArray -> expectedVal.contentEquals(actual as CharArray)
                        expectedVal is ByteArray -> expectedVal.contentEquals(actual as ByteArray)
                        expectedVal is ShortArray -> expectedVal.contentEquals(actual as ShortArray)
                        expectedVal is IntArray -> expectedVal.contentEquals(actual as IntArray)
                        expectedVal is FloatArray -> expectedVal.contentEquals(actual as FloatArray)
                        expectedVal is LongArray -> expectedVal.contentEquals(actual as LongArray)
                        expectedVal is DoubleArray -> expectedVal.contentEquals(actual as DoubleArray)
                        expectedVal is Array<*> -> expectedVal.contentEquals(actual as Array<*>)
                        else -> expectedVal == actual
                    }
                }
                matches = matches and fieldsEqual
            }
            // This branch returns the Boolean result as Any?, while the other branches return
            // Unit.
            matches
        }
        else -> run {
            val key = p1 as String
            val target = receiver as JSONObject
            // Only a JSONObject value is replaced with the stripped copy; missing keys and values
            // of other types leave target untouched.
            val objectValue = target.opt(key)
            if (objectValue is JSONObject) {
                val request = contextValue as Request
                val blockedKeys = extraValue as List<String>
                val result = request.removeSensitiveKeys(objectValue, blockedKeys)
                target.put(key, result)
            }
            Unit
        }
    }
}
