/*
 * Runs the checkout payment screen: it shows the delivery address, fetches payment methods and an
 * order summary for the cart or a single gift card, applies a coupon and store credit, and places
 * the order. onCreate reads the totals and address from the intent and requests payment options,
 * and paymentOptionsFetched2 parses the reply into options, a default choice, a summary and a tax
 * message. The summary, option and credit methods share selectedPaymentMethod, codSelected,
 * useStoreCredit, storeCreditFull, storeCreditUsed and grandTotal. Each summary render rewrites
 * summaryTotalText, which getSummaryTotal parses. Pay Now derives the amount to charge and calls
 * createOrder, and orderCreated opens the web payment or confirmation screen.
 */
package com.nornefen.cyvobex.ui.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.activity.OrderConfirmationActivity;
import com.nornefen.cyvobex.activity.PaymentWebViewActivity;
import com.nornefen.cyvobex.helper.CartOperationListner;
import com.nornefen.cyvobex.helper.CreateOrderListner;
import com.nornefen.cyvobex.helper.DynamicAddressHelper;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.HelperNotificaitonDBOperation;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.PaymentHelper;
import com.nornefen.cyvobex.helper.PaymentOptionListner;
import com.nornefen.cyvobex.helper.QuoteIDListner;
import com.nornefen.cyvobex.helper.ToastUtils;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.BundleProducts;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.nornefen.cyvobex.model.CreateOrderResponse;
import com.nornefen.cyvobex.model.PaymentKeyValueObject;
import com.nornefen.cyvobex.model.PaymentOptionsResponse;
import com.nornefen.cyvobex.model.Productfail;
import com.nornefen.cyvobex.model.QouteIdResponseObject;
import com.nornefen.cyvobex.model.ShippingMethodModelObject;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.model.coupon.CouponRequest;
import com.nornefen.cyvobex.model.coupon.CouponRequestItems;
import com.nornefen.cyvobex.model.coupon.CouponResponse;
import com.nornefen.cyvobex.model.coupon.CouponResponseItem;
import com.nornefen.cyvobex.model.payment.TaxMessage;
import com.nornefen.cyvobex.model.payment.ordersummary.Notes;
import com.nornefen.cyvobex.model.payment.ordersummary.Notes_;
import com.nornefen.cyvobex.model.payment.ordersummary.PaymentOrderSummary;
import com.nornefen.cyvobex.model.payment.ordersummary.Withcod;
import com.nornefen.cyvobex.model.payment.ordersummary.Withoutcod;
import com.nornefen.cyvobex.model.payment.postservice.PaymentPostProduct;
import com.nornefen.cyvobex.model.payment.postservice.PaymentPostRequest;
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance;

import com.nornefen.cyvobex.adaptor.PaymentOptionsAdapter;

import com.facebook.appevents.AppEventsLogger;

import com.nornefen.cyvobex.toolbar.ToolbarInflater;
import com.nornefen.cyvobex.toolbar.ToolbarConfig;

import com.nornefen.cyvobex.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.nornefen.cyvobex.event.PaymentCancelEvent;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.nornefen.cyvobex.rest.ApiClient;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.adjust.sdk.criteo.CriteoProduct;

import com.nornefen.cyvobex.reporting.CriteoAnalytics;

/**
 * Serves as the listener for MyBag's payment option, quote and order replies and as the
 * PaymentView handed to PaymentPresenter. The cart callbacks near the end have empty bodies, and
 * only the methods that fill fields or redraw views take part in the checkout flow.
 */
