/*
 * Implements the in-app purchase interface on top of Google Play Billing, and reports every
 * outcome through result callbacks and registered listeners. initialize needs an access token and
 * a billing connection, and a purchase also needs at least one listener. onBillingSetupFinished
 * marks the object initialized and finishes a pending initialize through a product fetch.
 * launchPurchaseFlow checks readiness, the cached ProductDetails and a billing user id, then
 * queries existing in-app purchases before handing off to ReadyToPurchaseLambda. Play delivers
 * purchase results to onPurchasesUpdated, which either sends completed purchases to server
 * verification through handlePurchase or notifies every listener.
 */
package com.fenvozo.iap.google

import app.dispatch.ApiCallbackHandler
import app.dispatch.DispatchLambda2
import app.dispatch.Dispatcher
import app.dispatch.GoogleFetchCallback
import app.dispatch.GoogleResultDispatcher
import app.dispatch.MultiTaskHandler
import app.dispatch.IapActionHandler
import app.dispatch.LoginCallback
import app.dispatch.PurchaseVerifyHandler
import app.dispatch.ReadyToPurchaseLambda
import app.dispatch.ProductsFetchedHandler

import android.app.Activity
import android.content.Context
import android.util.Base64

import androidx.annotation.Keep

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Optional
import com.fenvozo.iap.Product
import com.fenvozo.iap.ProductState
import com.fenvozo.iap.PurchaseDetail
import com.fenvozo.iap.internal.Gateway
import com.fenvozo.iap.internal.IAP
import com.fenvozo.iap.internal.Ooap
import com.fenvozo.iap.internal.Receipt
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import org.json.JSONArray
import org.json.JSONObject

@Suppress("UNUSED")
class Google @Keep constructor(gameActivity: Activity) : IAP, BillingClientStateListener, PurchasesUpdatedListener {
	val activity: Activity = gameActivity
	/**
	 * Callbacks that get purchase updates. checkReadyState fails with ListenerError 40008 while
	 * this set is empty, and onPurchasesUpdated calls each entry for every update.
	 */
	val listeners = mutableSetOf<(result: Result, productOrNot: Product?, purchaseDetailOrNot: PurchaseDetail?) -> Unit>()
	var productDetailsMap: Map<String, Any> = mapOf()
	/**
	 * Keyed by product identifier; launchPurchaseFlow fails with InvalidProduct 40004 when a
	 * product has no entry here.
	 */
	var productDetailsCache: Map<String, ProductDetails> = mapOf()
	/**
	 * Read as the billing user id only when useCustomBillingGUID() is true; otherwise the member
	 * number from the access token is used.
	 */
	var customBillingGuid: String? = null
	/**
	 * This object is registered as the purchases listener, so purchase results arrive in
	 * onPurchasesUpdated. Pending one-time purchases are enabled, which is why onPurchasesUpdated
	 * handles states other than PURCHASED.
	 */
	val billingClient = BillingClient.newBuilder(gameActivity.applicationContext)
		.setListener(this@Google)
		.enablePendingPurchases(
			PendingPurchasesParams.newBuilder()
				.enableOneTimeProducts()
				.build()
		)
		.build()

	var products = listOf<Product>()
	/**
	 * Holds initialize's dispatcher while the connection is being set up; onBillingSetupFinished
	 * clears it before using it, so it fires at most once.
	 */
	var pendingInitListener: GoogleResultDispatcher? = null
	/**
	 * Only ever set to true, in onBillingSetupFinished on a successful setup; checkReadyState
	 * requires it.
	 */
	var initialized = false

	@Keep
	override fun initialize(listener: (result: Result) -> Unit) {
		Logger.traceWithDefaults(level = LogLevel.INFO, name = "Google.initialize", tags = arrayListOf(LogTag.CALL))
		val dispatcher = GoogleResultDispatcher(this, listener, 3)
		// Without an access token, the unauthorized result is posted to the UI thread and no
		// billing connection is attempted.
		Auth.getAccessToken() ?: run {
			ThreadHelper.runOnUiThread {
				dispatcher(Auth.getUnauthorizedErrorResult())
			}
			return
		}
		// If the client is already connected, success is reported at once; otherwise the result
		// comes later through onBillingSetupFinished.
		val readyToDispatch = billingClient.isReady
		if (readyToDispatch) {
			ThreadHelper.runOnUiThread {
				dispatcher(Result.successResult)
			}
		} else {
			pendingInitListener = dispatcher
			billingClient.startConnection(this@Google)
		}
	}

