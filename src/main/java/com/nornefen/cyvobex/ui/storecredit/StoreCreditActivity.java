/*
 * Shows the user's store credit balance and a history list that can be filtered into All, Paid and
 * Received. For a logged-in non-guest user onCreate shows a loader and asks StoreCreditPresenter
 * for the balance. Both balance callbacks log load time and request the history, so the history is
 * fetched only after the balance call ends. onHistoryLoaded relabels negative credits as paid,
 * fills allHistory and builds the two filtered lists once; after that the filter buttons only swap
 * which list the single adapter shows.
 */
package com.nornefen.cyvobex.ui.storecredit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.PaymentHelper;
import com.nornefen.cyvobex.helper.TimeUtil;
import com.nornefen.cyvobex.helper.ToastUtils;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance;
import com.nornefen.cyvobex.model.storecredit.StoreCreditHistory;
import com.nornefen.cyvobex.ui.chat.ChatLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.nornefen.cyvobex.toolbar.ToolbarInflater;
import com.nornefen.cyvobex.toolbar.ToolbarConfig;
import com.nornefen.cyvobex.ui.storecredit.adapter.StoreCreditAdapter;
import com.nornefen.cyvobex.ui.base.BaseActivity;

public class StoreCreditActivity extends BaseActivity implements StoreCreditView, View.OnClickListener, ChatLauncher.Listener {

