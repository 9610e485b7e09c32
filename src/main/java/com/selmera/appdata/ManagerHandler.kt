package com.selmera.appdata

import javax.inject.Inject

/**
 * Handling all managers across application
 * */
class ManagerHandler @Inject constructor(val tokenManager: TokenManager, val userManager: UserManager, val countryManager: CountryManager, val commonManager: CommonManager, val userProfileManager: UserProfileManager)
