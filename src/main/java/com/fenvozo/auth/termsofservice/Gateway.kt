/*
 * Builds and sends the HTTP requests behind the terms-of-service flow. It has two reads that
 * return TermsOfServiceData lists and one write that posts agreement choices. Each request goes to
 * Network.performRequest with a response callback that reports to the caller's listener. The
 * environment's platform service id links the calls: fetchTermsOfUse queries it next to the given
 * id, and agreeTerms splits terms into two service_infos groups by comparing against it.
 * parseTermsOfServiceGUIDDataList flattens a nested response array into a single list.
 */
package com.fenvozo.auth.termsofservice

import com.fenvozo.auth.Auth
import com.fenvozo.auth.BasicResponseCallback
import com.fenvozo.auth.TermsOfServiceListResponseCallback
import com.fenvozo.auth.TermsAgreementListResponseCallback
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONArray
import org.json.JSONObject

internal object Gateway {
    // Service id of the platform's own terms for the configured environment
    private val environmentServiceId: String
        get() = when (Constants.get("environment", "live")) {
            "dev" -> "Stove"
            "qa" -> "274"
            "qa2" -> "274"
            "sandbox" -> "222"
            else -> "10"
        }

    /**
     * Flattens two levels: each outer entry supplies a service_id, and every object in its
     * contents_list becomes one item tagged with that id. For example, services with 3 and 2
     * contents yield up to 5 items.
     */
    internal fun parseTermsOfServiceGUIDDataList(array: JSONArray): List<TermsOfServiceData> {
        val list = ArrayList<TermsOfServiceData>()
        for (i in 0 until array.length()) {
            // getJSONObject throws JSONException for a non-object entry, and nothing here catches
            // it.
            val jsonObject = array.getJSONObject(i)
            val serviceId = jsonObject.optString("service_id")
            val contentsList = jsonObject.optJSONArray("contents_list")
            // An entry without contents_list adds nothing instead of failing.
            if (contentsList != null) {
                for (j in 0 until contentsList.length()) {
                    val contents = contentsList.getJSONObject(j)
                    // Contents for which from returns null are dropped.
                    TermsOfServiceData.from(serviceId, contents)?.let { list.add(it) }
                }
            }
        }
        return list
    }

    fun fetchTermsOfUse(
        serverUrl: String,
        serviceId: String,
        lang: String,
        nation: String,
        headers: Map<String, String>,
        listener: (Result, List<TermsOfServiceData>?) -> Unit
    ) {
        // service_id is the given id joined by a comma to the platform id. For example, "500" in
        // the live environment gives service_id=500,10. Values are inserted into the query as they
        // are, without URL encoding.
        val urlString = (serverUrl + "/stove-terms/v3.0/agree" +
            "?nation=%s&service_id=%s&viewarea_id=%s".format(
                nation, "$serviceId,$environmentServiceId", Constants.get(
                    "viewarea_id",
                    ""
                )
            ))
        // Only the caller-supplied headers are sent. Unlike agreeTerms, no Authorization header is
        // added here.
        val request = Request(
            urlString, HttpMethod.GET, contentType = "application/json", headers = headers
        ).setModule("Auth").setVersion("2.9.0")
        // TermsAgreementListResponseCallback parses the reply and delivers the list to listener.
        Network.performRequest(
            request,
            false,
            TermsAgreementListResponseCallback(listener as (Result, Any) -> Unit)
        )
    }

