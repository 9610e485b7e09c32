/*
 * Lists the orders passed in the "Orderlist" intent extra in a vertical RecyclerView, laid out
 * right to left in Arabic mode. Selecting an order starts HomeActivity with its number under
 * "ProductIdorder" and finishes this screen. Without the extra, only a custom toast appears and no
 * list is set up.
 */
package com.nornefen.cyvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.adaptor.OrderListAdapter;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.Order;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import com.nornefen.cyvobex.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class PlacedOrderActivity extends BaseActivity {

       UserSharedPreferences userPrefs;
       /**
        * Starts empty and is replaced by the list from the intent before setupRecycler builds the
        * adapter, so the adapter receives the passed orders.
        */
       List<Order> orders = new ArrayList<>();

    /**
     * Must run after orders is assigned, because the adapter takes the list object held at that
     * moment. A fixed size and a cache of 20 item views reduce relayout and rebinding while
     * scrolling.
     */
    private void setupRecycler() {
        try {
            RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);

            OrderListAdapter orderListAdapter = new OrderListAdapter(this, orders, appState);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(orderListAdapter);

            orderListAdapter.setOrderClickListener(new OrderListAdapter.OrderClickListener() {
                @Override
                public void onOrderClick(String orderNumber) {
                    // The order number goes back to HomeActivity, and finish removes this list
                    // from the back stack.
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    intent.putExtra("ProductIdorder", orderNumber);
                    startActivity(intent);
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.order_list);
            // applying Arabic style layout direction
            userPrefs = new UserSharedPreferences(this);
            if (userPrefs.isArabicMode()) {
                getWindow().getDecorView().setLayoutDirection(android.util.LayoutDirection.RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(android.util.LayoutDirection.LTR);
            }

            // The list is only built when the extra exists; otherwise the screen stays without an
            // adapter.
            if (getIntent().hasExtra("Orderlist")) {
                orders = getIntent().getParcelableArrayListExtra("Orderlist");
                setupRecycler();
            } else {
                showToast("OrderHistory Not Available ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These lifecycle overrides only call the base class.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a toast from toast_layout in the rounded SF Pro light font, stretched across the
     * bottom of the screen.
     */
    void showToast(String result) {
        Toast toast = new Toast(getApplicationContext());
        View view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.toast_layout, null);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
        tvMessage.setText(result);
        tvMessage.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
        int gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        // Lifts the toast by the screen height divided by 13.75, cast to an int: on a display 2200
        // pixels tall the offset is 160 pixels.
        toast.setGravity(gravity, 0, (int) (getApplicationContext().getResources().getDisplayMetrics().heightPixels / 13.75));
        toast.setView(view);
        toast.show();
    }

}