	@Keep
	override fun setListener(
		listener: (
			result: Result,
			productOrNot: Product?,
			purchaseDetailOrNot: PurchaseDetail?
		) -> Unit,
	) {
		Logger.traceWithDefaults(level = LogLevel.INFO, name = "Google.setListener", tags = arrayListOf(LogTag.CALL))
		// The set stores the IapActionHandler wrapper, not the lambda that was passed in.
		@Suppress("UNCHECKED_CAST")
		val processor = IapActionHandler(0, this, listener) as (Result, Product?, PurchaseDetail?) -> Unit
		listeners.add(processor)
		// In token mode the billing user id is already known, so out-of-app purchases load right
		// away; in custom GUID mode the load waits for setCustomBillingGUID.
		if (!useCustomBillingGUID()) {
			loadOutOfAppPurchases()
		}
	}

	@Keep
	override fun setCustomBillingGUID(guid: String) {
		Logger.traceWithDefaults(
			level = LogLevel.INFO,
			name = "Google.setCustomBillingGUID",
			tags = arrayListOf(LogTag.CALL),
			data = mapOf("guid" to guid)
		)
		sendLog(activity.applicationContext, "IAP.setCustomBillingGUID")
		// Throws UnsupportedOperationException unless custom billing GUID mode is on, so the guid
		// is stored only in that mode.
		if (!useCustomBillingGUID()) {
			throw UnsupportedOperationException("Custom billing guid is not enabled!! check api [enableCustomBillingGUID]")
		}

		customBillingGuid = guid
		if (useCustomBillingGUID()) {
			loadOutOfAppPurchases()
		}
	}

	@Keep
	override fun removeListener(listener: (productIdentifier: Result, productOrNil: Product?, purchaseDetailOrNil: PurchaseDetail?) -> Unit) {
		// Removes by equality with the stored entries.
		listeners.remove(listener)
	}

	@Keep
	override fun fetchProducts(listener: (result: Result, products: List<Product>?) -> Unit) {
		Logger.traceWithDefaults(level = LogLevel.INFO, name = "Google.fetchProducts", tags = arrayListOf(LogTag.CALL))
		val dispatcher = GoogleFetchCallback(this, listener, 0)
		val f = ProductsFetchedHandler(dispatcher, this)
		// Requests the catalogue for the GOOGLE_PLAY market, using the current language and
		// country codes.
		fetchStoveProducts(activity, "GOOGLE_PLAY", getLanguageCode(), getCountryCode(), f)
	}

	@Keep
	override fun fetchVoidedPurchases(listener: (result: Result, voidedPurchases: JSONArray?) -> Unit) {
		Logger.traceWithDefaults(level = LogLevel.INFO, name = "Google.fetchVoidedPurchases", tags = arrayListOf(LogTag.CALL))
		val dispatcher = GoogleFetchCallback(this, listener, 1)
		fetchVoidedPurchases(activity, dispatcher)
	}

	@Keep
	override fun handleVoidedPurchases(activity: Activity, listener: (result: Result) -> Unit) {
		Logger.traceWithDefaults(level = LogLevel.INFO, name = "Google.handleVoidedPurchases", tags = arrayListOf(LogTag.CALL), data = mapOf("activity" to activity))
		val dispatcher = GoogleResultDispatcher(this, listener, 2)
		fetchVoidedPurchases(activity, LoginCallback(activity, dispatcher, this, 0))
	}

	@Keep
	override fun startPurchase(activity: Activity, product: Product, listener: (result: Result) -> Unit) {
		Logger.traceWithDefaults(level = LogLevel.INFO, name = "Google.startPurchase", tags = arrayListOf(LogTag.CALL), data = mapOf(Pair("activity", activity), Pair("product", product.toJSONObject())))
		// Same flow as the longer overload, with no service order id and no optional data.
		launchPurchaseFlow(activity, product, null, null, GoogleResultDispatcher(this, listener, 0))
	}

	@Keep
	override fun startPurchase(
		activity: Activity,
		product: Product,
		serviceOrderId: String?,
		optional: Optional?,
		listener: (result: Result) -> Unit,
	) {
		Logger.traceWithDefaults(
			level = LogLevel.INFO,
			name = "Google.startPurchase",
			tags = arrayListOf(LogTag.CALL),
			data = mapOf(Pair("activity", activity), Pair("product", product.toJSONObject()), Pair("service_order_id", serviceOrderId), Pair("optional", optional?.toJSONObject()))
		)
		launchPurchaseFlow(activity, product, serviceOrderId, optional, GoogleResultDispatcher(this, listener, 1))
	}

