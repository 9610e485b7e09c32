package com.nornefen.cyvobex.ui.home;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.event.MesssageEvent;
import com.nornefen.cyvobex.helper.CartPlusHelper;
import com.nornefen.cyvobex.helper.CountryChangeListener;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.model.forceupdate.Command;
import com.nornefen.cyvobex.model.forceupdate.CommonCommands;
import com.nornefen.cyvobex.model.forceupdate.ForceUpdate;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup;
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeActivity extends Hilt_HomeActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener, CountryChangeListener,
        HomeView, ChatFeedbackBottomSheetFragment.ItemClickListener {
    private Toolbar mToolbar;
    private MyBag bag;
    private CartPlusModel cartPlusModel;
    private String pushGender = null;
    UserSharedPreferences userSharedPreferences;
    UserProfileSharedPreferences userProfileSharedPreferences;
    private static Context context;
/**
 * Signs the user out and restarts this activity on a fresh task top. Everything runs in one try,
 * so an exception at any step skips the remaining steps, including the restart.
 */
private void resetForceSession(CartPlusModel cartPlusModel) {
    try {
        MyBag myBag = new MyBag();
        // Abandoned-cart tagging runs only while the flag is set and the cart has at least one
        // item.
        if (userSharedPreferences.isToCartAbandon() && cartPlusModel != null) {
            try {
                try {
                    if (cartPlusModel.getData() != null && cartPlusModel.getData().getItemCollection() != null
                            && cartPlusModel.getData().getItemCollection().size() > 0) {
                        CyvobexApplication application = CyvobexApplication.getApplication();
                        String lastItemId = null;
                        String lastItemName = null;
                        String lastItemImageUrl = null;
                        String item_var = null;
                        try {
                            lastItemId = application.lastItemId;
                            lastItemName = application.lastItemName;
                            lastItemImageUrl = application.lastItemImageUrl;
                            item_var = application.item_varient;
                        } catch (Exception exe) {
                            exe.printStackTrace();
                        }

                        pushGender = userSharedPreferences.getKeyGenderKey();
                        CartPlusHelper cartPlusHelper=new CartPlusHelper();
                        // The flag is cleared only after the tag is sent. If the count or total is
                        // null, or the total fails Float.parseFloat, the flag stays set and
                        // tagging can run again on a later call.
                        if (cartPlusModel.getData().getItemsCount() != null && cartPlusModel.getData().getGrandTotal() != null) {
                            String itemCollection = cartPlusHelper.getCartItemsProductIds(cartPlusModel);
                            long cartItemCount = cartPlusModel.getData().getItemsCount();
                            float cartTotal = Float.parseFloat(cartPlusModel.getData().getGrandTotal());
                            abondonCartEnhancedTagging(itemCollection, cartItemCount, cartTotal, pushGender, getStoreValue(pushGender), lastItemId, lastItemName, lastItemImageUrl, item_var);
                            userSharedPreferences.setToCartAbandon(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }}
            catch (Exception e){
                e.printStackTrace();
            }
        }
        myBag.clearWishList(context);
        // These five values are read before clearSession() wipes them and are written back below,
        // so language, gender, guest cart and the map setting survive the logout. Reading them
        // after the clear would restore cleared values.
        String temp_gGetKeyGender = userSharedPreferences.getKeyGender();
        String temp_gGetKeyGenderKey = userSharedPreferences.getKeyGenderKey();
        boolean isArabicModeTemp = userSharedPreferences.isArabicMode();
        String guestCartId = userSharedPreferences.getGuestCartId();
        boolean isMapEnable = userSharedPreferences.getMapEnable();
        userProfileSharedPreferences.clearSession();
        userSharedPreferences.clearSession();
        userSharedPreferences.setGuestUserAddress("");
        ApiClient.resetClient();
        userSharedPreferences.setAuthToken("");
        userSharedPreferences.setRefreshToken("");
        userSharedPreferences.setAuthTokenExpiryTime("");
        userSharedPreferences.setUserMigrate(false);
        userSharedPreferences.setMapEnable(isMapEnable);
        LoginManager.getInstance().logOut();
        userSharedPreferences.setArabicMode(isArabicModeTemp);
        userSharedPreferences.setKeyGender(temp_gGetKeyGender);
        userSharedPreferences.setKeyGenderKey(temp_gGetKeyGenderKey);
        userSharedPreferences.setGuestCartId(guestCartId);
        // The stored email is read before ENC_KEY_1 is blanked a few lines down. It is kept only
        // when non-empty, as the force-logout email.
        String email = Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, CyvobexApplication.getApplication().getApplicationContext());
        if (email != null && !email.isEmpty()) {
            userProfileSharedPreferences.setForceLogoutUserEmail(email);
        }
        Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_1, "", context, null);
        Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_2, "", context, null);
        ApiClient.retrofit_v2New = null;
        // FLAG_ACTIVITY_CLEAR_TOP plus the "launch" extra brings HomeActivity back on top with the
        // activities above it removed. finish() then closes this instance.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("launch", true);
        startActivity(intent);
        finish();
    } catch (Exception e) {
        e.printStackTrace();
    }
}
    private List<Command> command;

    @Override
    public void onSuccessForceUpdate(ForceUpdate forceUpdateModel) {
        try {
            if (forceUpdateModel != null) {

                // If android is null, the exception skips the update check and all rating settings
                // below.
                command = forceUpdateModel.android.commands;
                showInAppForceUpdateDialogue(command);

                if (forceUpdateModel.common != null) {
                    List<CommonCommands> commonCommands = forceUpdateModel.common.commands;
                    // An empty or null common command list leaves the stored rating settings
                    // unchanged. Only a missing common block resets them.
                    if (commonCommands != null && commonCommands.size() > 0) {

                        // Only the first common command counts, and only when its action is
                        // "rate_app" (any case). Any other action turns rating off and clears the
                        // frequency.
                        String frequencyRating = commonCommands.get(0).frequency;
                        String actionRating = commonCommands.get(0).action;
                        Boolean activeRating = commonCommands.get(0).active;

                        if (!TextUtils.isEmpty(actionRating) && actionRating.equalsIgnoreCase("rate_app")) {
                            if (!TextUtils.isEmpty(frequencyRating))
                                userSharedPreferences.setFrequencyRating(frequencyRating);
                            else
                                userSharedPreferences.setFrequencyRating("");

                            // activeRating is unboxed here. A null value throws and leaves the
                            // frequency already written.
                            if (activeRating)
                                userSharedPreferences.setRatingActive("1");
                            else
                                userSharedPreferences.setRatingActive("0");
                        } else {
                            userSharedPreferences.setFrequencyRating("");
                            userSharedPreferences.setRatingActive("0");
                        }

                    }
                } else {
                    userSharedPreferences.setFrequencyRating("");
                    userSharedPreferences.setRatingActive("0");
                }

            }
        } catch (Exception e) {
            try {

                e.printStackTrace();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorForceUpdate(Throwable error) {

    }

    /**
     * Only the first command is checked. The dialog shows when the store version is above "8.5.22"
     * and the current version is null, empty or equal to "8.5.22". Example: store "8.6.0" gives 1
     * because 6 > 5. Current "8.5.22" gives 0 and the dialog shows. Current "8.5.0" gives -1 and
     * it does not.
     */
    public void showInAppForceUpdateDialogue(List<Command> command) {
        try {
            if (command != null && command.size() > 0) {
                if (command.get(0).getActive() && command.get(0).getAction().equals("force_update")) {
                    String store_version_code = command.get(0).getStoreVersion();
                    if (store_version_code != null && !store_version_code.equals("")) {

                        int isHighAvlCode = 0;

                        isHighAvlCode = compareVersionNames(command.get(0).getStoreVersion(),
                                "8.5.22");


                        if (isHighAvlCode == 1) {
                            int isHighCurCode = 1;
                            if (command.get(0).getCurrentVersion() != null) {
                                isHighCurCode = compareVersionNames(command.get(0).getCurrentVersion(),
                                        "8.5.22");
                            }
                            if (command.get(0).getCurrentVersion() == null) {
                                showInAppForceUpdateDialog();
                            } else if (isHighCurCode == 0 || command.get(0).getCurrentVersion().equals("")) {
                                showInAppForceUpdateDialog();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 if the first version is higher, -1 if lower and 0 if equal. Parts are compared as
     * integers, so "8.10" > "8.9". When the shared parts are equal, the longer name wins: "8.5.0"
     * vs "8.5" gives 1. Any non-numeric part gives 0, the same result as equal.
     */
    public int compareVersionNames(String oldVersionName, String newVersionName) {
        int res = 0;
        try {
            String[] oldNumbers = oldVersionName.split("\\.");
            String[] newNumbers = newVersionName.split("\\.");

            // To avoid IndexOutOfBounds
            int minIndex = Math.min(oldNumbers.length, newNumbers.length);

            for (int i = 0; i < minIndex; i++) {
                int oldVersionPart = Integer.valueOf(oldNumbers[i]);
                int newVersionPart = Integer.valueOf(newNumbers[i]);

                if (oldVersionPart < newVersionPart) {
                    res = -1;
                    break;
                } else if (oldVersionPart > newVersionPart) {
                    res = 1;
                    break;
                }
            }

            // If versions are the same so far, but they have different length...
            if (res == 0 && oldNumbers.length != newNumbers.length) {
                // "8.5" vs "8.5.22": both shared parts match, so the longer second name gives -1.
                res = (oldNumbers.length > newNumbers.length) ? 1 : -1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * The message comes from the command field, so this must run after onSuccessForceUpdate has
     * stored a non-empty list. The dialog cannot be cancelled by touch or back key, so the update
     * button is the only action offered.
     */
    public void showInAppForceUpdateDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.force_update_dialogue);
            TextView title = dialog.findViewById(R.id.forceUpdateTitle);
            TextView txt = (TextView) dialog.findViewById(R.id.forceUpdateMsg);
            Button dialogButton = (Button) dialog.findViewById(R.id.btnUpdate);
            title.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            txt.setTypeface(Helper.getSharedHelper().getNormalFont());
            dialogButton.setTypeface(Helper.getSharedHelper().getNormalFont());
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Consume the back key so the update dialog cannot be dismissed
            dialog.setOnKeyListener((arg0, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false;
            });

            if (userSharedPreferences.isArabicMode()) {
                txt.setText(command.get(0).getMsgAr());
            } else {
                txt.setText(command.get(0).getMsgEn());
            }

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent PlayStoreIntent = new Intent(Intent.ACTION_VIEW);
                        PlayStoreIntent.setData(Uri.parse("market://details?id=com.nornefen.cyvobex"));
                        // Request code 101 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot
                        // on repeated taps. It is built from the static context field, not from
                        // this activity.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, PlayStoreIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        pendingIntent.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.LoadPDP event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.NavigateToWishList event) {

    }

    /**
     * Reads and writes go to the application-wide model, not the cartPlusModel field of this
     * activity.
     */
    public void setCartPlusModel(CartPlusModel cartPlusModel){
        CyvobexApplication.getApplication().setCartPlusModel(cartPlusModel);
    }

    public CartPlusModel getCartPlusModel(){
        return CyvobexApplication.getApplication().getCartPlusModel();
    }

    @Override
    public void onfetchCartPlusItemsSuccess(JSONObject response) {
        try {
            cartPlusModel = new Gson().fromJson(response.toString(), CartPlusModel.class);
            // The parsed model is stored on the application even when the status reports failure.
            CyvobexApplication.getApplication().setCartPlusModel(cartPlusModel);
            // A null count shows as 0. When status fails but data is present, the badge is left as
            // it was.
            if (cartPlusModel.getStatus().getSuccess() && cartPlusModel.getData() != null) {
                int cartCount = 0;
                if (cartPlusModel.getData().getItemsCount() != null)
                    cartCount = cartPlusModel.getData().getItemsCount();

                updateBadgeCount(cartCount);
                setMyBagbadgecount(String.valueOf(cartCount));
            } else if (cartPlusModel.getData() == null) {
                updateBadgeCount(0);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onfetchCartPlusItemsFailed() {
        // A failed cart fetch resets the badge to 0 rather than keeping the last count.
        updateBadgeCount(0);
    }

    @Override
    public void commonGlobalDataError(Throwable error) {

    }
    public void hideProgress(){

    }
    public interface CartMergeStatus {
        public void moveToNextScreen();

        public void cartMergeStatus(JSONObject jsonObject);

        public void retryCart();
    }

    public void loadContestFromBranchIO() {

    }

    public void loadNotificaitonScreen(boolean isClicked) {

    }
    /**
     * Shown to guests. OK opens login/signup with to_loginsignup "1", using request code 1.
     */
    private void guestAlert(CharSequence sequence){
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custome_alert_guest);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(sequence);
            postScreenNameToAnalytics("My Account");
            title.setTypeface(Helper.getSharedHelper().getLightFont());
            Button button = (Button) dialog.findViewById(R.id.btn_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent i = new Intent(getApplicationContext(), TabActivityLoginSignup.class);
                    i.putExtra("source", "accountactivity");
                    i.putExtra("to_loginsignup", "1");
                    startActivityForResult(i, 1);
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * mToolbar must be assigned before this is called.
     */
    public void hideToolBar(){
        mToolbar.setVisibility(View.GONE);
    }
    public void showToolBar(){
        mToolbar.setVisibility(View.VISIBLE);
    }
    /**
     * Both buttons open TabActivityLoginSignup with request code 111. Only the create-account link
     * adds to_loginsignup "1".
     */
    public void redeemAlert(){
        try{
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            postScreenNameToAnalytics("My Account");
            dialog.setContentView(R.layout.redeem_alert);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setTypeface(Helper.getSharedHelper().getNormalFont());
            Button btn_login = (Button) dialog.findViewById(R.id.btn_login);
            btn_login.setTypeface(Helper.getSharedHelper().getLightFont());
            TextView textViewCreateAcc = (TextView) dialog.findViewById(R.id.text_view_register);
            textViewCreateAcc.setTypeface(Helper.getSharedHelper().getLightFont());
            btn_login.setOnClickListener(v -> {
                dialog.dismiss();
                Intent i = new Intent(HomeActivity.this, TabActivityLoginSignup.class);
                i.putExtra("source", "accountactivity");
                startActivityForResult(i, 111);
            });
            textViewCreateAcc.setOnClickListener(v -> {
                dialog.dismiss();
                Intent i = new Intent(HomeActivity.this, TabActivityLoginSignup.class);
                i.putExtra("source", "accountactivity");
                i.putExtra("to_loginsignup", "1");
                startActivityForResult(i, 111);
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setBadgeForNotificaiton(){

    }
}
