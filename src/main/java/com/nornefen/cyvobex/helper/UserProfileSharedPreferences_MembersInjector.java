/*
 * Supplies a ManagerHandler to a UserProfileSharedPreferences instance after it has been built, by
 * calling its setManagerHandler method rather than writing a field. The provider is stored at
 * construction or through create. Each injectMembers call then asks the provider for a value, so a
 * handler is fetched once per injection.
 */
package com.nornefen.cyvobex.helper;

import com.selmera.appdata.ManagerHandler;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UserProfileSharedPreferences_MembersInjector implements MembersInjector<UserProfileSharedPreferences> {
    private final Provider<ManagerHandler> managerHandlerProvider;

    public UserProfileSharedPreferences_MembersInjector(Provider<ManagerHandler> managerHandlerProvider) {
        this.managerHandlerProvider = managerHandlerProvider;
    }

    public static MembersInjector<UserProfileSharedPreferences> create(Provider<ManagerHandler> managerHandlerProvider) {
        return new UserProfileSharedPreferences_MembersInjector(managerHandlerProvider);
    }

    public static void injectSetManagerHandler(UserProfileSharedPreferences userProfileSharedPreferences,
            ManagerHandler managerHandler) {
        userProfileSharedPreferences.setManagerHandler(managerHandler);
    }

    public void injectMembers(UserProfileSharedPreferences userProfileSharedPreferences) {
        // Provider.get runs here, not in the constructor, so the handler is resolved only when an
        // instance is actually injected.
        injectSetManagerHandler(userProfileSharedPreferences, this.managerHandlerProvider.get());
    }
}
