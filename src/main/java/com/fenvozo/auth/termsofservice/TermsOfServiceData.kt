package com.fenvozo.auth.termsofservice

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import org.json.JSONException
import org.json.JSONObject

/**
 * Represents a Terms of Service data model.
 * It's used for representing service terms and conditions.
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
   * A callback function that can be attached to this item.
   */
  @Suppress("unused")
  @Keep
  var listener: ((TermsOfServiceData, Boolean) -> Unit)? = null

  /**
   * Converts the current object to a JSONObject.
   *
   * @return JSONObject representation of the object.
   */
  @Keep
  fun toJSONObject(): JSONObject {
    // Keys match those read by from(jsonObject), so that call rebuilds an equal object from this
    // output. listener is not included.
    return JSONObject().apply {
      put("title", title)
      put("url", url)
      put("isRequired", isRequired)
      put("identifier", identifier)
      put("serviceId", serviceId)
      put("type", type)
      put("sequence", sequence)
      put("isAgreed", isAgreed)
      put("isDayPush", isDayPush)
      put("isNightPush", isNightPush)
      put("text", text)
    }
  }

  override fun toString(): String {
    return "TermsOfServiceData(title='$title', url='$url', isRequired=$isRequired, " +
      "identifier='$identifier', serviceId='$serviceId', type='$type', sequence=$sequence, " +
      "agreed=$isAgreed, text =$text)"
  }

  /**
   * Describe the kinds of special objects contained in this Parcelable instance's marshaled
   * representation.
   *
   * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
   */
  override fun describeContents(): Int {
    // 0 because writeToParcel writes only strings and ints, with no file descriptors.
    return 0
  }

  /**
   * Flatten this object in to a Parcel.
   *
   * @param out   The Parcel in which the object should be written.
   * @param flags Additional flags about how the object should be written. May be 0 or
   *              [PARCELABLE_WRITE_RETURN_VALUE].
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    // Fields are written in constructor order, booleans as 1 or 0. Creator.createFromParcel reads
    // them back by position, so any change here must change that order too. listener is not
    // written, so a copy read back has a null listener.
    out.writeString(title)
    out.writeString(url)
    out.writeInt(if (isRequired) 1 else 0)
    out.writeString(identifier)
    out.writeString(serviceId)
    out.writeString(type)
    out.writeInt(sequence)
    out.writeInt(if (isDayPush) 1 else 0)
    out.writeInt(if (isNightPush) 1 else 0)
    out.writeString(text)
    out.writeInt(if (isAgreed) 1 else 0)
  }

  @Keep
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TermsOfServiceData> = Creator()

    /**
     * Creates a TermsOfServiceData from its JSON representation.
     *
     * @param jsonObject JSONObject representation of the object.
     * @return The converted TermsOfServiceData object, or null if a required field is missing.
     */
    @Keep
    fun from(jsonObject: JSONObject): TermsOfServiceData? {
      // A missing key or a value of the wrong type for getString, getBoolean or getInt throws
      // JSONException, which gives null. isDayPush and isNightPush use optBoolean, so when absent
      // they are false instead.
      return try {
        TermsOfServiceData(
          title = jsonObject.getString("title"),
          url = jsonObject.getString("url"),
          isRequired = jsonObject.getBoolean("isRequired"),
          identifier = jsonObject.getString("identifier"),
          serviceId = jsonObject.getString("serviceId"),
          type = jsonObject.getString("type"),
          sequence = jsonObject.getInt("sequence"),
          isAgreed = jsonObject.getBoolean("isAgreed"),
          isDayPush = jsonObject.optBoolean("isDayPush"),
          isNightPush = jsonObject.optBoolean("isNightPush"),
          text = jsonObject.getString("text")
        )
      } catch (ignore: JSONException) {
        null
      }
    }

    /**
     * Creates a TermsOfServiceData from a server terms entry of the given service.
     */
    @Keep
    fun from(serviceId: String, jsonObject: JSONObject): TermsOfServiceData? {
      // Every read uses opt getters, which return "", 0 or false for missing keys instead of
      // throwing. A missing field becomes a default value rather than a null result.
      return try {
        val title = jsonObject.optString("title")
        val url = jsonObject.optString("url")
        val identifier = jsonObject.optString("terms_type_id")
        val sequence = jsonObject.optInt("terms_type_no")
        val agreeType = jsonObject.optString("agree_type")
        // This is a substring match: any agree_type that contains "MUST" counts as required.
        val isRequired = agreeType.contains("MUST")
        val subCategory = jsonObject.optString("sub_category")
        val text = jsonObject.optString("text")
        // type keeps sub_category as is. The two push flags come from exact matches on it, so at
        // most one of them is true.
        TermsOfServiceData(
          title = title,
          url = url,
          isRequired = isRequired,
          identifier = identifier,
          serviceId = serviceId,
          type = subCategory,
          sequence = sequence,
          isDayPush = subCategory == "PUSH",
          isNightPush = subCategory == "NIGHTPUSH",
          text = text,
          isAgreed = jsonObject.optString("check_yn") == "Y"
        )
      } catch (ignore: JSONException) {
        null
      }

    }
  }

  /**
   * A Parcelable.Creator for creating TermsOfServiceData from a Parcel.
   */
  class Creator : Parcelable.Creator<TermsOfServiceData> {
    /**
     * Create a new instance of the Parcelable class, instantiating it from the given Parcel whose
     * data had previously been written by Parcelable.writeToParcel().
     *
     * @param parcel The Parcel to read the object's data from.
     * @return A new instance of the Parcelable class.
     */
    override fun createFromParcel(parcel: Parcel): TermsOfServiceData {
      // Reads follow the writeToParcel order exactly. The !! calls hold because writeToParcel only
      // writes non-null strings.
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

    /**
     * Creates a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry initialized to null.
     */
    override fun newArray(size: Int): Array<TermsOfServiceData?> {
      return arrayOfNulls(size)
    }
  }
}
