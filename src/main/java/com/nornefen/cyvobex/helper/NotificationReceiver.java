/*
 * Handles the two actions of an order notification. A YES_ACTION broadcast confirms the order with
 * the server through OrderConfirmationApiRequest, and a NO_ACTION broadcast sets the stored row's
 * order_confirm to 3. Either way, the notification with id 123 is cancelled first, actions match
 * ignoring case, and any other action does nothing more. The received context is kept in a field
 * so the row update can open the notification database.
 */
package com.nornefen.cyvobex.helper;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nornefen.cyvobex.helper.data.BQNotificationModelObject;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent == null) return;
        NotificationManager mNotificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationmanager.cancel(123);
        Log.d("Push5.0", "i am in reciver");
        final String action = intent.getAction();
        if (!StringUtils.isNullOrEmpty(action) && action.compareToIgnoreCase("YES_ACTION") == 0) {
            String title = intent.getStringExtra("title");
            String description = intent.getStringExtra("description");
            String urlString = intent.getStringExtra("image_url");
            final String order = intent.getStringExtra("order_number");
            // Bundle.getInt returns 0 when order_id is absent; the order number and id go to
            // hitSoapApi with an empty reason, so no reason is set on the request.
            int notfication_id = intent.getExtras().getInt("order_id");
            OrderConfirmationApiRequest orderConfirmationApiRequest = new OrderConfirmationApiRequest(context);
            orderConfirmationApiRequest.hitSoapApi(order, notfication_id, "");
        } else if (!StringUtils.isNullOrEmpty(action) && action.compareToIgnoreCase("NO_ACTION") == 0) {
            String title = intent.getStringExtra("title");
            String description = intent.getStringExtra("description");
            String urlString = intent.getStringExtra("image_url");
            String order = intent.getStringExtra("order_number");
            int order_id = intent.getExtras().getInt("order_id");
            updateRowForOrderDiscard(order_id);
        }
    }

    private void updateRowForOrderDiscard(int order_id) {
        HelperNotificaitonDBOperation dbOP = new HelperNotificaitonDBOperation(context);
        List<BQNotificationModelObject> rowArray = dbOP.getRowsMetchedWithID(order_id);
        // Expects at least one row with this id; only the first match is updated.
        BQNotificationModelObject model = rowArray.get(0);
        model.order_confirm = 3;
        dbOP.updateDbOnRow(model);
    }

}