	/**
	 * Runs its checks in order: readiness, cached product details, billing user id. The first
	 * failure is dispatched on the caller's thread and ends the call. A signed-in user without a
	 * member number gets the unauthorized result here in token mode.
	 */
	fun launchPurchaseFlow(activity: Activity, product: Product, serviceOrderId: String?, optional: Optional?, dispatcher: (result: Result) -> Any?) {
		val readyState = checkReadyState()
		if (!readyState.isSuccessful) {
			dispatcher(readyState)
			return
		}
		val productDetails = productDetailsCache[product.productIdentifier]
		if (productDetails == null) {
			dispatcher(Result("com.fenvozo.iap", 40004, "InvalidProduct"))
			return
		}
		if (getBillingUserId() == null) {
			val result = if (useCustomBillingGUID()) {
				Result("com.fenvozo.iap", 40009, "InvalidUser")
			} else {
				Auth.getUnauthorizedErrorResult()
			}
			dispatcher(result)
			return
		}
		val readyToPurchase = ReadyToPurchaseLambda(this, product, activity, serviceOrderId, optional, dispatcher, productDetails)
		// Existing in-app purchases are queried before the purchase flow starts
		billingClient.queryPurchasesAsync(
			QueryPurchasesParams.newBuilder().setProductType("inapp").build(), MultiTaskHandler(product, this@Google, readyToPurchase, 0)
		)
	}

	@Keep
	override fun consume(product: Product, listener: (result: Result) -> Unit) {
		Logger.traceWithDefaults(level = LogLevel.INFO, name = "Google.consume", tags = arrayListOf(LogTag.CALL), data = mapOf("product" to product.toJSONObject()))
		// Reports success on the UI thread without calling the billing client.
		ThreadHelper.runOnUiThread {
			listener(Result.successResult)
		}
	}

	@Keep
	override fun flush(): Boolean {
		// Returns false when not ready; otherwise returns queryPurchases' value, which is true
		// once the async query is issued, before it completes.
		if (!checkReadyState().isSuccessful) {
			return false
		}
		val flushResult = queryPurchases()
		Logger.traceWithDefaults(
			level = LogLevel.INFO,
			name = "Google.flush",
			tags = arrayListOf(LogTag.CALL),
			data = mapOf("flush_result" to flushResult)
		)
		sendLog(activity.applicationContext, "IAP.flush")
		return flushResult
	}

	fun queryPurchases(): Boolean {
		val billingClient = billingClient
		val isReady = billingClient.isReady
		if (!isReady) {
			return false
		}
		Logger.traceWithDefaults(name = "Google.queryPurchases", data = mapOf("billing_client" to billingClient.toString()))
		// A fresh empty set is created for each query and handed to the callback.
		val knownPurchaseTokens = HashSet<String>()
		val queryParams = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
		billingClient.queryPurchasesAsync(
			queryParams, Dispatcher(0, this, knownPurchaseTokens)
		)
		return true
	}

	fun loadOutOfAppPurchases() {
		if (!checkReadyState().isSuccessful) {
			return
		}
		// The OOAP mode constant defaults to "N"; only "A" continues to a purchase query.
		val ooapMode = Constants.get("iap_ooap_mode", "N")
		if (ooapMode != "A") {
			return
		}
		val userUniqueID = getBillingUserId()
		Logger.traceWithDefaults(name = "Google.loadOutOfAppPurchases", data = mapOf("user_unique_id" to userUniqueID))
		// A null or empty billing user id skips the query.
		if (userUniqueID.isNullOrEmpty()) {
			return
		}
		queryPurchases()
	}

	fun getBillingUserId(): String? {
		// In custom mode the guid is returned even when it is still null.
		if (useCustomBillingGUID()) {
			return customBillingGuid
		}
		return Auth.getAccessToken()?.user?.memberNumber?.toString()
	}

	fun checkReadyState(): Result {
		// Checks run in order and the first failure wins: token (unauthorized), initialized
		// (40007), listeners (40008), custom guid set (40009).
		Auth.getAccessToken() ?: run {
			return Auth.getUnauthorizedErrorResult()
		}
		if (!initialized) {
			return Result("com.fenvozo.iap", 40007, "NotInitialized")
		}
		if (listeners.isEmpty()) {
			return Result("com.fenvozo.iap", 40008, "ListenerError")
		}
		if (useCustomBillingGUID() && customBillingGuid.isNullOrEmpty()) {
			return Result("com.fenvozo.iap", 40009, "InvalidUser")
		}
		return Result.successResult
	}

