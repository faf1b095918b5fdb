/*
 * Holds the display options for a view and converts them to and from two formats. In JSON, the
 * three enum fields are stored as ordinals. In an Android Parcel, they are stored by name. from
 * and toJSONObject share the key names and rely on the enum order. createFromParcel must read
 * fields in exactly the order writeToParcel writes them, with a 0/1 flag ahead of each nullable
 * field. full and partial are preset factories.
 */
package com.fenvozo.view

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

@Keep
data class ViewConfiguration(
    /**
     * 화면이 표시되는 형태를 설정합니다.
     * [DisplayType.Partial] 화면이 부분적으로 단말기의 화면을 가립니다. default
     * [DisplayType.Full] 화면이 전체적으로 단말기의 화면을 가립니다.
     */
    val displayType: DisplayType = DisplayType.Partial,

    /**
     * 하단에 보이는 닫기 버튼의 형태를 설정합니다. default [BottomCloseButtonType.None]
     */
    val bottomCloseButtonType: BottomCloseButtonType = BottomCloseButtonType.None,

    /**
     * 내비게이션 사용여부를 설정합니다.
     * default: true
     */
    val enableNavigation: Boolean = true,

    /**
     * 상단 닫기 버튼 노출 여부를 설정합니다.
     * default: true
     */
    val enableTopCloseButton: Boolean = true,

    /**
     * Web 페이지의 이동(navigation) 여부를 설정합니다.
     * navigation을 지정 하지 않으면 기본값으로 모든 navigation이 처리 되도록 설정됩니다.
     */
    val navigation: Navigation? = Navigation(
        true,
        true,
        true,
        true
    ),

    /**
     * 상단에 보이는 닫기 버튼의 스타일을 설정합니다.
     * default: template1
     */
    val topCloseButtonType: TopCloseButtonType = TopCloseButtonType.Template1,

    /**
     * 닫기 버튼에 사용할 이미지를 설정합니다.
     */
    val closeButtonImage: CloseButtonImage? = null,

    /**
     * disallowedDay 값을 설정합니다.
     * (-1은 지정되지 않음을 의미)
     */
    val disallowedDay: Int? = -1,
    ) : Parcelable {
    @Keep
    companion object {

        /**
         * Maps a JSON ordinal back to a constant. An index equal to or above values().size falls
         * back to the first constant, so an out-of-range value still yields a constant instead of
         * failing.
         */
        private fun getBottomCloseButtonType(bottomCloseButtonTypeInt: Int): BottomCloseButtonType {
            return if (bottomCloseButtonTypeInt >= BottomCloseButtonType.values().size) {
                BottomCloseButtonType.values()[0]
            } else {
                BottomCloseButtonType.values()[bottomCloseButtonTypeInt]
            }
        }

        /**
         * Same fallback rule as getBottomCloseButtonType: an index of values().size or more gives
         * values()[0].
         */
        private fun getDisplayType(displayTypeInt: Int): DisplayType {
            return if (displayTypeInt >= DisplayType.values().size) {
                DisplayType.values()[0]
            } else {
                DisplayType.values()[displayTypeInt]
            }
        }

        /**
         * Reads fields in the same order writeToParcel writes them, so any field added to one must
         * be added at the same position in the other.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ViewConfiguration> = object : Parcelable.Creator<ViewConfiguration> {
            //parcel 에서 읽어오는 필드의 개수가 많아 detekt 에서 복잡도 체크하는 걸 스킵하도록 설정
            @Suppress("CyclomaticComplexMethod")
            override fun createFromParcel(parcel: Parcel): ViewConfiguration {
                // Enum names go through valueOf, which throws IllegalArgumentException for a name
                // that is not a constant. Booleans come back from ints, where any non-zero value
                // means true. Each nullable field is preceded by a presence int, with 0 meaning
                // null.
                return ViewConfiguration(
                    parcel.readString()?.let { DisplayType.valueOf(it) } ?: DisplayType.Partial,
                    parcel.readString()?.let { BottomCloseButtonType.valueOf(it) } ?: BottomCloseButtonType.None,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The nested Navigation data follows its presence flag directly in the
                        // same parcel, so its reader must consume exactly what Navigation's
                        // writeToParcel produced.
                        Navigation.CREATOR.createFromParcel(parcel) as Navigation
                    },
                    parcel.readString()?.let { TopCloseButtonType.valueOf(it) } ?: TopCloseButtonType.Template1,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        CloseButtonImage.CREATOR.createFromParcel(parcel) as CloseButtonImage
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // A second int follows a flag of 1. For example, disallowedDay = -1 is
                        // written as 1 then -1 and restored as -1, while null is written as a lone
                        // 0.
                        parcel.readInt()
                    }
                )
            }

            override fun newArray(size: Int): Array<ViewConfiguration?> = arrayOfNulls(size)
        }

        /**
         * Returns null when the text is not valid JSON. It also returns null when displayType,
         * bottomCloseButtonType, enableNavigation or enableTopCloseButton is absent or of the
         * wrong type, because those getInt/getBoolean calls throw JSONException.
         */
        @Keep
        fun from(jsonString: String): ViewConfiguration? {
            return try {
                val jsonObject = JSONObject(jsonString)
                val displayType = getDisplayType(jsonObject.getInt("displayType"))
                val bottomCloseButtonType = getBottomCloseButtonType(jsonObject.getInt("bottomCloseButtonType"))
                val enableNavigation = jsonObject.getBoolean("enableNavigation")
                val enableTopCloseButton = jsonObject.getBoolean("enableTopCloseButton")
                // An absent navigation key gives a Navigation with all four flags true. A
                // configuration serialized with navigation = null therefore comes back with this
                // all-true value rather than null.
                val navigation = if (jsonObject.has("navigation")) {
                    Navigation.from(jsonObject.getJSONObject("navigation").toString())
                } else {
                    Navigation(
                        true,
                        true,
                        true,
                        true
                    )
                }
                val topCloseButtonType = if (jsonObject.has("topCloseButtonType")) {
                    // A key that is present but not recognised by TopCloseButtonType.from also
                    // falls back to Template1.
                    TopCloseButtonType.from(jsonObject.getInt("topCloseButtonType")) ?: TopCloseButtonType.Template1
                } else {
                    TopCloseButtonType.Template1
                }
                val closeButtonImage = if (jsonObject.has("closeButtonImage")) {
                    CloseButtonImage.from(jsonObject.getJSONObject("closeButtonImage").toString())
                } else {
                    null
                }
                // Unlike the constructor default of -1, an absent key yields null here.
                val disallowedDay = if (jsonObject.has("disallowedDay")) {
                    jsonObject.getInt("disallowedDay")
                } else {
                    null
                }
                ViewConfiguration(displayType, bottomCloseButtonType, enableNavigation, enableTopCloseButton, navigation, topCloseButtonType, closeButtonImage, disallowedDay)
            } catch (e: JSONException) {
                null
            }
        }


        @Keep
        fun full(): ViewConfiguration {
            // Only these three arguments differ from the defaults. Navigation stays enabled, and
            // the top close button style stays Template1 even though the button is hidden.
            return ViewConfiguration(DisplayType.Full, BottomCloseButtonType.Image, enableTopCloseButton = false)
        }

        @Keep
        fun partial(): ViewConfiguration {
            // Produces the same values as the no-argument constructor, since Partial is already
            // the default.
            return ViewConfiguration(DisplayType.Partial)
        }
    }

    /**
     * Enums are stored by ordinal, so reordering their constants changes how already stored JSON
     * is read back by from. Null optional fields are left out entirely.
     */
    @Keep
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("displayType", displayType.ordinal)
        jsonObject.putIgnoreException("bottomCloseButtonType", bottomCloseButtonType.ordinal)
        jsonObject.putIgnoreException("enableNavigation", enableNavigation)
        jsonObject.putIgnoreException("enableTopCloseButton", enableTopCloseButton)
        navigation?.let {
            jsonObject.putIgnoreException("navigation", it.toJSONObject())
        }
        jsonObject.putIgnoreException("topCloseButtonType", topCloseButtonType.ordinal)
        closeButtonImage?.let {
            jsonObject.putIgnoreException("closeButtonImage", it.toJSONObject())
        }
        disallowedDay
            ?.let {
                jsonObject.putIgnoreException("disallowedDay", it)
            }
        return jsonObject
    }

    /**
     * Nullable fields get a 1 followed by their data, or a lone 0. The whole sequence must match
     * the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayType.name)
        parcel.writeString(bottomCloseButtonType.name)
        parcel.writeInt(if (enableNavigation) 1 else 0)
        parcel.writeInt(if (enableTopCloseButton) 1 else 0)
        if (navigation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            navigation.writeToParcel(parcel, flags)
        }
        parcel.writeString(topCloseButtonType.name)
        if (closeButtonImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            closeButtonImage.writeToParcel(parcel, flags)
        }
        if (disallowedDay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(disallowedDay)
        }
    }

    /**
     * 0 declares that the written data contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
