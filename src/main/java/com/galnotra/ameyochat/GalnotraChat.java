/*
 * Wraps the Smooch chat SDK in static calls for logging in, logging out and opening the
 * conversation screen, with optional Google Analytics screen tracking. setGoogleAnalyticsTracking
 * stores a property id and user id in static fields that open reads later, so it has to run before
 * open for a screen view to be sent. login and logout copy the SDK response into a
 * GalnotraChatResponseCallback.Response and pass it to the caller's callback if one is given. open
 * and openWithChatInfo attach extra parameters to the current user as one JSON object under
 * "additionalParameters". When a conversation exists they also send those parameters as metadata
 * on an empty message.
 */
package com.galnotra.ameyochat;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.galnotra.ameyochat.listeners.GalnotraChatInitListener;
import com.galnotra.ameyochat.listeners.GalnotraChatResponseCallback;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.smooch.core.Message;
import io.smooch.core.Settings;
import io.smooch.core.Smooch;
import io.smooch.core.SmoochCallback;
import io.smooch.core.User;
import io.smooch.ui.ConversationActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class GalnotraChat {
  private static final String TAG = GalnotraChat.class.getSimpleName();
  private static String PROPERTY_ID;
  private static String USER_ID;

  /**
   * Sends one "Mobile Chat" screen view hit on each call, and does nothing while no property id
   * has been stored.
   */
  private static void googleAnalyticsSetting(final Activity activity) {
    //Google Analytics For Tracking Users
    if (PROPERTY_ID != null && !PROPERTY_ID.isEmpty()) {

      GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getBaseContext());
      Tracker tracker = analytics.newTracker(PROPERTY_ID);
      // The user id is attached only when set, so hits can be sent without a user id.
      if (USER_ID != null && !USER_ID.isEmpty()) {
        tracker.set("&uid", USER_ID);
      }
      tracker.setScreenName("Mobile Chat");
      tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }
  }

  public static void login(String jwt, final String userId, final GalnotraChatResponseCallback galnotraChatResponseCallback) {
    // Smooch.login takes the user id first and the jwt second, the reverse of this method's
    // parameter order. With a null callback the response is dropped silently.
    Smooch.login(userId, jwt, new SmoochCallback() {
      @Override
      public void run(Response response) {
        GalnotraChatResponseCallback.Response chatResponse = new GalnotraChatResponseCallback.Response(response.getStatus(),
            response.getError(), response.getData());
        if (galnotraChatResponseCallback != null) {
          galnotraChatResponseCallback.loginResponse(chatResponse);
        }
      }
    });
  }

  public static void logout(final GalnotraChatResponseCallback galnotraChatResponseCallback){
    Smooch.logout(new SmoochCallback() {
      @Override
      public void run(Response response) {
        GalnotraChatResponseCallback.Response chatResponse = new GalnotraChatResponseCallback.Response(response.getStatus(),
            response.getError(), response.getData());
        if (galnotraChatResponseCallback != null) {
          galnotraChatResponseCallback.logoutResponse(chatResponse);
        }
      }
    });
  }

  public static void open(final Activity activity, HashMap<String, Object> additionalParameter) {
    GalnotraChat.googleAnalyticsSetting(activity);
    // The conversation screen is shown before the parameters below are added, so the user
    // properties and metadata message are set after it opens.
    ConversationActivity.show(activity);
    Log.d(TAG, "open: - Chat "+ User.getCurrentUser().getProperties());
    if (additionalParameter != null){
      JSONObject obj = new JSONObject(additionalParameter);
      Map<String, Object> propValues = new HashMap<>();
      propValues.put("additionalParameters",obj);
      User.getCurrentUser().addProperties(propValues);
      Log.d(TAG, "open: - Chat Prop  - "+ User.getCurrentUser().getProperties());
      // Parameters are also sent as metadata of an empty message
      if (Smooch.getConversation() != null){
        Smooch.getConversation().sendMessage(new Message("","",propValues));
      }
    }
  }


  public static void openWithChatInfo(Application application, final Activity activity, HashMap<String, Object> additionalParameter,String integrationId, final GalnotraChatInitListener galnotraChatInitListener) {


    // Init runs asynchronously. The callback reports the result and shows the conversation only
    // when both activity and listener are non-null, so passing a null listener means the screen is
    // never shown.
    Smooch.init(application, new Settings(integrationId), new SmoochCallback() {
      @Override
      public void run(Response response) {
        if (activity != null && galnotraChatInitListener != null) {
          GalnotraChatResponseCallback.Response chatResponse = new GalnotraChatResponseCallback.Response(response.getStatus(),
              response.getError(), response.getData());
          galnotraChatInitListener.galnotraResponse(chatResponse);
          ConversationActivity.show(activity);
        }

      }
    });
    // This runs right after the init call without waiting for its callback, so it works on
    // whatever current user and conversation the SDK holds at that moment.
    if (additionalParameter != null){
      JSONObject obj = new JSONObject(additionalParameter);
      Map<String, Object> propValues = new HashMap<>();
      propValues.put("additionalParameters",obj);
      User.getCurrentUser().addProperties(propValues);
      if (Smooch.getConversation() != null){
        Smooch.getConversation().sendMessage(new Message("","",propValues));
      }
    }
  }

  /**
   * Null or empty arguments leave the previously stored values in place, so tracking cannot be
   * cleared through this method.
   */
  public static void setGoogleAnalyticsTracking(final String propertyId, final String userId) {
    if (propertyId != null && !propertyId.isEmpty()) {
      PROPERTY_ID = propertyId;
    }
    if (userId != null && !userId.isEmpty()) {
      USER_ID = userId;
    }

  }

}
