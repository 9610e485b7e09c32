/*
 * Initialises the Smooch SDK, either with default settings or with an integration id, and fills in
 * first name, last name and email on the SDK's current user.
 */
package com.galnotra.ameyochat;

import android.app.Application;
import android.util.Log;

import io.smooch.core.Settings;
import io.smooch.core.Smooch;
import io.smooch.core.SmoochCallback;
import io.smooch.core.User;

public class GalnotraChatInitializer {
  private static final String TAG = GalnotraChatInitializer.class.getSimpleName();

  public static void init(final Application application) {
    Smooch.init(application);
  }

  public static void addGalnotraUserInfo(String firstName, String lastName, String emailId) {
    User user = User.getCurrentUser();
    user.setFirstName(firstName);
    user.setLastName(lastName);
    user.setEmail(emailId);
  }

  /**
   * The init response is only written to the debug log, so callers get no success or failure
   * signal from this overload.
   */
  public static void init(final Application application, String integrationId) {
    Smooch.init(application, new Settings(integrationId), new SmoochCallback() {
      @Override
      public void run(Response response) {
        Log.d(TAG, "run: Smooch init callback " + response.getData());
      }
    });
  }
}
