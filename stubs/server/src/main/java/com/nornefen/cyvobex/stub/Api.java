// Backend stand-in server (stands in for the shop's REST backends: www, ksa-api, recommender, expservice).
// The table of served paths: (method, hosts, path) -> handler. Paths are the ones the app's Retrofit
// interfaces declare (CyvobexApiServices; relative paths joined to the /cart/ and /checkout/ base paths).
package com.nornefen.cyvobex.stub;

import static com.nornefen.cyvobex.stub.Router.ADJUST;
import static com.nornefen.cyvobex.stub.Router.EXPSERVICE;
import static com.nornefen.cyvobex.stub.Router.KSA;
import static com.nornefen.cyvobex.stub.Router.RECOMMENDER;
import static com.nornefen.cyvobex.stub.Router.RENDAVO;
import static com.nornefen.cyvobex.stub.Router.SHOP;
import static com.nornefen.cyvobex.stub.Router.STOREFRONT;
import static com.nornefen.cyvobex.stub.Router.WWW;

final class Api {
    private Api() {
    }

    static Router routes(State s) {
        AuthApi auth = new AuthApi(s);
        CatalogApi cat = new CatalogApi(s);
        CartApi cart = new CartApi(s);
        CheckoutApi co = new CheckoutApi(s);
        AccountApi acc = new AccountApi(s);
        String K = KSA, W = WWW, KW = KSA + "," + WWW;
        Router r = new Router();
        // --- tokens (API.md 4)
        r.add("POST", K, "/auth/api/v1/user/upgrade-token", "session token -> access+refresh token (Basic client)", auth::upgradeToken);
        r.add("POST", K, "/auth/oauth/token", "refresh_token grant -> new access token (Basic client)", auth::refreshToken);
        // --- customer (ApiInterface)
        String TOKEN_HOSTS = W + "," + STOREFRONT + "," + SHOP;
        r.add("POST", TOKEN_HOSTS, "/rest/V1/customer/token", "email+password -> session token", auth::sessionToken);
        r.add("POST", KW, "/rest/V1/customer/token/migrate", "customer id -> session token", auth::oldSessionToken);
        r.add("POST", W, "/rest/V1/customer/login", "password check -> profile", auth::login);
        r.add("POST", W, "/rest/V1/customer/guestlogin", "email -> guest session", auth::guestLogin);
        r.add("POST", W, "/rest/V1/customer/register", "creates a customer", auth::register);
        r.add("POST", W, "/rest/V1/customer/forgotpassword", "reset link for a known email", auth::forgotPassword);
        r.add("GET", W, "/rest/V1/customer/profile/{lang}", "profile of the token's customer", auth::profileGet);
        r.add("POST", W, "/rest/V1/customer/profile/edit", "profile / password change", auth::profileEdit);
        r.add("POST", W, "/rest/V1/contactus", "stores a contact message", acc::contact);
        r.add("POST", W, "/rest/V1/notifyme", "stores a back-in-stock request", acc::notifyMe);
        r.add("GET", W, "/rest/V1/giftcard/content/{lang}", "gift card redeem page content", req -> acc.redeemContent(req.p.get("lang")));
        r.add("POST", W, "/rest/V1/giftcard/validate", "gift card balance / validity", acc::giftCardInfo);
        r.add("POST", W, "/rest/V1/giftcard/redeem", "gift card -> store credit", acc::applyGiftCard);
        r.add("GET", EXPSERVICE, "/exp/v1/assign/{deviceId}", "experiment bucket of a device", req -> acc.trafficAssign(req.p.get("deviceId")));
        r.add("GET", KW, "/cms/rest/V1/page/{lang}/{slug}", "CMS page", req -> cat.cms(req.p.get("lang"), req.p.get("slug")));
        r.add("GET", KW, "/cms/rest/V1/faq/{lang}", "FAQ", req -> cat.faq(req.p.get("lang")));
        r.add("GET", W, "/blog/{country}", "blog page of a store (HTML)", req -> cat.blog(req.p.get("country")));
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/suggestion", "search suggestions", cat::suggestions);
        r.add("POST", K, "/searchplus/rest/V1/barcode/validate", "product by barcode (sku)", cat::barcode);
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/productList/suggestion", "product names within a listing", cat::listingSuggestions);
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/productList/filters", "facets with counts", cat::filters);
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/tv/filters", "brand/category/celebrity filter lists", cat::tvFilters);
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/tv/list", "shoppable videos matching the filters", cat::tvList);
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/tv/detail", "one video with its products", cat::tvDetail);
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/brandList", "brand index", cat::brandList);
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/celebrityList", "celebrity list", cat::celebrityList);
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/celebrityDetail", "celebrity boutique header", cat::celebrityDetail);
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/productDetail", "product page", cat::productDetail);
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/configurableProduct", "configurable children", cat::configurable);
        r.add("POST", K, "/consumer/rest/V1/review/check", "may the customer review", acc::reviewCheck);
        r.add("POST", K, "/consumer/rest/V1/review/add", "adds a review (buyers only)", acc::reviewAdd);
        r.add("GET", K, "/consumer/rest/V1/review/list/{productId}/{lang}", "reviews of a product", acc::reviewList);
        r.add("GET", K, "/consumer/rest/V1/wishlist/{lang}", "wishlist ids and count", acc::wishlistGet);
        r.add("POST", K, "/consumer/rest/V1/wishlist/add", "adds to the wishlist", acc::wishlistAdd);
        r.add("POST", K, "/consumer/rest/V1/wishlist/remove", "removes from the wishlist", acc::wishlistDelete);
        r.add("POST", KW, "/consumer/rest/V1/shippingaddressdelete", "deletes an address (customer)", co::addressDelete);
        r.add("POST", KW, "/consumer/rest/V3/shippingaddressdelete", "deletes an address (customer, map)", co::addressDelete);
        r.add("POST", KW, "/consumer/rest/V1/guestshippingaddressdelete", "deletes an address (guest email)", co::addressDeleteGuest);
        r.add("POST", KW, "/consumer/rest/V3/guestshippingaddressdelete", "deletes an address (guest email, map)", co::addressDeleteGuest);
        // --- catalogue
        r.add("GET", K, "/searchplus/rest/V2/landingbanner/{lang}", "departments from the catalogue", cat::landingBanner);
        r.add("GET", K, "/searchplus/rest/V2/shoplanding/{lang}", "category tree from the catalogue", cat::shopLanding);
        r.add("GET", K, "/searchplus/rest/V1/countrylist", "countries", cat::countryList);
        r.add("GET", K, "/storefront/rest/v1/landingpage/layout/{type}/{platform}/{tenant}/{lang}", "home sections built from the catalogue", cat::homeLayout);
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/productList/search", "product search, filters, paging", cat::productList);
        r.add("POST", K + "," + EXPSERVICE, "/searchplus/rest/V2/upsell", "same-brand products", cat::upsell);
        r.add("POST", RECOMMENDER, "/api/getProduct", "products of the same category", cat::recommended);
        r.add("POST", RECOMMENDER + "," + K, "/api/widget/getVisibility", "recommendation widgets", cat::recommendVisibility);
        r.add("GET", K, "/camsutils/atom/v1/sizechart/sku/{sku}/{lang}", "size chart of the product's category", cat::sizeChart);
        r.add("GET", K, "/searchplus/rest/V1/appUpdate", "app update commands", cat::appUpdate);
        r.add("POST", K, "/searchplus/rest/config", "config value by path", cat::config);
        r.add("GET", K, "/searchplus/rest/V1/rendavo/config/{country}/{environment}", "personalisation account per country", cat::rendavoConfig);
        r.add("GET", "*", "/media/{file...}", "placeholder images (solid colour per name)", cat::media);
        // --- carts (/cart/ base path)
        r.add("GET", K, "/cart/v1/cart/guest/cartId", "new guest cart id", cart::guestCartId);
        r.add("GET", K, "/cart/v1/cart", "guest or customer cart", cart::get);
        r.add("POST", K, "/cart/v1/cart", "add item / gift", cart::add);
        r.add("PUT", K, "/cart/v1/cart", "set item quantity", cart::put);
        r.add("DELETE", K, "/cart/v1/cart", "remove item / gift", cart::delete);
        r.add("PUT", K, "/cart/v1/cart/merge", "guest cart into customer cart", cart::merge);
        r.add("POST", K, "/cart/v1/cart/coupon", "apply coupon", cart::applyCoupon);
        r.add("DELETE", K, "/cart/v1/cart/coupon", "remove coupon", cart::removeCoupon);
        r.add("POST", W, "/rest/V1/coupon/validate", "coupon check on given items", cart::validateCoupon);
        r.add("POST", W, "/rest/V2/refershCart", "prices of skus in a country", cart::refreshCart);
        // --- addresses
        r.add("GET", KW, "/consumer/rest/V1/shippingaddresslist/{lang}", "customer address book", co::addressList);
        r.add("GET", KW, "/consumer/rest/V3/shippingaddresslist/{lang}", "customer address book with map fields", co::addressListMap);
        r.add("POST", KW, "/consumer/rest/V1/shippingaddresssave", "add address (customer)", co::addressSave);
        r.add("POST", KW, "/consumer/rest/V3/shippingaddresssave", "add address (customer, map)", co::addressSave);
        r.add("POST", KW, "/consumer/rest/V1/guestshippingaddresssave", "add address (guest email)", co::addressSaveGuest);
        r.add("POST", KW, "/consumer/rest/V3/guestshippingaddresssave", "add address (guest email, map)", co::addressSaveGuest);
        r.add("POST", KW, "/consumer/rest/V1/shippingaddressedit", "edit address (customer)", co::addressEdit);
        r.add("POST", KW, "/consumer/rest/V3/shippingaddressedit", "edit address (customer, map)", co::addressEdit);
        r.add("POST", KW, "/consumer/rest/V1/guestshippingaddressedit", "edit address (guest email)", co::addressEditGuest);
        r.add("POST", KW, "/consumer/rest/V3/guestshippingaddressedit", "edit address (guest email, map)", co::addressEditGuest);
        r.add("GET", KW, "/consumer/rest/V4/listshippingfields/{lang}", "address form layout and area options", co::addressLayout);
        // --- checkout (/checkout/ base path)
        r.add("POST", K, "/checkout/rest/dsm/v1/availableslots/{locale}", "delivery slots (customer)", co::slots);
        r.add("POST", K, "/checkout/rest/dsm/v1/availableslots/guest/{locale}", "delivery slots (guest)", co::slots);
        r.add("POST", K, "/checkout/rest/dsm/v1/bookslot/{locale}", "book a slot (customer cart)", co::bookSlot);
        r.add("POST", K, "/checkout/rest/dsm/v1/bookslot/guest/{locale}", "book a slot (guest cart)", co::bookSlotGuest);
        r.add("POST", K, "/checkout/rest/summary/v1/ordersummary/{lang}", "order summary of the customer cart", co::summary);
        r.add("POST", K, "/checkout/rest/summary/v1/ordersummary/guest/{lang}", "order summary of a guest cart", co::summaryGuest);
        r.add("POST", K, "/checkout/rest/summary/v1/ordersummary/giftcard/{lang}", "order summary of gift card items", co::summaryGiftCard);
        r.add("POST", K, "/checkout/rest/summary/v1/preordersummary/{lang}", "order summary of pre-order items", co::summaryPreorder);
        r.add("POST", K, "/checkout/rest/summary/v1/preordersummary/guest/{lang}", "order summary of pre-order items (guest)", co::summaryPreorder);
        r.add("POST", K, "/checkout/rest/summary/v1/pricecalculation/{lang}", "price x quantity", co::priceCalculation);
        r.add("GET", K, "/checkout/rest/events/firstTimePurchase", "has the email no orders", co::firstPurchase);
        r.add("GET", K, "/checkout/rest/events/guest/firstTimePurchase", "has the email no orders", co::firstPurchase);
        r.add("POST", K, "/checkout/rest/api/v1/createorder/{lang}", "order from the customer cart", co::createOrder);
        r.add("POST", K, "/checkout/rest/api/v1/createorder/guest/{lang}", "order from a guest cart", co::createOrderGuest);
        r.add("POST", K, "/checkout/rest/api/v1/createpreorder/{lang}", "pre-order from the given products", co::createPreorder);
        r.add("POST", K, "/checkout/rest/api/v1/createpreorder/guest/{lang}", "pre-order from the given products (guest)", co::createPreorderGuest);
        r.add("POST", K, "/checkout/rest/api/v1/revertorder", "cancels an unpaid online order, restocks", co::revertOrder);
        r.add("GET", K, "/checkout/payment/{order}", "hosted payment page stand-in (always declines)", co::paymentPage);
        r.add("GET", K, "/checkout/paymentsuccess/{order}", "takes no payment: answers the order unpaid", co::paymentSuccess);
        r.add("GET", K, "/checkout/paymentfail/{order}", "marks the order failed, restocks", co::paymentFail);
        r.add("POST", K, "/checkout/rest/pre-score/v1/tabby/{lang}", "pay-later eligibility by the bag's total", co::preScore);
        r.add("POST", K, "/checkout/rest/pre-score/v1/tabby/guest/{lang}", "pay-later eligibility by the bag's total", co::preScore);
        r.add("POST", K, "/checkout/rest/pre-score/v1/tamara/{lang}", "pay-later eligibility by the bag's total", co::preScore);
        r.add("POST", K, "/checkout/rest/pre-score/v1/tamara/guest/{lang}", "pay-later eligibility by the bag's total", co::preScore);
        r.add("POST", K, "/checkout/rest/events/event", "purchase event log", co::event);
        r.add("POST", K, "/checkout/rest/events/event/guest", "purchase event log", co::event);
        // --- orders and account
        r.add("GET", K, "/oh/v2/order-status/", "order history (page, term, order_date_from)", acc::orderHistory);
        r.add("GET", K, "/oh/v2/order-status/{order}", "order detail", acc::orderDetail);
        r.add("GET", K, "/oh/rest/totalInvoice/{order}/{cc}", "invoice PDF", acc::invoice);
        r.add("GET", "*", "/oh/track/{order}", "courier tracking page of a shipment", acc::trackPage);
        r.add("POST", W, "/soap/orderconfirmation", "confirms a cash-on-delivery order (SOAP)", acc::confirmOrder);
        r.add("GET", KW, "/rest/V2/carts/mine/balance/history/{lang}", "store credit history", acc::creditHistory);
        r.add("GET", KW, "/rest/V2/carts/mine/balance/current/{lang}", "store credit balance", acc::creditBalance);
        r.add("POST", W, "/rest/V1/mobileappfeedback", "app rating after an order", acc::appFeedback);
        r.add("POST", K, "/catalogadmin/rest/v1/customers/feedback", "chat rating", acc::chatRating);
        r.add("POST", K, "/analytics/v1/batch", "stores analytics event batches", acc::analyticsBatch);
        // --- outside services that only get a plain stand-in
        r.add("POST", ADJUST, "/engage/deep-links", "share link built from the request (Adjust stand-in)", acc::deepLink);
        r.add("POST", RENDAVO, "/api/engine/v1/decide/{account}", "records personalisation events, decides nothing", acc::rendavoDecide);
        return r;
    }

    // ------------------------------------------------------------------ shared helpers

    static Router.ApiError error(int code, String message) {
        return new Router.ApiError(code, Json.envelope(code, false, message, null));
    }

    static Router.ApiError unauthorized() {
        return error(401, "The consumer isn't authorized to access this resource.");
    }

    /**
     * The customer of the request's bearer token (session or access token). An empty header gives
     * null, or 401 when required; a token that is unknown or expired always gives 401.
     */
    static State.Customer customer(State s, Router.Req r, boolean required) {
        String t = r.bearer();
        if (t == null) {
            if (required) throw unauthorized();
            return null;
        }
        State.Customer c = s.sessionCustomer(t);
        if (c == null) c = s.accessCustomer(t);
        if (c == null) throw unauthorized();
        return c;
    }

    /** The customer of the request's access token (the "auth" token); 401 when absent, unknown or expired. */
    static State.Customer accessCustomer(State s, Router.Req r) {
        State.Customer c = s.accessCustomer(r.bearer());
        if (c == null) throw unauthorized();
        return c;
    }

}
