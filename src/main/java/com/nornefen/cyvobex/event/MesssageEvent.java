/*
 * Groups the message types as static nested classes, so each is created without an enclosing
 * instance and can be extended by the retry events in this package. Most types expose public
 * fields that posters write directly. Some also add getters or setters over the same field, so
 * both routes touch one value. Types with no fields carry their meaning in the class alone.
 * RefreshMyBag, whose free gift flag starts true, and IsForceLogout, which takes its flag in a
 * constructor, break the pattern of an empty object filled in afterwards.
 */
package com.nornefen.cyvobex.event;

import com.nornefen.cyvobex.apicalls.response.HomeData;
import com.nornefen.cyvobex.nativedisplay.model.CTDisplayUnitJsonObject;
import com.nornefen.cyvobex.ui.checkout.model.Slot;

/**
 * The app's EventBus messages. Each nested class is one message type: posters fill its flags and
 * values, and the screens that subscribe to that type read them. A flag left unset reads false.
 */
public class MesssageEvent {

    // Address, contact, FAQ and browser screens reload when their flag is set.

    public static class AddAddressRefresh {
        /**
         * AddAddressEvent.setRetry writes this field, so a retry from the failure screen arrives
         * with it set.
         */
        public boolean isToAddAddressRefreshUI;
    }

    public static class MyAddressRefresh {
        /**
         * MyAddressEvent.setRetry writes this field.
         */
        public boolean isToMyAddressUI;
    }

    public static class ContactUsRefresh {
        public boolean isToContactUsRefreshUI;
    }

    public static class FaqRefresh {
        public boolean isToFaqRefreshUI;
    }

    public static class BrowseRefresh {
        public boolean isToRefreshBrowseUI;
    }

    public static class OrderHistoryRefresh {
        /**
         * Public, and also read through isToOrderHistoryRefreshUI; OrderHistoryEvent.setRetry
         * writes it.
         */
        public boolean toOrderHistoryRefreshUI;

        public boolean isToOrderHistoryRefreshUI() {
            return toOrderHistoryRefreshUI;
        }
    }

    public static class OrderTrackRefresh {
        public boolean isToOrderTrackRefreshUI;
    }

    // Home, landing and listing screens.

    public static class RefreshHomeUI {
        public boolean isToRefreshHomeUI;
    }

    public static class RefreshInternetHomeCyvobex {
        /**
         * HomeDashEvent.setRetry writes this field for a retried home load.
         */
        public boolean isRefresh;
    }

    public static class RefreshWelcome {
        public boolean isToRefreshWelcome;
    }

    public static class RefreshBrandFeatureListing {
        public boolean isToRefreshBrandFeatureListing;
    }

    public static class RefreshCelebrityListUI {
        /**
         * CelebrityListingEvent writes this field through setRetry and reads it back through
         * isRefresh.
         */
        public boolean isToRefreshCelebrityListUI;
    }

    public static class RefreshTrendNewExcListing {
        public boolean isToRefreshTrendNewExcListing;
    }

    public static class RefreshRedeemUI {
        public boolean isToRefreshRedeemUI;
    }

    public static class RefreshPDP {
        public boolean isToRefreshPDP;
    }

    public static class RefreshAccountScreen {
        /**
         * Reachable directly and through the two accessors below, which touch nothing else.
         */
        public boolean toRefresh;

        public boolean isToRefresh() {
            return toRefresh;
        }

        public void setToRefresh(boolean toRefresh) {
            this.toRefresh = toRefresh;
        }
    }

    /** Asks the tab named by screenName to scroll back to its top. */
    public static class ScrollScreenToTop {
        public boolean isScrollScreenToTop;
        public String screenName;
    }

    public static class StopSlider {
        public boolean isToStopSlider;
    }

    /**
     * Unlike StopSlider it has no flag, so any posted instance is the whole message.
     */
    public static class StartSlider {
    }

    public static class UpdatePromoIndicator {
        /**
         * Stays 0 when the poster does not set it.
         */
        public int indicatorPromoPage;
    }

    public static class UnselectWishListIconOnDelete {
    }

    public static class ShowOops {
    }

    public static class RecentSearchDelete {
    }

    public static class LoadPDP {
    }

    public static class NavigateToWishList {
    }

    public static class NDHomeUIDraw {
    }

    /** A native display unit and its parsed content, placed into the widget lists. */
    public static class NDData {
        /**
         * All three references stay null until the poster fills them; the class does not fix the
         * length of parserData.
         */
        public HomeData homeData;
        public CTDisplayUnitJsonObject ctDisplayUnitJsonObject;
        public String[] parserData;
    }

