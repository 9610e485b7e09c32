/*
 * Builds a bottom-navigation event from the tapped icon and from the user's language and country
 * preferences.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.UserSharedPreferences

object BottomNavigationInsiderMapper {
    @JvmStatic
    fun mapToBottomNavigationModel(iconName: String?, iconSlot: String?, sharedPreferences: UserSharedPreferences): BottomNavigationInsiderModel {
        return BottomNavigationInsiderModel(
            store_language = if (sharedPreferences.isArabicMode()) "ar" else "en",
            store_country = sharedPreferences.countryCode()?.lowercase() ?: "",
            IconSlot = iconSlot,
            IconName = iconName,
            PageVersion = "8.5.22"

        )
    }
}
