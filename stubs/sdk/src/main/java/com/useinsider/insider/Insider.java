// Stand-in for the Insider SDK's Insider entry point (com.useinsider:insider is not served); written from this app's callers.
package com.useinsider.insider;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Records in memory what the app hands to Insider: tagged events, cart, wishlist, purchases, page
 * visits, consent and the current user. Push messages passed to handleFCMNotification are kept
 * as the message center, which getMessageCenterData answers from, and shown as a system
 * notification whose tap opens the launcher activity with the push's data as extras.
 */
public class Insider {

    /** Receives the message-center entries as a JSON array. */
    public interface MessageCenterCallback {
        void onMessageCenterData(JSONArray messages);
    }

    public static final Insider Instance = new Insider();

    private final Map<String, String> idsByIdentity = new HashMap<>();
    private final String anonymousId = UUID.randomUUID().toString();
    private final InsiderUser currentUser = new InsiderUser(this);
    /**
     * Events and the other records in these fields stay in memory for the life of the process and
     * are never sent anywhere, unlike the SDK, which reports them to Insider.
     */
    private final List<InsiderEvent> events = new ArrayList<>();
    private final Map<String, InsiderProduct> cart = new LinkedHashMap<>();
    private final Map<String, InsiderProduct> wishlist = new LinkedHashMap<>();
    private final Map<String, List<InsiderProduct>> purchases = new LinkedHashMap<>();
    private final List<String> visits = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private boolean gdprConsent;

    private static final class Message {
        final long receivedAt;
        final JSONObject json;

        Message(long receivedAt, JSONObject json) {
            this.receivedAt = receivedAt;
            this.json = json;
        }
    }

    private Insider() {
    }

    public InsiderUser getCurrentUser() {
        return currentUser;
    }

    public InsiderEvent tagEvent(String name) {
        return new InsiderEvent(this, name);
    }

    public InsiderProduct createNewProduct(String productId, String name, String[] taxonomy, String imageUrl, double price, String currency) {
        return new InsiderProduct(productId, name, taxonomy, imageUrl, price, currency);
    }

    public synchronized void itemAddedToCart(InsiderProduct product) {
        if (product != null) cart.put(product.getProductId(), product);
    }

    public synchronized void itemRemovedFromCart(String productId) {
        cart.remove(productId);
    }

    public synchronized void cartCleared() {
        cart.clear();
    }

    public synchronized void itemAddedToWishlist(InsiderProduct product) {
        if (product != null) wishlist.put(product.getProductId(), product);
    }

    public synchronized void itemRemovedFromWishlist(String productId) {
        wishlist.remove(productId);
    }

    public synchronized void wishlistCleared() {
        wishlist.clear();
    }

    public synchronized void itemPurchased(String orderId, InsiderProduct product) {
        if (product == null) return;
        List<InsiderProduct> items = purchases.get(orderId);
        if (items == null) {
            items = new ArrayList<>();
            purchases.put(orderId, items);
        }
        items.add(product);
    }

    public synchronized void visitHomePage() {
        visits.add("home");
    }

    public synchronized void visitProductDetailPage(InsiderProduct product) {
        visits.add("product:" + (product == null ? null : product.getProductId()));
    }

    public synchronized void visitCartPage(InsiderProduct[] products) {
        visits.add("cart:" + (products == null ? 0 : products.length));
    }

    public synchronized void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
    }

    /**
     * Keeps the push as a message-center entry: title, message and image_url come from the data
     * payload, falling back to the notification part; camp_id, camp_type and variant_id are kept
     * when the payload has them.
     */
    public void handleFCMNotification(Context context, RemoteMessage remoteMessage) {
        if (remoteMessage == null) return;
        Map<String, String> data = remoteMessage.getData();
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            String title = data.get("title");
            if (title == null && notification != null) title = notification.getTitle();
            String message = data.containsKey("message") ? data.get("message") : data.get("body");
            if (message == null && notification != null) message = notification.getBody();
            json.put("title", title);
            json.put("message", message);
            json.put("image_url", data.get("image_url"));
            json.put("camp_type", data.get("camp_type"));
            putInt(json, "camp_id", data.get("camp_id"));
            putInt(json, "variant_id", data.get("variant_id"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            json.put("created_at", format.format(new Date(now)));
        } catch (JSONException e) {
            return;
        }
        int id;
        synchronized (this) {
            messages.add(new Message(now, json));
            id = messages.size();
        }
        if (context != null) notify(context, id, data, json.optString("title"), json.optString("message"));
    }

    private static void notify(Context context, int id, Map<String, String> data, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (manager == null || open == null) return;
        for (Map.Entry<String, String> e : data.entrySet()) open.putExtra(e.getKey(), e.getValue());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("insider", "Offers and updates", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "insider");
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        manager.notify(id, builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(text)
                .setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());
    }

    private static void putInt(JSONObject json, String key, String value) throws JSONException {
        if (value == null) return;
        try {
            json.put(key, Integer.parseInt(value.trim()));
        } catch (NumberFormatException ignored) {
            // not a number: left out, the entry keeps its other fields
        }
    }

    /** Answers with the kept messages received between the two dates, newest first, at most limit. */
    public void getMessageCenterData(int limit, Date startDate, Date endDate, MessageCenterCallback callback) {
        // The answer is built only from pushes kept in this process and given to the callback
        // before this method returns, where the SDK fetches the message center from Insider.
        JSONArray result = new JSONArray();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && result.length() < limit; i--) {
                Message m = messages.get(i);
                if (startDate != null && m.receivedAt < startDate.getTime()) continue;
                if (endDate != null && m.receivedAt > endDate.getTime()) continue;
                result.put(m.json);
            }
        }
        if (callback != null) callback.onMessageCenterData(result);
    }

    synchronized void record(InsiderEvent event) {
        events.add(event);
    }

    /** The Insider id kept for an identity (email or phone); null gives this device's anonymous id. */
    synchronized String idFor(String identity) {
        if (identity == null) return anonymousId;
        String id = idsByIdentity.get(identity);
        if (id == null) {
            id = UUID.randomUUID().toString();
            idsByIdentity.put(identity, id);
        }
        return id;
    }

    public synchronized List<InsiderEvent> getTaggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public synchronized List<InsiderProduct> getCartItems() {
        return Collections.unmodifiableList(new ArrayList<>(cart.values()));
    }

    public synchronized List<InsiderProduct> getWishlistItems() {
        return Collections.unmodifiableList(new ArrayList<>(wishlist.values()));
    }

    public synchronized List<InsiderProduct> getPurchasedItems(String orderId) {
        List<InsiderProduct> items = purchases.get(orderId);
        return items == null ? Collections.<InsiderProduct>emptyList() : Collections.unmodifiableList(new ArrayList<>(items));
    }

    /** Pages visited, in order: "home", "product:<id>", "cart:<number of products>". */
    public synchronized List<String> getVisitedPages() {
        return Collections.unmodifiableList(new ArrayList<>(visits));
    }

    public synchronized boolean hasGDPRConsent() {
        return gdprConsent;
    }
}