    fun getForRegister(
        serverUrl: String,
        lang: String,
        nation: String,
        services: List<String>,
        listener: (Result, List<TermsOfServiceData>?) -> Unit
    ) {
        // Comma-joins the ids, so ["10", "500"] becomes "10,500". An empty list leaves service_id
        // empty in the query.
        var serviceId = ""
        for (id in services) {
            if (serviceId.isEmpty()) {
                serviceId = id
            } else {
                serviceId = "$serviceId,$id"
            }
        }
        val viewarea = Constants.get("viewarea_id", "")
        // text_yn and text_format are always "N" and "MOBILE"; only ids, view area, nation and
        // lang vary.
        val urlString = (serverUrl + "/tos/v3.0/contents" +
            "?service_id=%s&viewarea_id=%s&nation=%s&lang=%s&text_yn=%s&text_format=%s".format(
                serviceId, viewarea, nation, lang, "N", "MOBILE"
            ))
        val request = Request(
            urlString, HttpMethod.GET, contentType = "application/json"
        ).setModule("Auth").setVersion("2.9.0")
        Network.performRequest(
            request,
            false,
            TermsOfServiceListResponseCallback(listener as (Result, Any) -> Unit)
        )
    }

    /**
     * Posts the user's choices for optional terms only; required terms never appear in any
     * select_list.
     */
    fun agreeTerms(serverUrl: String, list: List<TermsOfServiceData>, listener: (Result) -> Unit) {
        val urlString = "$serverUrl/stove-terms/v3.0/agree"

        // The access token is read when the call is made, not when the terms were fetched.
        val headers = mapOf(
            "Authorization" to "bearer ${Auth.getAccessToken()?.token}"
        )

        val body = JSONObject().apply {
            this.putIgnoreException("nation", Constants.get("nation", ""))
            this.putIgnoreException("viewarea_id", Constants.get("viewarea_id", ""))
            val serviceInfos = JSONArray()
            val stoveTerms = mutableListOf<TermsOfServiceData>()
            val gameTerms = mutableListOf<TermsOfServiceData>()
            for (term in list) {
                // A term whose serviceId equals the platform id goes in the platform group. Every
                // other term counts as a game term.
                if (term.serviceId == environmentServiceId) {
                    stoveTerms.add(term)
                } else {
                    gameTerms.add(term)
                }
            }
            if (stoveTerms.isNotEmpty()) {
                val selectInfo = JSONObject()
                selectInfo.putIgnoreException("service_id", environmentServiceId)
                val selectItems = JSONArray()
                for (item in stoveTerms) {
                    if (item.isRequired) continue

                    val selectItem = JSONObject()
                    selectItem.putIgnoreException("select_type", item.type)
                    if (item.isAgreed) {
                        selectItem.putIgnoreException("agree_yn", "Y")
                    } else {
                        selectItem.putIgnoreException("agree_yn", "N")
                    }
                    selectItems.put(selectItem)
                }
                // If every term in a group is required, select_list is omitted, but the group is
                // still added with just its service_id.
                if (selectItems.length() > 0) {
                    selectInfo.putIgnoreException("select_list", selectItems)
                }
                serviceInfos.put(selectInfo)
            }
            if (gameTerms.isNotEmpty()) {
                val selectInfo = JSONObject()
                // The game group is reported under the configured service_id constant, not each
                // term's own serviceId. Terms from several non-platform services therefore all
                // share this one id.
                selectInfo.putIgnoreException(
                    "service_id",
                    Constants.get("service_id", "")
                )
                val selectItems = JSONArray()
                for (item in gameTerms) {
                    if (item.isRequired) continue

                    val selectItem = JSONObject()
                    selectItem.putIgnoreException("select_type", item.type)
                    if (item.isAgreed) {
                        selectItem.putIgnoreException("agree_yn", "Y")
                    } else {
                        selectItem.putIgnoreException("agree_yn", "N")
                    }
                    selectItems.put(selectItem)
                }
                if (selectItems.length() > 0) {
                    selectInfo.putIgnoreException("select_list", selectItems)
                }
                serviceInfos.put(selectInfo)
            }
            // service_infos holds zero, one or two groups; an empty input list sends an empty
            // array.
            this.putIgnoreException("service_infos", serviceInfos)
        }
        val request = Request(
            urlString, HttpMethod.POST, body.toString().toByteArray(), "application/json", headers
        ).setModule("Auth").setVersion("2.9.0")
        // BasicResponseCallback passes only the outcome to listener.
        Network.performRequest(
            request,
            false,
            BasicResponseCallback(listener)
        )
    }
}