    StoreCreditPresenter presenter;
    StoreCreditAdapter historyAdapter;
    private LinearLayout filterLayout;
    private TextView txtAll, txtPaid, txtReceived;
    private RelativeLayout buttonAll, buttonPaid, buttonReceived;
    private View divider1, divider2;
    private UserSharedPreferences userSharedPreferences;
    private TextView balanceAmount, storeCreditLabel;
    /**
     * allHistory holds every entry received; paidHistory and receivedHistory are subsets filled
     * from it in onHistoryLoaded. All three start empty, so a filter tapped before history arrives
     * shows an empty list.
     */
    private List<StoreCreditHistory> allHistory, paidHistory, receivedHistory;
    private RecyclerView recyclerView;
    /**
     * precision comes from the current country in onCreate and is passed to the balance formatter;
     * userId is read once and sent with both presenter requests.
     */
    private String userId, precision;
    private Toolbar toolbar;
    private TextView toolbarTitleText;
    private ImageView toolbarTitleImage;
    private ImageView toolbarBackImage;
    private Long startTime = null;
    private String screenName;
    private View chatFabLayout;
    private GalnotraFloatingChatHelper chatHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set while the base class's
        // onCreate runs.
        useCustomToolbar = true;
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_store_credit);

            userId = new UserProfileSharedPreferences(StoreCreditActivity.this.getApplicationContext()).getUserId();
            userSharedPreferences = new UserSharedPreferences(this);
            // Layout direction follows the saved language flag, right-to-left in Arabic mode and
            // left-to-right otherwise, applied to the whole window.
            if (userSharedPreferences.isArabicMode()) {
                getWindow().getDecorView().setLayoutDirection(androidx.appcompat.widget.LinearLayoutCompat.LAYOUT_DIRECTION_RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(androidx.appcompat.widget.LinearLayoutCompat.LAYOUT_DIRECTION_LTR);
            }

            MyBag myBag = new MyBag();
            precision = myBag.getCurrentCountryPrecision();

            startTime = TimeUtil.Companion.getCurrentTime();

            filterLayout = (LinearLayout) findViewById(R.id.store_credit_filter2);

            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("ScreenNameSend")) {
                    screenName = intent.getStringExtra("ScreenNameSend");
                }

            }

            divider1 = findViewById(R.id.view1);
            divider2 = findViewById(R.id.view11);

            buttonAll = (RelativeLayout) findViewById(R.id.button_all);
            buttonPaid = (RelativeLayout) findViewById(R.id.button_paid);
            buttonReceived = (RelativeLayout) findViewById(R.id.button_received);

            buttonAll.setOnClickListener(this);
            buttonPaid.setOnClickListener(this);
            buttonReceived.setOnClickListener(this);

            txtAll = (TextView) findViewById(R.id.txt_all);
            txtPaid = (TextView) findViewById(R.id.txt_paid);
            txtReceived = (TextView) findViewById(R.id.txt_received);

            recyclerView = (RecyclerView) findViewById(R.id.store_credit_recyclerview);
            balanceAmount = (TextView) findViewById(R.id.balance_amount);
            storeCreditLabel = (TextView) findViewById(R.id.store_credit);

            // The toolbar field is assigned inside this call; the three lookups after it and
            // buildToolbarConfig all depend on it.
            this.setSupportActionBar(toolbar = findViewById(R.id.toolbar));
            toolbarTitleText = toolbar.findViewById(R.id.textview_toolbar_title);
            toolbarTitleImage = toolbar.findViewById(R.id.imageview_toolbar_title);
            toolbarBackImage = toolbar.findViewById(R.id.imageview_toolbar_back);
            try {
                findViewById(R.id.notification_bell_layout).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            allHistory = new ArrayList<>();
            receivedHistory = new ArrayList<>();
            paidHistory = new ArrayList<>();
            presenter = new StoreCreditPresenter();
            historyAdapter = new StoreCreditAdapter();

            // Guest is checked first, so a guest gets the guest message even if also flagged as
            // logged in. Only a logged-in non-guest user gets the loader and balance request; the
            // other two cases stop at a toast and never call the presenter.
            if (userSharedPreferences.isGuestUserLogin()) {
                Toast.makeText(StoreCreditActivity.this, getResources().getString(R.string.guest_store_credit_alert), Toast.LENGTH_LONG).show();
            } else if (!userSharedPreferences.isUserLogin()) {
                Toast.makeText(StoreCreditActivity.this, getResources().getString(R.string.login_store_credit_alert), Toast.LENGTH_LONG).show();
            } else if (userSharedPreferences.isUserLogin()) {
                showLoadingSafely();
                presenter.loadBalance(userSharedPreferences, userId, this);
            }

            // Kept in its own try so a chat setup failure leaves the credit screen working.
            try {
                chatHelper = new GalnotraFloatingChatHelper();
                chatFabLayout = findViewById(R.id.ll_fab);
                chatHelper.setupChatFloatingButton(chatFabLayout, StoreCreditActivity.this.getApplicationContext(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the config from the inflated menu items and toolbar views, stores it and reads it
        // back; configuring and binding the back button run only for a non-null config.
        ToolbarInflater.inflate(getMenuInflater(), menu);
        setToolbarConfig(buildToolbarConfig(menu));
        final ToolbarConfig toolbarConfig = getToolbarConfig();
        if (toolbarConfig != null) {
            configureToolbar(toolbarConfig);
            bindBackButton(toolbarConfig);
        }
        return true;
    }

    public ToolbarConfig buildToolbarConfig(Menu menu) {
        return new ToolbarConfig.Builder()
                .shareItem(menu.findItem(R.id.menu_share))
                .wishlistItem(menu.findItem(R.id.menu_wishlist))
                .cartItem(menu.findItem(R.id.menu_cart))
                .searchItem(menu.findItem(R.id.menu_search))
                .toolbar(toolbar)
                .titleText(toolbarTitleText)
                .backImage(toolbarBackImage)
                .titleImage(toolbarTitleImage)
                .build();
    }

    public void bindBackButton(ToolbarConfig toolbarConfig) {
        toolbarConfig.getBackButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void configureToolbar(ToolbarConfig toolbarConfig) {
        toolbarConfig.setShareVisible(false);
        toolbarConfig.setWishlistVisible(false);
        toolbarConfig.setCartVisible(false);
        toolbarConfig.setSearchVisible(false);
        // 0 is View.VISIBLE, so the back button shows while the title image and all four menu
        // items are hidden.
        toolbarConfig.setBackButtonVisibility(0);


        toolbarConfig.setTitleImageVisibility(View.GONE);
        toolbarConfig.setTitle(getLocalizedString(R.string.store_credit_title), 0, false);
    }

    /**
     * A failed balance still counts as a finished load for timing and the history is requested
     * anyway; the loader stays up until a history callback hides it.
     */
    @Override
    public void onBalanceError(Throwable e) {
        try {
            trackScreenLoadTime("Store Credit",
                    userSharedPreferences.getKeyGenderKey(),
                    userSharedPreferences.getKeyGender(),
                    startTime, "na", null, "");
            presenter.loadHistory(userSharedPreferences, userId, this);
            ToastUtils.showShortMessage(e.getMessage(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These wrappers swallow exceptions from the base loader; showProgress, hideProgress and
     * onSessionReceived call the base methods directly, so their exceptions reach the caller.
     */
    public void hideLoadingSafely() {
        try {
            hideLoading();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showLoadingSafely() {
        try {
            showLoading();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSessionReceived(String sessionId) {
        hideLoading();
    }

    @Override
    public void onBalanceLoaded(StoreCreditCurrentBalance currentBalance) {
        try {
            if (currentBalance != null) {
                // The balance is formatted with the country precision and followed by a space and
                // the helper's currency code. A null balance skips the display but still logs
                // timing and loads history.
                String formattedPrice = PaymentHelper.getPrecisionFormattedString(precision, currentBalance.getBalance());
                balanceAmount.setText(formattedPrice + " " + Helper.getSharedHelper().getCurrencyCode());
                storeCreditLabel.setVisibility(View.VISIBLE);

                balanceAmount.setTypeface(Helper.getSharedHelper().getNormalFont());
                storeCreditLabel.setTypeface(Helper.getSharedHelper().getNormalFont());
            }
            trackScreenLoadTime("Store Credit",
                    userSharedPreferences.getKeyGenderKey(),
                    userSharedPreferences.getKeyGender(),
                    startTime, "na", null, "");
            presenter.loadHistory(userSharedPreferences, userId, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each allHistory entry whose action is in keys, keeping allHistory's order;
     * List.contains compares with equals. An empty keys list returns at once, leaving the target
     * unchanged.
     */
    private void filterHistory(List<String> keys, List<StoreCreditHistory> filteredHistories) {
        try {
            if (keys.size() == 0) {
                return;
            }
            for (int i = 0; i < allHistory.size(); i++) {
                if (keys.contains(allHistory.get(i).getAction())) {
                    filteredHistories.add(allHistory.get(i));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onHistoryLoaded(List<StoreCreditHistory> storeCreditHistories) {
        try {
            // Worked cases: action "1" with delta "-25.5" becomes "-1"; "1" with "10" stays "1"; a
            // delta that fails to parse reads as 0, not below zero, so it stays "1". The relabel
            // changes the objects the presenter handed over.
            Float zero = 0.0f;
            if (storeCreditHistories != null && storeCreditHistories.size() > 0) {
                // Entries with action "1" and a negative delta count as paid
                for (int i = 0; i < storeCreditHistories.size(); i++) {
                    if (storeCreditHistories.get(i).getAction().equals("1")) {
                        if (parseFloatSafe(storeCreditHistories.get(i).getBalanceDelta()) < zero) {
                            storeCreditHistories.get(i).setAction("-1");
                        }
                    }
                }
                // Appended rather than replaced, and the filtered lists are appended to as well,
                // so each delivery adds to what is already held.
                allHistory.addAll(storeCreditHistories);

                recyclerView.setLayoutManager(new LinearLayoutManager(StoreCreditActivity.this));
                recyclerView.setAdapter(historyAdapter);
                historyAdapter.updateAdapter(allHistory, userSharedPreferences);

                // "-1" (relabelled negative credits) and "3" form Paid; "1", "2", "4" and "5" form
                // Received; any other action appears only under All.
                List<String> paidList = Arrays.asList("-1", "3");
                filterHistory(paidList, paidHistory);

                List<String> receivedList = Arrays.asList("1", "2", "4", "5");
                filterHistory(receivedList, receivedHistory);

                // All starts highlighted to match the list just shown. A null or empty history
                // skips this block and only hides the loader.
                txtAll.setTextColor(getColorCompat(R.color.text_color));
                filterLayout.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);

                txtAll.setTypeface(Helper.getSharedHelper().getNormalFont());
                txtPaid.setTypeface(Helper.getSharedHelper().getNormalFont());
                txtReceived.setTypeface(Helper.getSharedHelper().getNormalFont());
            }
            // Runs whether or not there were entries, but an exception above jumps to the catch
            // and skips it.
            hideLoadingSafely();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Float.valueOf throws NumberFormatException for text such as "abc" and NullPointerException
     * for null; both land in a catch and give 0.
     */
    private Float parseFloatSafe(String value) {
        try {
            return Float.valueOf(value);
        } catch (NumberFormatException e) {
            return 0f;
        } catch (Exception e) {
            return 0f;
        }
    }

    @Override
    public void onHistoryError(Throwable e) {
        try {
            hideLoadingSafely();
            ToastUtils.showShortMessage(e.getMessage(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }


    /**
     * Each filter recolours the three labels, reattaches the one shared adapter and hands it the
     * matching prebuilt list; no filtering happens here.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.button_all:
                    txtAll.setTextColor(getColorCompat(R.color.text_color));
                    txtPaid.setTextColor(getColorCompat(R.color.gray_color));
                    txtReceived.setTextColor(getColorCompat(R.color.gray_color));
                    recyclerView.setAdapter(historyAdapter);
                    historyAdapter.updateAdapter(allHistory, userSharedPreferences);

                    break;
                case R.id.button_paid:
                    txtAll.setTextColor(getColorCompat(R.color.gray_color));
                    txtPaid.setTextColor(getColorCompat(R.color.text_color));
                    txtReceived.setTextColor(getColorCompat(R.color.gray_color));
                    recyclerView.setAdapter(historyAdapter);
                    historyAdapter.updateAdapter(paidHistory, userSharedPreferences);

                    break;
                case R.id.button_received:
                    txtAll.setTextColor(getColorCompat(R.color.gray_color));
                    txtPaid.setTextColor(getColorCompat(R.color.gray_color));
                    txtReceived.setTextColor(getColorCompat(R.color.text_color));
                    recyclerView.setAdapter(historyAdapter);
                    historyAdapter.updateAdapter(receivedHistory, userSharedPreferences);

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // An exception from dispose is printed and super.onDestroy still runs.
            presenter.dispose(); //Dispose model
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // With screenName "Home" the label is "Store Credit[Home]", with no space before the
            // bracket.
            if (!TextUtils.isEmpty(screenName)) {
                trackScreenView("Store Credit[" + screenName + "]");
            } else {
                trackScreenView("Store Credit");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // chatHelper stays null if its setup threw in onCreate; the exception here is caught,
            // so only the chat button is affected.
            chatHelper.showFloatingChatButton(chatFabLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
