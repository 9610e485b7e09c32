// Backend stand-in server (stands in for the shop's REST backends: www, ksa-api, recommender, expservice).
// Account side: order history, order detail and invoice PDF, store credit, gift card redemption,
// wishlists, reviews, contact, notify-me, feedback, analytics batches and traffic-experiment assignment.
package com.nornefen.cyvobex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountApi {
    private final State s;

    AccountApi(State s) {
        this.s = s;
    }

    // ------------------------------------------------------------------ orders

    private State.Ctx ctxOf(Router.Req r, State.Order o) {
        String lang = r.header("Accept-Language");
        return s.ctx(o == null ? null : o.country, lang != null ? lang : o == null ? null : o.lang);
    }

    private JsonObject details(State.OrderLine l, State.Ctx x) {
        State.Product p = s.products.get(l.productId);
        return Json.obj("product_id", l.productId, "parent_product_id", l.parentId, "name", p == null ? l.name : x.t(p.name), "sku", l.sku,
                "description", p == null ? "" : x.t(p.description), "thumbnail", l.image, "image", l.image, "brand_name", l.brand,
                "price", x.money(l.unit), "regular_price", x.money(l.regular), "row_total", x.money(l.unit * l.qty),
                "giftcard_code", p != null && "giftcard".equals(p.type) ? "GC-" + l.sku + "-" + Integer.toHexString(l.hashCode()).toUpperCase(Locale.ROOT) : null,
                "option", p == null || p.optionValue == null ? "" : p.optionValue);
    }

    private JsonArray flow(State.Ctx x) {
        JsonArray a = new JsonArray();
        for (JsonElement e : Json.list(s.seed, "order_flow")) {
            JsonObject st = e.getAsJsonObject();
            a.add(Json.obj("value", x.t(Json.child(st, "label")), "icon", State.MEDIA + "icon/" + Json.str(st, "key") + ".png", "key", Json.str(st, "key")));
        }
        return a;
    }

    private JsonObject address(State.Order o) {
        String name = (o.address.getOrDefault("firstname", "") + " " + o.address.getOrDefault("lastname", "")).trim();
        List<String> parts = new ArrayList<>();
        for (String k : List.of("region_area", "addr_block", "addr_street", "building", "floor", "apartment"))
            if (!o.address.getOrDefault(k, "").isEmpty()) parts.add(o.address.get(k));
        parts.add(o.country);
        return Json.obj("name", name, "email", o.email, "telephone", o.address.getOrDefault("telephone", ""), "address", String.join(", ", parts));
    }

    private JsonObject orderJson(State.Order o, State.Ctx x, String host) {
        JsonObject last = s.orderStatus(o, x);
        List<JsonObject> hist = s.history(o, x);
        JsonArray items = new JsonArray();
        int qty = 0;
        for (State.OrderLine l : o.lines) {
            items.add(Json.obj("quantity", l.qty, "status", last, "details", details(l, x), "display_status", true, "labels", new JsonArray()));
            qty += l.qty;
        }
        boolean shipped = hist.stream().anyMatch(h -> "shipped".equals(Json.str(h, "key")));
        // The app opens awb_number as the courier's tracking page once the shipment has left.
        JsonObject track = Json.obj("enabled", shipped, "awb_number", shipped ? "http://" + host + "/oh/track/" + o.no : null,
                "message", shipped ? "Track your shipment" : "");
        JsonObject shipment = Json.obj("listing_title", "Shipment 1", "detailsTitle", "Shipment 1", "history", Json.arr(hist), "default_flow", flow(x), "last_status", last,
                "is_default_flow", true, "icon", "", "items", items, "custom_sku_history", new JsonArray(), "track_button", track,
                "express_delivery_icon", "", "source_country", o.country);
        JsonObject method = Json.child(Json.child(s.seed, "payment_methods"), o.payment);
        return Json.obj("order_no", o.no, "order_created_time", s.stamp(o.created), "placed_on", s.stamp(o.created).substring(0, 10),
                "grand_total", x.money(o.total), "currency", x.c.currency, "quantity", qty,
                "payment_method", method == null ? (x.ar() ? "طلب مجاني" : "Free order") : x.t(Json.child(method, "label")),
                "last_status", last, "lastStatus", last, "order_last_status", last, "history", Json.arr(hist), "order_history", Json.arr(hist),
                "items", items, "shipments", Json.arr(shipment), "labels", new JsonArray(), "display_status", true, "default_flow", true,
                "is_default_flow", true, "is_virtual", "virtual_virtual".equals(o.shippingMethod), "virtual", "virtual_virtual".equals(o.shippingMethod),
                "default_virtual_flow", flow(x), "recipient_details", Json.obj("name", address(o).get("name").getAsString(), "email", o.email,
                        "phone_no", o.address.getOrDefault("telephone", ""), "message", ""),
                "shipping_address", address(o), "country", o.country, "lang", x.lang, "track_button", track, "custom_sku_history", new JsonArray(),
                "amount_details_dto_list", amounts(o, x));
    }

    private JsonArray amounts(State.Order o, State.Ctx x) {
        JsonArray a = new JsonArray();
        a.add(Json.obj("label", x.ar() ? "المجموع الفرعي" : "Subtotal", "value", x.money(o.subtotal), "note", null));
        if (o.discount > 0) a.add(Json.obj("label", (x.ar() ? "قسيمة " : "Coupon ") + o.coupon, "value", "-" + x.money(o.discount), "note", null));
        a.add(Json.obj("label", x.ar() ? "الشحن" : "Shipping", "value", x.money(o.shipping), "note", null));
        if (o.cod > 0) a.add(Json.obj("label", x.ar() ? "رسوم الدفع عند الاستلام" : "Cash on delivery fee", "value", x.money(o.cod), "note", null));
        if (o.credit > 0) a.add(Json.obj("label", x.ar() ? "رصيد المتجر" : "Store credit", "value", "-" + x.money(o.credit), "note", null));
        return a;
    }

    private List<State.Order> mine(State.Customer c) {
        List<State.Order> out = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            State.Order o = s.orders.get(i);
            if (o.owner.equals("c:" + c.id)) out.add(o);
        }
        return out;
    }

    /** GET /oh/v2/order-status/?page&term&order_date_from: the customer's orders, newest first, 10 a page. */
    Router.Resp orderHistory(Router.Req r) {
        State.Customer c = Api.accessCustomer(s, r);
        State.Ctx x = ctxOf(r, null);
        String term = r.q("term"), from = r.q("order_date_from");
        LocalDate since = null;
        if (from != null) since = from.matches("\\d+") ? s.today().minusDays(Long.parseLong(from)) : LocalDate.parse(from.substring(0, 10));
        List<State.Order> hits = new ArrayList<>();
        for (State.Order o : mine(c)) {
            if (term != null && !o.no.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT))
                    && o.lines.stream().noneMatch(l -> l.name.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT)))) continue;
            if (since != null && LocalDate.parse(s.stamp(o.created).substring(0, 10)).isBefore(since)) continue;
            hits.add(o);
        }
        int per = 10, page = Math.max(1, State.parseInt(r.q("page") == null ? "1" : r.q("page"), 1));
        JsonArray orders = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(hits.size(), page * per); i++) {
            State.Order o = hits.get(i);
            orders.add(orderJson(o, s.ctx(o.country, x.lang), r.header("Host")));
        }
        JsonArray options = new JsonArray();
        for (int days : new int[]{30, 90, 365})
            options.add(Json.obj("value", s.today().minusDays(days).toString(), "label", x.ar() ? "آخر " + days + " يوما" : "Last " + days + " days"));
        JsonObject payload = Json.obj("orders", orders, "filter_dates", Json.obj("options", options), "default_flow", flow(x),
                "default_virtual_flow", flow(x), "pagination", Json.obj("total_count", hits.size(), "per_page", per, "current_page", page,
                        "page_count", Math.max(1, (hits.size() + per - 1) / per)),
                "message", hits.isEmpty() ? (x.ar() ? "لا توجد طلبات" : "You have no orders yet.") : "");
        return Router.Resp.ok(Json.obj("status", Json.status(200, true, "", new JsonArray()), "isLogin", true, "data", payload, "payload", payload));
    }

    private State.Order ownOrder(Router.Req r) {
        State.Customer c = Api.accessCustomer(s, r);
        State.Order o = s.order(r.p.get("order"));
        if (o == null || !o.owner.equals("c:" + c.id))
            throw new Router.ApiError(404, Json.obj("status", Json.status(404, false, "Order not found.", null), "result", Json.obj("message", "Order not found.")));
        return o;
    }

    /** GET /oh/v2/order-status/{no}: {status, payload:{order, shipments, amounts}}. */
    Router.Resp orderDetail(Router.Req r) {
        State.Order o = ownOrder(r);
        State.Ctx x = ctxOf(r, o);
        JsonObject p = orderJson(o, x, r.header("Host"));
        p.add("gift_card", null);
        p.add("gift_card_labels", null);
        return Router.Resp.ok(Json.obj("status", Json.status(200, true, "", null), "payload", p));
    }

    /** GET /oh/track/{no}: the courier's tracking page stand-in, the shipment's statuses so far. */
    Router.Resp trackPage(Router.Req r) {
        State.Order o = s.order(r.p.get("order"));
        if (o == null) throw Api.error(404, "Unknown shipment.");
        StringBuilder page = new StringBuilder("<!doctype html><html><body><h1>Shipment AWB" + o.no + "</h1><ul>");
        for (JsonObject h : s.history(o, s.ctx(o.country, o.lang))) page.append("<li>").append(Json.str(h, "value")).append(" ").append(Json.str(h, "dt")).append("</li>");
        return new Router.Resp(200, "text/html; charset=utf-8", (page + "</ul></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * POST /soap/orderconfirmation (SOAP envelope with OrderConfirmation/orderNumber and an optional reason): the
     * shopper confirms a cash-on-delivery order from its notification; the confirmation is recorded on the order.
     */
    Router.Resp confirmOrder(Router.Req r) {
        Matcher no = Pattern.compile("<orderNumber>([^<]*)</orderNumber>").matcher(r.rawBody);
        Matcher why = Pattern.compile("<reason>([^<]*)</reason>").matcher(r.rawBody);
        State.Order o = no.find() ? s.order(no.group(1).trim()) : null;
        String fault = o == null ? "Unknown order." : !"cod".equals(o.paymentState) ? "Order " + o.no + " is not a cash-on-delivery order." : null;
        if (fault == null) {
            o.confirmed = s.now();
            s.note("order_confirmation", Json.obj("order", o.no, "reason", why.find() ? why.group(1) : "", "at", s.stamp(o.confirmed)));
        }
        String body = fault == null ? "<OrderConfirmationResponse><orderNumber>" + o.no + "</orderNumber><status>confirmed</status></OrderConfirmationResponse>"
                : "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + fault + "</faultstring></soap:Fault>";
        return new Router.Resp(fault == null ? 200 : 500, "text/xml; charset=utf-8", ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
    }

    /** GET /oh/rest/totalInvoice/{no}/{cc}: a one-page PDF built from the order. */
    Router.Resp invoice(Router.Req r) {
        State.Order o = ownOrder(r);
        State.Ctx x = s.ctx(o.country, "en");
        List<String> lines = new ArrayList<>();
        lines.add("INVOICE " + o.no);
        lines.add("Date: " + s.stamp(o.created));
        lines.add("Customer: " + o.email);
        lines.add("");
        for (State.OrderLine l : o.lines) lines.add(l.qty + " x " + l.name + " (" + l.sku + ")  " + x.money(l.unit * l.qty) + " " + x.c.currency);
        lines.add("");
        lines.add("Subtotal: " + x.money(o.subtotal));
        if (o.discount > 0) lines.add("Coupon " + o.coupon + ": -" + x.money(o.discount));
        lines.add("Shipping: " + x.money(o.shipping));
        if (o.cod > 0) lines.add("Cash on delivery fee: " + x.money(o.cod));
        if (o.credit > 0) lines.add("Store credit: -" + x.money(o.credit));
        lines.add("Total: " + x.money(o.total) + " " + x.c.currency);
        Router.Resp resp = new Router.Resp(200, "application/pdf", pdf(lines));
        resp.headers.put("Content-Disposition", "inline; filename=invoice-" + o.no + ".pdf");
        return resp;
    }

    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String l : lines)
            text.append('(').append(l.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, "xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n" + xref + "trailer\n<< /Size " + (objs.length + 1)
                + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    // ------------------------------------------------------------------ store credit and gift cards

    Router.Resp creditHistory(Router.Req r) {
        State.Customer c = Api.customer(s, r, true);
        State.Ctx x = s.ctx(r.p.get("lang"));
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonObject h : c.creditHistory)
            out.add(Json.obj("customer_id", c.id, "history_id", String.valueOf(++i), "website_id", "1", "balance_id", c.id,
                    "balance_amount", x.money(Json.num(h, 0, "balance")), "action", Json.str(h, "action"), "balance_delta", x.money(Json.num(h, 0, "delta")),
                    "additional_info", Json.str(h, "info"), "is_customer_notified", "1", "status", "1", "updated_at", Json.str(h, "date"),
                    "base_currency_code", x.c.currency));
        return Router.Resp.ok(out);
    }

    Router.Resp creditBalance(Router.Req r) {
        State.Customer c = Api.customer(s, r, true);
        State.Ctx x = s.ctx(r.p.get("lang"));
        return Router.Resp.ok(Json.obj("balance", x.amount(c.credit), "status", "success", "currency", x.c.currency));
    }

    Router.Resp redeemContent(String lang) {
        State.Ctx x = s.ctx(lang);
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.list(s.seed, "gift_card_content")) {
            JsonObject g = e.getAsJsonObject();
            out.add(Json.obj("gift_banner_name", x.t(Json.child(g, "name")), "gift_banner_title", x.t(Json.child(g, "title")),
                    "gift_key_hit", codeLengths(), "gift_banner_image_upload", State.MEDIA + "banner/gift-card.png",
                    "gift_banner_terms_conditions", x.t(Json.child(g, "terms"))));
        }
        return Router.Resp.ok(out);
    }

    /** The app takes gift_key_hit as the allowed code length(s), comma-separated: those of the cards on file. */
    private String codeLengths() {
        return s.giftCards.keySet().stream().map(String::length).distinct().sorted().map(String::valueOf)
                .collect(java.util.stream.Collectors.joining(","));
    }

    private String cardProblem(State.GiftCard g) {
        if (g == null) return "This gift card code is not valid.";
        if (g.redeemedBy != null || g.balance <= 0) return "This gift card has already been used.";
        if (s.expired(g.expires)) return "This gift card expired on " + g.expires + ".";
        return null;
    }

    /** Gift card lookup {lang, countrycode, giftcardcode}: balance and expiry, or why it cannot be used. */
    Router.Resp giftCardInfo(Router.Req r) {
        JsonObject b = r.body();
        State.Ctx x = s.ctx(Json.str(b, "countrycode"), Json.str(b, "lang"));
        String code = Json.opt(b, "", "giftcardcode", "code", "gift_card_code").trim().toUpperCase(Locale.ROOT);
        State.GiftCard g = s.giftCards.get(code);
        String problem = cardProblem(g);
        if (problem != null) return Router.Resp.ok(Json.obj("status", "error", "message", problem, "gift_card_code", code));
        return Router.Resp.ok(Json.obj("status", "success", "message", "", "gift_card_code", g.code, "gift_card_balance", x.money(g.balance),
                "gift_currency_code", x.c.currency, "gift_card_expiry_date", g.expires));
    }

    /** Redeem a gift card into the signed-in customer's store credit. */
    Router.Resp applyGiftCard(Router.Req r) {
        State.Customer c = Api.customer(s, r, false);
        JsonObject b = r.body();
        if (c == null) c = s.customers.get(Json.opt(b, "", "userId", "user_id", "customer_id", "customerId"));
        if (c == null) throw Api.unauthorized();
        String code = Json.opt(b, "", "code", "giftcardcode", "gift_card_code").trim().toUpperCase(Locale.ROOT);
        State.GiftCard g = s.giftCards.get(code);
        String problem = cardProblem(g);
        if (problem != null) return Router.Resp.ok(Json.obj("status", "error", "message", problem));
        s.addCredit(c, g.balance, "Gift card " + g.code, null);
        g.redeemedBy = c.id;
        double added = g.balance;
        g.balance = 0;
        State.Ctx x = s.ctx(Json.str(b, "lang"));
        return Router.Resp.ok(Json.obj("status", "success", "message", x.money(added) + " " + x.c.currency + " was added to your store credit."));
    }

    // ------------------------------------------------------------------ wishlist

    private LinkedHashMap<String, String> wishlist(State.Customer c) {
        return s.wishlists.computeIfAbsent(c.id, k -> new LinkedHashMap<>());
    }

    JsonArray wishlistCount(State.Customer c) {
        JsonArray items = new JsonArray();
        wishlist(c).forEach((pid, item) -> items.add(Json.obj("entity_id", pid, "item_id", item)));
        return Json.arr(Json.obj("wishlist_count", String.valueOf(items.size()), "wishlist_items", items));
    }

    JsonArray wishlistProducts(State.Customer c, State.Ctx x) {
        JsonArray out = new JsonArray();
        wishlist(c).forEach((pid, item) -> {
            JsonObject t = s.tile(s.products.get(pid), x);
            t.addProperty("item_id", item);
            out.add(t);
        });
        return out;
    }

    Router.Resp wishlistGet(Router.Req r) {
        return Router.Resp.ok(wishlistCount(Api.accessCustomer(s, r)));
    }

    /** addToWishList(AddWishListRequest{category, lang, product_id, quantity}). */
    Router.Resp wishlistAdd(Router.Req r) {
        State.Customer c = Api.accessCustomer(s, r);
        JsonObject b = r.body();
        State.Product p = s.findProduct(Json.str(b, "product_id", "productId"));
        if (p == null)
            return Router.Resp.ok(Json.arr(Json.obj("status", Json.arr("error"), "message", Json.arr("This product is no longer available."), "items", new JsonArray())));
        p = p.root();
        LinkedHashMap<String, String> w = wishlist(c);
        String item = w.computeIfAbsent(p.id, k -> s.nextId());
        return Router.Resp.ok(Json.arr(Json.obj("status", Json.arr("success"), "message", Json.arr(Json.tr(p.name, "en") + " is in your wishlist."),
                "wishlist_item", Json.obj("entity_id", p.id, "item_id", item), "items", new JsonArray())));
    }

    /** deleteFromWishList(RemoveCartRequest{lang, item_id}): item_id may be the wishlist item or the product id. */
    Router.Resp wishlistDelete(Router.Req r) {
        State.Customer c = Api.accessCustomer(s, r);
        JsonObject b = r.body();
        String id = Json.opt(b, "", "item_id", "product_id");
        LinkedHashMap<String, String> w = wishlist(c);
        String hit = w.containsKey(id) ? id : null;
        for (var e : w.entrySet()) if (e.getValue().equals(id)) hit = e.getKey();
        State.Ctx x = s.ctx(Json.str(b, "lang"));
        if (hit == null)
            return Router.Resp.ok(Json.arr(Json.obj("status", Json.arr("error"), "message", Json.arr("This item is not in your wishlist."),
                    "items", wishlistProducts(c, x))));
        w.remove(hit);
        return Router.Resp.ok(Json.arr(Json.obj("status", Json.arr("success"), "message", Json.arr("Removed from your wishlist."),
                "items", wishlistProducts(c, x))));
    }

    // ------------------------------------------------------------------ reviews, contact, notify, feedback

    private boolean bought(State.Customer c, String productId) {
        for (State.Order o : s.orders)
            if (o.owner.equals("c:" + c.id) && !"failed".equals(o.paymentState) && o.lines.stream().anyMatch(l -> l.parentId.equals(productId)))
                return true;
        return false;
    }

    private boolean reviewed(State.Customer c, String productId) {
        return s.reviews.getOrDefault(productId, List.of()).stream().anyMatch(rv -> c.id.equals(Json.str(rv, "customer_id")));
    }

    /** getCheckUserCanReview(PostLimitReview{entity_id, lang}): only buyers who have not reviewed yet. */
    Router.Resp reviewCheck(Router.Req r) {
        State.Customer c = Api.accessCustomer(s, r);
        String pid = Json.opt(r.body(), "", "entity_id");
        State.Product p = s.findProduct(pid);
        String why = p == null ? "Unknown product." : !bought(c, p.root().id) ? "You can review products you have bought."
                : reviewed(c, p.root().id) ? "You have already reviewed this product." : null;
        return Router.Resp.ok(Json.obj("status", Json.obj("httpStatusCode", 200, "success", why == null, "message", why == null ? "" : why),
                "data", Json.obj("message", why == null ? "You can review this product." : why)));
    }

    /** addProductReview(AddProductReviewRequest{userId, lang, entityId, ratingValue, title, detail}). */
    Router.Resp reviewAdd(Router.Req r) {
        State.Customer c = Api.accessCustomer(s, r);
        JsonObject b = r.body();
        State.Product p = s.findProduct(Json.str(b, "entityId", "entity_id"));
        double rating = Json.num(b, 0, "rating_value", "ratingValue", "rating");
        String why = p == null ? "Unknown product." : rating < 1 || rating > 5 ? "Please rate from 1 to 5 stars."
                : Json.opt(b, "", "detail").isBlank() ? "Please write a review." : !bought(c, p.root().id) ? "You can review products you have bought."
                : reviewed(c, p.root().id) ? "You have already reviewed this product." : null;
        if (why != null) return Router.Resp.ok(Json.obj("status", "error", "message", why));
        s.reviews.computeIfAbsent(p.root().id, k -> new ArrayList<>()).add(Json.obj("product", p.root().id, "customer_id", c.id,
                "name", c.fullname, "title", Json.opt(b, "", "title"), "detail", Json.str(b, "detail"), "rating", rating, "post_date", s.stamp(s.now()).substring(0, 10)));
        return Router.Resp.ok(Json.obj("status", "success", "message", "Thank you for your review."));
    }

    /** getProductReviews: the product's reviews, newest first ([CustomerReview{title, detail, rating, name, post_date}]). */
    Router.Resp reviewList(Router.Req r) {
        State.Product p = s.findProduct(r.p.get("productId"));
        if (p == null) throw Api.error(404, "Unknown product.");
        List<JsonObject> rs = new ArrayList<>(s.reviews.getOrDefault(p.root().id, List.of()));
        rs.sort(Comparator.comparing((JsonObject rv) -> Json.opt(rv, "", "post_date")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject rv : rs)
            out.add(Json.obj("title", Json.opt(rv, "", "title"), "detail", Json.opt(rv, "", "detail"), "rating", Json.fmt(Json.num(rv, 0, "rating"), 0),
                    "name", Json.opt(rv, "", "name"), "post_date", Json.opt(rv, "", "post_date")));
        return Router.Resp.ok(out);
    }

    /** contactus(ContactRequest(name, email, comments, phone, lang)). */
    Router.Resp contact(Router.Req r) {
        JsonObject b = r.body();
        String email = Json.opt(b, "", "email"), text = Json.opt(b, "", "comments", "comment", "message");
        if (!email.contains("@") || text.isBlank() || Json.opt(b, "", "name").isBlank())
            return Router.Resp.ok(Json.obj("status", "error", "message", "Please fill in your name, email and message."));
        s.note("contact", b.deepCopy());
        return Router.Resp.ok(Json.obj("status", "Success", "message", "Thank you, we will reply to " + email + "."));
    }

    /** notifyme(NotifyMeRequest{product_id, category_id, email, mobile, name, lang}): only for products out of stock. */
    Router.Resp notifyMe(Router.Req r) {
        JsonObject b = r.body();
        State.Product p = s.findProduct(Json.str(b, "product_id"));
        String email = Json.opt(b, "", "email");
        String why = p == null ? "Unknown product." : p.stock() > 0 ? "This product is in stock." : !email.contains("@") ? "Please enter a valid email address." : null;
        if (why != null) return Router.Resp.ok(Json.obj("status", "error", "message", why));
        s.note("notify_me", b.deepCopy());
        return Router.Resp.ok(Json.obj("status", "success", "message", "We will email " + email + " when " + Json.tr(p.name, "en") + " is back."));
    }

    Router.Resp appFeedback(Router.Req r) {
        JsonObject b = r.body();
        if (State.blank(Json.str(b, "order_id")) || s.order(Json.str(b, "order_id")) == null)
            return Router.Resp.json(400, Json.obj("status", "error", "message", "Unknown order."));
        s.note("app_feedback", b.deepCopy());
        return Router.Resp.ok(Json.obj("status", "success", "message", "Thank you for your feedback."));
    }

    /** chatRating(ChatRatingModel{rating, customerEmail, review}). */
    Router.Resp chatRating(Router.Req r) {
        JsonObject b = r.body();
        double rating = Json.num(b, 0, "rating");
        if (rating < 1 || rating > 5)
            return Router.Resp.json(400, Json.obj("status", Json.obj("httpCode", "400", "success", false, "messages", Json.arr(Json.obj("displayMessage", "Rating must be 1 to 5.")))));
        List<JsonObject> all = s.inbox.getOrDefault("chat_rating", List.of());
        s.note("chat_rating", b.deepCopy());
        State.Customer c = s.byEmail(Json.str(b, "customerEmail"));
        return Router.Resp.ok(Json.obj("status", Json.obj("httpCode", "200", "success", true, "messages", Json.arr(Json.obj("displayMessage", "Thank you!"))),
                "data", Json.obj("id", all.size() + 1, "agentId", 0, "customerId", c == null ? 0 : Integer.parseInt(c.id), "agentName", "",
                        "customerName", c == null ? "" : c.fullname, "customerEmail", Json.opt(b, "", "customerEmail"), "rating", rating,
                        "review", Json.opt(b, "", "review"), "supportTime", s.stamp(s.now()))));
    }

    /** expservice traffic assignment: a stable bucket per device id. */
    Router.Resp trafficAssign(String deviceId) {
        if (State.blank(deviceId)) throw Api.error(400, "deviceId is required.");
        int bucket = Math.floorMod(deviceId.hashCode(), 100);
        return Router.Resp.ok(Json.obj("deviceId", deviceId, "bucket", bucket,
                "experiments", Json.arr(Json.obj("name", "search_ranking", "variant", bucket < 50 ? "A" : "B"))));
    }

    /** Adjust stand-in: POST engage/deep-links {link_token, deep_link_path...} -> {url}. */
    Router.Resp deepLink(Router.Req r) {
        JsonObject b = r.body();
        String token = Json.opt(b, "", "link_token"), path = Json.opt(b, "", "android_deep_link_path", "deep_link_path", "ios_deep_link_path");
        if (token.isBlank()) return Router.Resp.json(400, Json.obj("error_desc", "link_token is required"));
        String url = "https://cyvobex.go.link/" + path.replaceFirst("^[a-z]+://", "") + (path.contains("?") ? "&" : "?") + "adj_t=" + token;
        s.note("deep_link", Json.obj("url", url));
        return Router.Resp.ok(Json.obj("url", url, "link_token", token));
    }

    /**
     * Analytics batch (the analytics library's Transport): a JSON array of {key, data: event envelope}. Each event with a
     * name is stored once per idempotency_key; the answer counts the events accepted, repeated and rejected.
     */
    Router.Resp analyticsBatch(Router.Req r) {
        JsonElement body = r.json();
        if (!body.isJsonArray()) return Router.Resp.json(400, Json.obj("status", "error", "message", "A JSON array of events is expected."));
        Set<String> seen = new HashSet<>();
        for (JsonObject e : s.inbox.getOrDefault("analytics", List.of())) seen.add(Json.opt(Json.child(e, "data"), "", "idempotency_key"));
        int accepted = 0, duplicates = 0, rejected = 0;
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject data = e.isJsonObject() ? Json.child(e.getAsJsonObject(), "data") : null;
            String key = Json.opt(data, "", "idempotency_key");
            if (data == null || State.blank(Json.str(data, "event_name"))) rejected++;
            else if (!key.isEmpty() && !seen.add(key)) duplicates++;
            else {
                s.note("analytics", e.getAsJsonObject().deepCopy());
                accepted++;
            }
        }
        return Router.Resp.ok(Json.obj("status", "success", "accepted", accepted, "duplicates", duplicates, "rejected", rejected));
    }

    /** Personalisation engine stand-in: records the events it is sent and returns no decisions. */
    Router.Resp rendavoDecide(Router.Req r) {
        JsonElement events = r.json();
        s.note("rendavo", Json.obj("account", r.p.get("account"), "events", events));
        int n = events.isJsonObject() ? events.getAsJsonObject().size() : events.isJsonArray() ? events.getAsJsonArray().size() : 0;
        return Router.Resp.ok(Json.obj("status", "success", "received", n, "decisions", new JsonObject()));
    }
}
