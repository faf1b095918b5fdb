/*
 * Holds a character number, a world and a free-form JSON properties object, and persists them as
 * one JSON string under gameProfile in the com.fenvozo.auth shared preferences. saveAtStorage
 * writes toJSONObject's output, getGameProfileFromStorage reads it back through from, and
 * deleteFromStorage removes it. All three reuse the preferences cached in
 * AuthPreferenceCache.prefs and create them on first use. Properties sit outside the constructor
 * and change through setProperties, which notifies propertiesChangedListener.
 */
package com.fenvozo.member.auth

import android.content.Context

import androidx.annotation.Keep

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove

import org.json.JSONException
import org.json.JSONObject


@Keep
data class GameProfile(
  val characterNumber: Long?,
  val world: String?
) {
  @Keep
  companion object {
    private const val CharacterNumberKey: String = "characterNumber"
    private const val WorldKey: String = "world"

    private const val PropertiesKey: String = "properties"

    @Keep
    const val LevelKey = "level"

    private const val StorageKey: String = "gameProfile"

    internal fun deleteFromStorage(context: Context) {
      var sharedPreferences = AuthPreferenceCache.prefs
      if (sharedPreferences == null) {
        sharedPreferences = context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE)
        AuthPreferenceCache.prefs = sharedPreferences
      }
      sharedPreferences.remove(context, StorageKey)
    }

    @Keep
    fun from(jsonString: String): GameProfile? {
      return try {
        val json = JSONObject(jsonString)
        // Each key is optional: a missing one leaves null, or the empty default for properties. A
        // value of the wrong type throws, and the whole parse returns null. For example,
        // {"world":"w1"} gives characterNumber null and world w1.
        val characterNumber = if (json.has(CharacterNumberKey)) json.getLong(CharacterNumberKey) else null
        val world = if (json.has(WorldKey)) json.getString(WorldKey) else null
        val properties = if (json.has(PropertiesKey)) json.getJSONObject(PropertiesKey) else null

        val gameProfile = GameProfile(characterNumber, world)
        if (properties != null) {
          gameProfile.internalProperties = properties
        }
        gameProfile
      } catch (e: JSONException) {
        null
      }
    }

    internal fun getGameProfileFromStorage(context: Context): GameProfile? {
      var sharedPreferences = AuthPreferenceCache.prefs
      if (sharedPreferences == null) {
        sharedPreferences = context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE)
        AuthPreferenceCache.prefs = sharedPreferences
      }
      // Both an absent entry and stored text that fails to parse yield null.
      return sharedPreferences.get(context, StorageKey, null)?.let {
        from(it)
      }
    }
  }

  /**
   * Starts as an empty object, so properties is never null. Being outside the constructor, it is
   * not carried over by copy.
   */
  private var internalProperties: JSONObject = JSONObject()

  @get:Keep
  val properties: JSONObject
    get() = internalProperties

  @Keep
  fun setProperties(context: Context, properties: JSONObject) {
    internalProperties = properties
    // The listener, if set, runs after the new properties are in place, using the context passed
    // here.
    propertiesChangedListener?.invoke(context)
  }

  internal var propertiesChangedListener: ((context: Context) -> Unit)? = null

  /**
   * equals and hashCode are written by hand so that properties take part. Properties are compared
   * by their JSON text, so the same entries in a different key order can compare unequal.
   */
  override fun equals(other: Any?): Boolean {
    return when {
      this === other -> true
      other == null || javaClass != other.javaClass -> false
      else -> {
        val that = other as GameProfile
        when {
          characterNumber != that.characterNumber -> false
          world != that.world -> false
          internalProperties.toString() != that.internalProperties.toString() -> false
          else -> true
        }
      }
    }
  }

  override fun hashCode(): Int {
    var result = characterNumber?.hashCode() ?: 0
    result = 31 * result + (world?.hashCode() ?: 0)
    result = 31 * result + internalProperties.toString().hashCode()
    return result
  }

  override fun toString(): String {
    return "GameProfile(characterNumber=$characterNumber, world=$world, properties=$internalProperties)"
  }

  @Keep
  fun toJSONObject(): JSONObject = JSONObject().also {
    it.putIgnoreException(CharacterNumberKey, characterNumber)
    it.putIgnoreException(WorldKey, world)
    it.putIgnoreException(PropertiesKey, internalProperties)
  }

  fun saveAtStorage(context: Context) {
    val jsonString = toJSONObject().toString()
    var sharedPreferences = AuthPreferenceCache.prefs
    if (sharedPreferences == null) {
      sharedPreferences = context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE)
      AuthPreferenceCache.prefs = sharedPreferences
    }
    sharedPreferences.put(context, StorageKey, jsonString)
  }
}
