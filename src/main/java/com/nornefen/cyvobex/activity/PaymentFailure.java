/*
 * Shows the details of a failed payment from six string extras, under a toolbar that shows only a
 * title. onCreate sets the layout direction from the Arabic-mode preference, finds the toolbar
 * views and copies each extra into its matching TextView. onCreateOptionsMenu builds the
 * ToolbarConfig from those views and the menu, so it depends on onCreate having set them. Leaving
 * the screen goes through onBackPressed, which marks the payment as cancelled before finishing.
 */
package com.nornefen.cyvobex.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nornefen.cyvobex.toolbar.ToolbarConfig;
import com.nornefen.cyvobex.toolbar.ToolbarInflater;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.UserSharedPreferences;

import com.nornefen.cyvobex.ui.base.BaseActivity;

import com.nornefen.cyvobex.event.PaymentCancelEvent;

/**
 * This class is used to display payment failure page
 */
public class PaymentFailure extends BaseActivity {
    private Toolbar toolbar;
    private TextView headerTitle;
    private TextView statusField;
    private TextView paymentIdField;
    private TextView transIdField;
    private TextView trackIdField;
    private TextView refNumField;
    private TextView transDateField;
    private ImageView imageTitle;
    private ImageView imageBack;
    /**
     * Also read by configureToolbar to choose the title, so it must be set before the menu is
     * created.
     */
    private UserSharedPreferences prefs;

    /**
     * This method is used to handle on back press
     */
    @Override
    public void onBackPressed() {
        // The default back behavior is replaced: a PaymentCancelEvent marked cancelled goes to
        // EventBus.getDefault().post before the screen finishes. The toolbar back button also lands here.
        try {
            PaymentCancelEvent paymentCancelEvent = new PaymentCancelEvent();
            paymentCancelEvent.setCancelled(true);
           org.greenrobot.eventbus.EventBus.getDefault().post(paymentCancelEvent);
            finish();
        } catch (Exception e) {
            // If posting throws, finish is skipped and the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Dependencies are injected after super.onCreate and before any view is set up.
            injectDependencies(this);
            setContentView(R.layout.payment_failure);
            prefs = new UserSharedPreferences(getApplicationContext());
            if (prefs.isArabicMode()) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            toolbar =  findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            headerTitle = toolbar.findViewById(R.id.textview_toolbar_title);
            imageTitle = toolbar.findViewById(R.id.imageview_toolbar_title);
            imageBack = toolbar.findViewById(R.id.imageview_toolbar_back);

            try {
                findViewById(R.id.notification_bell_layout).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            statusField = findViewById(R.id.trans_status);
            paymentIdField = findViewById(R.id.paymentId);
            transIdField = findViewById(R.id.transId);
            trackIdField = findViewById(R.id.trackId);
            refNumField = findViewById(R.id.ref_no);
            transDateField = findViewById(R.id.trans_date);
            // getExtras returns null when the intent carries no extras; the first getString then
            // throws and every field keeps its layout text. A single missing key gives null, which
            // setText shows as empty.
            Bundle bundle = getIntent().getExtras();
            String status = bundle.getString("transaction_status");
            String paymentId = bundle.getString("payment_ID");
            String transId = bundle.getString("transaction_ID");
            String trackId = bundle.getString("track_ID");
            String refNum = bundle.getString("reference_NO");
            String transDate = bundle.getString("tran_date");
            statusField.setText(status);
            paymentIdField.setText(paymentId);
            transIdField.setText(transId);
            trackIdField.setText(trackId);
            refNumField.setText(refNum);
            transDateField.setText(transDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ToolbarInflater.inflate(getMenuInflater(), menu);
        ToolbarConfig toolbarConfig = createToolbarHelper(menu);
        setToolbarConfig(toolbarConfig);
        // The config is stored and read back, and it is configured and bound only when the read
        // returns non-null.
        toolbarConfig = getToolbarConfig();
        if (toolbarConfig != null) {
            configureToolbar(toolbarConfig);
            bindBackButton(toolbarConfig);
        }
        return true;
    }

    public void bindBackButton(final ToolbarConfig toolbarConfig) {
        // The back button is hidden by configureToolbar; any click that reaches it still goes to
        // onBackPressed, so the cancel event is posted.
        toolbarConfig.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public ToolbarConfig createToolbarHelper(Menu menu) {
        return new ToolbarConfig.ToolbarConfigBuilder()
                .setShareItem(menu.findItem(R.id.menu_share))
                .setWishlistItem(menu.findItem(R.id.menu_wishlist))
                .setCartItem(menu.findItem(R.id.menu_cart))
                .setSearchItem(menu.findItem(R.id.menu_search))
                .setToolbar(toolbar)
                .setTitleView(headerTitle)
                .setBackImage(imageBack)
                .setTitleImage(imageTitle)
                .build();
    }

    public void configureToolbar(ToolbarConfig toolbarConfig) {
        toolbarConfig.setBackVisible(false);
        toolbarConfig.setSearchVisible(false);
        toolbarConfig.setWishlistVisible(false);
        toolbarConfig.setShareVisible(false);
        toolbarConfig.setBackgroundAlpha(0);
        toolbarConfig.setCartVisibility(View.GONE);
        // Arabic mode uses a fixed Arabic title and every other mode uses the trans_details
        // resource; either way the title is shown.
        if (prefs.isArabicMode()) {
            toolbarConfig.setTitle("تفاصيل الصفقه", View.VISIBLE, false);
        } else {
            toolbarConfig.setTitle(getStringById(R.string.trans_details), View.VISIBLE, false);
        }
    }
}
