package com.selmera.appdata

/**
 * Handling all managers across application
 * */
class ManagerHandler(val tokenManager: TokenManager, val userManager: UserManager, val countryManager: CountryManager, val commonManager: CommonManager, val userProfileManager: UserProfileManager)
