/*
 * Holds a player's character number and world, plus a mutable properties JSON object, and converts
 * all three to and from JSON text. saveAtStorage writes that text through AuthHelper under one
 * key, and getGameProfileFromStorage reads it back through from. setProperties either replaces the
 * local properties and fires propertiesChangedListener, or, when Constants.enableGUID is false,
 * forwards the call to the game profile of Auth.accessToken's user. equals and hashCode are
 * written by hand so that properties count; the data-class versions would use only the two
 * constructor values.
 */
package com.fenvozo.auth

import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

@Keep
data class GameProfile(
    val characterNumber: Long?,
    val world: String?,
) {
    /**
     * This is not a constructor parameter, so copy() and destructuring leave it out. Only
     * setProperties and from ever replace it.
     */
    private var internalProperties: JSONObject = JSONObject()

    /**
     * Only setProperties calls this, in its enableGUID branch, with that call's context.
     */
    internal var propertiesChangedListener: ((Context) -> Unit)? = null

    val properties: JSONObject
        /**
         * Hands out the object itself. Changes made through it show up in toJSONObject, equals and
         * hashCode.
         */
        @Keep get() = internalProperties

    fun saveAtStorage(context: Context) {
        AuthHelper.saveAtStorage(context, StorageKey, toJSONObject().toString())
    }

    @Keep
    fun setProperties(context: Context, properties: JSONObject) {
        // When the flag is off, this instance's properties and listener stay untouched.
        if (Constants.enableGUID) {
            internalProperties = properties
            propertiesChangedListener?.invoke(context)
        } else {
            com.fenvozo.member.auth.Auth.accessToken?.user?.gameProfile?.setProperties(context, properties)
        }
    }

    @Keep
    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            putIgnoreException(CharacterNumberKey, characterNumber)
            putIgnoreException(WorldKey, world)
            // These keys must match the ones that from reads back.
            putIgnoreException(PropertiesKey, internalProperties)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // other?.javaClass is null when other is null, so null fails here.
        if (GameProfile::class.java != other?.javaClass) return false

        other as GameProfile

        if (characterNumber != other.characterNumber) return false
        if (world != other.world) return false
        // Properties are compared by their JSON text
        if (internalProperties.toString() != other.internalProperties.toString()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = characterNumber?.hashCode() ?: 0
        result = 31 * result + (world?.hashCode() ?: 0)
        // Hashes the same JSON text that equals compares. Changing properties while the profile
        // sits in a hash set changes its hash.
        result = 31 * result + internalProperties.toString().hashCode()
        return result
    }

    override fun toString(): String {
        return "GameProfile(characterNumber=$characterNumber, world=$world, properties=$internalProperties)"
    }

    @Keep
    companion object {
        private const val CharacterNumberKey = "characterNumber"
        private const val WorldKey = "world"
        private const val PropertiesKey = "properties"

        @Keep
        const val LevelKey = "level"

        private const val StorageKey = "gameProfile"

        @Keep
        fun from(jsonString: String): GameProfile? {
            // Any JSONException makes the whole result null, not just for malformed text. For
            // example, "properties": 5 makes getJSONObject throw.
            return try {
                val jsonObj = JSONObject(jsonString)

                val characterNumber =
                    if (jsonObj.has(CharacterNumberKey)) jsonObj.getLong(CharacterNumberKey) else null

                val world =
                    if (jsonObj.has(WorldKey)) jsonObj.getString(WorldKey) else null

                val properties = if (jsonObj.has(PropertiesKey)) jsonObj.getJSONObject(PropertiesKey) else null

                val gameProfile = GameProfile(
                    characterNumber,
                    world,
                )

                // When the key is absent, the default empty JSONObject stays in place.
                properties?.let {
                    gameProfile.internalProperties = it
                }

                gameProfile
            } catch (e: JSONException) {
                null
            }
        }

        internal fun getGameProfileFromStorage(context: Context): GameProfile? {
            val jsonString = AuthHelper.loadFromStorage(context, StorageKey, null)

            // Null when nothing is stored or when the stored text fails to parse.
            return jsonString?.let { from(it) }
        }

        internal fun deleteFromStorage(context: Context) {
            AuthHelper.deleteFromStorage(context, StorageKey)
        }
    }
}
