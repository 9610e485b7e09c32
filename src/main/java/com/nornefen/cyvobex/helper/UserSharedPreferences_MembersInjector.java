/*
 * Performs setter-based injection for UserSharedPreferences: injectMembers pulls one
 * ManagerHandler from the stored provider and passes it to setManagerHandler. The static
 * injectSetManagerHandler can also be called directly with a handler already in hand, which skips
 * the provider entirely.
 */
package com.nornefen.cyvobex.helper;

import com.selmera.appdata.ManagerHandler;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UserSharedPreferences_MembersInjector implements MembersInjector<UserSharedPreferences> {
    private final Provider<ManagerHandler> managerHandlerProvider;

    public UserSharedPreferences_MembersInjector(Provider<ManagerHandler> managerHandlerProvider) {
        this.managerHandlerProvider = managerHandlerProvider;
    }

    public static MembersInjector<UserSharedPreferences> create(Provider<ManagerHandler> managerHandlerProvider) {
        return new UserSharedPreferences_MembersInjector(managerHandlerProvider);
    }

    public static void injectSetManagerHandler(UserSharedPreferences userSharedPreferences, ManagerHandler managerHandler) {
        userSharedPreferences.setManagerHandler(managerHandler);
    }

    public void injectMembers(UserSharedPreferences userSharedPreferences) {
        injectSetManagerHandler(userSharedPreferences, this.managerHandlerProvider.get());
    }
}
