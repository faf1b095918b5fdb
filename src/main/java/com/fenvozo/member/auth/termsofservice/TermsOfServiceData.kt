/*
 * A Parcelable value for one terms-of-service entry. It moves between three forms: a parcel, its
 * own JSON shape, and a server JSON shape. writeToParcel and CREATOR must agree on field order.
 * toJSONObject writes the keys that the one-argument from reads back. The two-argument from builds
 * an entry from server fields, using a service id supplied by the caller. Each path carries the
 * agreement flag, so a user's choice survives passing between components.
 */
package com.fenvozo.member.auth.termsofservice

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject

/**
 * The eleven constructor values define equals, hashCode and copy. isAgreed is the only one that
 * can be changed after construction.
 */
@Keep
data class TermsOfServiceData(
  val title: String,
  val url: String,
  val isRequired: Boolean,
  val identifier: String,
  val serviceId: String,
  val type: String,
  val sequence: Int,
  val isDayPush: Boolean,
  val isNightPush: Boolean,
  val text: String,
  var isAgreed: Boolean = false
) : Parcelable {

  /**
   * listener is declared outside the constructor, so equals and hashCode ignore it. Neither the
   * parcel nor the JSON form includes it.
   */
  @Keep var listener: Function2<String, TermsOfServiceData, Unit>? = null

  override fun describeContents(): Int = 0

  /**
   * Booleans are written as 1 or 0, and createFromParcel treats any nonzero value as true.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      writeString(title)
      writeString(url)
      writeInt(if (isRequired) 1 else 0)
      writeString(identifier)
      writeString(serviceId)
      writeString(type)
      writeInt(sequence)
      writeInt(if (isDayPush) 1 else 0)
      writeInt(if (isNightPush) 1 else 0)
      writeString(text)
      writeInt(if (isAgreed) 1 else 0)
    }
  }

  @Keep
  fun toJSONObject(): JSONObject {
    val jsonObject = JSONObject()
    jsonObject.put("title", title)
    jsonObject.put("url", url)
    jsonObject.put("isRequired", isRequired)
    jsonObject.put("identifier", identifier)
    jsonObject.put("serviceId", serviceId)
    jsonObject.put("type", type)
    jsonObject.put("sequence", sequence)
    // The JSON key order differs from the parcel order, but the key names match what
    // from(jsonObject) reads.
    jsonObject.put("isAgreed", isAgreed)
    jsonObject.put("isDayPush", isDayPush)
    jsonObject.put("isNightPush", isNightPush)
    jsonObject.put("text", text)
    return jsonObject
  }

  @Keep
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TermsOfServiceData> = object : Parcelable.Creator<TermsOfServiceData> {
      override fun createFromParcel(parcel: Parcel): TermsOfServiceData {
        // Values are read in exactly the order writeToParcel wrote them. The !! assertions hold
        // because every string field is non-null when written.
        return TermsOfServiceData(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readInt() != 0,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readInt(),
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          parcel.readString()!!,
          parcel.readInt() != 0
        )
      }

      override fun newArray(size: Int): Array<TermsOfServiceData?> = arrayOfNulls(size)
    }

    /**
     * Reads toJSONObject's shape. A missing required key makes a getter throw, so the method
     * returns null. The push flags use optBoolean and default to false when absent.
     */
    @Keep
    fun from(jsonObject: JSONObject): TermsOfServiceData? {
      return try {
        TermsOfServiceData(
          title = jsonObject.getString("title"),
          url = jsonObject.getString("url"),
          isRequired = jsonObject.getBoolean("isRequired"),
          identifier = jsonObject.getString("identifier"),
          serviceId = jsonObject.getString("serviceId"),
          type = jsonObject.getString("type"),
          sequence = jsonObject.getInt("sequence"),
          isDayPush = jsonObject.optBoolean("isDayPush"),
          isNightPush = jsonObject.optBoolean("isNightPush"),
          text = jsonObject.getString("text"),
          isAgreed = jsonObject.getBoolean("isAgreed")
        )
      } catch (exception: JSONException) {
        null
      }
    }

    /**
     * Parses the server shape. opt getters return "", 0 or false for missing keys, so a missing
     * field does not cause null here.
     */
    @Keep
    fun from(serviceId: String, jsonObject: JSONObject): TermsOfServiceData? {
      return try {
        // isRequired is true when agree_type contains "MUST" anywhere. isAgreed is true only when
        // check_yn is exactly "Y".
        TermsOfServiceData(
          title = jsonObject.optString("title"),
          url = jsonObject.optString("url"),
          isRequired = jsonObject.optString("agree_type").contains("MUST"),
          identifier = jsonObject.optString("terms_type_id"),
          serviceId = serviceId,
          type = jsonObject.optString("sub_category"),
          sequence = jsonObject.optInt("terms_type_no"),
          isDayPush = jsonObject.optString("sub_category") == "PUSH",
          isNightPush = jsonObject.optString("sub_category") == "NIGHTPUSH",
          text = jsonObject.optString("text"),
          isAgreed = jsonObject.optString("check_yn") == "Y"
        )
      } catch (exception: JSONException) {
        null
      }
    }
  }

  /**
   * This text leaves out isDayPush, isNightPush and listener, and labels isAgreed as "agreed".
   */
  override fun toString() = "" +
      "TermsOfServiceData(" +
      "title='$title', " +
      "url='$url', " +
      "isRequired=$isRequired, " +
      "identifier='$identifier', " +
      "serviceId='$serviceId', " +
      "type='$type', " +
      "sequence=$sequence, " +
      "agreed=$isAgreed, " +
      "text =$text" +
      ")"
}
