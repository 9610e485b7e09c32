package com.nornefen.cyvobex.ui.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.gson.JsonSyntaxException;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.activity.Contactnew;
import com.nornefen.cyvobex.activity.FaqActivity;
import com.nornefen.cyvobex.devmode.DeveloperDebugModeActivity;
import com.nornefen.cyvobex.event.MesssageEvent;
import com.nornefen.cyvobex.fragment.AccountActionSheet;
import com.nornefen.cyvobex.helper.CountryChangeListener;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.SmoochChatInitializer;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.landing.epoxy.view.giftcard.GiftCardLanding;
import com.nornefen.cyvobex.model.WishListItem;
import com.nornefen.cyvobex.model.WishlistCount;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.ApiInterface;
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup;
import com.nornefen.cyvobex.ui.MyDialog;
import com.nornefen.cyvobex.ui.account.FragmentAccountNew;
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment;
import com.nornefen.cyvobex.ui.chat.CustomConversationActivity;
import com.nornefen.cyvobex.ui.globalsearch.FragmentGlobalSearch;
import com.nornefen.cyvobex.ui.globalsearchplp.GlobalSearchPLPActivity;
import com.nornefen.cyvobex.ui.orderhistory.FragmentOrderHistoryDev;
import com.nornefen.cyvobex.ui.storecredit.FragmentStoreCredit;
import com.nornefen.cyvobex.ui.tv.list.FragmentTV;

import io.smooch.core.Message;
import io.smooch.core.Smooch;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the five bottom tabs. All tabs share one content view, and each tab keeps its own fragment
 * back stack in mStacks, keyed by the tab tag strings used throughout this class.
 */
public class HomeActivity extends Hilt_HomeActivity implements AdapterView.OnItemClickListener, View.OnClickListener, CountryChangeListener, HomeView, ChatFeedbackBottomSheetFragment.ItemClickListener
{

    private MyBag bag;
    Bundle bundle;
    private TextView textViewCartCount;

    public HashMap<String, Stack<Fragment>> mStacks;
    public TabHost mTabHost;
    public String mCurrentTab;
    UserSharedPreferences userSharedPreferences;
    UserProfileSharedPreferences userProfileSharedPreferences;

    private Button bottonLogin;
    public TextView tvEditAccount, tvUserName;
    public int NOTIFICATION_TO_ORDER_HISTORY_RESULT;




