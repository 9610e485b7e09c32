/*
 * Turns address JSON, in which each field name maps to a JSON object with label, value, sort_order
 * and is_visible, into multi-line styled text, and offers small Gson and org.json conversion
 * helpers. Each address builder drops a fixed set of excluded keys, re-parses the remaining
 * objects into AddressValue with Gson, sorts them by sort_order and appends one label/value pair
 * per field, then sets color or typeface spans over computed index ranges. getAddressStringBuilder
 * and getAddressStringBuilderMaxKey share applyStyling, while getAddressStringBuilder3 uses
 * applyBlackColorSpan. applyRegexKeyboard separately picks an EditText input type from the
 * characters a validation pattern contains.
 */
package com.nornefen.cyvobex.helper

import android.graphics.Color
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException

object DynamicAddressHelper {
    /**
     * One address field as parsed by Gson; fields absent from the JSON keep their defaults (null
     * strings, 0 ints).
     */
    class AddressValue: Comparable<AddressValue> {
        @Expose @SerializedName("label") var label: String? = null
        @Expose @SerializedName("value") var value: String? = null
        @Expose @SerializedName("sort_order") var sortOrder: Int = 0

        /**
         * Treated as a flag: only the value 1 is checked.
         */
        @Expose @SerializedName("is_visible") var isVisible: Int = 0

        /**
         * Orders fields by sort_order ascending; equal orders compare as 0, and since Kotlin's
         * sorted() is stable, such fields keep their map iteration order.
         */
        override fun compareTo(other: AddressValue): Int {
            return this.sortOrder.compareTo(other.sortOrder)
        }
    }

    /**
     * String constants for JSON key names.
     */
    object Keys {
        const val PAYLOAD = "payload"
        const val TEXT = "text"
        const val PAGE_COUNT = "pageCount"
        const val FIRST_NAME = "firstname"
        const val LAST_NAME = "lastname"
        const val NUMBER = "number"
        const val TEXT_HINT = "text_hint"
        const val OPTIONAL_TELEPHONE = "optional_telephone"
        const val TELEPHONE = "telephone"
        const val CELEBRITY = "celebrity"
        const val SELECT = "select"
        const val BANNER = "banner"
        const val ERROR = "error"
        const val SUCCESS = "success"
        const val ENTITY_ID = "entity_id"
        const val SLIDER = "slider"
        const val GUEST_CART_ID = "guestCartId"
        const val HTTP_STATUS_CODE = "httpStatusCode"
        const val META_DATA = "_metaData"
        const val STATUS = "status"
        const val MESSAGE = "message"
        const val DATA = "data"
        const val DATA_ID = "id"
        const val VALUE = "value"
    }

    @JvmStatic
    fun toMap(jsonObject: JsonObject): MutableMap<String, JsonObject> {
        val map = mutableMapOf<String, JsonObject>()
        jsonObject.entrySet().forEach {
            map[it.key] = it.value.asJsonObject
        }
        return map
    }