    /** A link made for sharing; value is the URL when isURLUpdate is set. */
    public static class DeepLink {
        public boolean isURLUpdate;
        public String value;
    }

    public static class NotifyMeBranchURL {
        public boolean isNotifyMeURLUpdate;
        /**
         * Has the same two-field shape as DeepLink but its own type, so its subscribers stay apart
         * from DeepLink's.
         */
        public String value;
    }

    // Login, sign up and session.

    public static class GoToSignup {
        public boolean goToSignup;

        public boolean isGoToSignup() {
            return goToSignup;
        }
    }

    public static class CloseLoginSignup {
        public boolean toClose;

        public boolean isToClose() {
            return toClose;
        }

        public void setToClose(boolean toClose) {
            this.toClose = toClose;
        }
    }

    public static class CloseChatOnFeedBackSubmit {
        public boolean toCloseChatOnFeedBackSubmit;

        public boolean isToCloseChatOnFeedBackSubmit() {
            return toCloseChatOnFeedBackSubmit;
        }

        public void setToCloseChatOnFeedBackSubmit(boolean toCloseChatOnFeedBackSubmit) {
            this.toCloseChatOnFeedBackSubmit = toCloseChatOnFeedBackSubmit;
        }
    }

    /** Posted when the session can no longer be renewed; the first handler marks it handled. */
    public static class IsForceLogout {
        public boolean isForceLogout;
        /**
         * Public and mutable because one posted object reaches each subscriber in turn; once a
         * handler sets it, later handlers see it set.
         */
        public boolean isHandled;

        /**
         * Sets isForceLogout alone; isHandled keeps its false default.
         */
        public IsForceLogout(boolean isForceLogout) {
            this.isForceLogout = isForceLogout;
        }
    }

    // Bag, wish list and coupons.

    /**
     * Reloads the bag. The free gift prompt after the reload shows unless a poster turns it off.
     */
    public static class RefreshMyBag {
        /**
         * Written by setToRefreshMyBag here and by both setRetry and setRefresh in
         * MyBagScreenEvent; there is no getter, so subscribers read the field.
         */
        public boolean isToRefreshMyBag;
        public boolean toShowFreeGiftDialog = true;

        public void setToRefreshMyBag(boolean isToRefreshMyBag) {
            this.isToRefreshMyBag = isToRefreshMyBag;
        }

        public boolean isToShowFreeGiftDialog() {
            return toShowFreeGiftDialog;
        }

        public void setToShowFreeGiftDialog(boolean toShowFreeGiftDialog) {
            this.toShowFreeGiftDialog = toShowFreeGiftDialog;
        }
    }

    public static class RefreshFromWishlistLogin {
        public boolean isFromWishlistLogin;
    }

    public static class RefreshWishListScreen {
        public boolean isToRefreshWishListScreen;
    }

    public static class RefreshWishListCount {
        public boolean isToRefreshWishListCount;
    }

    /**
     * The class and its field share one lower-case name; the field and isCallGetCartApi read the
     * same value.
     */
    public static class callGetCartApi {
        public boolean callGetCartApi;

        public boolean isCallGetCartApi() {
            return callGetCartApi;
        }
    }

    public static class callGetWishlistCountApi {
        public boolean callGetWishlistCountApi;

        public boolean isCallGetWishlistCountApi() {
            return callGetWishlistCountApi;
        }
    }

    public static class Shopping {
        public boolean toShopping;

        public boolean isToShopping() {
            return toShopping;
        }

        /**
         * The setter name does not match the getter's pattern, but both use toShopping.
         */
        public void setToIsShopping(boolean toShopping) {
            this.toShopping = toShopping;
        }
    }

    public static class AddToBagAppInbox {
    }

    public static class OrderSummaryClickHandle {
        public boolean checkoutClick;
    }

    /** Applies couponCode; listCoupon tells a coupon picked from the list from a typed one. */
    public static class AppyCoupon {
        /**
         * showHideLoader and couponCode have setters but no getters, so subscribers read the
         * public fields.
         */
        public boolean showHideLoader;
        public String couponCode;
        public boolean listCoupon;

        public void setShowHideLoader(boolean showHideLoader) {
            this.showHideLoader = showHideLoader;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public boolean isListCoupon() {
            return listCoupon;
        }

        public void setListCoupon(boolean listCoupon) {
            this.listCoupon = listCoupon;
        }
    }

