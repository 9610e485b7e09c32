/*
 * Sends an order confirmation to a SOAP service and, on success, records it locally and shows a
 * toast. hitSoapApi stores the order number and id in fields before enqueuing the call, and the
 * success path reads them back, so a second call on the same instance overwrites them before the
 * first reply arrives. The request wraps an OrderConfirmationRequest in a body inside an envelope.
 * A non-2xx reply or a transport failure shows the network error toast and leaves the database
 * unchanged.
 */
package com.nornefen.cyvobex.helper;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.data.BQNotificationModelObject;
import com.nornefen.cyvobex.soapapi.OrderConfirmationRequest;
import com.nornefen.cyvobex.soapapi.SoapApiClient;
import com.nornefen.cyvobex.soapapi.SoapApiService;
import com.nornefen.cyvobex.soapapi.SoapBody;
import com.nornefen.cyvobex.soapapi.SoapEnvelope;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderConfirmationApiRequest {
    private final Context context;
    private String orderNumber;
    private int orderId;

    public OrderConfirmationApiRequest(Context context) {
        this.context = context;
    }

    /**
     * Runs only on a successful HTTP response. Saves a local
     * notification and sets the first matched row's order_confirm to 2.
     */
    private void createOrderConfirmNotification() {
        showToast(String.format((context.getResources().getString(R.string.desc_order_confirmed))));
        HelperNotificaitonDBOperation dbOP = new HelperNotificaitonDBOperation(context);
        dbOP.saveLocalNotificationInDB(orderNumber, 2);
        List<BQNotificationModelObject> rowArray = dbOP.getRowsMetchedWithID(orderId);
        // Expects a stored row for orderId; only the first match is changed.
        BQNotificationModelObject model = rowArray.get(0);
        model.order_confirm = 2;
        dbOP.updateDbOnRow(model);
        // A running HomeActivity counts the new row on the bell; its receiver takes only this app's broadcasts.
        context.sendBroadcast(new Intent("ORDER_CONFIRMATION_ACTION").setPackage(context.getPackageName()));
    }

    /**
     * Builds a toast from the custom layout in the rounded font, stretched across the bottom of
     * the screen.
     */
    void showToast(String msg) {

        final Toast toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.toast_layout, null);
        TextView tvMeesage = toastView.findViewById(R.id.tvMessage);
        tvMeesage.setText(msg);
        tvMeesage.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
        // The y offset is screen height divided by 13.75 and truncated: a 1100 px tall screen
        // gives 80 px above the bottom edge.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM,
                0,
                (int) (context.getApplicationContext().getResources().getDisplayMetrics().heightPixels / 13.75));
        toast.setView(toastView);
        toast.show();
    }

    public void hitSoapApi(String orderNumber, int orderId, String reason) {
        this.orderNumber = orderNumber;
        this.orderId = orderId;
        SoapEnvelope soapEnvelope = new SoapEnvelope();
        SoapBody body = new SoapBody();
        OrderConfirmationRequest args = new OrderConfirmationRequest();
        args.setOrderNumber(orderNumber);
        // reason must be non-null because isEmpty is called on it; an empty string, as
        // NotificationReceiver passes, leaves the reason unset.
        if (!reason.isEmpty()) {
            args.setReason(reason);
        }
        body.setRequest(args);
        soapEnvelope.setBody(body);
        SoapApiClient.getClient().create(SoapApiService.class).confirmOrder(soapEnvelope).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // isSuccessful covers any 2xx code, and the response body is not read.
                if (response.isSuccessful()) {
                    createOrderConfirmNotification();
                } else {
                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