    /**
     * Keys and values are trimmed, so keys that differ only by surrounding spaces collapse and the
     * last one wins; any non-primitive value makes asJsonPrimitive throw.
     */
    private fun JsonObject.toStringMap(): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        this.entrySet().forEach {
            map[it.key.trim()] = it.value.asJsonPrimitive.asString.trim()
        }
        return map
    }
    /**
     * Copies the keys into a new list in the map's iteration order.
     */
    fun MutableMap<String, JsonObject>.mapToMutableList(): MutableList<String>{
        return this.keys.toMutableList()
    }
    /**
     * An array yields its trimmed elements in order. An object yields only its trimmed values,
     * sorted as strings, so {"b":" y","a":"x "} gives [x, y]. Null or a primitive yields an empty
     * list.
     */
    fun JsonElement?.jsonElementToList(): MutableList<String> {
        return when (this) {
            is JsonArray -> {
                this.map { it.asString.trim() }.toMutableList()
            }
            is JsonObject -> {
                this.toStringMap().values.toList().map { it.trim() }.sorted().toMutableList()
            }
            else -> {
                mutableListOf()
            }
        }
    }
    /**
     * A null receiver gives an empty list; a JSONException on any element also gives an empty
     * list, not a partial one.
     */
    fun JSONArray?.jsonArrayToList(): MutableList<String> {
        return try {
            return this?.let { (0 until it.length()).map { i -> it.getString(i) } }
                ?.toMutableList() ?: mutableListOf()
        } catch (e: JSONException) {
            e.printStackTrace()
            mutableListOf()
        }


    }

    @JvmStatic
    fun getKeyValue(jsonObject: JsonObject?,key: String?) : String {
        var value = ""
        if(jsonObject != null && key != null){
            if (jsonObject.has(key)) {
                val jsonElement = jsonObject.get(key)
                if (jsonElement is JsonPrimitive) {
                    value = when {
                        jsonElement.isString -> {
                            jsonElement.asString
                        }
                        jsonElement.isNumber -> {
                            jsonElement.asNumber.toString()
                        }
                        jsonElement.isBoolean -> {
                            jsonElement.asBoolean.toString()
                        }
                        else -> ""
                    }
                }
            }
        }
        return value
    }
    @JvmStatic
    fun getAddressStringBuilder(map: MutableMap<String, JsonObject>?, preferences: UserSharedPreferences): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        if (map.isNullOrEmpty()) return spannableStringBuilder

        val excludedKeys = setOf("country_id", "entity_id", "is_default_shipping", "latitude", "longitude", "country_name")

        // Filter out excluded keys and fields with empty values
        val sortedList = map.entries
            .filter { it.key !in excludedKeys }
            .mapNotNull {
                val jsonObject = it.value
                try {
                    // Each field object is serialized back to a string and parsed into
                    // AddressValue; fields whose value is null or empty are dropped, and a syntax
                    // error skips only that field.
                    Gson().fromJson(jsonObject.toString(), AddressValue::class.java)
                        .takeIf { addressValue -> !addressValue.value.isNullOrEmpty() }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
            }
            .sorted()

        sortedList.forEachIndexed { index, item ->
            val label = item.label
            val value = item.value
            // A label can still be null here; it is then written as an empty string, and
            // applyStyling leaves that line uncolored.
            val length = value.orEmpty().length

            spannableStringBuilder.append(label.orEmpty()).append(" : ").append(value).append("\n")
            if (index == 0) {
                // Covers the whole first line except its newline, e.g. "City : Oslo\n" grays [0,
                // 11).
                applyStyling(spannableStringBuilder, 0, spannableStringBuilder.length - 1, preferences, item)
            } else {
                // Start is length − value length − 1, end is length − 1, which is exactly the
                // value: after "Zip : 0150\n" is appended at index 12, the range is [18, 22) =
                // "0150".
                val prevTextLength = spannableStringBuilder.length - length
                applyStyling(spannableStringBuilder, prevTextLength - 1, spannableStringBuilder.length - 1, preferences, item)
            }
        }

        return spannableStringBuilder
    }

    /**
     * Adds the gray span only when both label and value are non-empty, then sets the typeface span
     * from Helper.sharedHelper.getThinFontSFPro() from index 0 to just before the trailing
     * newline; this runs once per row, as the text grows.
     */
    private fun applyStyling(
        spannableStringBuilder: SpannableStringBuilder,
        startIndex: Int,
        endIndex: Int,
        preferences: UserSharedPreferences,
        item: AddressValue
    ) {
        val (label, value) = item.label to item.value
        if (!label.isNullOrEmpty() && !value.isNullOrEmpty()) {
            // Apply gray color to the given range
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.GRAY),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Apply the font to all text
            spannableStringBuilder.setSpan(
                Helper.sharedHelper.getThinFontSFPro(),
                0,
                spannableStringBuilder.length - 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // No extra styling is applied for visible fields at the moment
        if (preferences.getMapEnable() && !preferences.isGuestUserLogin() && item.isVisible == 1) {
        }
    }



    @JvmStatic
    fun getAddressStringBuilderMaxKey(map: MutableMap<String, JsonObject>?, preferences: UserSharedPreferences, maxkey: Int): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        if (map.isNullOrEmpty()) return spannableStringBuilder

        val excludedKeys = setOf("country_id", "entity_id", "is_default_shipping", "latitude", "longitude", "country_name")

        // Filter out excluded keys and fields with empty values
        val sortedList = map.entries
            .filter { it.key !in excludedKeys }
            .mapNotNull {
                val jsonObject = it.value
                try {
                    Gson().fromJson(jsonObject.toString(), AddressValue::class.java)
                        .takeIf { addressValue -> !addressValue.value.isNullOrEmpty() }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
            }
            .sorted()

        sortedList.forEachIndexed { index, item ->
            val label = item.label.orEmpty()
            val value = item.value
            // In Arabic mode, a label with no Arabic character is written after its value, e.g.
            // "12 : Street". The style range follows the value in either order.
            if(preferences.isArabicMode()) {
                if(textContainsArabic(label)) {
                    spannableStringBuilder.append(label).append(" : ").append(value).append("\n")
                } else {
                    spannableStringBuilder.append(value).append(" : ").append(label).append("\n")
                }
            } else {
                spannableStringBuilder.append(label).append(" : ").append(value).append("\n")
            }
            val length = value.orEmpty().length
            // For a value-first row "value : label\n", the value ends before " : " (3), the label
            // and "\n" (1); e.g. "12 : Street\n" from index 0 gives 12 − 6 − 4 = 2, so the value
            // is [0, 2).
            val valueEnd = if (preferences.isArabicMode() && !textContainsArabic(label)) {
                spannableStringBuilder.length - label.orEmpty().length - 4
            } else {
                spannableStringBuilder.length - 1
            }

            if (index == 0) {
                // The first row is styled over its whole text regardless of order.
                applyStyling(spannableStringBuilder, 0, spannableStringBuilder.length - 1, preferences, item)
            } else {
                // applyStyling receives valueEnd − value length as start and valueEnd as end,
                // which spans exactly the value in either row order.
                val prevTextLength = valueEnd - length + 1
                applyStyling(spannableStringBuilder, prevTextLength - 1, valueEnd, preferences, item)
            }
        }

        return spannableStringBuilder
    }

    private fun textContainsArabic(text: String?): Boolean {
        // A single character from any of the listed Arabic Unicode ranges is enough for find() to
        // succeed; a null text gives false.
        val pattern = Pattern.compile("[\u0600-\u06FF\u0750-\u077F\u08A0-\u08FF\uFB50-\uFDCF\uFDF0-\uFDFF\uFE70-\uFEFF]+")
        return text?.let { pattern.matcher(it).find() } ?: false
    }

    @JvmStatic
    fun getAddressStringBuilder2(map: MutableMap<String, JsonObject>?): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        if (map.isNullOrEmpty()) return spannableStringBuilder
        val sortedList =
            map.filterKeys { key ->
                key !in listOf("country_id", "entity_id", "is_default_shipping", "latitude", "longitude", "country_name")
            }
                .map { it.value }
                .map { jsonObject ->
                    try {
                        Gson().fromJson(jsonObject.toString(), AddressValue::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        null
                    }
                }.filterNotNull().sorted()

        for (item in sortedList) {
            val (label, value) = item.label to item.value

                if (!label.isNullOrEmpty() && !value.isNullOrEmpty()) {
                    spannableStringBuilder.append("$label : $value ")
                    val endIndex = spannableStringBuilder.length

                    // Black color for the value part only
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.BLACK),
                        endIndex - 1 - value!!.length,
                        endIndex - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
        }

        return spannableStringBuilder
    }
    @JvmStatic
    fun getAddressStringBuilder3(map: MutableMap<String, JsonObject>?,preferences: UserSharedPreferences): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        if (map.isNullOrEmpty()) return spannableStringBuilder
        val sortedList =
            map.filterKeys { key ->
                key !in listOf("country_id", "entity_id", "is_default_shipping", "latitude", "longitude", "country_name")
            }
                .map { it.value }
                .map { jsonObject ->
                    try {
                        Gson().fromJson(jsonObject.toString(), AddressValue::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        null
                    }
                }.filterNotNull().sorted()

        for (item in sortedList) {
            val (label, value) = item.label to item.value

            if (!label.isNullOrEmpty() && !value.isNullOrEmpty()) {
                spannableStringBuilder.append("$label :   $value\n")

                // Each branch makes the same call, so every row ends with the text from index 0 to
                // its end turned black, whatever the preferences or is_visible.
                if(preferences.getMapEnable() && preferences.isGuestUserLogin()){
                    applyBlackColorSpan(spannableStringBuilder, spannableStringBuilder.length)
                } else {
                    if(preferences.getMapEnable() && item.isVisible == 1){
                        applyBlackColorSpan(spannableStringBuilder, spannableStringBuilder.length)
                    } else {
                        applyBlackColorSpan(spannableStringBuilder, spannableStringBuilder.length)
                    }
                }

            }
        }

        return spannableStringBuilder
    }

    /**
     * Adds a new span from index 0 to endIndex on every call; the exclusive flags keep it from
     * growing over text appended later, so each row needs its own call.
     */
    private fun applyBlackColorSpan(spannableStringBuilder: SpannableStringBuilder, endIndex: Int) {
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }


    /**
     * Looks only at which literal characters the pattern text contains: "[A-Z]{2}" gets the caps
     * keyboard, "^[0-9]+$" the number keyboard, and "\d+" counts as lowercase because of the
     * letter d.
     */
    fun applyRegexKeyboard(editText: EditText, pattern: String) {
        // Compiling throws PatternSyntaxException on an invalid pattern before inputType is
        // changed.
        pattern.toRegex()
        val hasUppercase = "[A-Z]".toRegex().containsMatchIn(pattern)
        val hasLowercase = "[a-z]".toRegex().containsMatchIn(pattern)
        val hasDigits = "[0-9]".toRegex().containsMatchIn(pattern)
        when {
            hasUppercase && !hasLowercase -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            }
            hasLowercase && !hasUppercase -> {
                // ORing the password variation into the visible-password variation leaves the
                // visible-password variation, with no masking.
                editText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
            // Reached only when the pattern has digits and no letters at all, since letter checks
            // come first.
            hasDigits && !hasUppercase && !hasLowercase -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            else -> {
                // Covers patterns with both cases, as well as patterns with no letters and no
                // digits.
                editText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
        }
    }


}