	// BillingClientStateListener
	override fun onBillingSetupFinished(billingResult: BillingResult) {
		Logger.traceWithDefaults(
			level = LogLevel.INFO, name = "Google.onBillingSetupFinished", data = mapOf(
				Pair("response_code", billingResult.responseCode),
				Pair("debug_message", billingResult.debugMessage)
			)
		)

		// On OK the pending dispatcher is not called directly: it goes into fetchProducts wrapped
		// in ApiCallbackHandler.
		if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
			initialized = true
			pendingInitListener?.let {
				pendingInitListener = null
				@Suppress("UNCHECKED_CAST")
				fetchProducts(ApiCallbackHandler(0, it) as (Result, List<Product>?) -> Unit)
			}
		} else {
			// On any other code the pending dispatcher is cleared and posted to the UI thread
			// together with the billing result; initialized stays false.
			pendingInitListener?.let {
				pendingInitListener = null
				ThreadHelper.runOnUiThread(DispatchLambda2(3, billingResult, it))
			}
		}
	}

	override fun onBillingServiceDisconnected() {
		// A disconnect is only logged. initialized is not reset and no reconnection is started.
		Logger.traceWithDefaults(level = LogLevel.INFO, name = "Google.onBillingServiceDisconnected")
	}

	// PurchasesUpdatedListener
	override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
		// One log entry per callback. When several purchases arrive, tid, product_id,
		// market_order_id and result are overwritten on each pass, so the entry shows only the
		// last purchase.
		val logParams = mutableMapOf(
			Pair("market_code", "GOOGLE_PLAY"),
			Pair("market_response_code", billingResult.responseCode)
		)
		when (billingResult.responseCode) {
			BillingClient.BillingResponseCode.OK -> {
				for (purchase in purchases.orEmpty()) {
					// Only the first product id of a purchase is used, and an empty string when
					// there is none.
					val productId = purchase.products.firstOrNull()
					val productIdentifier = productId ?: ""
					val memberNumberExtra = decodeMemberNumber(purchase)
					logParams["tid"] = memberNumberExtra ?: ""
					logParams["product_id"] = productIdentifier
					logParams["market_order_id"] = purchase.orderId ?: ""
					when (purchase.purchaseState) {
						Purchase.PurchaseState.PURCHASED -> {
							logParams["result"] = "success"
							// Purchases without an order id are handled as promo code redemptions
							val deliveryMethod = if (purchase.orderId?.isNotEmpty() == true) {
								if (productIdentifier.endsWith(".rew", ignoreCase = true)) {
									Ooap.OoapType.GP
								} else {
									Ooap.OoapType.NO
								}
							} else {
								Ooap.OoapType.PC
							}
							handlePurchase(purchase, deliveryMethod)
						}
						else -> {
							// Any state other than PURCHASED, including PENDING, is reported to
							// each listener as Waiting 40001. The product is looked up again for
							// each listener, and the PurchaseDetail carries the decoded member
							// number and the order id.
							logParams["result"] = "pending"
							listeners.forEach { listener ->
								val product = findProduct(purchase)
								listener(Result("com.fenvozo.iap", 40001, "Waiting"), product, PurchaseDetail(memberNumberExtra, purchase.orderId, null))
							}
						}
					}
				}
			}
			BillingClient.BillingResponseCode.USER_CANCELED -> {
				// On cancel, listeners get canceledResult with no product or purchase detail.
				logParams["result"] = "cancel"
				listeners.forEach { listener -> listener(Result.canceledResult, null, null) }
			}
			else -> {
				// Every other response code becomes MarketError 40002, with the response code as a
				// string and the debug message.
				logParams["result"] = "fail"
				logParams["error_message"] = billingResult.debugMessage
				listeners.forEach { listener ->
					listener(
						Result(
							"com.fenvozo.iap",
							40002,
							"MarketError",
							mapOf(
								Pair("responseCode", billingResult.responseCode.toString()),
								Pair("debugMessage", billingResult.debugMessage)
							)
						), null, null
					)
				}
			}
		}
		Logger.traceWithDefaults(name = "GooglePlay.MarketPurchase", tags = arrayListOf("callback"), data = logParams)
	}

	/**
	 * Repeats the PURCHASED check, and returns silently when there is no billing user id, so no
	 * verification happens without one.
	 */
	fun handlePurchase(purchase: Purchase, OoapType: Ooap.OoapType) {
		if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
			val userUniqueID = getBillingUserId()
			Logger.traceWithDefaults(name = "Google.handlePurchase", data = mapOf("purchase" to purchase.toString(), "user_unique_id" to (userUniqueID ?: "null")))
			if (userUniqueID == null) {
				return
			}
			val product = findProduct(purchase)
			val memberNumberExtra = decodeMemberNumber(purchase)
			// Missing values fall back to defaults: member number "0", type "inapp", price 0.0,
			// empty strings for the rest. The original purchase JSON is sent as UTF-8 Base64
			// without line wraps.
			val receipt = Receipt(
				purchase.packageName,
				memberNumberExtra ?: "0",
				purchase.products.firstOrNull() ?: "",
				product?.type?.name ?: "inapp",
				product?.priceCurrencyCode ?: "",
				product?.priceAmountMicros ?: 0.0,
				purchase.orderId ?: "",
				Base64.encodeToString(purchase.originalJson.toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
				purchase.signature,
				product?.price ?: ""
			)

			// Adds the delivery type to the purchase data and removes market_product_id before the
			// data is nested into params.
			val purchaseData = receipt.toPurchaseData().apply {
				putIgnoreException("ooap_type", OoapType.name)
				remove("market_product_id")
			}

			val params = JSONObject().apply {
				putIgnoreException("market_code", "GOOGLE_PLAY")
				putIgnoreException("delivery_method", "NOTI")
				putIgnoreException("language", getLanguageCode())
				putIgnoreException("nation", getCountryCode())

				// World and character number are added only when the token carries a game profile;
				// the character number is sent as a Long.
				val auth = Auth.getAccessToken()?.user?.gameProfile
				if (auth != null) {
					auth.world?.let { this.putIgnoreException("world_id", it) }
					auth.characterNumber?.let { this.putIgnoreException("character_no", it.toLong()) }
				}

				putIgnoreException("purchase_data", purchaseData)
			}

			// The verification result goes to PurchaseVerifyHandler together with the purchase,
			// the matched product and the decoded member number.
			Gateway.verifyGoogle(activity, receipt, getDefaultHeader(activity).toMutableMap(), params, PurchaseVerifyHandler(this, purchase, product, memberNumberExtra) as (Result, Response?, String, String?) -> Unit)
		}
	}

	@Keep
	override fun addListener(listener: (result: Result, productOrNil: Product?, purchaseDetailOrNil: PurchaseDetail?) -> Unit) {
		// Unlike setListener, the lambda is stored as given and no out-of-app purchase load is
		// triggered.
		listeners.add(listener)
	}

	/**
	 * Matches the purchase's first product id against products and returns a copy: Waiting when
	 * PENDING, Purchased otherwise. Returns null when the purchase has no product id or there is
	 * no match.
	 */
	fun findProduct(purchase: Purchase): Product? {
		val productIdentifier = purchase.products.firstOrNull() ?: return null
		return products.find { it.productIdentifier == productIdentifier }?.let {
			it.copy(
				state = when (purchase.purchaseState) {
					Purchase.PurchaseState.PENDING -> ProductState.Waiting
					else -> ProductState.Purchased
				}
			)
		}
	}

	// The obfuscated account id carries the Base64-encoded member number
	fun decodeMemberNumber(purchase: Purchase): String? {
		// Returns the decoded text only when it is non-empty and made only of ASCII digits. Text
		// such as "00123" is returned with its leading zeros; "12a3" or bad Base64 yields null,
		// because decoding errors are swallowed.
		var memberNumberExtra: String? = null
		val payload = purchase.accountIdentifiers?.obfuscatedAccountId
		if (!payload.isNullOrBlank()) {
			try {
				val decodedBytes = Base64.decode(payload, Base64.NO_WRAP)
				val decodedString = String(decodedBytes, Charsets.UTF_8)
				if (decodedString.isNotEmpty()) {
					var isNumber = true
					decodedString.forEach {
						if (it !in '0'..'9') {
							isNumber = false
						}
					}
					if (isNumber) {
						memberNumberExtra = decodedString
					}
				}
			} catch (_: Exception) {
			}
		}
		return memberNumberExtra
	}

	companion object {
		var instance: Google? = null
		var defaultListenerFactory: ((result: Result) -> Unit)? = null

		@JvmStatic
		@JvmOverloads
		fun sendLog(context: Context, functionName: String, result: Result? = null, product: Product? = null, purchaseDetail: PurchaseDetail? = null) {
			val extras: JSONObject?
			if (result != null) {
				extras = JSONObject()
				extras.putIgnoreException("result", result.toJSONObject())
				if (product != null) {
					extras.putIgnoreException("product", product.toJSONObject())
				}
				if (purchaseDetail != null) {
					extras.putIgnoreException("purchaseDetail", purchaseDetail.toJSONObject())
				}
			} else {
				extras = null
			}
			Log.add(
				context, LogEvent(
					name = functionName,
					parameters = extras
				), null
			)
		}
	}
}