    public static class RemoveCoupon {
        /**
         * Mirrors AppyCoupon's fields in a type of its own, so apply and remove subscribers
         * receive separate messages.
         */
        public boolean remove;
        public String couponCode;
        public boolean listCoupon;

        public boolean isRemove() {
            return remove;
        }

        public void setRemove(boolean remove) {
            this.remove = remove;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public boolean isListCoupon() {
            return listCoupon;
        }

        public void setListCoupon(boolean listCoupon) {
            this.listCoupon = listCoupon;
        }
    }

    /** The outcome of an apply or remove coupon call, for the coupon sheet. */
    public static class CouponStatus {
        /**
         * Apply and remove outcomes share this type through separate flags, couponApply and
         * couponRemove; both read false when the poster sets neither.
         */
        public boolean couponApply;
        public String couponMessage;
        public boolean listCoupon;
        public boolean couponRemove;

        public boolean getCouponApply() {
            return couponApply;
        }

        public void setCouponApply(boolean couponApply) {
            this.couponApply = couponApply;
        }

        public String getCouponMessage() {
            return couponMessage;
        }

        public void setCouponMessage(String couponMessage) {
            this.couponMessage = couponMessage;
        }

        public boolean isListCoupon() {
            return listCoupon;
        }

        public void setListCoupon(boolean listCoupon) {
            this.listCoupon = listCoupon;
        }

        public boolean isCouponRemove() {
            return couponRemove;
        }

        public void setCouponRemove(boolean couponRemove) {
            this.couponRemove = couponRemove;
        }
    }

    // Product details and free gifts.

    public static class PDPLoader {
        public boolean showHideLoader;

        public boolean isShowHideLoader() {
            return showHideLoader;
        }

        public void setShowHideLoader(boolean showHideLoader) {
            this.showHideLoader = showHideLoader;
        }
    }

    public static class SendAttributeData {
    }

    public static class SendAttributeDataQuantity {
    }

    public static class AttributeApiCallData {
    }

    public static class NotifyMePDP {
    }

    public static class NotifyUpdateText {
    }

    public static class FreeGiftPDPLoader {
        /**
         * Has a getter but no setter, so posters write showHideLoader directly.
         */
        public boolean showHideLoader;

        public boolean isShowHideLoader() {
            return showHideLoader;
        }
    }

    /**
     * A quantity picked in the gift quantity sheet; isPlpGift marks one meant for the gift list.
     */
    public static class FreeGiftQuantitySelection {
        /**
         * count reads 0 if the sheet posts without setting it.
         */
        public int count;
        public boolean isPlpGift;
    }

    public static class FreeGiftQuantitySelectionPDP {
        /**
         * Has the same fields as FreeGiftQuantitySelection, but neither type extends the other, so
         * each type's subscribers receive only their own messages.
         */
        public int count;
        public boolean isPlpGift;
    }

    /** The gift totals after the detail sheet added a gift, for the gift list to take over. */
    public static class FreeGiftQuantitySelectionDataReturn {
        /**
         * selectedEntityId stays null and both counts stay 0 unless the poster fills them.
         */
        public int count;
        public int currentSelectedGiftItemQuantity;
        public boolean isPlpGift;
        public String selectedEntityId;
    }

    public static class SendAttributeDataFreeGift {
    }

    public static class AttributeApiCallFreeGiftData {
    }

    // Checkout and payment.

    public static class NavigateToDeliveryAddressWithSelectedTimeSlot {
        public String selectedDate;
        public String selectedSlotId;
        /**
         * Carries the whole Slot next to its date and id strings; all three stay null until set.
         */
        public Slot slot;
    }

    public static class FailureTimeSlot {
        public boolean toRefreshSlotApi;

        public boolean isToRefreshSlotApi() {
            return toRefreshSlotApi;
        }

        /**
         * The setter's name omits the To that the field and getter carry, but it writes
         * toRefreshSlotApi.
         */
        public void setRefreshSlotApi(boolean toRefreshSlotApi) {
            this.toRefreshSlotApi = toRefreshSlotApi;
        }
    }

    public static class ClosePaymentModule {
        /**
         * The same isToClose flag appears in ClosePaymentPreOrderModule, but as separate types the
         * two messages reach different subscribers.
         */
        public boolean isToClose;
    }

    public static class ClosePaymentPreOrderModule {
        public boolean isToClose;
    }
}
