// Backend stand-in server (stands in for the shop's REST backends: www, ksa-api, recommender, expservice).
// Cart side (/cart/v1/cart...): guest cart ids, guest and customer carts, merge on login, coupons,
// plus the www coupon check and the re-pricing of a bag after a country change.
package com.nornefen.cyvobex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CartApi {
    private final State s;

    CartApi(State s) {
        this.s = s;
    }

    /** The guest cart named by ?guestCartId, else the cart of the access token's customer (401 without one). */
    private State.Cart owned(Router.Req r) {
        String g = r.q("guestCartId");
        if (g != null) {
            if (!s.guestCartIds.contains(g)) throw Api.error(404, "Guest cart " + g + " was not found.");
            return s.cart("g:" + g);
        }
        return s.cart("c:" + Api.accessCustomer(s, r).id);
    }

    private String emailOf(State.Cart cart) {
        if (!cart.key.startsWith("c:")) return null;
        State.Customer c = s.customers.get(cart.key.substring(2));
        return c == null ? null : c.email;
    }

    /** The cart, less gifts whose promotion it no longer unlocks; the collection of lines that no promotion groups has discount type DEFAULT. */
    private Router.Resp answer(State.Cart cart, Router.Req r, String message) {
        cart.lines.removeIf(l -> l.gift && s.unlockedGift(cart, l.ruleId) == null);
        JsonObject body = s.cartJson(cart, s.ctx(r.q("locale")), emailOf(cart), message);
        for (JsonElement c : Json.list(Json.child(body, "data"), "items_collection"))
            if (!c.getAsJsonObject().has("discount")) c.getAsJsonObject().add("discount", Json.obj("discount_type", "DEFAULT", "rule_id", 0));
        return Router.Resp.ok(body);
    }

    /** GET /cart/v1/cart/guest/cartId. */
    Router.Resp guestCartId(Router.Req r) {
        String id = s.newGuestCartId();
        s.cart("g:" + id);
        return Router.Resp.ok(Json.envelope(200, true, "Guest cart created", Json.obj("guestCartId", id)));
    }

    Router.Resp get(Router.Req r) {
        return answer(owned(r), r, "");
    }

    /** POST /cart/v1/cart: adds qty of a product (AddToCartModel) or a gift (AddToCartGiftModel). */
    Router.Resp add(Router.Req r) {
        State.Cart cart = owned(r);
        JsonObject b = r.body();
        State.Product p = s.findProduct(Json.str(b, "productId"));
        if (p == null) throw Api.error(404, "This product is no longer available.");
        int qty = Json.integer(b, 1, "qty");
        if (qty < 1) throw Api.error(400, "The quantity must be at least 1.");
        if (Json.bool(b, "isGift")) return addGift(cart, r, p, qty);
        State.Line line = cart.line(p.id);
        String problem = s.stockProblem(p, qty + (line == null ? 0 : line.qty));
        if (problem != null) throw Api.error(400, problem);
        if (line == null) {
            line = new State.Line();
            line.productId = p.id;
            cart.lines.add(line);
        }
        line.qty += qty;
        line.celebrityId = Json.opt(b, line.celebrityId, "celebrityId");
        line.videoId = Json.opt(b, line.videoId, "videoId");
        line.metaData = Json.opt(b, line.metaData, "metaData");
        line.ruleId = Json.opt(b, line.ruleId, "ruleId");
        line.ruleType = Json.opt(b, line.ruleType, "ruleType");
        return answer(cart, r, "Added to your bag.");
    }

    /** A gift of a promotion the bag has unlocked (ruleId names its gift rule), up to the promotion's number of gifts. */
    private Router.Resp addGift(State.Cart cart, Router.Req r, State.Product p, int qty) {
        String rule = Json.opt(r.body(), "", "ruleId");
        JsonObject promo = s.unlockedGift(cart, rule);
        if (promo == null || !Json.list(promo, "gifts").contains(new com.google.gson.JsonPrimitive(p.root().id)))
            throw Api.error(400, "No gift offer applies to your bag.");
        if (s.giftQty(cart, rule) + qty > Json.integer(promo, 1, "y_amount")) throw Api.error(400, "You have already chosen your free gifts.");
        String problem = s.stockProblem(p, qty);
        if (problem != null) throw Api.error(400, problem);
        State.Line line = new State.Line();
        line.productId = p.id;
        line.qty = qty;
        line.gift = true;
        line.ruleId = rule;
        line.ruleType = Json.opt(r.body(), "", "ruleType");
        cart.lines.add(line);
        return answer(cart, r, "Your free gift was added.");
    }

    /** PUT /cart/v1/cart: sets the quantity of a product (0 removes it). */
    Router.Resp put(Router.Req r) {
        State.Cart cart = owned(r);
        JsonObject b = r.body();
        State.Product p = s.findProduct(Json.str(b, "productId"));
        if (p == null) throw Api.error(404, "This product is no longer available.");
        int qty = Json.integer(b, -1, "qty");
        if (qty < 0) throw Api.error(400, "The quantity is missing.");
        State.Line line = cart.line(p.id);
        if (qty == 0) {
            if (line != null) cart.lines.remove(line);
            return answer(cart, r, "Removed from your bag.");
        }
        String problem = s.stockProblem(p, qty);
        if (problem != null) throw Api.error(400, problem);
        if (line == null) {
            line = new State.Line();
            line.productId = p.id;
            cart.lines.add(line);
        }
        line.qty = qty;
        if (b.has("metaData")) line.metaData = Json.opt(b, "", "metaData");
        if (b.has("celebrityId")) line.celebrityId = Json.opt(b, "", "celebrityId");
        return answer(cart, r, "Your bag was updated.");
    }

    /** DELETE /cart/v1/cart?productId: removes the product (or its gift line with isGift=true). */
    Router.Resp delete(Router.Req r) {
        State.Cart cart = owned(r);
        String id = r.q("productId");
        boolean gift = "true".equalsIgnoreCase(r.q("isGift"));
        State.Line line = null;
        for (State.Line l : cart.lines) if (l.productId.equals(id) && l.gift == gift) line = l;
        if (line == null) throw Api.error(404, "This item is not in your bag.");
        cart.lines.remove(line);
        return answer(cart, r, "Removed from your bag.");
    }

    /** PUT /cart/v1/cart/merge?guestCartId: moves the guest lines into the customer's cart, capped by stock. */
    Router.Resp merge(Router.Req r) {
        State.Customer c = Api.accessCustomer(s, r);
        State.Cart mine = s.cart("c:" + c.id);
        String g = r.q("guestCartId");
        if (g == null || !s.guestCartIds.contains(g)) throw Api.error(404, "Guest cart " + g + " was not found.");
        State.Cart guest = s.cart("g:" + g);
        for (State.Line gl : guest.lines) {
            State.Product p = s.products.get(gl.productId);
            State.Line ml = mine.line(gl.productId);
            int want = gl.qty + (ml == null ? 0 : ml.qty);
            int can = Math.min(want, Math.min(p.stock(), p.qtyAllowed));
            if (can <= 0) continue;
            if (ml == null) {
                mine.lines.add(gl);
                ml = gl;
            }
            ml.qty = can;
        }
        if (mine.coupon == null) mine.coupon = guest.coupon;
        s.carts.remove(guest.key);
        s.guestCartIds.remove(g);
        return answer(mine, r, "Your bags were merged.");
    }

    /** POST /cart/v1/cart/coupon?couponCode: applies the coupon when it gives a discount on this cart. */
    Router.Resp applyCoupon(Router.Req r) {
        State.Cart cart = owned(r);
        String code = r.q("couponCode");
        if (code == null) throw Api.error(400, "Please enter a coupon code.");
        if (cart.lines.isEmpty()) throw Api.error(400, "Your bag is empty.");
        State.Discount d = s.discount(code, cart.lines, emailOf(cart));
        if (d.error() != null) throw Api.error(400, d.error());
        cart.coupon = Json.str(d.coupon(), "code");
        return answer(cart, r, "Coupon " + cart.coupon + " applied.");
    }

    Router.Resp removeCoupon(Router.Req r) {
        State.Cart cart = owned(r);
        if (cart.coupon == null) throw Api.error(400, "No coupon is applied.");
        cart.coupon = null;
        return answer(cart, r, "Coupon removed.");
    }

    /** POST www /rest/V1/coupon/validate (CouponRequest): per-item coupon figures for the given items. */
    Router.Resp validateCoupon(Router.Req r) {
        Api.customer(s, r, false);
        JsonObject b = r.body();
        State.Ctx x = s.ctx(Json.str(b, "lang"));
        List<State.Line> lines = new ArrayList<>();
        for (JsonElement e : Json.list(b, "items")) {
            JsonObject it = e.getAsJsonObject();
            State.Product p = s.findProduct(Json.str(it, "product_id", "sku"));
            if (p == null) continue;
            State.Line l = new State.Line();
            l.productId = p.id;
            l.qty = Json.integer(it, 1, "quantity");
            lines.add(l);
        }
        State.Customer c = s.customers.get(Json.opt(b, "", "customer_id"));
        State.Discount d = s.discount(Json.str(b, "coupon_code"), lines, c == null ? null : c.email);
        if (lines.isEmpty()) d = new State.Discount(0, "There are no items to apply the coupon to.", null);
        JsonArray items = new JsonArray();
        for (State.Line l : lines) {
            State.Product p = s.products.get(l.productId);
            double ld = d.error() == null ? s.lineDiscount(d, l, lines) : 0;
            double total = s.unit(p) * l.qty;
            items.add(Json.obj("id", Integer.parseInt(p.id), "unit_price", x.amount(s.unit(p)), "qty", l.qty, "total_price", x.amount(total),
                    "coupon_price", x.amount(ld), "discounted_price", x.amount(total - ld), "coupon_applied", ld > 0));
        }
        return Router.Resp.ok(Json.obj("status", d.error() == null ? "success" : "failed",
                "message", d.error() == null ? "Coupon " + Json.str(d.coupon(), "code") + " applied." : d.error(),
                "discount", x.amount(d.amount()), "items", items));
    }

    /** POST www /rest/V2/refershCart {products:"sku,sku", country_code}: the skus' prices in that country. */
    Router.Resp refreshCart(Router.Req r) {
        JsonObject b = r.body();
        State.Ctx x = s.ctx(Json.str(b, "country_code"));
        JsonArray out = new JsonArray();
        for (String sku : Json.opt(b, "", "products").split(",")) {
            State.Product p = s.findProduct(sku.trim());
            if (p == null) continue;
            JsonArray kids = new JsonArray();
            for (State.Product c : p.children)
                kids.add(Json.obj("sku", c.sku, "regular_price", x.money(c.price), "final_price", x.money(c.finalPrice())));
            out.add(Json.obj("sku", p.sku, "regular_price", x.money(p.price), "final_price", x.money(p.finalPrice()), "child_skus", kids));
        }
        return Router.Resp.ok(Json.obj("products", out));
    }
}