public class PaymentActivity extends BaseActivity implements PaymentOptionListner,
        QuoteIDListner, CreateOrderListner, CartOperationListner, PaymentView {
    private TextView storeCreditLabel;
    private TextView storeCreditValue;
    private String userId;
    private LinearLayout paymentOptionsLayout;
    private LinearLayout deliverToDetailLayout;
    private EditText storeCreditInput;
    private PaymentOptionsAdapter paymentOptionsAdapter;
    private TextView storeCreditText;
    /**
     * Options parsed from the paymentmethods object, sorted, in the same order as the rows in
     * paymentOptionsLayout; resetPaymentOptionChecks indexes this list by row position, so the two
     * must stay in step.
     */
    private ArrayList<PaymentKeyValueObject> paymentOptions;
    private TextView useStoreCreditTitle;
    /**
     * Value string of the chosen payment option, compared with "msp_cashondelivery" and
     * "cashondelivery" to tell cash on delivery apart. It stays null until a default option
     * arrives or the user taps a row, and Pay Now treats null as no choice unless store credit
     * pays the whole order.
     */
    private String selectedPaymentMethod;
    private TextView creditStoreHint;
    private LinearLayout codLayout;
    /**
     * True once store credit is applied, fully or in part. It makes the summary show a credit row,
     * makes the gift card grand total subtract storeCreditUsed, and makes Pay Now charge the
     * summary total minus the credit.
     */
    private boolean useStoreCredit;
    private LinearLayout couponRow;
    /**
     * True when store credit pays the whole order; while it is set, taps on payment rows are
     * ignored and every row is shown greyed and unchecked.
     */
    private boolean storeCreditFull;
    private NestedScrollView amountLayout;
    private View storeCreditRow;
    /**
     * Balance from the last applyStoreCredit call, possibly null; the coupon and option handlers
     * pass it back through renderCreditState to recompute the credit after the totals change.
     */
    private StoreCreditCurrentBalance creditBalance;
    /**
     * Set once the user opens the credit editor, so that later applyStoreCredit calls keep the
     * typed amount instead of resetting storeCreditUsed to the whole balance.
     */
    private boolean creditAmountEdited;
    private ResponseBody paymentOptionsData;
    /**
     * True while the selection is cash on delivery; it decides whether the withcod or withoutcod
     * fee rows are summed whenever a total is recomputed.
     */
    private boolean codSelected;
    private TextView civilIdLabelView;
    private TextView paymentOptionHeader;
    private TextView civilIdTitle;
    /**
     * Parsed paymentmethods object; only its msp_cashondelivery entry is read, to compare its
     * value with the selected method.
     */
    private PaymentOptionsResponse paymentOptionsResponse;
    /**
     * Quote reply kept by the quote callback at the end; applyCreditAmount reads its first COD fee
     * and first shipping method when capping credit under cash on delivery.
     */
    private QouteIdResponseObject quoteIdResponse;
    private TextView couponCodeHeader;
    /**
     * Server order summary holding the two fee row lists, withcod and withoutcod;
     * paymentOptionsFetched2 sets it only for orders that are not a gift card.
     */
    private PaymentOrderSummary orderSummary;
    private TextView couponStatus;
    private TextView couponDiscountLabel;
    private TextView couponDiscountValue;
    private EditText couponCodeInput;
    List<MyBagItemDetails> cartItems;
    Button couponApplyButton;
    CouponResponse couponResponse;
    Button couponClearButton;
    /**
     * Payment method sent to createOrder; Pay Now copies selectedPaymentMethod here, or "free"
     * when the credit exactly equals the whole amount due.
     */
    private String orderTotalState;
    /**
     * Amount left to charge, as a precision-formatted string built by Pay Now and sent to
     * createOrder.
     */
    private String formattedGrandTotal;
    List<MyBagItemDetails> guestCartItems;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarLogo;
    private ImageView toolbarBack;
    private LinearLayout orderSummaryLayout;
    /**
     * Tells createOrder which row list was drawn last, "withcod_and_shipping" or
     * "withoutcod_and_shipping"; the gift card summary branches leave it as it was.
     */
    private String orderSummaryType;
    /**
     * Raw order_summary JSON from the payment options reply, handed to createOrder unchanged.
     */
    private JSONObject orderSummaryJson;
    /**
     * Delivery address JSON text from the intent, kept only when it carries a non-empty entity_id;
     * it is shown as HTML and forwarded to the next screen.
     */
    private String deliveryAddressJson;
    private String deliveryName;
    private String deliveryPhone;
    /**
     * Civil id from the CIVILID extra; it shows the civil id row when non-empty and is forwarded
     * to the next screens.
     */
    private String civilId;
    PaymentPresenter presenter;
    /**
     * Latitude and longitude come from the address JSON and feed the static map request; they stay
     * null when the address lacks them.
     */
    String latitude;
    private boolean isToEditCreditBalance;
    String longitude;
    private UserProfileSharedPreferences userProfilePrefs;
    private ImageView mapImage;
    private UserSharedPreferences userPrefs;
    /**
     * Delivery address keyed by field name; each entry is a JSON object whose "value" member holds
     * the text, read through DynamicAddressHelper.getKeyValue.
     */
    private Map<String, JsonObject> deliveryAddressMap;
    /**
     * Decimal precision for the current country from MyBag; every amount goes through
     * getPrecisionFormattedString with it, so amounts are rounded and compared at the same scale.
     */
    private String currencyPrecision;
    private MyBagItemDetails giftCardItem;
    /**
     * Cart helper used to request payment options, read cart lines and bundles, create the order
     * and clear the cart after a completed purchase.
     */
    private final MyBag cart = new MyBag();
    // Sum of the order summary rows as text, parsed by getSummaryTotal()
    private String summaryTotalText = null;
    String orderAmountText = "";
    private Float subtotalAmount = 0F;
    private Float grossAmount = 0F;
    private Float originalAmount = 0F;
    /**
     * Order total before server fees: the intent's grandtotal, or the gift card amount. Fee rows
     * from the summary are added to it to get the amount due, e.g. 10 plus rows of 2 and 1 gives
     * 13.
     */
    private Float grandTotal = 0F;
    /**
     * Shipping fee taken from the summary row keyed "shipping_charge" whenever fees are summed;
     * sent to createOrder and to the next screens as text.
     */
    private Float shippingCharge = 0F;
    /**
     * Cash on delivery fee; it is zeroed when credit pays the order or a non-cash method is paid,
     * and sent as text to createOrder.
     */
    private Float codFee = 0F;
    private String addressId = "";
    /**
     * Shipping method code sent with the order; for gift cards paymentOptionsFetched2 replaces it
     * with the reply's shippingmethod value.
     */
    private String shippingMethodCode = "tablerate_bestway";
    Integer defaultCount = 0;
    /**
     * Whole credit balance rounded to currencyPrecision; applyCreditAmount rejects any typed
     * amount above it.
     */
    private Float storeCreditBalanceAmountValue = 0F;
    /**
     * Store credit applied to this order, kept at currency precision so it can be compared for
     * equality with rounded totals; the summary shows it as a negative row and Pay Now subtracts
     * it.
     */
    private Float storeCreditUsed = 0F;
    /**
     * Running coupon discount that onCouponResponse adds to; only the remove action of the coupon
     * button resets it to zero.
     */
    private Float couponDiscountAmount = 0F;
    private float extraFee = 0f;
    String couponCode = "";
    /**
     * Option that was selected before full credit moved the choice to the default option; turning
     * credit off restores it through getPreferredPaymentMethod.
     */
    String preferredPaymentMethod = "";
    /**
     * Popup title and message from the message_popup object of the payment options reply, in
     * English and Arabic; showMessagePopup chooses between them by languageCode.
     */
    private String popupTitleEnValue = null;
    private String popupMessageEnValue = null;
    private String popupTitleArValue = null;
    String popupMessageArValue = null;
    /**
     * "en" unless the app is in Arabic mode, when onCreate sets "ar"; only showMessagePopup reads
     * it.
     */
    private String languageCode = "en";
    /**
     * True when the intent carries isGiftCard; a gift card order hides the delivery section, sends
     * one product line, and the credit code compares its amount with the credit without adding
     * server fee rows.
     */
    private Boolean isGiftCardFlagValue = Boolean.FALSE;
    /**
     * Text form of the gift card flag passed to the tracking calls.
     */
    private String giftCardFlagText = "false";

    /**
     * Switches the credit row into edit mode: the read-only label is hidden, the input shows the
     * current credit at currency precision, and the keyboard opens on it. onStoreCreditEditClick
     * chooses between this method and applyCreditAmount by whether the input is shown, so once
     * this has run the next tap applies the amount.
     */
    private void enableCreditEdit(Button editBtn, InputMethodManager imm) {
        try {
            editBtn.setText(getString(R.string.apply));
            editBtn.setTag("4");
            storeCreditText.setVisibility(View.GONE);
            storeCreditInput.setVisibility(View.VISIBLE);
            storeCreditInput.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, storeCreditUsed));
            // Placing the selection at the text length puts the cursor after the prefilled amount,
            // ready for deleting or adding digits.
            storeCreditInput.setSelection(storeCreditInput.getText().length());
            storeCreditInput.requestFocus();
            imm.showSoftInput(storeCreditInput, 0);
            storeCreditInput.setCursorVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expands or collapses the tax details: tag "1" means collapsed, so the arrow turns up, the
     * details show and the tag becomes "2"; any other tag collapses them and sets the tag back to
     * "1".
     */
    private void toggleSectionVisibility(TextView details, ImageView img_tax_payment, View divider, String tag) {
        try {
            if (tag.equals("1")) {
                img_tax_payment.setTag("2");
                img_tax_payment.setImageResource(R.drawable.arrow_up);
                details.setVisibility(View.VISIBLE);
            } else {
                img_tax_payment.setTag("1");
                img_tax_payment.setImageResource(R.drawable.arrow_down);
                details.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Redraws the summary from the withoutcod rows with a credit row worth the whole amount due.
     * Rows are Total payable with grandTotal, each server row, the credit row when partialPayment
     * is set, and Grand total last. For example grandTotal 10 and a shipping row of 2 give a
     * credit row of 12 and a grand total of 0, while summaryTotalText becomes 12.0, since the
     * credit and grand total rows are left out of that sum.
     */
    private void renderWithoutCodSummary(boolean partialPayment) {
        try {
            orderSummaryType = "withoutcod_and_shipping";
            List<Withoutcod> withoutcod = new ArrayList<Withoutcod>();
            withoutcod.addAll(orderSummary.withoutcod);
            Withoutcod totalPayableRow = new Withoutcod();
            if (userPrefs.isArabicMode()) {
                totalPayableRow.lblTextAr = getResources().getString(R.string.total_payable);
            } else {
                totalPayableRow.lblTextEn = getResources().getString(R.string.total_payable);
            }
            totalPayableRow.value = grandTotal.doubleValue();
            withoutcod.add(0, totalPayableRow);
            if (partialPayment) {
                Withoutcod withoutcodStoreCredit = new Withoutcod();
                if (userPrefs.isArabicMode()) {
                    withoutcodStoreCredit.lblTextAr = getResources().getString(R.string.store_credit_title);
                } else {
                    withoutcodStoreCredit.lblTextEn = getResources().getString(R.string.store_credit_title);
                }
                // The credit row shows the server rows plus grandTotal; storeCreditUsed takes that
                // value only when the balance covers it, otherwise it keeps its earlier amount
                // even though the row shows the full sum.
                Double tempGrand = 0d;
                List<Withoutcod> withoutcodTemp = new ArrayList<Withoutcod>();
                withoutcodTemp.addAll(orderSummary.withoutcod);
                for (Withoutcod item : withoutcodTemp) {
                    String key = item.key;
                    tempGrand = tempGrand + item.value;
                }
                Float tempGrTotal = Double.valueOf(tempGrand.doubleValue() + grandTotal.doubleValue()).floatValue();
                if (creditBalance.getBalance() >= tempGrTotal) {
                    storeCreditUsed = tempGrTotal;
                }
                // Formatting and then parsing rounds the credit row to the currency precision.
                withoutcodStoreCredit.value = Double.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision, tempGrTotal));
                withoutcodStoreCredit.lblColor = "#00ab9d";
                withoutcod.add(withoutcod.size(), withoutcodStoreCredit);
            }
            // Grand total is added after the credit row, so it is the last row; the loop depends
            // on that, since the last index shows the running total in bold and the index before
            // it is the credit row that is subtracted.
            int lastItemPosn = withoutcod.size();
            Withoutcod grandTotalRow = new Withoutcod();
            if (userPrefs.isArabicMode()) {
                grandTotalRow.lblTextAr = getResources().getString(R.string.grand_total);
            } else {
                grandTotalRow.lblTextEn = getResources().getString(R.string.grand_total);
            }
            withoutcod.add(lastItemPosn, grandTotalRow);
            Float total = 0f;
            orderSummaryLayout.removeAllViews();
            // Reset before the loop, so a failure part way leaves getSummaryTotal reading zero
            // rather than an older total.
            summaryTotalText = String.valueOf(0.0f);
            double tmpSummaryTotalText = 0;
            // Rows are matched to the credit and grand total labels by their text in the current
            // language, so any server row carrying one of those labels is also left out of the
            // summary sum.
            for (int j = 0; j < withoutcod.size(); j++) {
                if (userPrefs.isArabicMode()) {
                    if (!withoutcod.get(j).lblTextAr.equals(getResources().getString(R.string.store_credit_title)) && !withoutcod.get(j).lblTextAr.equals(getResources().getString(R.string.grand_total))) {
                        if (withoutcod.get(j).value != null) {
                            tmpSummaryTotalText += withoutcod.get(j).value;
                        }
                    }
                } else {
                    if (!withoutcod.get(j).lblTextEn.equals(getResources().getString(R.string.store_credit_title)) && !withoutcod.get(j).lblTextEn.equals(getResources().getString(R.string.grand_total))) {
                        if (withoutcod.get(j).value != null) {
                            tmpSummaryTotalText += withoutcod.get(j).value;
                        }
                    }
                }
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.label_value_view, null);
                TextView textViewLabel = view.findViewById(R.id.tvLabel);
                TextView textViewValue = view.findViewById(R.id.tvValue);
                textViewLabel.setTypeface(Helper.getSharedHelper().getNormalFont());
                textViewValue.setTypeface(Helper.getSharedHelper().getNormalFont());
                if (j == withoutcod.size() - 1) {
                    textViewLabel.setTypeface(Helper.getSharedHelper().getBoldFont());
                    textViewValue.setTypeface(Helper.getSharedHelper().getBoldFont());
                } else {
                    textViewLabel.setTypeface(Helper.getSharedHelper().getNormalFont());
                    textViewValue.setTypeface(Helper.getSharedHelper().getNormalFont());
                }
                Withoutcod item = withoutcod.get(j);
                Notes_ notes = item.notes;
                String key;
                if (userPrefs.isArabicMode()) {
                    key = item.lblTextAr;
                } else {
                    key = item.lblTextEn;
                }
                Double value = item.value;
                String color = item.lblColor;
                // lblColor is a hex string parsed by Color.parseColor; an unparsable value throws,
                // ending the render in the catch below with only the rows added so far on screen.
                if (!TextUtils.isEmpty(color)) {
                    textViewLabel.setTextColor(Color.parseColor(color));
                    textViewValue.setTextColor(Color.parseColor(color));
                }
                // A note adds a second line to the label in its own color through
                // buildColoredNote; in Arabic mode the label is aligned right.
                if (notes != null) {
                    String notesColor = notes.lblColor;
                    String notesText;
                    if (userPrefs.isArabicMode()) {
                        notesText = notes.lblTextAr;
                        textViewLabel.setGravity(Gravity.RIGHT);
                    } else {
                        notesText = notes.lblTextEn;
                    }
                    textViewLabel.setText(buildColoredNote(key, "\n" + notesText, notesColor));
                } else {
                    textViewLabel.setText(key);
                }
                // The last row displays the running total built from the rows above rather than
                // its own value.
                if (j == withoutcod.size() - 1) {
                    textViewValue.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, total) + " " + Helper.getSharedHelper().getCurrencyCode());
                } else {
                    Float temp2 = 0f;
                    // Null, zero and negative values display as 0 and do not change the running
                    // total.
                    if (value != null && value > 0) {
                        temp2 = value.floatValue();
                    }
                    // With partial payment, the row at size minus 2 is the credit row; it is shown
                    // with a minus sign and subtracted from the running total.
                    if (partialPayment && j == withoutcod.size() - 2) {
                        textViewValue.setText("-" + PaymentHelper.getPrecisionFormattedString(currencyPrecision, temp2)
                                + " " + Helper.getSharedHelper().getCurrencyCode());
                    } else {
                        textViewValue.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, temp2)
                                + " " + Helper.getSharedHelper().getCurrencyCode());
                    }
                    if (value != null && value > 0) {
                        if (partialPayment && j == withoutcod.size() - 2) {
                            total = total - Float.parseFloat(value.toString());
                        } else {
                            total = total + Float.parseFloat(value.toString());
                        }
                    }
                }
                orderSummaryLayout.addView(view);
            }
            // Written only after every row is drawn, from the sum that left out the credit and
            // grand total rows.
            summaryTotalText = String.valueOf(tmpSummaryTotalText);
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns store credit on or off from the checkbox tag: "1" (checked) turns it off, any other
     * tag turns it on. Turning it off hides the credit views, restores the earlier payment choice
     * and redraws without credit. Turning it on compares the rounded amount due with the credit
     * and either pays the whole order from credit or applies the balance in part.
     */
    private void toggleStoreCredit(StoreCreditCurrentBalance storeCreditBalance, ImageView checkBox, Button editBtn, InputMethodManager imm, String tag) {
        try {
            if (tag.equals("1")) {
                // The editor is closed first: the edit button is disabled and greyed, the input
                // hidden and the keyboard dismissed, so a half typed amount is dropped.
                editBtn.setEnabled(false);
                editBtn.setText(getString(R.string.txt_edit));
                editBtn.setTextColor(Color.LTGRAY);
                editBtn.setTag("4");
                editBtn.clearFocus();
                storeCreditInput.setCursorVisible(false);
                imm.hideSoftInputFromWindow(storeCreditInput.getWindowToken(), 0);
                storeCreditInput.setVisibility(View.GONE);
                storeCreditText.setVisibility(View.VISIBLE);
                checkBox.setImageResource(R.drawable.not_selected);
                checkBox.setTag("2");
                useStoreCredit = false;
                // Restores the option the user had before full credit forced the default; with
                // nothing saved, getPreferredPaymentMethod returns the current choice unchanged.
                String preferred = selectedPaymentMethod = getPreferredPaymentMethod();
                if (paymentOptionsResponse != null) {
                    PaymentKeyValueObject codObject = paymentOptionsResponse.msp_cashondelivery;
                    codSelected = codObject != null && preferred.equals(codObject.value);
                }
                // Redraw without a credit row, then hide every credit view and redraw the options
                // so they can be tapped again now that storeCreditFull is false.
                renderOrderSummary(false);
                storeCreditValue.setVisibility(View.GONE);
                storeCreditLabel.setVisibility(View.GONE);
                creditStoreHint.setVisibility(View.GONE);
                storeCreditRow.setVisibility(View.GONE);
                storeCreditFull = false;
                renderPaymentOptions();
            } else {
                editBtn.setEnabled(true);
                editBtn.setText(getString(R.string.txt_edit));
                checkBox.setImageResource(R.drawable.selected);
                editBtn.setTextColor(Color.WHITE);
                checkBox.setTag("1");
                editBtn.setTag("3");
                // codSelected is recomputed from the current choice so the right fee list is
                // summed below.
                if (paymentOptionsResponse != null) {
                    PaymentKeyValueObject codObject = paymentOptionsResponse.msp_cashondelivery;
                    codSelected = codObject != null && selectedPaymentMethod.equals(codObject.value);
                }
                isToEditCreditBalance = true;
                useStoreCredit = true;
                creditStoreHint.setVisibility(View.VISIBLE);
                // A first draw with the credit row refreshes summaryTotalText, which the hint then
                // reads.
                renderOrderSummary(true);
                updateCreditHint(getSummaryTotal());

                // Amount due is the fee rows for the current choice, withcod or withoutcod, plus
                // grandTotal; gift cards add no rows. For example grandTotal 10 with rows of 2 and
                // 1 gives 13.
                Double temp = 0d;
                if (!isGiftCardFlagValue) {
                    if (codSelected) {
                        List<Withcod> withcod = new ArrayList<Withcod>();
                        withcod.addAll(orderSummary.withcod);
                        for (Withcod item : withcod) {
                            temp = temp + item.value;
                        }
                    } else {
                        List<Withoutcod> withoutcod = new ArrayList<Withoutcod>();
                        withoutcod.addAll(orderSummary.withoutcod);
                        for (Withoutcod item : withoutcod) {
                            temp = temp + item.value;
                        }
                    }
                }
                Double totalWithFees = temp + grandTotal.floatValue();
                float totalValue = totalWithFees.floatValue();
                // temp2 is that amount rounded to currency precision, the scale storeCreditUsed is
                // kept at, so the equality test below can succeed.
                float temp2 = Float.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision, Float.valueOf(totalValue)));
                // Credit already equals the amount due: the order is paid in full, options are
                // cleared, the COD fee is dropped and the summary total text becomes zero.
                if (storeCreditUsed.equals(temp2)) {
                    storeCreditFull = true;
                    resetPaymentOptionChecks(paymentOptionsLayout.getChildCount());
                    codSelected = false;
                    codFee = 0f;
                    summaryTotalText = PaymentHelper.getPrecisionFormattedString(currencyPrecision, 0f);
                    String tempStoreCredit = PaymentHelper.getPrecisionFormattedString(currencyPrecision, storeCreditUsed);
                    storeCreditValue.setText("-" + tempStoreCredit + " " +
                            Helper.getSharedHelper().getCurrencyCode());
                    updateCreditHint(0f);
                    creditStoreHint.setVisibility(View.VISIBLE);
                    storeCreditText.setText(buildStoreCreditText(tempStoreCredit));
                } else if (temp2 <= (storeCreditUsed = customParseFloatSafe(PaymentHelper.getPrecisionFormattedString(currencyPrecision, storeCreditBalance.getBalance())))) {
                    storeCreditUsed = temp2;
                    PaymentHelper.getPrecisionFormattedString(currencyPrecision, 0f);
                    useStoreCredit = true;
                    resetPaymentOptionChecks(paymentOptionsLayout.getChildCount());
                    storeCreditFull = true;
                    storeCreditText.setText(buildStoreCreditText(String.valueOf(storeCreditUsed)));
                    updateCreditHint(temp2);
                    creditStoreHint.setVisibility(View.VISIBLE);
                    String tempStoreCredit = PaymentHelper.getPrecisionFormattedString(currencyPrecision, storeCreditUsed);
                    storeCreditValue.setText("-" + tempStoreCredit + " " +
                            Helper.getSharedHelper().getCurrencyCode());
                    storeCreditText.setText(buildStoreCreditText(tempStoreCredit));
                } else {
                    // Partial payment: the options are redrawn so one can be chosen for the rest,
                    // the summary shows the balance as the credit row, and the hint shows the
                    // remainder.
                    String tempStoreCredit = PaymentHelper.getPrecisionFormattedString(currencyPrecision, storeCreditUsed);
                    storeCreditValue.setText("-" + tempStoreCredit + " " +
                            Helper.getSharedHelper().getCurrencyCode());
                    storeCreditText.setText(buildStoreCreditText(tempStoreCredit));
                    renderPaymentOptions();
                    renderOrderSummary(true);
                    updateCreditHint(totalWithFees.floatValue());
                }
                // Reached by every turn-on case, so the credit row and value are visible whichever
                // of the three branches ran.
                storeCreditRow.setVisibility(View.VISIBLE);
                storeCreditValue.setVisibility(View.VISIBLE);
                storeCreditLabel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates and applies the amount typed in the credit editor. The amount is rounded to
     * currency precision, then rejected with a toast when it is zero or at most -1, above the
     * balance, or above the current summary total. Under cash on delivery it is capped at
     * grandTotal plus the first shipping price plus extraFee. On success the editor closes, the
     * order is marked fully or partly paid by comparing the amount with the total, and an
     * unchecked credit box is checked.
     */
    private void applyCreditAmount(Button editBtn, InputMethodManager imm, ImageView checkBox) {
        try {
            // An empty field returns at once and leaves the editor open.
            if (TextUtils.isEmpty(storeCreditInput.getText().toString())) {
                return;
            }
            String storeCreditTemp = PaymentHelper.getPrecisionFormattedString(currencyPrecision, Float.valueOf(storeCreditInput.getText().toString()));
            // This local grandTotal hides the field and holds the summary total; the cash on
            // delivery cap below reads the field through this.grandTotal.
            Float grandTotal = getSummaryTotal();
            Float enteredAmount = Float.valueOf(storeCreditTemp);
            try {
                if (enteredAmount <= -1f || enteredAmount.floatValue() == 0f) {
                    ToastUtils.showError(getString(R.string.enter_amount_below_zero_payment_screen), this);
                    return;
                }
                if (enteredAmount > storeCreditBalanceAmountValue) {
                    ToastUtils.showError(getString(R.string.enter_amount_more_than_credit_balance_screen), this);
                    return;
                }
                if (enteredAmount > grandTotal) {
                    ToastUtils.showError(getString(R.string.enter_amount_more_than_grand_payment_screen), this);
                    return;
                }
                // Under cash on delivery the credit is capped at the order total with shipping.
                // With grandTotal 10, shipping 2, extraFee 0 and a summary total of 13, the cap is
                // 12; typing 12.5 shows a toast, drops the COD fee, unchecks the options and
                // clamps the amount to 12, and the local total also becomes 12 so the check below
                // marks the order fully paid.
                if (selectedPaymentMethod.equals("msp_cashondelivery") && quoteIdResponse != null) {
                    Float.parseFloat(quoteIdResponse.codfees.get(0).getCod_price());
                    ShippingMethodModelObject shipping = quoteIdResponse.shipping_methods.get(0);
                    Float codCap = this.grandTotal + Float.parseFloat(shipping.getShipping_price()) + extraFee;
                    if (enteredAmount >= codCap) {
                        ToastUtils.showError(getString(R.string.payment_screen_enough_store_blance_avoid_cod), this);
                        codSelected = true;
                        codFee = 0f;
                        codLayout.setVisibility(View.GONE);
                        resetPaymentOptionChecks(paymentOptionsLayout.getChildCount());
                        enteredAmount = codCap;
                        grandTotal = enteredAmount;
                    }
                }
                storeCreditUsed = enteredAmount;
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                ToastUtils.showError("Something went wrong.", this);
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Back to the read-only state: the button reads Edit again and the label shows the
            // applied amount.
            editBtn.setText(getString(R.string.txt_edit));
            editBtn.setTag("3");

            String storeCreditVal = PaymentHelper.getPrecisionFormattedString(currencyPrecision, storeCreditUsed);
            storeCreditInput.setVisibility(View.GONE);
            storeCreditText.setText(buildStoreCreditText(storeCreditVal));
            storeCreditText.setVisibility(View.VISIBLE);

            imm.hideSoftInputFromWindow(storeCreditInput.getWindowToken(), 0);

            // Full payment only when the amount exactly equals the total or the COD cap; any
            // smaller amount redraws the options so a method can be chosen for the rest.
            if (enteredAmount.equals(grandTotal)) {
                storeCreditFull = true;
                resetPaymentOptionChecks(paymentOptionsLayout.getChildCount());
            } else {
                storeCreditFull = false;
                renderPaymentOptions();
            }

            // The summary is redrawn and the hint refreshed against the new summary total.
            renderOrderSummary(false);
            updateCreditHint(getSummaryTotal());

            // A zero credit is shown without a minus sign.
            if (storeCreditUsed.floatValue() == 0f) {
                storeCreditValue.setText(storeCreditVal + " " + Helper.getSharedHelper().getCurrencyCode());
            } else {
                storeCreditValue.setText("-" + storeCreditVal + " " + Helper.getSharedHelper().getCurrencyCode());
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Runs only when the amount was applied without an early return; if the credit box is
        // still unchecked (tag "2"), applying an amount also turns credit on and redraws the
        // partial payment state.
        try {
            if (((String) checkBox.getTag()).equals("2")) {
                checkBox.setImageResource(R.drawable.selected);
                checkBox.setTag("1");
                isToEditCreditBalance = true;
                useStoreCredit = true;
                renderCreditState(creditBalance, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the map image only when the preference enables it, but always builds the static map
     * request from latitude and longitude and hands it to imageLoader.
     */
    private void loadStaticMap() {
        if (userPrefs.getMapEnable())
            mapImage.setVisibility(View.VISIBLE);
        String staticMapUrl = "http://maps.google.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&markers=color:0xaf9433|" + latitude + "," + longitude + "&size=600x250&zoom=13&key=YOUR_MAPS_API_KEY";
        imageLoader.loadImageBitMapProductZoom(mapImage, this, "glide", staticMapUrl);
    }

    /**
     * Sets the hint under the credit row. When the total is at most the credit, the paying-by
     * string is used with the credit amount; otherwise the pay-more string is used with the
     * difference, so a total of 13 and a credit of 5 show 8. The amount is bolded from a fixed
     * start offset to a fixed distance from the end, chosen per string, so these offsets must be
     * kept in step with the string resources; a span out of range throws and leaves the hint
     * unchanged.
     */
    private void updateCreditHint(Float total) {
        try {
            float creditUsed = storeCreditUsed;
            String hint;
            int endOffset;
            int start;
            if (total <= creditUsed) {
                hint = getResources().getString(R.string.use_store_pay_more_hint_paying_by);
                endOffset = 16;
                start = 19;
            } else {
                hint = getResources().getString(R.string.use_store_pay_more_hint);
                endOffset = 32;
                start = 3;
            }
            String price = PaymentHelper.getPrecisionFormattedString(currencyPrecision, creditUsed) + " " +
                    Helper.getSharedHelper().getCurrencyCode();
            if (total > creditUsed) {
                float diff = total - creditUsed;
                price = PaymentHelper.getPrecisionFormattedString(currencyPrecision, diff) + " " +
                        Helper.getSharedHelper().getCurrencyCode();
            }
            String formattedHint = String.format(hint, "" + price);
            SpannableStringBuilder spannable = new SpannableStringBuilder(formattedHint);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, spannable.length() - endOffset,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            creditStoreHint.setText(spannable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Greys and unchecks every option row, for when credit pays the whole order. Rows are matched
     * to paymentOptions by index, which holds because renderPaymentOptions adds one row per option
     * in list order; only rows whose root is a RelativeLayout holding a LinearLayout price_layout
     * are changed. The COD fee is dropped when cash on delivery is the selected row.
     */
    private void resetPaymentOptionChecks(int count) {
        try {
            // codSelected follows the exact value "msp_cashondelivery"; a null or empty selection
            // leaves it as it was.
            if (paymentOptionsResponse != null && !TextUtils.isEmpty(selectedPaymentMethod)) {
                codSelected = selectedPaymentMethod.equals("msp_cashondelivery");
            }
            for (int i = 0; i < count; i++) {
                View childAt = paymentOptionsLayout.getChildAt(i);
                if (childAt instanceof RelativeLayout) {
                    View priceLayout = childAt.findViewById(R.id.price_layout);
                    if (priceLayout instanceof LinearLayout) {
                        TextView option = priceLayout.findViewById(R.id.tvOption);
                        ImageView checkBox = priceLayout.findViewById(R.id.checkBox);
                        option.setTextColor(getColorCompat(R.color.gray_color));
                        checkBox.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
                        PaymentKeyValueObject paymentObject = paymentOptions.get(i);
                        if (codSelected && paymentObject.value.equals(selectedPaymentMethod)) {
                            codFee = 0f;
                        }
                        checkBox.setImageResource(R.drawable.not_selected);
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses summaryTotalText and rounds it to currency precision; a null or unparsable text
     * yields 0, so callers get 0 instead of an exception.
     */
    private Float getSummaryTotal() {
        try {
            return Float.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision, customParseFloatSafe(summaryTotalText)));
        } catch (NumberFormatException ex) {
            return 0f;
        } catch (Exception ex) {
            return 0f;
        }
    }

    /**
     * Float parse that returns 0 instead of throwing on a null or malformed string.
     */
    private Float customParseFloatSafe(String value) {
        try {
            return Float.valueOf(value);
        } catch (NumberFormatException ex) {
            return 0f;
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Builds the use-store-credit line: the amount is formatted with precision and currency code,
     * put into the use_store_for string and bolded in black from a fixed start offset to a fixed
     * distance before the end. Those offsets match that string resource; a text shorter than them
     * throws.
     */
    private SpannableStringBuilder buildStoreCreditText(String amount) {
        String price = PaymentHelper.getPrecisionFormattedString(currencyPrecision, customParseFloatSafe(amount)) + " "
                + Helper.getSharedHelper().getCurrencyCode();
        String text = String.format(getResources().getString(R.string.use_store_for), "" + price);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 3, spannable.length() - 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 3, spannable.length() - 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Returns the option saved before full credit changed the selection, falling back to the
     * current selection when nothing was saved.
     */
    private String getPreferredPaymentMethod() {
        if (TextUtils.isEmpty(preferredPaymentMethod)) {
            return selectedPaymentMethod;
        }
        return preferredPaymentMethod;
    }

    /**
     * Joins the base and note texts and colors only the note part; Color.parseColor throws on a
     * null or malformed color, which the summary renderers catch.
     */
    private SpannableStringBuilder buildColoredNote(String baseText, String noteText, String hexColor) {
        String fullText = baseText + noteText;
        SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor(hexColor)),
                baseText.length(),
                fullText.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        return spannable;
    }

    /**
     * Handles a tap on an option row, whose tag is its PaymentKeyValueObject as set in
     * renderPaymentOptions. The new choice updates codSelected, then the options and summary are
     * redrawn, and credit is recomputed because the fee rows differ between cash and other
     * methods. Taps are ignored while credit pays the whole order.
     */
    private void onPaymentOptionSelected(View v) {
        if (!storeCreditFull) {
            String selected = selectedPaymentMethod = ((PaymentKeyValueObject) v.getTag()).value;
            if (paymentOptionsResponse != null) {
                PaymentKeyValueObject codObject = paymentOptionsResponse.msp_cashondelivery;
                codSelected = codObject != null && selected.equals(codObject.value);
            }
            renderPaymentOptions();
            renderOrderSummary(false);
            if (useStoreCredit) {
                renderCreditState(creditBalance, false);
            }
        }
    }

    /**
     * Posts a cancelled PaymentCancelEvent and finishes; this activity is itself subscribed to
     * that event, and other subscribers can close too.
     */
    private void onOrderFailed(String message) {
        PaymentCancelEvent paymentCancelEvent = new PaymentCancelEvent();
        paymentCancelEvent.setCancelled(true);
        EventBus.getDefault().post(paymentCancelEvent);
        finish();
    }

    /**
     * Handles a tap on the credit checkbox, whose own tag gives its state. Gift cards simply
     * toggle. Otherwise the withoutcod rows plus grandTotal are summed and, when credit is being
     * turned on and the balance covers that sum, the default option is selected (the previous one
     * saved), cash on delivery is dropped and the whole order is shown paid by credit. With rows
     * of 2 and grandTotal 10, a balance of 20 pays 12 in full; a balance of 5 goes to
     * toggleStoreCredit for partial payment.
     */
    private void onStoreCreditCheckClick(StoreCreditCurrentBalance balance, ImageView checkBox, Button editBtn,
            InputMethodManager imm, View clicked) {
        String tag = (String) clicked.getTag();
        if (isGiftCardFlagValue) {
            toggleStoreCredit(balance, checkBox, editBtn, imm, tag);
        } else {
            Double tempGrTotal = 0d;
            List<Withoutcod> withoutcod = new ArrayList<Withoutcod>();
            withoutcod.addAll(orderSummary.withoutcod);
            for (Withoutcod item : withoutcod) {
                // shippingCharge is taken from the row keyed shipping_charge while summing.
                if (item.key.equalsIgnoreCase("shipping_charge")) {
                    shippingCharge = item.value.floatValue();
                }
                tempGrTotal = tempGrTotal + item.value;
            }
            Float temp = Double.valueOf(tempGrTotal.doubleValue() + grandTotal.doubleValue()).floatValue();
            Float balanceAmount = balance.getBalance();
            if (!tag.equals("1") && balanceAmount >= temp) {
                // Each default option found saves the current selection as the preference and then
                // becomes the selection.
                for (PaymentKeyValueObject paymentObject : paymentOptions) {
                    if (paymentObject != null && !TextUtils.isEmpty(paymentObject.is_default)
                            && paymentObject.is_default.equalsIgnoreCase("true")) {
                        setPreferredPaymentMethod(selectedPaymentMethod);
                        selectedPaymentMethod = paymentObject.value;
                    }
                }
                codSelected = false;
                // renderCreditState with partialPayment false reruns applyStoreCredit, which
                // rewires the credit row; its summary is then replaced by the withoutcod summary
                // showing credit for the whole order.
                renderCreditState(balance, false);
                Double tempTotal = 0d;
                List<Withoutcod> withoutcodTemp = new ArrayList<Withoutcod>();
                withoutcodTemp.addAll(orderSummary.withoutcod);
                for (Withoutcod item : withoutcodTemp) {
                    if (item.key.equalsIgnoreCase("shipping_charge")) {
                        shippingCharge = item.value.floatValue();
                    }
                    tempTotal = tempTotal + item.value;
                }
                // storeCreditUsed is set to the full amount due after renderCreditState, so the
                // text and hint below show the amount that pays the order.
                Float usedCredit = storeCreditUsed = Double.valueOf(tempTotal.doubleValue() + grandTotal.doubleValue()).floatValue();
                renderWithoutCodSummary(true);
                storeCreditText.setText(buildStoreCreditText(String.valueOf(storeCreditUsed)));
                updateCreditHint(usedCredit);
            } else {
                toggleStoreCredit(balance, checkBox, editBtn, imm, tag);
            }
        }
    }

    /**
     * Same as onStoreCreditCheckClick but for a tap anywhere on the credit row, so the state comes
     * from the checkbox tag rather than the tapped view, and the non gift card path runs inside a
     * try block.
     */
    private void onStoreCreditRowClick(ImageView checkBox, StoreCreditCurrentBalance balance, Button editBtn,
            InputMethodManager imm, View clicked) {
        String tag = (String) checkBox.getTag();
        if (isGiftCardFlagValue) {
            toggleStoreCredit(balance, checkBox, editBtn, imm, tag);
        } else {
            try {
                Double tempGrTotal = 0d;
                List<Withoutcod> withoutcod = new ArrayList<Withoutcod>();
                withoutcod.addAll(orderSummary.withoutcod);
                for (Withoutcod item : withoutcod) {
                    if (item.key.equalsIgnoreCase("shipping_charge")) {
                        shippingCharge = item.value.floatValue();
                    }
                    tempGrTotal = tempGrTotal + item.value;
                }
                Float temp = Double.valueOf(tempGrTotal.doubleValue() + grandTotal.doubleValue()).floatValue();
                Float balanceAmount = balance.getBalance();
                if (!tag.equals("1") && balanceAmount >= temp) {
                    for (PaymentKeyValueObject paymentObject : paymentOptions) {
                        if (paymentObject != null && !TextUtils.isEmpty(paymentObject.is_default)
                                && paymentObject.is_default.equalsIgnoreCase("true")) {
                            setPreferredPaymentMethod(selectedPaymentMethod);
                            selectedPaymentMethod = paymentObject.value;
                        }
                    }
                    codSelected = false;
                    renderCreditState(balance, false);
                    Double tempTotal = 0d;
                    List<Withoutcod> withoutcodTemp = new ArrayList<Withoutcod>();
                    withoutcodTemp.addAll(orderSummary.withoutcod);
                    for (Withoutcod item : withoutcodTemp) {
                        if (item.key.equalsIgnoreCase("shipping_charge")) {
                            shippingCharge = item.value.floatValue();
                        }
                        tempTotal = tempTotal + item.value;
                    }
                    Float usedCredit = storeCreditUsed = Double.valueOf(tempTotal.doubleValue() + grandTotal.doubleValue()).floatValue();
                    renderWithoutCodSummary(true);
                    storeCreditText.setText(buildStoreCreditText(String.valueOf(storeCreditUsed)));
                    updateCreditHint(usedCredit);
                } else {
                    toggleStoreCredit(balance, checkBox, editBtn, imm, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the credit editor on one tap and applies the typed amount on the next, choosing by
     * whether the input is shown; creditAmountEdited is set first so later applyStoreCredit calls
     * keep the typed amount.
     */
    private void onStoreCreditEditClick(Button editBtn, InputMethodManager imm, ImageView checkBox, View clicked) {
        creditAmountEdited = true;
        if (!storeCreditInput.isShown()) {
            enableCreditEdit(editBtn, imm);
        } else {
            applyCreditAmount(editBtn, imm, checkBox);
        }
    }

    /**
     * A tap on the arrow: its own tag gives the current state.
     */
    private void onTaxToggleClick(TextView details, ImageView img_tax_payment, View divider, View view) {
        toggleSectionVisibility(details, img_tax_payment, divider, (String) view.getTag());
    }

    /**
     * A tap on the row: the arrow's tag gives the state, so both taps toggle the same way.
     */
    private void onTaxRowClick(ImageView img_tax_payment, TextView details, View divider, View view) {
        toggleSectionVisibility(details, img_tax_payment, divider, (String) img_tax_payment.getTag());
    }

    /**
     * Sets up store credit once the balance is known and returns true when there is nothing to
     * apply. A null or zero balance hides the loader and returns true. Otherwise the balance
     * becomes the cap and, unless the user edited it, the amount used; the amount due is compared
     * with it to choose full or partial payment, and the credit row is shown checked with its
     * click handlers. It returns false then, even when part of the setup throws.
     */
    private boolean applyStoreCredit(StoreCreditCurrentBalance balance) {
        try {
            // creditBalance is stored before the null check, so it can be null afterwards; the
            // coupon and option handlers pass it back here through renderCreditState.
            this.creditBalance = balance;
            if (balance == null || balance.getBalance().equals(0.0f)) {
                hideProgress();
                return true;
            }
            Float temp = 0f;
            try {
                storeCreditBalanceAmountValue = customParseFloatSafe(PaymentHelper.getPrecisionFormattedString(currencyPrecision, balance.getBalance()));
                if (!creditAmountEdited) {
                    // Without a user edit, credit starts at the whole balance and is cut down
                    // below when the amount due is smaller.
                    storeCreditUsed = customParseFloatSafe(PaymentHelper.getPrecisionFormattedString(currencyPrecision, balance.getBalance()));
                }
                if (!isGiftCardFlagValue) {
                    List<Withoutcod> withoutcod = new ArrayList<Withoutcod>();
                    Double tempGrand = 0d;
                    withoutcod.addAll(orderSummary.withoutcod);
                    for (Withoutcod item : withoutcod) {
                        if (item.key.equalsIgnoreCase("shipping_charge")) {
                            shippingCharge = item.value.floatValue();
                        }
                        tempGrand = tempGrand + item.value;
                    }
                    // temp is the amount due without cash on delivery: the withoutcod rows plus
                    // grandTotal.
                    temp = Double.valueOf(tempGrand.doubleValue() + grandTotal.doubleValue()).floatValue();
                    // Under cash on delivery the withcod rows give the amount due. If its rounded
                    // value fits in the balance, credit is cut to it, the order is fully paid and
                    // summaryTotalText is set to that amount; otherwise credit stays at the
                    // balance and the order is partly paid.
                    if (codSelected) {
                        renderOrderSummary(true);
                        List<Withcod> withcod = new ArrayList<Withcod>();
                        Double withcodTotal = 0d;
                        withcod.addAll(orderSummary.withcod);
                        for (Withcod item : withcod) {
                            withcodTotal = withcodTotal + item.value;
                        }
                        Double totalWithFees = withcodTotal + grandTotal.floatValue();
                        float totalValue = totalWithFees.floatValue();
                        temp = totalValue;
                        float temp1 = Float.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision, Float.valueOf(totalValue)));
                        if (temp1 <= customParseFloatSafe(PaymentHelper.getPrecisionFormattedString(currencyPrecision, creditBalance.getBalance()))) {
                            storeCreditUsed = temp1;
                            String summaryTot = PaymentHelper.getPrecisionFormattedString(currencyPrecision, temp1);
                            PaymentHelper.getPrecisionFormattedString(currencyPrecision, 0f);
                            useStoreCredit = true;
                            resetPaymentOptionChecks(paymentOptionsLayout.getChildCount());
                            storeCreditFull = true;
                            storeCreditText.setText(buildStoreCreditText(String.valueOf(storeCreditUsed)));
                            updateCreditHint(temp1);
                            creditStoreHint.setVisibility(View.VISIBLE);
                            summaryTotalText = summaryTot;
                        } else {
                            float roundedTotal = Float.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision,
                                    Float.valueOf(totalWithFees.floatValue())));
                            if (roundedTotal > storeCreditUsed) {
                                float remaining = roundedTotal - storeCreditUsed;
                                PaymentHelper.getPrecisionFormattedString(currencyPrecision, remaining).replaceAll(Pattern.quote("-"), "");
                                useStoreCredit = true;
                            }
                        }
                    } else if (temp <= storeCreditUsed) {
                        storeCreditUsed = temp;
                        PaymentHelper.getPrecisionFormattedString(currencyPrecision, 0f);
                        useStoreCredit = true;
                        resetPaymentOptionChecks(paymentOptionsLayout.getChildCount());
                        storeCreditFull = true;
                        renderWithoutCodSummary(true);
                    } else {
                        useStoreCredit = true;
                        storeCreditFull = false;
                        renderOrderSummary(true);
                    }
                } else {
                    // Gift cards compare only the card amount with the credit, with no fee rows.
                    temp = grandTotal;
                    if (temp <= storeCreditUsed) {
                        storeCreditUsed = temp;
                        PaymentHelper.getPrecisionFormattedString(currencyPrecision, 0f);
                        useStoreCredit = true;
                        resetPaymentOptionChecks(paymentOptionsLayout.getChildCount());
                        storeCreditFull = true;
                        renderOrderSummary(true);
                    } else {
                        useStoreCredit = true;
                        storeCreditFull = false;
                        renderOrderSummary(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Shows the credit row checked with the edit button hidden, and refreshes the label,
            // value and hint. The views are looked up on every call and setOnClickListener
            // replaces the earlier listener, so repeated calls do not stack handlers.
            View view = findViewById(R.id.payment_use_credit_row_id);
            view.setVisibility(View.VISIBLE);
            useStoreCreditTitle.setVisibility(View.VISIBLE);
            storeCreditLabel.setVisibility(View.VISIBLE);
            storeCreditLabel.setText(getString(R.string.store_credit_title));
            storeCreditLabel.setTextColor(getColorCompat(R.color.store_credit_summary));
            ImageView img_payment_store_credit = view.findViewById(R.id.chk_img_payment_use_credit);
            Button img_payment_store_credit_balance_edit = view.findViewById(R.id.edt_payment_use_credit_edit);
            img_payment_store_credit_balance_edit.setVisibility(View.GONE);
            // storeCreditText and storeCreditInput are assigned here; enableCreditEdit and
            // applyCreditAmount, reached only through the listeners set below, rely on them.
            storeCreditText = view.findViewById(R.id.tv_payment_use_credit_text);
            storeCreditInput = view.findViewById(R.id.edt_store_balance_edit);
            img_payment_store_credit.setImageResource(R.drawable.selected);
            img_payment_store_credit.setTag("1");
            img_payment_store_credit_balance_edit.setTag("3");
            SpannableStringBuilder creditText = buildStoreCreditText(String.valueOf(storeCreditUsed));
            storeCreditText.setText(creditText);
            storeCreditValue.setVisibility(View.VISIBLE);
            String storeCreditVal = PaymentHelper.getPrecisionFormattedString(currencyPrecision, storeCreditUsed);
            storeCreditValue.setText("-" + storeCreditVal + " " +
                    Helper.getSharedHelper().getCurrencyCode());
            storeCreditValue.setTextColor(getColorCompat(R.color.store_credit_summary));
            creditStoreHint = findViewById(R.id.tv_payment_screen_credit_store_hint);
            creditStoreHint.setTypeface(Helper.getSharedHelper().getNormalFont());
            creditStoreHint.setTextColor(Color.parseColor("#af9433"));
            creditStoreHint.setVisibility(View.VISIBLE);
            // temp is the amount due computed above, or 0 when that computation threw before
            // setting it.
            updateCreditHint(temp);
            // The three listeners capture this balance, so later taps use it rather than whatever
            // creditBalance holds by then.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            img_payment_store_credit.setOnClickListener(v -> onStoreCreditCheckClick(balance, img_payment_store_credit,
                    img_payment_store_credit_balance_edit, imm, v));
            view.setOnClickListener(v -> onStoreCreditRowClick(img_payment_store_credit, balance,
                    img_payment_store_credit_balance_edit, imm, v));
            img_payment_store_credit_balance_edit.setOnClickListener(v -> onStoreCreditEditClick(
                    img_payment_store_credit_balance_edit, imm, img_payment_store_credit, v));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setPreferredPaymentMethod(String preferredPaymentMethod1) {
        preferredPaymentMethod = preferredPaymentMethod1;
    }

    /**
     * Shows the server's popup in a title-less dialog with a transparent window background. The
     * English title and message decide whether each text is set at all; when present, the Arabic
     * text is used instead if languageCode is not "en". Both are parsed as HTML, with the legacy
     * mode flag on API 24 and newer.
     */
    private void showMessagePopup() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cod);
        TextView tvTitle = dialog.findViewById(R.id.tvHint);
        TextView tvMsg = dialog.findViewById(R.id.tvMessage);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        if (!TextUtils.isEmpty(popupTitleEnValue)) {
            if (languageCode.equals("en")) {
                if (Build.VERSION.SDK_INT >= 24) {
                    tvTitle.setText(Html.fromHtml(popupTitleEnValue, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvTitle.setText(Html.fromHtml(popupTitleEnValue));
                }
            } else {
                if (Build.VERSION.SDK_INT >= 24) {
                    tvTitle.setText(Html.fromHtml(popupTitleArValue, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvTitle.setText(Html.fromHtml(popupTitleArValue));
                }
            }
        }
        if (!TextUtils.isEmpty(popupMessageEnValue)) {
            if (languageCode.equals("en")) {
                if (Build.VERSION.SDK_INT >= 24) {
                    tvMsg.setText(Html.fromHtml(popupMessageEnValue, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvMsg.setText(Html.fromHtml(popupMessageEnValue));
                }
            } else {
                if (Build.VERSION.SDK_INT >= 24) {
                    tvMsg.setText(Html.fromHtml(popupMessageArValue, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvMsg.setText(Html.fromHtml(popupMessageArValue));
                }
            }
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shows the tax notice only when its status is "1": the row starts collapsed with arrow tag
     * "1", the title is upper-cased, the content parsed as HTML, and taps on the arrow or the row
     * toggle the details.
     */
    private void showTaxMessage(TaxMessage taxMessage) {
        if (taxMessage == null)
            return;
        try {
            if (taxMessage.getStatus().equals("1")) {
                View taxView = findViewById(R.id.tax_messag_payment_screen_row_id);
                taxView.setVisibility(View.VISIBLE);
                TextView title = taxView.findViewById(R.id.tv_tax_message_payment_screen_title);
                TextView details = taxView.findViewById(R.id.wb_tax_message_payment_screen_details);
                ImageView img_tax_payment = taxView.findViewById(R.id.img_tax_message_payment_screen_hide_show);
                View divider = taxView.findViewById(R.id.divider);
                img_tax_payment.setTag("1");
                details.setVisibility(View.GONE);
                // The title is upper-cased before the empty check, so a null title throws and is
                // only logged, leaving the row visible but unwired.
                String titleTxt = taxMessage.getTitle().toUpperCase();
                if (!TextUtils.isEmpty(titleTxt)) {
                    title.setText(titleTxt);
                }
                String contentTxt = taxMessage.getContent();
                if (!TextUtils.isEmpty(contentTxt)) {
                    details.setText(Html.fromHtml(contentTxt));
                }
                details.setTypeface(Helper.getSharedHelper().getNormalFont());
                title.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
                img_tax_payment.setOnClickListener(v -> onTaxToggleClick(details, img_tax_payment, divider, v));
                taxView.setOnClickListener(v -> onTaxRowClick(img_tax_payment, details, divider, v));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Redraws the summary for the current selection and refreshes summaryTotalText. A non-cash
     * choice uses the withoutcod rows, or three simple rows for a gift card; a cash choice uses
     * the withcod rows; no choice behaves like a non-cash one. partialPayment adds a credit row
     * worth storeCreditUsed. For example grandTotal 10, rows of 2 and 1 and credit 5 show Total
     * payable 10, 2, 1, store credit -5 and Grand total 8, and summaryTotalText becomes 13.0.
     */
    void renderOrderSummary(boolean partialPayment) {
        try {
            if (!TextUtils.isEmpty(selectedPaymentMethod)) {
                if (!selectedPaymentMethod.equalsIgnoreCase("msp_cashondelivery") &&
                        !selectedPaymentMethod.equalsIgnoreCase("cashondelivery")) {
                    // Gift card summary: Total payable, an optional credit row, then Grand total,
                    // which subtracts storeCreditUsed whenever useStoreCredit is set, even when
                    // partialPayment is false. summaryTotalText is not touched, so after onCreate
                    // it still holds the card amount.
                    if (isGiftCardFlagValue) {
                        orderSummaryLayout.removeAllViews();
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view1 = inflater.inflate(R.layout.label_value_view, null);
                        TextView textViewLabel1 = view1.findViewById(R.id.tvLabel);
                        TextView textViewValue1 = view1.findViewById(R.id.tvValue);
                        textViewLabel1.setTypeface(Helper.getSharedHelper().getNormalFont());
                        textViewValue1.setTypeface(Helper.getSharedHelper().getNormalFont());
                        textViewValue1.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, grandTotal) + " " + Helper.getSharedHelper().getCurrencyCode());
                        textViewLabel1.setText(getResources().getString(R.string.total_payable));
                        orderSummaryLayout.addView(view1);
                        if (partialPayment) {
                            View view = inflater.inflate(R.layout.label_value_view, null);
                            TextView textViewLabel = view.findViewById(R.id.tvLabel);
                            TextView textViewValue = view.findViewById(R.id.tvValue);
                            textViewLabel.setTypeface(Helper.getSharedHelper().getNormalFont());
                            textViewValue.setTypeface(Helper.getSharedHelper().getNormalFont());
                            textViewValue.setText("-" + PaymentHelper.getPrecisionFormattedString(currencyPrecision, storeCreditUsed) + " " + Helper.getSharedHelper().getCurrencyCode());
                            textViewLabel.setText(getResources().getString(R.string.store_credit_title));
                            textViewLabel.setTextColor(getResources().getColor(R.color.my_bag_discount_color));
                            textViewValue.setTextColor(getResources().getColor(R.color.my_bag_discount_color));
                            orderSummaryLayout.addView(view);
                        }
                        View view2 = inflater.inflate(R.layout.label_value_view, null);
                        TextView textViewLabel2 = view2.findViewById(R.id.tvLabel);
                        TextView textViewValue2 = view2.findViewById(R.id.tvValue);
                        textViewLabel2.setTypeface(Helper.getSharedHelper().getBoldFont());
                        textViewValue2.setTypeface(Helper.getSharedHelper().getBoldFont());
                        Float tempGrandTotal = useStoreCredit ? Float.valueOf(grandTotal.floatValue() - storeCreditUsed.floatValue()) : grandTotal;
                        textViewValue2.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, tempGrandTotal) + " " + Helper.getSharedHelper().getCurrencyCode());
                        textViewLabel2.setText(getResources().getString(R.string.grand_total));
                        orderSummaryLayout.addView(view2);
                    } else {
                        // Same rows as renderWithoutCodSummary, except the credit row holds
                        // storeCreditUsed rather than the whole amount due.
                        orderSummaryType = "withoutcod_and_shipping";
                        List<Withoutcod> withoutcod = new ArrayList<Withoutcod>();
                        withoutcod.addAll(orderSummary.withoutcod);
                        Withoutcod totalPayableRow = new Withoutcod();
                        if (userPrefs.isArabicMode()) {
                            totalPayableRow.lblTextAr = getResources().getString(R.string.total_payable);
                        } else {
                            totalPayableRow.lblTextEn = getResources().getString(R.string.total_payable);
                        }
                        totalPayableRow.value = grandTotal.doubleValue();
                        withoutcod.add(0, totalPayableRow);
                        if (partialPayment) {
                            Withoutcod withoutcodStoreCredit = new Withoutcod();
                            if (userPrefs.isArabicMode()) {
                                withoutcodStoreCredit.lblTextAr = getResources().getString(R.string.store_credit_title);
                            } else {
                                withoutcodStoreCredit.lblTextEn = getResources().getString(R.string.store_credit_title);
                            }
                            // Formatting and then parsing rounds the credit row to currency
                            // precision.
                            withoutcodStoreCredit.value = Double.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision, storeCreditUsed));
                            withoutcodStoreCredit.lblColor = "#00ab9d";
                            withoutcod.add(withoutcod.size(), withoutcodStoreCredit);
                        }
                        int lastItemPosn = withoutcod.size();
                        Withoutcod grandTotalRow = new Withoutcod();
                        if (userPrefs.isArabicMode()) {
                            grandTotalRow.lblTextAr = getResources().getString(R.string.grand_total);
                        } else {
                            grandTotalRow.lblTextEn = getResources().getString(R.string.grand_total);
                        }
                        withoutcod.add(lastItemPosn, grandTotalRow);
                        orderSummaryLayout.removeAllViews();
                        Float total = 0f;
                        summaryTotalText = String.valueOf(0.0f);
                        double tmpSummaryTotalText = 0;
                        // Total payable and the server rows go into summaryTotalText; the credit
                        // and grand total rows are recognised by label text and skipped.
                        for (int j = 0; j < withoutcod.size(); j++) {
                            if (userPrefs.isArabicMode()) {
                                if (!withoutcod.get(j).lblTextAr.equals(getResources().getString(R.string.store_credit_title)) && !withoutcod.get(j).lblTextAr.equals(getResources().getString(R.string.grand_total))) {
                                    if (withoutcod.get(j).value != null) {
                                        tmpSummaryTotalText += withoutcod.get(j).value;
                                    }
                                }
                            } else {
                                if (!withoutcod.get(j).lblTextEn.equals(getResources().getString(R.string.store_credit_title)) && !withoutcod.get(j).lblTextEn.equals(getResources().getString(R.string.grand_total))) {
                                    if (withoutcod.get(j).value != null) {
                                        tmpSummaryTotalText += withoutcod.get(j).value;
                                    }
                                }
                            }
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = inflater.inflate(R.layout.label_value_view, null);
                            TextView textViewLabel = view.findViewById(R.id.tvLabel);
                            TextView textViewValue = view.findViewById(R.id.tvValue);
                            textViewLabel.setTypeface(Helper.getSharedHelper().getNormalFont());
                            textViewValue.setTypeface(Helper.getSharedHelper().getNormalFont());
                            if (j == withoutcod.size() - 1) {
                                textViewLabel.setTypeface(Helper.getSharedHelper().getBoldFont());
                                textViewValue.setTypeface(Helper.getSharedHelper().getBoldFont());
                            } else {
                                textViewLabel.setTypeface(Helper.getSharedHelper().getNormalFont());
                                textViewValue.setTypeface(Helper.getSharedHelper().getNormalFont());
                            }
                            Withoutcod item = withoutcod.get(j);
                            Notes_ notes = item.notes;
                            String key;
                            if (userPrefs.isArabicMode()) {
                                key = item.lblTextAr;
                            } else {
                                key = item.lblTextEn;
                            }
                            Double value = item.value;
                            String color = item.lblColor;
                            if (!TextUtils.isEmpty(color)) {
                                textViewLabel.setTextColor(Color.parseColor(color));
                                textViewValue.setTextColor(Color.parseColor(color));
                            }
                            if (notes != null) {
                                String notesColor = notes.lblColor;
                                String notesText;
                                if (userPrefs.isArabicMode()) {
                                    notesText = notes.lblTextAr;
                                    textViewLabel.setGravity(Gravity.RIGHT);
                                } else {
                                    notesText = notes.lblTextEn;
                                }
                                textViewLabel.setText(buildColoredNote(key, "\n" + notesText, notesColor));
                            } else {
                                textViewLabel.setText(key);
                            }
                            if (j == withoutcod.size() - 1) {
                                textViewValue.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, total) + " " + Helper.getSharedHelper().getCurrencyCode());
                            } else {
                                Float temp1 = 0f;
                                if (value != null && value > 0) {
                                    temp1 = value.floatValue();
                                }
                                // The credit row sits just before Grand total, so it is shown
                                // negative and subtracted from the running total.
                                if (partialPayment && j == withoutcod.size() - 2) {
                                    textViewValue.setText("-" + PaymentHelper.getPrecisionFormattedString(currencyPrecision, temp1)
                                            + " " + Helper.getSharedHelper().getCurrencyCode());
                                } else {
                                    textViewValue.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, temp1)
                                            + " " + Helper.getSharedHelper().getCurrencyCode());
                                }
                                if (value != null && value > 0) {
                                    if (partialPayment && j == withoutcod.size() - 2) {
                                        total = total - Float.parseFloat(value.toString());
                                    } else {
                                        total = total + Float.parseFloat(value.toString());
                                    }
                                }
                            }
                            orderSummaryLayout.addView(view);
                        }
                        summaryTotalText = String.valueOf(tmpSummaryTotalText);
                    }
                } else {
                    // Cash on delivery: the same layout built from the withcod rows, with the
                    // summary type sent to createOrder set to withcod_and_shipping.
                    List<Withcod> withcod = new ArrayList<Withcod>();
                    withcod.addAll(orderSummary.withcod);
                    orderSummaryType = "withcod_and_shipping";
                    Withcod totalPayableRow = new Withcod();
                    if (userPrefs.isArabicMode()) {
                        totalPayableRow.lblTextAr = getResources().getString(R.string.total_payable);
                    } else {
                        totalPayableRow.lblTextEn = getResources().getString(R.string.total_payable);
                    }
                    totalPayableRow.value = grandTotal.doubleValue();
                    withcod.add(0, totalPayableRow);
                    if (partialPayment) {
                        Withcod withcodStoreCredit = new Withcod();
                        if (userPrefs.isArabicMode()) {
                            withcodStoreCredit.lblTextAr = getResources().getString(R.string.store_credit_title);
                        } else {
                            withcodStoreCredit.lblTextEn = getResources().getString(R.string.store_credit_title);
                        }
                        withcodStoreCredit.value = Double.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision, storeCreditUsed));
                        withcodStoreCredit.lblColor = "#00ab9d";
                        withcod.add(withcod.size(), withcodStoreCredit);
                    }
                    int lastItemPosn = withcod.size();
                    Withcod grandTotalRow = new Withcod();
                    if (userPrefs.isArabicMode()) {
                        grandTotalRow.lblTextAr = getResources().getString(R.string.grand_total);
                    } else {
                        grandTotalRow.lblTextEn = getResources().getString(R.string.grand_total);
                    }
                    withcod.add(lastItemPosn, grandTotalRow);
                    orderSummaryLayout.removeAllViews();
                    Float total = 0f;
                    summaryTotalText = String.valueOf(0.0f);
                    double tmpSummaryTotalText = 0;
                    // As in the other branches, rows with value at or below zero display as 0 and
                    // the last row shows the running total.
                    for (int j = 0; j < withcod.size(); j++) {
                        if (userPrefs.isArabicMode()) {
                            if (!withcod.get(j).lblTextAr.equals(getResources().getString(R.string.store_credit_title)) && !withcod.get(j).lblTextAr.equals(getResources().getString(R.string.grand_total))) {
                                if (withcod.get(j).value != null) {
                                    tmpSummaryTotalText += withcod.get(j).value;
                                }
                            }
                        } else {
                            if (!withcod.get(j).lblTextEn.equals(getResources().getString(R.string.store_credit_title)) && !withcod.get(j).lblTextEn.equals(getResources().getString(R.string.grand_total))) {
                                if (withcod.get(j).value != null) {
                                    tmpSummaryTotalText += withcod.get(j).value;
                                }
                            }
                        }
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.label_value_view, null);
                        TextView textViewLabel = view.findViewById(R.id.tvLabel);
                        TextView textViewValue = view.findViewById(R.id.tvValue);
                        textViewLabel.setTypeface(Helper.getSharedHelper().getNormalFont());
                        textViewValue.setTypeface(Helper.getSharedHelper().getNormalFont());
                        if (j == withcod.size() - 1) {
                            textViewLabel.setTypeface(Helper.getSharedHelper().getBoldFont());
                            textViewValue.setTypeface(Helper.getSharedHelper().getBoldFont());
                        } else {
                            textViewLabel.setTypeface(Helper.getSharedHelper().getNormalFont());
                            textViewValue.setTypeface(Helper.getSharedHelper().getNormalFont());
                        }
                        Withcod item = withcod.get(j);
                        Notes notes = item.notes;
                        String key;
                        if (userPrefs.isArabicMode()) {
                            key = item.lblTextAr;
                        } else {
                            key = item.lblTextEn;
                        }
                        Double value = item.value;
                        String color = item.lblColor;
                        if (!TextUtils.isEmpty(color)) {
                            textViewLabel.setTextColor(Color.parseColor(color));
                            textViewValue.setTextColor(Color.parseColor(color));
                        }
                        if (notes != null) {
                            String notesColor = notes.lblColor;
                            String notesText;
                            if (userPrefs.isArabicMode()) {
                                notesText = notes.lblTextAr;
                                textViewLabel.setGravity(Gravity.RIGHT);
                            } else {
                                notesText = notes.lblTextEn;
                            }
                            textViewLabel.setText(buildColoredNote(key, "\n" + notesText, notesColor));
                        } else {
                            textViewLabel.setText(key);
                        }
                        if (j == withcod.size() - 1) {
                            textViewValue.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, total) + " " + Helper.getSharedHelper().getCurrencyCode());
                        } else {
                            Float temp2 = 0f;
                            if (value != null && value > 0) {
                                temp2 = value.floatValue();
                            }
                            if (partialPayment && j == withcod.size() - 2) {
                                textViewValue.setText("-" + PaymentHelper.getPrecisionFormattedString(currencyPrecision, temp2) + " " + Helper.getSharedHelper().getCurrencyCode());
                            } else {
                                textViewValue.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, temp2) + " " + Helper.getSharedHelper().getCurrencyCode());
                            }
                            if (value != null && value > 0) {
                                if (partialPayment && j == withcod.size() - 2) {
                                    total = total - Float.parseFloat(value.toString());
                                } else {
                                    total = total + Float.parseFloat(value.toString());
                                }
                            }
                        }
                        orderSummaryLayout.addView(view);
                    }
                    summaryTotalText = String.valueOf(tmpSummaryTotalText);
                }
            } else if (isGiftCardFlagValue) {
                orderSummaryLayout.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view1 = inflater.inflate(R.layout.label_value_view, null);
                TextView textViewLabel1 = view1.findViewById(R.id.tvLabel);
                TextView textViewValue1 = view1.findViewById(R.id.tvValue);
                textViewLabel1.setTypeface(Helper.getSharedHelper().getNormalFont());
                textViewValue1.setTypeface(Helper.getSharedHelper().getNormalFont());
                textViewValue1.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, grandTotal) + " " + Helper.getSharedHelper().getCurrencyCode());
                textViewLabel1.setText(getResources().getString(R.string.total_payable));
                orderSummaryLayout.addView(view1);
                if (partialPayment) {
                    View view = inflater.inflate(R.layout.label_value_view, null);
                    TextView textViewLabel = view.findViewById(R.id.tvLabel);
                    TextView textViewValue = view.findViewById(R.id.tvValue);
                    textViewLabel.setTypeface(Helper.getSharedHelper().getNormalFont());
                    textViewValue.setTypeface(Helper.getSharedHelper().getNormalFont());
                    textViewValue.setText("-" + PaymentHelper.getPrecisionFormattedString(currencyPrecision, storeCreditUsed) + " " + Helper.getSharedHelper().getCurrencyCode());
                    textViewLabel.setText(getResources().getString(R.string.store_credit_title));
                    textViewLabel.setTextColor(getResources().getColor(R.color.my_bag_discount_color));
                    textViewValue.setTextColor(getResources().getColor(R.color.my_bag_discount_color));
                    orderSummaryLayout.addView(view);
                }
                View view2 = inflater.inflate(R.layout.label_value_view, null);
                TextView textViewLabel2 = view2.findViewById(R.id.tvLabel);
                TextView textViewValue2 = view2.findViewById(R.id.tvValue);
                textViewLabel2.setTypeface(Helper.getSharedHelper().getBoldFont());
                textViewValue2.setTypeface(Helper.getSharedHelper().getBoldFont());
                Float tempGrandTotal = useStoreCredit ? Float.valueOf(grandTotal.floatValue() - storeCreditUsed.floatValue()) : grandTotal;
                textViewValue2.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, tempGrandTotal) + " " + Helper.getSharedHelper().getCurrencyCode());
                textViewLabel2.setText(getResources().getString(R.string.grand_total));
                orderSummaryLayout.addView(view2);
            } else {
                orderSummaryType = "withoutcod_and_shipping";
                List<Withoutcod> withoutcod = new ArrayList<Withoutcod>();
                withoutcod.addAll(orderSummary.withoutcod);
                Withoutcod totalPayableRow = new Withoutcod();
                if (userPrefs.isArabicMode()) {
                    totalPayableRow.lblTextAr = getResources().getString(R.string.total_payable);
                } else {
                    totalPayableRow.lblTextEn = getResources().getString(R.string.total_payable);
                }
                totalPayableRow.value = grandTotal.doubleValue();
                withoutcod.add(0, totalPayableRow);
                if (partialPayment) {
                    Withoutcod withoutcodStoreCredit = new Withoutcod();
                    if (userPrefs.isArabicMode()) {
                        withoutcodStoreCredit.lblTextAr = getResources().getString(R.string.store_credit_title);
                    } else {
                        withoutcodStoreCredit.lblTextEn = getResources().getString(R.string.store_credit_title);
                    }
                    withoutcodStoreCredit.value = Double.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision, storeCreditUsed));
                    withoutcodStoreCredit.lblColor = "#00ab9d";
                    withoutcod.add(withoutcod.size(), withoutcodStoreCredit);
                }
                int lastItemPosn = withoutcod.size();
                Withoutcod grandTotalRow = new Withoutcod();
                if (userPrefs.isArabicMode()) {
                    grandTotalRow.lblTextAr = getResources().getString(R.string.grand_total);
                } else {
                    grandTotalRow.lblTextEn = getResources().getString(R.string.grand_total);
                }
                withoutcod.add(lastItemPosn, grandTotalRow);
                Float total = 0f;
                orderSummaryLayout.removeAllViews();
                summaryTotalText = String.valueOf(0.0f);
                double tmpSummaryTotalText = 0;
                for (int j = 0; j < withoutcod.size(); j++) {
                    if (userPrefs.isArabicMode()) {
                        if (!withoutcod.get(j).lblTextAr.equals(getResources().getString(R.string.store_credit_title)) && !withoutcod.get(j).lblTextAr.equals(getResources().getString(R.string.grand_total))) {
                            if (withoutcod.get(j).value != null) {
                                tmpSummaryTotalText += withoutcod.get(j).value;
                            }
                        }
                    } else {
                        if (!withoutcod.get(j).lblTextEn.equals(getResources().getString(R.string.store_credit_title)) && !withoutcod.get(j).lblTextEn.equals(getResources().getString(R.string.grand_total))) {
                            if (withoutcod.get(j).value != null) {
                                tmpSummaryTotalText += withoutcod.get(j).value;
                            }
                        }
                    }
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.label_value_view, null);
                    TextView textViewLabel = view.findViewById(R.id.tvLabel);
                    TextView textViewValue = view.findViewById(R.id.tvValue);
                    textViewLabel.setTypeface(Helper.getSharedHelper().getNormalFont());
                    textViewValue.setTypeface(Helper.getSharedHelper().getNormalFont());
                    if (j == withoutcod.size() - 1) {
                        textViewLabel.setTypeface(Helper.getSharedHelper().getBoldFont());
                        textViewValue.setTypeface(Helper.getSharedHelper().getBoldFont());
                    } else {
                        textViewLabel.setTypeface(Helper.getSharedHelper().getNormalFont());
                        textViewValue.setTypeface(Helper.getSharedHelper().getNormalFont());
                    }
                    Withoutcod item = withoutcod.get(j);
                    Notes_ notes = item.notes;
                    String key;
                    if (userPrefs.isArabicMode()) {
                        key = item.lblTextAr;
                    } else {
                        key = item.lblTextEn;
                    }
                    Double value = item.value;
                    String color = item.lblColor;
                    if (!TextUtils.isEmpty(color)) {
                        textViewLabel.setTextColor(Color.parseColor(color));
                        textViewValue.setTextColor(Color.parseColor(color));
                    }
                    if (notes != null) {
                        String notesColor = notes.lblColor;
                        String notesText;
                        if (userPrefs.isArabicMode()) {
                            notesText = notes.lblTextAr;
                            textViewLabel.setGravity(Gravity.RIGHT);
                        } else {
                            notesText = notes.lblTextEn;
                        }
                        textViewLabel.setText(buildColoredNote(key, "\n" + notesText, notesColor));
                    } else {
                        textViewLabel.setText(key);
                    }
                    if (j == withoutcod.size() - 1) {
                        textViewValue.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, total) + " " + Helper.getSharedHelper().getCurrencyCode());
                    } else {
                        Float temp1 = 0f;
                        if (value != null && value > 0) {
                            temp1 = value.floatValue();
                        }
                        if (partialPayment && j == withoutcod.size() - 2) {
                            textViewValue.setText("-" + PaymentHelper.getPrecisionFormattedString(currencyPrecision, temp1) + " " +
                                    Helper.getSharedHelper().getCurrencyCode());
                        } else {
                            textViewValue.setText(PaymentHelper.getPrecisionFormattedString(currencyPrecision, temp1) + " " +
                                    Helper.getSharedHelper().getCurrencyCode());
                        }
                        if (value != null && value > 0) {
                            if (partialPayment && j == withoutcod.size() - 2) {
                                total = total - Float.parseFloat(value.toString());
                            } else {
                                total = total + Float.parseFloat(value.toString());
                            }
                        }
                    }
                    orderSummaryLayout.addView(view);
                }
                summaryTotalText = String.valueOf(tmpSummaryTotalText);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides share, wishlist, cart, search and the logo, and shows the back button with the payment
     * title.
     */
    public void configureToolbar(ToolbarConfig config) {
        config.setShareVisible(false);
        config.setWishlistVisible(false);
        config.setCartVisible(false);
        config.setSearchVisible(false);
        config.setBackVisibility(View.VISIBLE);
        config.setLogoVisibility(View.GONE);
        config.setTitle(getTitleText(R.string.title_payment), 0, false);
    }

    /**
     * Shows the option section and redraws credit for the current state. When credit is on and
     * partialPayment is set, it only redraws the summary and marks the order fully paid if the
     * summary total is at or below the credit. Otherwise applyStoreCredit recomputes everything
     * from the balance. The loader is hidden on every path that does not throw.
     */
    @Override
    public void renderCreditState(StoreCreditCurrentBalance storeCreditCurrentBalance, boolean partialPayment) {
        try {
            paymentOptionsLayout.setVisibility(View.VISIBLE);
            paymentOptionHeader.setVisibility(View.VISIBLE);
            findViewById(R.id.divider_order_summary).setVisibility(View.VISIBLE);
            if (useStoreCredit && partialPayment) {
                storeCreditValue.setVisibility(View.VISIBLE);
                storeCreditLabel.setVisibility(View.VISIBLE);
                creditStoreHint.setVisibility(View.VISIBLE);
                storeCreditRow.setVisibility(View.VISIBLE);
                // Redrawn first so summaryTotalText reflects the current selection before it is
                // compared with the credit.
                renderOrderSummary(false);
                if (getSummaryTotal() <= storeCreditUsed) {
                    resetPaymentOptionChecks(paymentOptionsLayout.getChildCount());
                    storeCreditFull = true;
                }
                hideProgress();
                return;
            }
            if (applyStoreCredit(storeCreditCurrentBalance)) {
                hideProgress();
                return;
            }
            hideProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wires the toolbar back view to the normal back action.
     */
    public void configureBackNavigation(ToolbarConfig config) {
        config.getBackView().setOnClickListener(v -> onBackPressed());
    }

    /**
     * Collects the menu items and toolbar views into a ToolbarConfig that onCreateOptionsMenu
     * applies.
     */
    public ToolbarConfig buildToolbarActions(Menu menu) {
        return new ToolbarConfig.ToolbarConfigBuilder()
                .shareItem(menu.findItem(R.id.menu_share))
                .wishlistItem(menu.findItem(R.id.menu_wishlist))
                .cartItem(menu.findItem(R.id.menu_cart))
                .searchItem(menu.findItem(R.id.menu_search))
                .toolbar(toolbar)
                .titleView(toolbarTitle)
                .backView(toolbarBack)
                .logoView(toolbarLogo)
                .build();
    }

    /**
     * Rebuilds the option rows from paymentOptions in list order, one row_payment_option per
     * option, checking the row whose value matches selectedPaymentMethod ignoring case. Each row's
     * tag is its option object, read by onPaymentOptionSelected, and resetPaymentOptionChecks
     * relies on rows and list sharing the same order.
     */
    public void renderPaymentOptions() {
        try {
            paymentOptionsLayout.removeAllViewsInLayout();
            for (PaymentKeyValueObject paymentObject : paymentOptions) {
                View view = getLayoutInflater().inflate(R.layout.row_payment_option, null);
                ImageView checkBox = view.findViewById(R.id.checkBox);
                TextView option = view.findViewById(R.id.tvOption);
                option.setText(paymentObject.getDisplayName());
                option.setTypeface(Helper.getSharedHelper().getNormalFont());
                if (selectedPaymentMethod != null && selectedPaymentMethod.equalsIgnoreCase(paymentObject.value)) {
                    imageLoader.loadSkipMemoryCacheDrawable(checkBox, this, "picasso", R.drawable.selected);
                } else {
                    imageLoader.loadSkipMemoryCacheDrawable(checkBox, this, "picasso", R.drawable.not_selected);
                }
                view.setTag(paymentObject);
                view.setOnClickListener(v -> onPaymentOptionSelected(v));
                paymentOptionsLayout.addView(view);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a coupon reply. A failed status shows the server message in red, clears couponCode
     * so it is not sent with the order, and shows the clear button. Otherwise each cart line is
     * paired by index with the reply's items and, for each line the coupon applies to, its
     * subtotal minus the discounted price is added to couponDiscountAmount; a line of 2 x 10
     * discounted to 15 adds 5. The discount row is shown, the apply button becomes remove, and the
     * summary and credit are redrawn.
     */
    @Override
    public void onCouponResponse(CouponResponse couponResponse1) {
        couponResponse = couponResponse1;
        try {
            if (couponResponse1.getStatus() != null && couponResponse1.getStatus().equals("failed")) {
                couponStatus.setText(couponResponse1.getMessage());
                couponStatus.setTextColor(getResources().getColor(R.color.colorRed));
                couponStatus.setVisibility(View.VISIBLE);
                couponCode = "";
                couponClearButton.setVisibility(View.VISIBLE);
                hideProgress();
            } else {
                couponClearButton.setVisibility(View.GONE);
                Iterator<MyBagItemDetails> iterator = cartItems.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    MyBagItemDetails data = iterator.next();
                    // Reply items must be in cart order and at least as many as the cart lines; a
                    // shorter list throws, and the catch below only hides the loader.
                    CouponResponseItem responseItem = (CouponResponseItem) couponResponse1.getItems().get(i);
                    if (responseItem.getCouponApplied()) {
                        String discountedPrice = PaymentHelper.getPrecisionFormattedString(currencyPrecision,
                                Float.valueOf(String.valueOf(responseItem.getDiscountedPrice())));
                        cartItems.get(i).setDiscountCouponPrice(discountedPrice);
                        // Commas are stripped from the stored subtotal; with no subtotal it is
                        // rebuilt from price times quantity, so "1,200" x 2 becomes "2400.0".
                        if (data.subtotal != null) {
                            data.subtotal = data.subtotal.replaceAll(",", "");
                        } else {
                            data.subtotal = Float.toString(Float.parseFloat(data.productPrice.replaceAll(",", "")) * data.productQty.intValue());
                        }
                        couponDiscountAmount = couponDiscountAmount + (Float.valueOf(data.getSubtotal())
                                - Float.valueOf(String.valueOf(((CouponResponseItem) couponResponse1.getItems().get(i)).getDiscountedPrice())));
                    }
                    i++;
                }
                String couponDiscount = PaymentHelper.getPrecisionFormattedString(currencyPrecision, couponDiscountAmount);
                couponRow.setVisibility(View.VISIBLE);
                couponDiscountLabel.setText(getResources().getString(R.string.coupon_discount));
                couponDiscountLabel.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
                couponDiscountValue.setText("-" + couponDiscount + " " + userPrefs.currencyCode());
                couponDiscountLabel.setTextColor(getResources().getColor(R.color.colorBrown));
                couponDiscountValue.setTextColor(getResources().getColor(R.color.colorBrown));
                couponDiscountValue.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
                String totalCoupon = String.format(getResources().getString(R.string.coupon_applied_text),
                        couponDiscount + " " + userPrefs.currencyCode());
                couponStatus.setText(totalCoupon);
                couponStatus.setTextColor(getResources().getColor(R.color.colorBrown));
                couponStatus.setVisibility(View.VISIBLE);
                // The button's text is how its click handler knows a coupon is applied, so this
                // text must match the btn_coupon_remove string it compares against.
                couponApplyButton.setText(getResources().getString(R.string.btn_coupon_remove));
                // The code field is locked while the coupon is applied; the remove action
                // re-enables touch focus.
                couponCodeInput.setFocusable(false);
                renderOrderSummary(false);
                if (useStoreCredit) {
                    renderCreditState(creditBalance, false);
                }
                hideProgress();
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
            hideProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Hides the loader shown by showLoader or showProgress.
     */
    public void hideProgress() {
        hideLoader();
    }

    /**
     * Sets up the screen from the intent extras, which must be present: a gift card order takes
     * its amount from giftProductData, otherwise grandtotal gives the cart total. It reads the
     * delivery address, builds the product list sent with the payment options request, finds the
     * views and wires the Pay Now, coupon apply and coupon clear buttons. Any exception is only
     * logged, so a failure part way leaves the rest of the screen unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useDrawerLayout = true;
        try {
            super.onCreate(savedInstanceState);
            presenter = new PaymentPresenter();
            attachPresenter(this);
            setContentView(R.layout.activity_payment);
            Bundle bundle = getIntent().getExtras();
            String data = bundle.getString("giftProductData");
            if (bundle.getBoolean("isGiftCard")) {
                isGiftCardFlagValue = Boolean.TRUE;
                giftCardFlagText = "true";
                giftCardItem = new Gson().fromJson(data, MyBagItemDetails.class);
            }
            String grandtotal;
            if (isGiftCardFlagValue) {
                // A gift card amount of "custom" means the customer's own amount is used instead.
                if (giftCardItem.getGiftcardAmount().equals("custom")) {
                    grandtotal = String.valueOf(giftCardItem.getCustomGiftcardAmount());
                } else {
                    grandtotal = String.valueOf(giftCardItem.getGiftcardAmount());
                }
            } else {
                grandtotal = bundle.getString("grandtotal");
            }
            userProfilePrefs = new UserProfileSharedPreferences(this);
            userPrefs = new UserSharedPreferences(this);
            if (userPrefs.isArabicMode()) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            currencyPrecision = cart.getCurrentCountryPrecision();
            // A missing or non-numeric total throws NumberFormatException here and skips the rest
            // of the setup through the outer catch. summaryTotalText starts as this same text,
            // which is what the gift card summary keeps.
            grandTotal = Float.parseFloat(grandtotal);
            summaryTotalText = grandtotal;
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbarTitle = toolbar.findViewById(R.id.textview_toolbar_title);
            toolbarLogo = toolbar.findViewById(R.id.imageview_toolbar_title);
            toolbarBack = toolbar.findViewById(R.id.imageview_toolbar_back);
            orderSummaryLayout = findViewById(R.id.llOrderSummary);
            mapImage = findViewById(R.id.image_map);
            guestCartItems = cart.getCartItemsForNotLoginUser(getApplicationContext());
            userId = new UserProfileSharedPreferences(this).getUserId();
            // Registered so a PaymentCancelEvent closes this screen; onDestroy unregisters.
            EventBus.getDefault().register(this);
            showLoader();

            try {
                // Each address field in the JSON is an object whose "value" member holds the text,
                // so latitude is read from latitude.value.
                String resultAsString = getIntent().getStringExtra("deliveryAddress");
                if (!TextUtils.isEmpty(resultAsString)) {
                    JsonObject myCustomer = new Gson().fromJson(resultAsString, JsonObject.class);
                    if (myCustomer.has("latitude")) {
                        latitude = ((JsonObject) myCustomer.getAsJsonObject().get("latitude")).get("value").getAsString();
                    }
                    if (myCustomer.has("longitude")) {
                        longitude = ((JsonObject) myCustomer.getAsJsonObject().get("longitude")).get("value").getAsString();
                    }
                    if (myCustomer.has("entity_id")) {
                        String addressId = DynamicAddressHelper.getKeyValue(myCustomer.get("entity_id").getAsJsonObject(), "value");
                        deliveryAddressMap = DynamicAddressHelper.toMap(myCustomer);
                        // addressId and the delivery texts are set only when entity_id has a
                        // non-empty value; an address without one leaves them at their defaults.
                        if (!TextUtils.isEmpty(addressId)) {
                            this.addressId = addressId;
                            deliveryAddressJson = resultAsString;
                            deliveryName = DynamicAddressHelper.getKeyValue(deliveryAddressMap.get("firstname"), "value") + " " +
                                    DynamicAddressHelper.getKeyValue(deliveryAddressMap.get("lastname"), "value");
                            deliveryPhone = DynamicAddressHelper.getKeyValue(deliveryAddressMap.get("telephone"), "value");
                        }
                    }
                }
                loadStaticMap();
                if (bundle.getString("CIVILID") != null) {
                    civilId = bundle.getString("CIVILID");
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            PaymentPostRequest paymentPostRequest = new PaymentPostRequest();
            List<PaymentPostProduct> paymentPostProducts = new ArrayList<>();
            // The gift card is sent as one line of quantity 1 priced at the card amount, which is
            // also the subtotal, and the request is flagged as a gift card order.
            if (isGiftCardFlagValue) {
                if (!TextUtils.isEmpty(data)) {
                    PaymentPostProduct paymentPostProduct = new PaymentPostProduct();
                    paymentPostProduct.sku = giftCardItem.productSKU;
                    paymentPostProduct.quantity = 1;
                    String priceValue = (giftCardItem.getGiftcardAmount().equals("custom")
                            ? String.valueOf(giftCardItem.getCustomGiftcardAmount())
                            : String.valueOf(giftCardItem.getGiftcardAmount())).replaceAll(",", "");
                    Double price = priceValue != null ? Double.valueOf(Double.parseDouble(priceValue)) : null;
                    paymentPostProduct.price = PaymentHelper.getPrecisionFormattedString(currencyPrecision, price.floatValue());
                    paymentPostProducts.add(paymentPostProduct);
                    paymentPostRequest.products.addAll(paymentPostProducts);
                    paymentPostRequest.lang = userPrefs.countryLanguageCode();
                    if (priceValue != null) {
                        paymentPostRequest.subtotal = PaymentHelper.getPrecisionFormattedString(currencyPrecision, Float.valueOf(priceValue));
                    }
                    paymentPostRequest.setGiftcardOrder("1");
                }
            } else {
                try {
                    for (MyBagItemDetails item : guestCartItems) {
                        int itemQuantity = item.productQty;
                        // A bundle_product_id of the text "null" marks an ordinary item, sent as
                        // one line at its own price. A bundle is expanded into its components,
                        // each with quantity selectionQty times the bundle quantity, so 3 per
                        // bundle and 2 bundles send 6.
                        if (item.bundle_product_id.equalsIgnoreCase("null")) {
                            try {
                                PaymentPostProduct paymentPostProduct = new PaymentPostProduct();
                                paymentPostProduct.sku = item.productSKU;
                                paymentPostProduct.quantity = item.productQty;
                                Double price = Double.parseDouble(item.productPrice.replaceAll(",", ""));
                                paymentPostProduct.price = PaymentHelper.getPrecisionFormattedString(currencyPrecision, price.floatValue());
                                paymentPostProducts.add(paymentPostProduct);
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            for (BundleProducts p : cart.getAllCartBundle(this, item.bundle_product_id)) {
                                PaymentPostProduct paymentPostProduct = new PaymentPostProduct();
                                paymentPostProduct.sku = p.sku;
                                paymentPostProduct.quantity = Integer.parseInt(p.selectionQty) * itemQuantity;
                                Double price = Double.parseDouble(p.finalPrice.replaceAll(",", ""));
                                paymentPostProduct.price = PaymentHelper.getPrecisionFormattedString(currencyPrecision, price.floatValue());
                                paymentPostProducts.add(paymentPostProduct);
                            }
                        }
                    }
                    paymentPostRequest.products.addAll(paymentPostProducts);
                    paymentPostRequest.lang = userPrefs.countryLanguageCode();
                    // The cart subtotal sent is grandTotal at currency precision.
                    paymentPostRequest.subtotal = PaymentHelper.getPrecisionFormattedString(currencyPrecision, grandTotal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // paymentOptionsFetched2 works on paymentOptions and paymentOptionsLayout, which are
            // assigned right after this request; they must be set before any reply is handled.
            cart.getPaymentOptions(userPrefs.countryLanguageCode(), userPrefs.countryCode(), this, paymentPostRequest);
            paymentOptions = new ArrayList<>();
            paymentOptionsLayout = findViewById(R.id.lvPaymentOption);
            paymentOptionsAdapter = new PaymentOptionsAdapter(this, paymentOptions);
            paymentOptionHeader = findViewById(R.id.tvPaymentOptionHeader);
            TextView orderSummaryHeader = findViewById(R.id.tvOrderSummaryHeader);
            couponCodeHeader = findViewById(R.id.tvCouponCodeHeader);
            couponStatus = findViewById(R.id.tv_coupon_status);
            couponCodeInput = findViewById(R.id.edt_coupon_code_value);
            TextView deliverToHeader = findViewById(R.id.tvDeliverToHeader);
            useStoreCreditTitle = findViewById(R.id.tvUseStoreCreditTitle);
            deliverToDetailLayout = findViewById(R.id.llDeliverToDetail);
            paymentOptionHeader.setTypeface(Helper.getSharedHelper().getBoldFont());
            orderSummaryHeader.setTypeface(Helper.getSharedHelper().getBoldFont());
            couponCodeHeader.setTypeface(Helper.getSharedHelper().getBoldFont());
            couponStatus.setTypeface(Helper.getSharedHelper().getNormalFont());
            deliverToHeader.setTypeface(Helper.getSharedHelper().getBoldFont());
            useStoreCreditTitle.setTypeface(Helper.getSharedHelper().getBoldFont());
            // Gift cards hide the delivery section, since no address is read for them.
            if (isGiftCardFlagValue) {
                deliverToHeader.setVisibility(View.GONE);
                deliverToDetailLayout.setVisibility(View.GONE);
            }
            if (userPrefs.isArabicMode()) {
                languageCode = "ar";
            }
            amountLayout = findViewById(R.id.amountlayout);
            civilIdLabelView = findViewById(R.id.label_civil_id);
            civilIdTitle = findViewById(R.id.civilid_title);
            storeCreditRow = findViewById(R.id.store_credit);
            storeCreditRow.setVisibility(View.GONE);
            storeCreditLabel = storeCreditRow.findViewById(R.id.tvLabel);
            storeCreditValue = storeCreditRow.findViewById(R.id.tvValue);
            ((TextView) findViewById(R.id.mobile_lbl_tv)).setText(String.format(getResources().getString(R.string.label_mobile_no), ""));
            ((TextView) findViewById(R.id.mobile_lbl_tv)).setTypeface(Helper.getSharedHelper().getNormalFont());
            TextView addresseName = findViewById(R.id.addresseName);
            TextView addresseNameHeader = findViewById(R.id.addres_name_header);
            addresseNameHeader.setTypeface(Helper.getSharedHelper().getNormalFont());
            TextView address = findViewById(R.id.address);
            TextView mobileNumber = findViewById(R.id.mobileNumber);
            // Delivery texts are filled only for cart orders; deliveryAddressJson is shown as
            // HTML.
            if (!isGiftCardFlagValue) {
                addresseName.setText(" " + deliveryName);
                address.setText(Html.fromHtml(deliveryAddressJson));
                mobileNumber.setText(deliveryPhone);
            }
            addresseName.setTypeface(Helper.getSharedHelper().getBoldFont());
            address.setTypeface(Helper.getSharedHelper().getNormalFont());
            mobileNumber.setTypeface(Helper.getSharedHelper().getNormalFont());
            addresseNameHeader.setText(DynamicAddressHelper.getAddressStringBuilder(deliveryAddressMap, userPrefs));
            addresseNameHeader.setContentDescription(DynamicAddressHelper.getAddressStringBuilder2(deliveryAddressMap, userPrefs));
            // The civil id row shows only for a non-empty civil id.
            if (civilId != null && !civilId.isEmpty()) {
                civilIdLabelView.setVisibility(View.VISIBLE);
                civilIdTitle.setVisibility(View.VISIBLE);
                civilIdLabelView.setTypeface(Helper.getSharedHelper().getNormalFont());
                civilIdTitle.setTypeface(Helper.getSharedHelper().getNormalFont());
                civilIdLabelView.setText(" " + civilId);
            } else {
                civilIdLabelView.setVisibility(View.GONE);
                civilIdTitle.setVisibility(View.GONE);
            }
            PaymentHelper.getPrecisionFormattedString(currencyPrecision, grandTotal);
            Button btnPayNow = findViewById(R.id.btn_PayNow);
            btnPayNow.setTypeface(Helper.getSharedHelper().getNormalFont());
            btnPayNow.setOnClickListener(new View.OnClickListener() {
                // Places the order through MyBag.createOrder with the amounts, method, coupon,
                // cart lines, summary type and summary JSON held in the fields at that moment;
                // this activity is the listener for the reply.
                private void placeOrder(boolean flag) {
                    cart.createOrder(userPrefs.getPushwooshToken(), userProfilePrefs.getUserId(),
                            userPrefs.countryLanguageCode(), addressId, shippingMethodCode, orderTotalState,
                            formattedGrandTotal, shippingCharge.toString(), codFee.toString(), PaymentActivity.this,
                            grossAmount, subtotalAmount, originalAmount, useStoreCredit, storeCreditUsed.floatValue(),
                            currencyPrecision, couponCode, cartItems, orderSummaryType, orderSummaryJson,
                            giftCardItem, isGiftCardFlagValue);
                }

                @Override
                public void onClick(View v) {
                    // With credit paying the order and no option chosen, the method becomes
                    // "free"; otherwise a missing choice only shows a toast.
                    if (storeCreditFull && selectedPaymentMethod == null) {
                        selectedPaymentMethod = "free";
                    }
                    if (selectedPaymentMethod == null) {
                        Toast.makeText(PaymentActivity.this,
                                getResources().getString(R.string.payemnt_method_error_msg), Toast.LENGTH_LONG).show();
                    } else {
                        List<MyBagItemDetails> itemDetails = cart.getCartItemsForNotLoginUser(PaymentActivity.this.getApplicationContext());
                        try {
                            JSONObject eventValues = new JSONObject();
                            StringBuilder eventActionBuilder = new StringBuilder();
                            for (MyBagItemDetails item : itemDetails) {
                                if (eventActionBuilder.toString().isEmpty()) {
                                    eventActionBuilder.append(item.productSKU);
                                } else {
                                    eventActionBuilder.append("," + item.productSKU);
                                    new StringBuilder().append(",").append(item.productName);
                                    new StringBuilder().append(",").append(item.productQty);
                                    new StringBuilder().append(",").append(item.productCategory);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
                        }
                        // The loader stays up through tracking and the order request; orderCreated
                        // hides it.
                        showLoader();
                        trackCartEvent(itemDetails, selectedPaymentMethod, userPrefs.getKeyGenderKey(),
                                userPrefs.getKeyGender(), String.valueOf(grandTotal), giftCardFlagText);
                        // Only cash on delivery keeps its fee.
                        if (!selectedPaymentMethod.equalsIgnoreCase("msp_cashondelivery") && !selectedPaymentMethod.equalsIgnoreCase("cashondelivery")) {
                            codFee = 0f;
                        }
                        // Amount to charge: with credit, the summary total minus the credit with
                        // any minus sign removed, so 13 - 5 gives 8; without credit,
                        // summaryTotalText as it is.
                        if (useStoreCredit) {
                            Float remaining = getSummaryTotal() - storeCreditUsed;
                            formattedGrandTotal = PaymentHelper.getPrecisionFormattedString(currencyPrecision, remaining);
                            formattedGrandTotal = formattedGrandTotal.replaceAll(Pattern.quote("-"), "");
                        } else {
                            formattedGrandTotal = summaryTotalText;
                        }
                        orderTotalState = selectedPaymentMethod;
                        // Recomputes the amount due, the fee rows for the current choice plus
                        // grandTotal, rounded when credit pays in full; when the credit equals it
                        // exactly the order goes out as "free" with 0 to charge.
                        if (useStoreCredit) {
                            Float total;
                            if (storeCreditFull) {
                                Double tempGrTotal = 0d;
                                if (!isGiftCardFlagValue) {
                                    if (codSelected) {
                                        List<Withcod> withcod = new ArrayList<Withcod>();
                                        withcod.addAll(orderSummary.withcod);
                                        for (Withcod item : withcod) {
                                            String key = item.key;
                                            tempGrTotal = tempGrTotal + item.value;
                                        }
                                    } else {
                                        List<Withoutcod> withoutcod = new ArrayList<Withoutcod>();
                                        withoutcod.addAll(orderSummary.withoutcod);
                                        for (Withoutcod item : withoutcod) {
                                            String key = item.key;
                                            tempGrTotal = tempGrTotal + item.value;
                                        }
                                    }
                                }
                                Float temp = Double.valueOf(tempGrTotal.doubleValue() + grandTotal.doubleValue()).floatValue();
                                total = Float.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision, temp));
                            } else {
                                Double tempTotal = 0d;
                                if (!isGiftCardFlagValue) {
                                    if (codSelected) {
                                        List<Withcod> withcod = new ArrayList<Withcod>();
                                        withcod.addAll(orderSummary.withcod);
                                        for (Withcod item : withcod) {
                                            String key = item.key;
                                            tempTotal = tempTotal + item.value;
                                        }
                                    } else {
                                        List<Withoutcod> withoutcod = new ArrayList<Withoutcod>();
                                        withoutcod.addAll(orderSummary.withoutcod);
                                        for (Withoutcod item : withoutcod) {
                                            String key = item.key;
                                            tempTotal = tempTotal + item.value;
                                        }
                                    }
                                }
                                total = Double.valueOf(tempTotal.doubleValue() + grandTotal.doubleValue()).floatValue();
                            }
                            // Store credit covers the whole order
                            if (storeCreditUsed.equals(total)) {
                                orderTotalState = "free";
                                formattedGrandTotal = PaymentHelper.getPrecisionFormattedString(currencyPrecision, total - storeCreditUsed);
                            }
                        }
                        // Every path reformats the amount to currency precision before sending.
                        formattedGrandTotal = PaymentHelper.getPrecisionFormattedString(currencyPrecision, Float.valueOf(formattedGrandTotal));
                        // The order is placed from ApiClient's callback, after a request that
                        // passes two values read through Helper.decryptPrefsString.
                        ApiClient.requestWithCallback(flag -> placeOrder(flag), false,
                                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, PaymentActivity.this.getApplicationContext()),
                                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, PaymentActivity.this.getApplicationContext()),
                                false, PaymentActivity.this.getApplicationContext());
                    }
                }
            });
            // cartItems is the list the coupon request and createOrder use; onCouponResponse
            // writes discounted prices into it.
            cartItems = cart.getCartItemsForNotLoginUser(getApplicationContext());
            couponApplyButton = findViewById(R.id.btn_coupon_apply);
            couponApplyButton.setTypeface(Helper.getSharedHelper().getNormalFont());
            couponApplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        couponCode = couponCodeInput.getText().toString().trim();
                        // The button text decides the action: reading remove clears the coupon,
                        // resets the discount and redraws the summary, options and credit.
                        if (((String) couponApplyButton.getText()).equals(getResources().getString(R.string.btn_coupon_remove))) {
                            couponCode = "";
                            couponRow.setVisibility(View.GONE);
                            couponDiscountAmount = 0f;
                            couponCodeInput.setText("");
                            couponStatus.setVisibility(View.GONE);
                            couponApplyButton.setText(getResources().getString(R.string.btn_coupon_apply));
                            renderOrderSummary(false);
                            renderPaymentOptions();
                            couponCodeInput.setFocusableInTouchMode(true);
                            if (useStoreCredit) {
                                renderCreditState(creditBalance, false);
                            }
                        } else if (couponCode.length() == 0) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_coupon), Toast.LENGTH_LONG).show();
                        } else {
                            showProgress();
                            CouponRequest couponRequest = new CouponRequest();
                            couponRequest.setLang(userPrefs.countryLanguageCode());
                            couponRequest.setCouponCode(couponCode);
                            couponRequest.setCustomerId(userProfilePrefs.getUserId());
                            List<CouponRequestItems> items = new ArrayList<>();
                            // Each cart line is sent with its price and its price times quantity
                            // at currency precision; a missing tv_id is sent as "0".
                            for (int i = 0; i < cartItems.size(); i++) {
                                PaymentHelper.getPrecisionFormattedString(currencyPrecision, subtotalAmount);
                                String subtotal = Float.toString(Float.parseFloat(cartItems.get(i).getProductPrice().replaceAll(",", ""))
                                        * cartItems.get(i).getProductQty().intValue());
                                String itemQuantitySubtotal = PaymentHelper.getPrecisionFormattedString(currencyPrecision, Float.valueOf(subtotal));
                                CouponRequestItems requestItems = new CouponRequestItems(cartItems.get(i).productId,
                                        cartItems.get(i).productQty, cartItems.get(i).productPrice.replaceAll(",", ""), cartItems.get(i).productSKU,
                                        cartItems.get(i).productCategory, itemQuantitySubtotal, cartItems.get(i).productName,
                                        cartItems.get(i).tv_id != null ? cartItems.get(i).tv_id : "0");
                                items.add(requestItems);
                            }
                            couponRequest.setItems(items);
                            presenter.applyCoupon(userPrefs, couponRequest, PaymentActivity.this);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            couponClearButton = findViewById(R.id.btn_coupon_clear);
            // Only clears the field and status text; couponCode and the discount are not changed.
            couponClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponCodeInput.setText("");
                    couponClearButton.setVisibility(View.GONE);
                    couponStatus.setVisibility(View.GONE);
                }
            });
            ((TextView) findViewById(R.id.tvProgressLbl)).setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            ((TextView) findViewById(R.id.tvSteps)).setTypeface(Helper.getSharedHelper().getSemiBoldFont());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the toolbar menu, builds its config, and applies the payment screen settings when
     * the base activity returns a config.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ToolbarInflater.inflate(getMenuInflater(), menu);
        applyToolbarConfig(buildToolbarActions(menu));
        ToolbarConfig config = getToolbarConfig();
        if (config != null) {
            configureToolbar(config);
            configureBackNavigation(config);
        }
        return true;
    }

    /**
     * Detaches the presenter and unregisters from EventBus in separate try blocks, so a failure in
     * one still runs the other before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            presenter.detach();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; a cancelled event closes the screen, including the event this
     * screen posts from onOrderFailed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaymentCancelEvent event) {
        if (event != null && event.isCancelled())
            finish();
    }

    /**
     * Handles the order reply. Unavailable products end the attempt: a gift card shows an alert, a
     * cart order passes the list back with RESULT_OK. Failures show a toast with the best message
     * available. A success is saved as a local notification, then either opens the payment web
     * page with order and amount details, keeping this screen open, or, with no payment URL, sends
     * purchase tracking, clears the cart for cart orders and opens the confirmation screen.
     */
    @Override
    public void orderCreated(Boolean status, String message, CreateOrderResponse createOrderResponse) {
        hideLoader();
        try {
            // Cleared first so a list from an earlier attempt is not left behind.
            updateUnavailableProducts(null);
            if (!status && createOrderResponse != null) {
                ArrayList<Productfail> unavalibale = createOrderResponse.getProducts_failunavailable();
                if (unavalibale != null && unavalibale.size() > 0) {
                    if (isGiftCardFlagValue) {
                        showAlert(this, message, "error_alert", null);
                        return;
                    }
                    Intent intent = new Intent();
                    updateUnavailableProducts(unavalibale);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
            }
            // Checked in order: a failed status or missing id shows the server message, an empty
            // id shows a generic error, and a status other than success shows the reply's own
            // message.
            if (!status || createOrderResponse == null || createOrderResponse.getOrderId() == null) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            } else if (createOrderResponse.getOrderId() == null || createOrderResponse.getOrderId().isEmpty()) {
                Toast.makeText(this, R.string.error_msg_name_place_order, Toast.LENGTH_LONG).show();
            } else if (createOrderResponse.getStatus() == null || !createOrderResponse.getStatus().equalsIgnoreCase("success")) {
                Toast.makeText(this, createOrderResponse.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                new HelperNotificaitonDBOperation(this).saveLocalNotificationInDB(createOrderResponse.getOrderId(), 0);
                if (createOrderResponse.getPaymentUrl() != null) {
                    // The web payment screen gets the fee total of the withcod or withoutcod rows
                    // as totalTax and that plus grandTotal as tempGrTotal, both rounded; rows of 2
                    // and 1 with grandTotal 10 give 3.0 and 13.0.
                    Double tempTotal = 0d;
                    if (!isGiftCardFlagValue) {
                        if (codSelected) {
                            List<Withcod> withcod = new ArrayList<Withcod>();
                            withcod.addAll(orderSummary.withcod);
                            for (Withcod item : withcod) {
                                if (item.key.equalsIgnoreCase("shipping_charge"))
                                    shippingCharge = item.value.floatValue();
                                tempTotal = tempTotal + item.value;
                            }
                        } else {
                            List<Withoutcod> withoutcod = new ArrayList<Withoutcod>();
                            withoutcod.addAll(orderSummary.withoutcod);
                            for (Withoutcod item : withoutcod) {
                                if (item.key.equalsIgnoreCase("shipping_charge"))
                                    shippingCharge = item.value.floatValue();
                                tempTotal = tempTotal + item.value;
                            }
                        }
                    }
                    // GrandTotalWithTax is the last summary total.
                    Float temp1 = getSummaryTotal();
                    Intent intent = new Intent(this, PaymentWebViewActivity.class);
                    intent.putExtra("sucessUrl", createOrderResponse.getSuccessUrl());
                    intent.putExtra("cancelUrl", createOrderResponse.getFailUrl());
                    intent.putExtra("paymentUrl", createOrderResponse.getPaymentUrl());
                    intent.putExtra("message", createOrderResponse.getMessage());
                    intent.putExtra("orderId", createOrderResponse.getOrderId());
                    intent.putExtra("deliveryName", deliveryName);
                    intent.putExtra("CIVILID", civilId);
                    intent.putExtra("deliveryAddress", deliveryAddressJson);
                    intent.putExtra("deliveryPhone", deliveryPhone);
                    intent.putExtra("grandtotal", grandTotal);
                    intent.putExtra("GrandTotalWithTax", temp1);
                    intent.putExtra("paymentMode", selectedPaymentMethod);
                    intent.putExtra("address_id", addressId);
                    intent.putExtra("shipping_handling_fee", shippingCharge.toString());
                    intent.putExtra("cod_fees", codFee.toString());
                    intent.putExtra("shippingMethodCode", shippingMethodCode);
                    intent.putExtra("isToUseCreditBalance", useStoreCredit);
                    intent.putExtra("storeCreditUsedBalance", storeCreditUsed);
                    intent.putExtra("isGiftCard", isGiftCardFlagValue);
                    intent.putExtra("giftProductData", new Gson().toJson(giftCardItem));
                    intent.putExtra("totalTax", String.valueOf(Float.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision, Float.valueOf(tempTotal.floatValue())))));
                    Float ttl = tempTotal.floatValue() + grandTotal;
                    intent.putExtra("tempGrTotal", Float.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision, ttl)));
                    startActivity(intent);
                } else {
                    try {
                        List<CriteoProduct> purchaseItems = new ArrayList<>();
                        Float totalPurchaseValue = 0.0f;
                        List<MyBagItemDetails> orderItems = new ArrayList<>();
                        // For a gift card the card item is the only order item; otherwise the cart
                        // lines are reported.
                        if (isGiftCardFlagValue) {
                            orderItems.add(giftCardItem);
                        } else {
                            orderItems = cart.getCartItemsForNotLoginUser(getApplicationContext());
                        }
                        JSONObject eventValues = new JSONObject();
                        StringBuilder eventActionBuilder = new StringBuilder();
                        for (MyBagItemDetails item : orderItems) {
                            if (eventActionBuilder.toString().isEmpty()) {
                                eventActionBuilder.append(item.productSKU);
                                // Each line becomes a CriteoProduct with its price, quantity and
                                // SKU; commas are stripped before prices are parsed.
                                purchaseItems.add(new CriteoProduct(Float.parseFloat(item.productPrice.replaceAll(",", "")), item.productQty, item.productSKU));
                            } else {
                                eventActionBuilder.append("," + item.productSKU);
                                new StringBuilder().append(",").append(item.productName);
                                new StringBuilder().append(",").append(item.productQty);
                                new StringBuilder().append(",").append(item.productCategory);
                                new StringBuilder().append(",").append(item.category_name);
                                purchaseItems.add(new CriteoProduct(Float.parseFloat(item.productPrice.replaceAll(",", "")), item.productQty, item.productSKU));
                            }
                            totalPurchaseValue = totalPurchaseValue + Float.parseFloat(item.productPrice.replaceAll(",", "")) * item.productQty.intValue();
                        }
                        // The AppEventsLogger purchase event uses the current summary total and
                        // the comma-joined SKU list as content id.
                        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
                        Float purchaseTotal = getSummaryTotal();
                        Bundle parameters = new Bundle();
                        parameters.putString("fb_currency", Helper.getSharedHelper().getCurrencyCode());
                        parameters.putString("fb_content_type", "product");
                        parameters.putString("fb_content_id", String.valueOf(eventActionBuilder));
                        logger.logEvent("fb_mobile_purchase", purchaseTotal.floatValue(), parameters);
                        // The email is hashed with Helper.md5 before it is passed to
                        // CriteoAnalytics.
                        String email = Helper.md5(userProfilePrefs.getEmailId());
                        CriteoAnalytics.trackTransaction(userProfilePrefs, purchaseItems, createOrderResponse.getOrderId(), "", email,
                                (double) grandTotal, userPrefs, eventActionBuilder.toString());
                        PaymentAnalytics.getInstance().trackPaymentMethod(selectedPaymentMethod);
                        String extraFeeText = "NA";
                        try {
                            extraFeeText = String.valueOf(extraFee);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The fee rows are summed again to refresh shippingCharge and the order
                        // total reported to trackPurchaseCompleted.
                        Double tempTotal = 0d;
                        if (!isGiftCardFlagValue) {
                            if (codSelected) {
                                List<Withcod> withcod = new ArrayList<Withcod>();
                                withcod.addAll(orderSummary.withcod);
                                for (Withcod item : withcod) {
                                    if (item.key.equalsIgnoreCase("shipping_charge"))
                                        shippingCharge = item.value.floatValue();
                                    tempTotal = tempTotal + item.value;
                                }
                            } else {
                                List<Withoutcod> withoutcod = new ArrayList<Withoutcod>();
                                withoutcod.addAll(orderSummary.withoutcod);
                                for (Withoutcod item : withoutcod) {
                                    if (item.key.equalsIgnoreCase("shipping_charge"))
                                        shippingCharge = item.value.floatValue();
                                    tempTotal = tempTotal + item.value;
                                }
                            }
                        }
                        Double orderTotal = tempTotal + grandTotal.floatValue();
                        shippingCharge = Float.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision, shippingCharge));
                        Float orderTotalValue = orderTotal.floatValue();
                        Float formattedOrderTotal = Float.valueOf(PaymentHelper.getPrecisionFormattedString(currencyPrecision, orderTotalValue));
                        // Without credit, zero is reported as the credit used.
                        if (!useStoreCredit) {
                            storeCreditUsed = 0.0F;
                        }
                        trackPurchaseCompleted(orderItems, createOrderResponse.getOrderId(), "" + formattedOrderTotal, extraFeeText,
                                "" + shippingCharge, "", useStoreCredit, String.valueOf(storeCreditUsed),
                                userPrefs.getKeyGenderKey(), userPrefs.getKeyGender(), selectedPaymentMethod, giftCardFlagText);
                    } catch (Exception e) {
                        Log.e("MYAPP", "Unable to add properties to JSONObject", e);
                    }
                    // Only cart orders clear the cart; a gift card purchase leaves it as it is.
                    if (!isGiftCardFlagValue) {
                        cart.clearCartForCountry(this);
                    }
                    // This path, taken when there is no payment URL, always passes COD as true to
                    // the confirmation screen.
                    Intent intent = new Intent(this, OrderConfirmationActivity.class);
                    intent.putExtra("message", createOrderResponse.getMessage());
                    intent.putExtra("orderId", createOrderResponse.getOrderId());
                    intent.putExtra("deliveryName", deliveryName);
                    intent.putExtra("deliveryAddress", deliveryAddressJson);
                    intent.putExtra("deliveryPhone", deliveryPhone);
                    intent.putExtra("COD", true);
                    intent.putExtra("CIVILID", civilId);
                    intent.putExtra("grandtotal", grandTotal);
                    intent.putExtra("isGiftCard", isGiftCardFlagValue);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the failure in an alert whose callback runs onOrderFailed, which posts the cancel
     * event and closes the screen.
     */
    @Override
    public void orderCreatedFailedBag(Boolean status, String message) {
        showAlert(this, message, "error_alert", message1 -> onOrderFailed(message1));
    }

    /**
     * Parses the payment options reply. On success each object under paymentmethods becomes an
     * option, a popup is shown if present, options are sorted and the last one flagged is_default
     * becomes the selection. Cart orders then parse and draw the order summary, or close when its
     * status failed; gift cards take the shipping method from the reply. Logged-in users then call
     * the presenter, guests see the options at once, and the tax message is shown last.
     */
    @Override
    public void paymentOptionsFetched2(Boolean status, ResponseBody data) {
        try {
            if (data != null) {
                // ResponseBody.string() consumes the body, so paymentOptionsData is kept after its
                // content has already been read.
                JSONObject jsonResponse = new JSONObject(data.string());
                paymentOptionsData = data;
                if (status) {
                    paymentOptions.clear();
                    try {
                        JSONObject jsonObject = jsonResponse.getJSONObject("paymentmethods");
                        if (jsonObject != null) {
                            paymentOptionsResponse = new Gson().fromJson(jsonObject.toString(), PaymentOptionsResponse.class);
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                try {
                                    // Entries that are not JSON objects are skipped silently.
                                    JSONObject jsonObject2 = jsonObject.getJSONObject(key);
                                    PaymentKeyValueObject paymentKeyValueObject = new Gson().fromJson(jsonObject2.toString(), PaymentKeyValueObject.class);
                                    paymentOptions.add(paymentKeyValueObject);
                                } catch (JSONException e) {
                                }
                            }
                            try {
                                if (jsonResponse.has("message_popup")) {
                                    JSONObject messagePopup = jsonResponse.getJSONObject("message_popup");
                                    if (messagePopup != null) {
                                        if (messagePopup.has("title_text_en")) {
                                            popupTitleEnValue = messagePopup.getString("title_text_en");
                                        }
                                        if (messagePopup.has("message_text_en")) {
                                            popupMessageEnValue = messagePopup.getString("message_text_en");
                                        }
                                        if (messagePopup.has("title_text_ar")) {
                                            popupTitleArValue = messagePopup.getString("title_text_ar");
                                        }
                                        if (messagePopup.has("message_text_ar")) {
                                            popupMessageArValue = messagePopup.getString("message_text_ar");
                                        }
                                        showMessagePopup();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Sorting uses the options' own natural order; when several are
                            // default, the last one in that order wins.
                            Collections.sort(paymentOptions);
                            for (PaymentKeyValueObject paymentObject : paymentOptions) {
                                if (paymentObject != null && !TextUtils.isEmpty(paymentObject.is_default)
                                        && paymentObject.is_default.equalsIgnoreCase("true")) {
                                    selectedPaymentMethod = paymentObject.value;
                                    // codSelected is only set true here, never cleared.
                                    if (selectedPaymentMethod.equalsIgnoreCase("msp_cashondelivery") || selectedPaymentMethod.equalsIgnoreCase("cashondelivery")) {
                                        codSelected = true;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        hideProgress();
                        e.printStackTrace();
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                    renderPaymentOptions();
                } else {
                    Toast.makeText(getApplicationContext(), "Server error", Toast.LENGTH_LONG).show();
                }
                if (!isGiftCardFlagValue) {
                    // getJSONObject throws when order_summary is missing, which skips the rest,
                    // including the presenter call and tax message, and hides the loader in the
                    // outer catch.
                    JSONObject jsonObject = jsonResponse.getJSONObject("order_summary");
                    orderSummaryJson = jsonResponse.getJSONObject("order_summary");
                    if (jsonObject != null) {
                        PaymentOrderSummary paymentOrderSummary = new Gson().fromJson(jsonObject.toString(), PaymentOrderSummary.class);
                        // A failed status or null summary shows an error and closes the screen.
                        if (status && paymentOrderSummary != null) {
                            orderSummary = paymentOrderSummary;
                            orderSummaryLayout.setVisibility(View.VISIBLE);
                            renderOrderSummary(false);
                        } else {
                            Toast.makeText(this, "Server error", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                }
                // Gift cards use the shipping method the server sends.
                if (isGiftCardFlagValue) {
                    shippingMethodCode = jsonResponse.getString("shippingmethod");
                }
                if (isGiftCardFlagValue) {
                    jsonResponse.getString("shippingmethod");
                    orderSummaryLayout.setVisibility(View.VISIBLE);
                    renderOrderSummary(false);
                }
                // Logged-in users go on to the presenter's order summary request; guests skip it,
                // so the options are shown and the loader hidden here.
                if (!userPrefs.isGuestUserLogin()) {
                    presenter.fetchOrderSummary(userPrefs, userId, this);
                } else {
                    paymentOptionsLayout.setVisibility(View.VISIBLE);
                    paymentOptionHeader.setVisibility(View.VISIBLE);
                    findViewById(R.id.divider_order_summary).setVisibility(View.VISIBLE);
                    hideProgress();
                }
                // getJSONObject throws when tax_message is absent; the exception is logged after
                // everything above has already run.
                JSONObject taxJsonObject = jsonResponse.getJSONObject("tax_message");
                if (taxJsonObject != null) {
                    showTaxMessage(new Gson().fromJson(taxJsonObject.toString(), TaxMessage.class));
                }
            } else {
                hideProgress();
            }
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * On failure the option section is still shown, empty if nothing was fetched, and the loader
     * hidden.
     */
    @Override
    public void onPaymentOptionsError(Throwable throwable) {
        try {
            paymentOptionsLayout.setVisibility(View.VISIBLE);
            paymentOptionHeader.setVisibility(View.VISIBLE);
            findViewById(R.id.divider_order_summary).setVisibility(View.VISIBLE);
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A coupon error clears couponCode so no code is sent with the order, and shows the error
     * text.
     */
    @Override
    public void onCouponError(Throwable throwable) {
        hideProgress();
        couponCode = "";
        Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the loader while a coupon is checked.
     */
    public void showProgress() {
        showLoader();
    }

    @Override
    public void itemAddedToCart(Boolean status, String message, List<MyBagItemDetails> addToCartResponse1) {
    }

    @Override
    public void itemAddedToCartPlus(Boolean status, String message, CartPlusModel addToCartResponse1) {
    }

    @Override
    public void paymentOptionsFetched(Boolean status, PaymentOptionsResponse paymentOptionsResponse1) {
    }

    /**
     * Keeps the quote so applyCreditAmount can read its COD fee and first shipping method price.
     */
    @Override
    public void paymentOptionsFetched(Boolean status, String message, QouteIdResponseObject quoteIdResponseObject) {
        quoteIdResponse = quoteIdResponseObject;
    }
}