    /**
     * Coming back to the activity asks listeners to refresh the home UI and drops any MyDialog
     * fragment left over from before the activity was stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            MesssageEvent.RefreshHomeUI event = new MesssageEvent.RefreshHomeUI();
            event.isToRefreshHomeUI = true;
            EventBus.getDefault().post(event);

            // Each removal uses commitNowAllowingStateLoss, so it is applied at once and does not
            // throw if the state has already been saved. The catch blocks below swallow any
            // failure, so a restart never crashes here.
            List<Fragment> allFragments = getSupportFragmentManager().getFragments();
            if (allFragments != null) {
                for (int i = 0; i < allFragments.size(); i++) {
                    if (allFragments.get(i) instanceof MyDialog) {
                        MyDialog dialogFragment = (MyDialog) allFragments.get(i);
                        getSupportFragmentManager().beginTransaction().remove(dialogFragment).commitNowAllowingStateLoss();
                    }
                }
            }
        } catch(EventBusException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the wishlist from the server and syncs the local bag and the badge. Only the first
     * element of the response list is read. The product_id argument is not used.
     */
    private void getWishlistCount(final String product_id){
        ApiClient.validateAuthToken(isValid->{
            try {
                Call<List<WishlistCount>> call = ApiClient.getV2ClientWishlistNew(mCountryCode, null)
                        .create(ApiInterface.class).getWishlistData(mLangCode);
                call.enqueue(new Callback<List<WishlistCount>>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<List<WishlistCount>> call, Response<List<WishlistCount>> response) {
                        try {
                            if (response.isSuccessful()) {
                                // A successful response that is empty, has a null first entry or
                                // has no items falls through to clear the local wishlist and show
                                // "0". A failed response other than 401 leaves both untouched.
                                if (response.body() != null && response.body().size() > 0) {
                                    WishlistCount wishlist = response.body().get(0);
                                    if (wishlist != null) {
                                        List<WishListItem> WishlistItems = wishlist.wishlist_items;
                                        if (WishlistItems != null && WishlistItems.size() > 0) {
                                            bag.addNewWishListData(HomeActivity.this,wishlist.wishlist_items);
                                            int count = bag.wishListCount(HomeActivity.this);
                                            String action=""+count;
                                            setTvwishlistbadgecount(action);
                                            return;
                                        }
                                    }
                                    bag.clearWishList(HomeActivity.this);
                                    setTvwishlistbadgecount("0");
                                }
                            }else if (response.code() == 401) {
                                // On 401 the token is refreshed and the whole request is issued
                                // again, but only if re-authorization succeeds. Otherwise the
                                // badge keeps its old value.
                                ApiClient.getAuthToken(isAuthorized->{
                                    if(isAuthorized) {
                                        getWishlistCount("");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // A network failure clears the local wishlist and resets the badge to "0", the
                    // same as an empty result.
                    @Override
                    public void onFailure(Call<List<WishlistCount>> call, Throwable t) {

                        try {
                            bag.clearWishList(HomeActivity.this);
                            setTvwishlistbadgecount("0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * A count of 0 hides the cart badge entirely. Any other value, negative included, is shown as
     * plain text.
     */
    public void showBadge(int count) {
        try {
            if (count == 0) {
                textViewCartCount.setVisibility(View.GONE);
            } else {
                textViewCartCount.setVisibility(View.VISIBLE);
                textViewCartCount.setText("" + count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the user to log in before using the wishlist. Login is started for result with request
     * code 404 and source "pdwishlist", so the result handler can tell this flow apart from other
     * logins.
     */
    protected void showAlertWishlist() {
        try {
            // custom dialog
            final Dialog UpdateDialog = new Dialog(HomeActivity.this);
            // The title feature must be requested before setContentView, because Android rejects
            // requestFeature once content has been added.
            UpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            UpdateDialog.setContentView(R.layout.wishlist_alert_dialog);
            // set the custom dialog components - text and buttons
            TextView text = (TextView) UpdateDialog.findViewById(R.id.infomsg);
            Button cancelButton = (Button) UpdateDialog.findViewById(R.id.btnCancel);
            Button loginButton = (Button) UpdateDialog.findViewById(R.id.btnLogin);

            // If button is clicked, close the custom dialog
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateDialog.dismiss();
                }
            });

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UpdateDialog.dismiss();

                    Intent intent = new Intent(HomeActivity.this, TabActivityLoginSignup.class);
                    intent.putExtra("source", "pdwishlist");
                    startActivityForResult(intent, 404);

                }
            });

            // The window background is made transparent so that only the dialog layout's own
            // background is drawn.
            UpdateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            UpdateDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Guest login is checked before full login. Guests and signed-out users both get an action
     * sheet with the same tag but a different title. Only a logged-in user reaches the store
     * credit screen.
     */
    public void navigateToStoreCredit()
    {
        try
        {
            if (userSharedPreferences.isGuestUserLogin())
            {
                AccountActionSheet accountActionSheet = AccountActionSheet.newInstance(new Bundle());
                Bundle bundle = new Bundle();
                String title=rs(R.string.guest_store_credit_alert);
                bundle.putString("Title", title);
                bundle.putBoolean("TabAc", false);
                accountActionSheet.setArguments(bundle);
                accountActionSheet.show(getSupportFragmentManager().beginTransaction(), "switch_country_by_account");
            }
            else  if(userSharedPreferences.isUserLogin())
            {
                FragmentStoreCredit fragmentStoreCredit=new FragmentStoreCredit();
                pushFragments(getmCurrentTab(),fragmentStoreCredit, true,true);
            }
            else
            {
                AccountActionSheet accountActionSheet = AccountActionSheet.newInstance(new Bundle());
                Bundle bundle = new Bundle();
                String title=rs(R.string.login_store_credit_alert);
                bundle.putString("Title", title);
                bundle.putBoolean("TabAc", false);
                accountActionSheet.setArguments(bundle);
                accountActionSheet.show(getSupportFragmentManager().beginTransaction(), "switch_country_by_account");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Relaunches this activity carrying the deep link. With FLAG_ACTIVITY_SINGLE_TOP, an instance
     * already on top gets the intent through onNewIntent instead of a second instance being
     * created.
     */
    public void handleBranchDeepLink(String link)
    {
        try
        {
            Intent intent_upadte = new Intent(getApplicationContext(), HomeActivity.class);
            intent_upadte.putExtra("deeplink", link);
            intent_upadte.putExtra("adjust_new_session",true);
            intent_upadte.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent_upadte.putExtra("launch", true);
            startActivity(intent_upadte);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void universalSearch()
    {
        Intent intent=new Intent(HomeActivity.this,GlobalSearchPLPActivity.class);
        Fragment fragmentGlobal=new FragmentGlobalSearch();
        pushFragments(getmCurrentTab(),fragmentGlobal, false,true);


    }


    private void drawMainDrawer()
    {
        try
        {
            bottonLogin.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            tvUserName.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            tvEditAccount.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            float px = getResources().getDimensionPixelSize(R.dimen._14sdp);
            bottonLogin.setOnClickListener(this);
            tvEditAccount.setOnClickListener(this);
            if(userSharedPreferences.isUserLogin())
            {
                tvUserName.setVisibility(View.VISIBLE);
                tvEditAccount.setVisibility(View.VISIBLE);
                bottonLogin.setVisibility(View.GONE);
                // If the first name is empty, the user name is blanked rather than showing just
                // the last name. A null first name throws and is swallowed by the catch below.
                if (!userProfileSharedPreferences.getFirstName().isEmpty())
                {
                    tvUserName.setText(userProfileSharedPreferences.getFirstName()+" "+userProfileSharedPreferences.getLastName());
                }
                else
                tvUserName.setText("");
            }
            else {
                tvUserName.setVisibility(View.GONE);
                tvEditAccount.setVisibility(View.GONE);
                bottonLogin.setVisibility(View.VISIBLE);
            }

        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Positions 0 to 4 must follow the order in which initializeTabs adds the tabs. The tag passed
     * here and the index passed to setCurrentTab have to name the same tab.
     */
    public void onTabChangeFromDrawerWithOutAnimation(int position)
    {
        try
        {
            switch (position)
            {
                case 0:
                    onTabChangedFromDrawer("tab_home_identifier",false);
                    break;
                case 1:
                    onTabChangedFromDrawer("tab_brand_identifier",false);
                    break;
                case 2:
                    onTabChangedFromDrawer("tab_celebrity_identifier",false);
                    break;
                case 3:
                    onTabChangedFromDrawer("tab_category_identifier",false);
                    break;
                case 4:
                    onTabChangedFromDrawer("tab_account_identifier",false);
                    break;
            }

            if (mTabHost != null)
            {
                mTabHost.setCurrentTab(position);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Drawer items do not follow tab order. Position 1 goes to tab 0 (home), 2 to tab 2
     * (celebrity), 3 to tab 1 (brand) and 4 to tab 3 (category). Positions with no branch only
     * commit the empty transaction.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            long timeBeforeRequest=System.currentTimeMillis();
            FragmentManager manager=getSupportFragmentManager();
            FragmentTransaction transaction=manager.beginTransaction();

            if(position==1)
            {
                onTabChangeFromDrawerWithOutAnimation(0);
            }
            else if(position==2)
            {
                onTabChangeFromDrawerWithOutAnimation(2);
            }
            else if(position==3)
            {
                onTabChangeFromDrawerWithOutAnimation(1);
            }

            else if(position==4)
            {
                onTabChangeFromDrawerWithOutAnimation(3);
            }
            else if (position==5)//tvgiftcard
            {
                //Show Gift Card
                setCurrentTab(0);
                // Positions 5, 6 and 7 switch to the home tab and check the top of its stack
                // first, so the same screen is not pushed twice in a row. An empty home stack
                // makes lastElement throw, which the outer catch swallows.
                Fragment fragment = mStacks.get("tab_home_identifier").lastElement();

                if(!(fragment instanceof GiftCardLanding))
                {
                    Fragment giftcardfragment = new GiftCardLanding();
                    Bundle args=new Bundle();
                    args.putString("product_type", "giftcard");
                    args.putString("screen_name", "Gift Card");
                    giftcardfragment.setArguments(args);
                    pushFragments("tab_home_identifier",giftcardfragment, false,true);
                }

            }
            else if (position==6)//olShowTvLiveAll
            {
                setCurrentTab(0);
                Fragment fragment = mStacks.get("tab_home_identifier").lastElement();

                if(!(fragment instanceof FragmentTV))
                {
                    Fragment fragmentTVListing = new FragmentTV();
                    Bundle args=new Bundle();
                    args.putString("categoryId", "0");
                    fragmentTVListing.setArguments(args);
                    pushFragments(mCurrentTab,fragmentTVListing, false,true);
                }
            }
            else if (position==7)//tvaccount
            {
                //open account screen
                setCurrentTab(0);
                Fragment fragment = mStacks.get("tab_home_identifier").lastElement();

                if(!(fragment instanceof FragmentAccountNew))
                {
                    Fragment accountfragment = new FragmentAccountNew();
                    pushFragments(mCurrentTab,accountfragment, true,true);
                }

            }
            else if(position==8)
            {
                // Returns before the commit below. The transaction is empty anyway, so skipping it
                // changes nothing.
                Intent intent=new Intent(getApplicationContext(), Contactnew.class);
                startActivity(intent);
                return;
            }
            else if(position==9)
            {
                // Guests get an alert, logged-in users get order history, and anyone else is sent
                // to login. That login uses NOTIFICATION_TO_ORDER_HISTORY_RESULT as its request
                // code, so the result can continue on to order history.
                if(userSharedPreferences.isGuestUserLogin())
                    guestAlert(getResources().getText(R.string.guest_order));
                else {
                    if (userSharedPreferences.isUserLogin()) {
                        Fragment fragment = new FragmentOrderHistoryDev();
                        Bundle args=new Bundle();
                        args.putString("isfeaured", "0");
                        fragment.setArguments(args);
                        pushFragments(getmCurrentTab(),fragment, true,true);
                    } else {
                        Intent ll3 = new Intent(HomeActivity.this, TabActivityLoginSignup.class);
                        ll3.putExtra("source", "accountactivity");
                        startActivityForResult(ll3, NOTIFICATION_TO_ORDER_HISTORY_RESULT);
                    }
                }
            }
            else if(position==10)
            {
                // The API client is reset before the confirm dialog is shown.
                ApiClient.resetClient();
                showConfirmDialog(this);
            }
            else if(position==11)
            {
                Intent intent=new Intent(getApplicationContext(), FaqActivity.class);
                startActivity(intent);

            }
            else if(position==12)
            {
                // Chat errors are caught here so they do not skip the commit below. The user's
                // name and email are pushed to Smooch first. A message carrying an empty
                // additionalParameters object is sent only when a conversation already exists, and
                // the conversation screen opens either way.
                try
                {
                    SmoochChatInitializer.addSmoochUserInfo(userProfileSharedPreferences.getFirstName(),
                            userProfileSharedPreferences.getLastName(), userProfileSharedPreferences.getEmailId());

                    Map<String, String> map1 = new HashMap();
                    JSONObject jo = new JSONObject(map1);
                    Map<String, Object> map2 = new HashMap();
                    map2.put("additionalParameters", jo);

                    if (Smooch.getConversation()!= null)
                        Smooch.getConversation().sendMessage(new Message("","", map2));

                    Intent intent = new Intent(this, CustomConversationActivity.class);
                    startActivity(intent);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if(position==15)
            {
                Intent intent=new Intent(this, DeveloperDebugModeActivity.class);
                startActivity(intent);
            }
            // Nothing is ever added to this transaction, so the commit has no visible effect.
            transaction.commit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            switch (v.getId())
            {
                // The login and sign-up buttons open the same screen with the same source.
                case R.id.button_login:
                    Intent intent=new Intent(getApplicationContext(), TabActivityLoginSignup.class);
                    intent.putExtra("source", "accountactivity");
                    startActivity(intent);

                    break;
                case R.id.button_signup_siginin:
                    Intent intent1=new Intent(getApplicationContext(), TabActivityLoginSignup.class);
                    intent1.putExtra("source", "accountactivity");
                    startActivity(intent1);

                    break;
                case R.id.imageview_nav_back:
                    drawMainDrawer();
                    break;
                // Does the same as drawer position 7: switch to home and push the account screen
                // unless it is already on top.
                case R.id.tv_edit_your_account:
                    setCurrentTab(0);
                    Fragment fragment = mStacks.get("tab_home_identifier").lastElement();

                    if(!(fragment instanceof FragmentAccountNew))
                    {
                        Fragment accountfragment = new FragmentAccountNew();
                        pushFragments(mCurrentTab,accountfragment, true,true);
                    }
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Builds one tab indicator. id is a drawable resource drawn above the label, and childComp
     * from 0 to 4 picks the label. Any other value keeps the layout's default text. If inflation
     * fails, null is returned.
     */
    private View createTabView(final int id, final int childComp)
    {
        View view = null;
        try
        {
            // With a null root, the layout params on the root of tabs_icon are not applied.
            view = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);

            TextView textViewTabName = (TextView) view.findViewById(R.id.tab_name);
            ImageView separator = (ImageView) view.findViewById(R.id.separator);

            textViewTabName.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
            textViewTabName.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);



            switch (childComp)
            {

                case 0:

                    textViewTabName.setText(R.string.drawer_home);

                    break;
                case 1:

                    textViewTabName.setText(R.string.tab_brands);

                    break;
                case 2:

                    textViewTabName.setText(R.string.tab_celebrity);

                    break;
                case 3:

                    textViewTabName.setText(R.string.tab_category);

                    break;
                case 4:

                    textViewTabName.setText(R.string.tab_account);
                    // Account is the last tab, so it has no separator after it.
                    separator.setVisibility(View.GONE);

                    break;





                default:

                    break;
            }
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Tab order here fixes the indices 0 to 4 used by setCurrentTab elsewhere. The tag strings
     * must match the keys of mStacks.
     */
    public void initializeTabs()
    {
        try
        {
            //Home
            TabSpec tabSpec = mTabHost.newTabSpec("tab_home_identifier");

            // Every tab returns the same realtabcontent view. The visible screen is switched by
            // the fragment stacks, not by TabHost.
            tabSpec.setContent(new TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });
            tabSpec.setIndicator(createTabView(R.drawable.tab_home_state_btn,0));
            mTabHost.addTab(tabSpec);
            // Home is made current as soon as it exists, so it is already selected when the
            // remaining tabs are added.
            mTabHost.setCurrentTab(0);



            //Brand
            tabSpec = mTabHost.newTabSpec("tab_brand_identifier");
            tabSpec.setContent(new TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });
            tabSpec.setIndicator(createTabView(R.drawable.tab_fav_state_btn,1));
            mTabHost.addTab(tabSpec);

            //Celeb
            tabSpec = mTabHost.newTabSpec("tab_celebrity_identifier");
            tabSpec.setContent(new TabContentFactory()
            {
                @Override
                public View createTabContent(String tag)
                {
                    return findViewById(R.id.realtabcontent);
                }
            });
            tabSpec.setIndicator(createTabView(R.drawable.tab_message_state_btn,2));

            mTabHost.addTab(tabSpec);

            //Category
            tabSpec = mTabHost.newTabSpec("tab_category_identifier");
            tabSpec.setContent(new TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });
            tabSpec.setIndicator(createTabView(R.drawable.tab_faq_state_btn,3));

            mTabHost.addTab(tabSpec);

            //Account
            tabSpec = mTabHost.newTabSpec("tab_account_identifier");
            tabSpec.setContent(new TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });
            tabSpec.setIndicator(createTabView(R.drawable.tab_account_state_btn,4));
            mTabHost.addTab(tabSpec);

        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
    }












}
