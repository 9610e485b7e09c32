// Backend stand-in server (stands in for the shop's REST backends: www, ksa-api, recommender, expservice).
// Checkout side: address books, the address form, delivery slots, order summaries, order creation with
// stock, coupons and store credit, the hosted payment page stand-in, pay-later pre-scoring (by the bag's
// total) and purchase events.
package com.nornefen.cyvobex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves the checkout requests against the shared in-memory `State`. Address books are keyed by an
 * owner string: "c:" plus the customer id, or "e:" plus the lowercased guest email. Every summary
 * and order first resolves the cart, then checks stock and the delivery slot, then computes
 * `Totals`. Shipping is zero for an all-gift-card bag or when the discounted subtotal times the
 * country rate reaches `free_over`. Creating an order lowers product stock, debits store credit
 * and empties the cart, and it marks the order pending, cod or paid. Reverting a pending order
 * puts the stock and credit back, and puts the lines back in the customer's cart when that cart is
 * empty.
 */
final class CheckoutApi {
    private static final Set<String> NOT_FIELDS = Set.of("lang", "address_id", "customer_email", "is_default_shipping", "entity_id");
    private final State s;

    CheckoutApi(State s) {
        this.s = s;
    }

    // ------------------------------------------------------------------ addresses

    private String customerOwner(Router.Req r) {
        return "c:" + Api.customer(s, r, true).id;
    }

    private String guestOwner(JsonObject b) {
        String email = Json.opt(b, "", "customer_email", "email").trim().toLowerCase(Locale.ROOT);
        if (!email.contains("@")) throw new Router.ApiError(200, Json.obj("status", "error", "message", "A guest address needs the customer's email."));
        return "e:" + email;
    }

    private Router.Resp list(Router.Req r, boolean map) {
        State.Ctx x = s.ctx(r.p.get("lang"));
        JsonArray out = new JsonArray();
        List<State.Address> book = new ArrayList<>(s.addressBook(customerOwner(r)));
        book.sort((a, b) -> Boolean.compare(b.isDefault, a.isDefault));
        for (State.Address a : book) out.add(s.addressJson(a, x, map));
        return Router.Resp.ok(Json.obj("shipping_address", out, "status", "success"));
    }

    Router.Resp addressList(Router.Req r) {
        return list(r, false);
    }

    Router.Resp addressListMap(Router.Req r) {
        return list(r, true);
    }

    private Router.Resp save(String owner, JsonObject b, State.Address existing) {
        State.Ctx x = s.ctx(Json.str(b, "lang"), Json.str(b, "country_id"));
        Map<String, String> fields = new LinkedHashMap<>(existing == null ? Map.of() : existing.fields);
        for (Map.Entry<String, JsonElement> e : b.entrySet())
            if (!NOT_FIELDS.contains(e.getKey()) && e.getValue().isJsonPrimitive()) fields.put(e.getKey(), e.getValue().getAsString().trim());
        fields.putIfAbsent("country_id", x.c.code);
        State.Country c = s.countries.getOrDefault(fields.get("country_id").toUpperCase(Locale.ROOT), x.c);
        String problem = s.addressProblem(fields, c);
        if (problem != null) return Router.Resp.ok(Json.obj("status", "error", "message", problem));
        List<State.Address> book = s.addressBook(owner);
        State.Address a = existing;
        if (a == null) {
            a = new State.Address();
            a.id = s.nextId();
            book.add(a);
        }
        a.fields.clear();
        a.fields.putAll(fields);
        if ("1".equals(Json.str(b, "is_default_shipping")) || book.size() == 1) {
            for (State.Address o : book) o.isDefault = false;
            a.isDefault = true;
        }
        return Router.Resp.ok(Json.obj("status", "Success", "message", existing == null ? "The address was saved." : "The address was updated.",
                "address_id", a.id));
    }

    private State.Address find(String owner, String id) {
        for (State.Address a : s.addressBook(owner)) if (a.id.equals(id)) return a;
        return null;
    }

    Router.Resp addressSave(Router.Req r) {
        return save(customerOwner(r), r.body(), null);
    }

    Router.Resp addressSaveGuest(Router.Req r) {
        return save(guestOwner(r.body()), r.body(), null);
    }

    private Router.Resp edit(String owner, JsonObject b) {
        State.Address a = find(owner, Json.opt(b, "", "address_id"));
        if (a == null) return Router.Resp.ok(Json.obj("status", "error", "message", "The address was not found."));
        return save(owner, b, a);
    }

    Router.Resp addressEdit(Router.Req r) {
        return edit(customerOwner(r), r.body());
    }

    Router.Resp addressEditGuest(Router.Req r) {
        return edit(guestOwner(r.body()), r.body());
    }

    private Router.Resp delete(String owner, JsonObject b) {
        State.Address a = find(owner, Json.opt(b, "", "address_id"));
        if (a == null) return Router.Resp.ok(Json.obj("status", "error", "message", "The address was not found."));
        List<State.Address> book = s.addressBook(owner);
        book.remove(a);
        if (a.isDefault && !book.isEmpty()) book.get(0).isDefault = true;
        return Router.Resp.ok(Json.obj("status", "success", "message", "The address was deleted."));
    }

    Router.Resp addressDelete(Router.Req r) {
        return delete(customerOwner(r), r.body());
    }

    Router.Resp addressDeleteGuest(Router.Req r) {
        return delete(guestOwner(r.body()), r.body());
    }

    /** GET /consumer/rest/V4/listshippingfields/{lang}: the form fields and the area/block options. */
    Router.Resp addressLayout(Router.Req r) {
        State.Ctx x = s.ctx(r.p.get("lang"));
        JsonArray layout = new JsonArray();
        int order = 1;
        for (JsonElement e : Json.list(s.seed, "address_fields")) {
            JsonObject f = e.getAsJsonObject();
            String tag = Json.str(f, "tag"), type = Json.str(f, "type"), label = x.t(Json.child(f, "label"));
            String dependent = "";
            for (JsonElement o : Json.list(s.seed, "address_fields"))
                if (tag.equals(Json.str(o.getAsJsonObject(), "parent"))) dependent = Json.str(o.getAsJsonObject(), "tag");
            boolean phone = type.equals("phone");
            layout.add(Json.obj("view_type", type.equals("dropdown") ? "select" : "text", "is_required", Json.bool(f, "required") ? "1" : "0",
                    "tag", tag, "sort_order", String.valueOf(order++), "lable_text", label,
                    "is_visible", f.has("visible") && !Json.bool(f, "visible") ? "0" : "1",
                    "error_message", (x.ar() ? "مطلوب: " : "Required: ") + label, "hint_text", label, "hint_image", "",
                    "dependent_tag", dependent, "data_type", phone ? "number" : "text", "is_single_line", "1",
                    "validation", phone ? Json.obj("pattern", "^[0-9]{" + Json.str(x.c.raw, "mobile_digit") + "}$",
                            "message", "Mobile must have " + Json.str(x.c.raw, "mobile_digit") + " digits") : null,
                    "limit", phone ? Json.str(x.c.raw, "mobile_digit") : "100"));
        }
        JsonObject options = new JsonObject();
        for (State.Country c : s.countries.values()) {
            JsonObject areas = new JsonObject();
            for (Map.Entry<String, List<String>> a : c.areas.entrySet()) areas.add(a.getKey(), Json.obj("addr_block", a.getValue()));
            options.add(c.code.toLowerCase(Locale.ROOT), Json.obj("region_area", areas));
        }
        return Router.Resp.ok(Json.obj("lang", x.lang, "address_layout", layout, "options_list", options));
    }

    // ------------------------------------------------------------------ delivery slots

    /** Who is checking out: the access token's customer cart, or the guest cart named in the body. */
    private State.Cart checkoutCart(Router.Req r, boolean guest) {
        if (guest) {
            String g = Json.str(r.body(), "guestCartId");
            if (g == null || !s.guestCartIds.contains(g)) throw failed(404, "Your bag was not found.", "1001");
            return s.cart("g:" + g);
        }
        return s.cart("c:" + Api.accessCustomer(s, r).id);
    }

    static Router.ApiError failed(int code, String message, String reason) {
        return new Router.ApiError(code, Json.obj("status", "FAILED", "message", message, "result", Json.obj("message", message, "code", reason)));
    }

    /** POST /checkout/rest/dsm/v1/availableslots/[guest/]{locale}: delivery types and open slots. */
    Router.Resp slots(Router.Req r) {
        State.Ctx x = s.ctx(r.p.get("locale"));
        checkoutCart(r, r.path.contains("/guest/"));
        JsonObject types = new JsonObject();
        JsonObject cfg = Json.child(Json.child(s.seed, "delivery"), "types");
        boolean first = true;
        for (Map.Entry<String, JsonElement> t : cfg.entrySet()) {
            JsonObject n = t.getValue().getAsJsonObject();
            types.add(t.getKey(), Json.obj("isEnabled", "true", "default", first ? "1" : "0", "labelEn", Json.tr(n, "en"), "labelAr", Json.tr(n, "ar"),
                    "lblBookEn", "Fully booked", "lblBookAr", "محجوز بالكامل"));
            first = false;
        }
        return Router.Resp.ok(Json.obj("dsm", Json.obj("status", true, "deliveryType", types), "availableSlots", s.slots(),
                "currency", x.c.currency));
    }

    private Router.Resp book(Router.Req r, State.Cart cart) {
        JsonObject want = Json.child(r.body(), "selectedSlot");
        JsonObject slot = s.slot(want == null ? null : Json.str(want, "id"));
        if (slot == null || !Json.bool(slot, "available")) throw failed(400, "This delivery slot is no longer available.", "1011");
        if (cart.slot != null) s.slotUse.merge(Json.str(cart.slot, "id"), -1, Integer::sum);
        cart.slot = slot;
        s.slotUse.merge(Json.str(slot, "id"), 1, Integer::sum);
        return Router.Resp.ok(Json.obj("status", "success", "message", "Delivery booked for " + Json.str(slot, "metaData") + ".", "selectedSlot", slot));
    }

    Router.Resp bookSlot(Router.Req r) {
        return book(r, checkoutCart(r, false));
    }

    Router.Resp bookSlotGuest(Router.Req r) {
        return book(r, checkoutCart(r, true));
    }

    /** The slot of a request is fine when absent, booked by this cart, or still open. */
    private void checkSlot(JsonObject want, State.Cart cart) {
        if (want == null || Json.str(want, "id") == null || Json.str(want, "id").equals("0")) return;
        String id = Json.str(want, "id");
        if (cart != null && cart.slot != null && id.equals(Json.str(cart.slot, "id")) && s.slot(id) != null) return;
        JsonObject slot = s.slot(id);
        if (slot == null || !Json.bool(slot, "available")) throw failed(400, "This delivery slot is no longer available.", "1011");
    }

    // ------------------------------------------------------------------ totals and summaries

    record Totals(List<State.Line> lines, double subtotal, double discount, double shipping, double cod, double total, String coupon,
                  boolean virtual) {
    }

    private Totals totals(List<State.Line> lines, String coupon, String email, State.Country c) {
        double sub = 0;
        boolean virtual = true;
        for (State.Line l : lines) {
            State.Product p = s.products.get(l.productId);
            sub += s.linePrice(l, p) * l.qty;
            virtual &= "giftcard".equals(p.type);
        }
        State.Discount d = s.discount(coupon, lines, email);
        if (d.error() != null && coupon != null && !coupon.isBlank()) throw failed(400, d.error(), "1005");
        double after = Math.max(0, sub - d.amount());
        JsonObject ship = c.shipping;
        double shipping = virtual || after * c.rate >= Json.num(ship, 1e9, "free_over") ? 0 : Json.num(ship, 0, "charge") / c.rate;
        double cod = Json.num(ship, 0, "cod") / c.rate;
        return new Totals(lines, sub, d.amount(), shipping, cod, after + shipping, d.error() == null ? Json.str(d.coupon(), "code") : null, virtual);
    }

    private void checkStock(List<State.Line> lines) {
        if (lines.isEmpty()) throw failed(400, "Your bag is empty.", "1001");
        for (State.Line l : lines) {
            State.Product p = s.products.get(l.productId);
            String problem = p == null ? "An item in your bag is no longer available." : s.stockProblem(p, l.qty);
            if (problem != null) throw failed(400, problem, "1002");
        }
    }

    private List<String> methods(State.Country c, Totals t, double credit) {
        List<String> out = new ArrayList<>();
        if (t.total - credit <= 0.0005) {
            out.add("free");
            return out;
        }
        for (String m : c.payments) if (!(t.virtual && m.equals("cashondelivery"))) out.add(m);
        return out;
    }

    private JsonObject row(String key, String en, String ar, String value) {
        return Json.obj("key", key, "lbl_text_en", en, "lbl_text_ar", ar, "lbl_color", "#000000", "value", value);
    }

    private JsonObject summaryJson(Totals t, State.Ctx x, State.Customer customer, JsonArray excluded) {
        double credit = customer == null ? 0 : customer.credit;
        JsonObject pm = new JsonObject();
        List<String> allowed = methods(x.c, t, 0);
        Set<String> ex = new java.util.HashSet<>();
        for (JsonElement e : excluded) ex.add(e.getAsString());
        boolean first = true;
        for (String m : allowed) {
            if (ex.contains(m)) continue;
            JsonObject cfg = Json.child(Json.child(s.seed, "payment_methods"), m);
            String en = cfg == null ? "Free order" : Json.tr(Json.child(cfg, "label"), "en"), ar = cfg == null ? "طلب مجاني" : Json.tr(Json.child(cfg, "label"), "ar");
            pm.add(m, Json.obj("label", x.ar() ? ar : en, "value", m, "order", cfg == null ? 0 : Json.integer(cfg, 9, "order"),
                    "display_name", x.ar() ? ar : en, "payment_desc", m.equals("cashondelivery") ? "Fee " + x.money(t.cod) + " " + x.c.currency : "",
                    "payment_desc_ar", m.equals("cashondelivery") ? "رسوم " + x.money(t.cod) + " " + x.c.currency : "",
                    "payment_logo", State.MEDIA + "payment/" + m + ".png", "payment_logo_ar", State.MEDIA + "payment/" + m + ".png",
                    "is_default", first ? "true" : "false", "payment_desc_color", "#666666", "is_enabled_store_credit", "true"));
            first = false;
        }
        double usedWith = Math.min(credit, t.total + t.cod), usedWithout = Math.min(credit, t.total);
        JsonArray rows = new JsonArray();
        rows.add(row("subtotal", "Subtotal", "المجموع الفرعي", x.money(t.subtotal)));
        if (t.discount > 0) rows.add(row("discount", "Coupon " + t.coupon, "قسيمة " + t.coupon, "-" + x.money(t.discount)));
        rows.add(row("shipping_charge", "Shipping", "الشحن", x.money(t.shipping)));
        if (allowed.contains("cashondelivery")) rows.add(row("cod", "Cash on delivery fee", "رسوم الدفع عند الاستلام", x.money(t.cod)));
        if (credit > 0) rows.add(row("store_credit", "Store credit", "رصيد المتجر", "-" + x.money(usedWithout)));
        JsonObject prepaid = Json.obj("with_sc", x.money(t.total - usedWithout), "without_sc", x.money(t.total));
        JsonObject cod = Json.obj("with_sc", x.money(t.total + t.cod - usedWith), "without_sc", x.money(t.total + t.cod));
        if (credit > 0) {
            // No value, as the grand total: the app shows the figure with or without store credit as the shopper chose.
            JsonObject pre = row("prepaid", "Amount to pay", "المبلغ المستحق", null);
            pre.add("prepaid", prepaid);
            pre.add("cod", cod);
            rows.add(pre);
        }
        // No value: the app shows the cod or prepaid figure of the chosen method, with or without store credit.
        JsonObject grand = row("grand_total", "Grand total", "المجموع الكلي", null);
        grand.add("withcod_and_shipping", Json.arr(Json.obj("key", "grand_total", "lbl_text_en", "Grand total", "lbl_text_ar", "المجموع الكلي",
                "lbl_color", "#000000", "value", x.amount(t.total + t.cod))));
        grand.add("withoutcod_and_shipping", Json.arr(Json.obj("key", "grand_total", "lbl_text_en", "Grand total", "lbl_text_ar", "المجموع الكلي",
                "lbl_color", "#000000", "value", x.amount(t.total))));
        grand.add("prepaid", prepaid);
        grand.add("cod", cod);
        rows.add(grand);
        String days = Json.opt(x.c.shipping, "", "days");
        JsonArray items = new JsonArray(), virtual = new JsonArray();
        for (State.Line l : t.lines) {
            State.Product p = s.products.get(l.productId);
            JsonObject b = s.brands.get(p.brand);
            if ("giftcard".equals(p.type))
                virtual.add(Json.obj("display_dynamic_cell", true, "display_price", true, "display_qty_arrow", false, "image_url", s.image(p),
                        "name", x.t(p.name), "quantity", l.qty, "quantity_prepaid", l.qty, "quantity_cod", 0, "short_description", x.t(p.description),
                        "special_price", x.money(s.linePrice(l, p)), "total_special_price", x.money(s.linePrice(l, p) * l.qty)));
            else
                items.add(Json.obj("image", s.image(p), "name", x.t(p.name) + (p.optionValue == null ? "" : " - " + p.optionValue), "sku", p.sku,
                        "brand_name", x.t(Json.child(b, "name")), "price", x.amount(s.linePrice(l, p)), "quantity", l.qty));
        }
        JsonArray split = new JsonArray();
        if (!items.isEmpty())
            split.add(Json.obj("shipment_message", "Ships from " + Json.tr(x.c.name, "en"), "shipment_message_arabic", "يشحن من " + Json.tr(x.c.name, "ar"),
                    "fulfilment_message", "", "fulfilment_message_arabic", "",
                    "country_flag_url", Json.obj("web_flag_url", State.MEDIA + "flag/" + x.c.code.toLowerCase(Locale.ROOT) + ".png",
                            "mobile_flag_url", State.MEDIA + "flag/" + x.c.code.toLowerCase(Locale.ROOT) + ".png",
                            "mobile_rectangle_flag_url", State.MEDIA + "flag/" + x.c.code.toLowerCase(Locale.ROOT) + "-wide.png"),
                    "shipping_charge", x.amount(t.shipping), "cod_charge", x.amount(t.cod), "item_count", items.size(), "items", items,
                    "delivery_message_en", "Delivery in " + days + " days", "delivery_message_ar", "التوصيل خلال " + days + " أيام",
                    "delivery_time", days, "shipping_visibility", true, "cod_visibility", allowed.contains("cashondelivery"), "express_delivery_icon", ""));
        return Json.obj("status", "success", "paymentmethods", pm, "store_credit_balance", x.money(credit), "sc_payment_method", "customerbalance",
                "order_summary", rows, "shippingmethod", t.virtual ? "virtual_virtual" : "flatrate_flatrate",
                "tax_message", Json.obj("status", x.c.vat > 0 ? "1" : "0", "title", x.c.vat > 0 ? (x.ar() ? "ضريبة القيمة المضافة" : "VAT") : "",
                        "content", x.c.vat > 0 ? (x.ar() ? "الأسعار تشمل ضريبة القيمة المضافة " : "Prices include VAT of ") + Json.fmt(x.c.vat, 0) + "%: "
                                + x.money(t.total - t.total / (1 + x.c.vat / 100)) + " " + x.c.currency : ""),
                "virtual_items", virtual, "cart_split", split, "grand_total", x.money(t.total), "currency", x.c.currency,
                "result", Json.obj("message", "", "code", "0"));
    }

    private String cartEmail(State.Cart cart, JsonObject b) {
        if (cart.key.startsWith("c:")) return s.customers.get(cart.key.substring(2)).email;
        return Json.str(b, "email");
    }

    private Router.Resp summaryOf(Router.Req r, boolean guest) {
        State.Ctx x = s.ctx(r.p.get("lang"));
        State.Cart cart = checkoutCart(r, guest);
        JsonObject b = r.body();
        checkStock(cart.lines);
        checkSlot(Json.child(b, "selectedSlot"), cart);
        State.Customer c = guest ? null : s.customers.get(cart.key.substring(2));
        return Router.Resp.ok(summaryJson(totals(cart.lines, cart.coupon, cartEmail(cart, b), x.c), x, c, Json.list(b, "excluded_payment_methods")));
    }

    Router.Resp summary(Router.Req r) {
        return summaryOf(r, false);
    }

    Router.Resp summaryGuest(Router.Req r) {
        return summaryOf(r, true);
    }

    /** Lines built from a request's products list [{sku|product_id, quantity}] instead of a cart. */
    private List<State.Line> bodyLines(JsonObject b) {
        List<State.Line> lines = new ArrayList<>();
        for (JsonElement e : Json.list(b, "products")) {
            JsonObject o = e.getAsJsonObject();
            State.Product p = s.findProduct(Json.str(o, "product_id", "sku"));
            if (p == null) throw failed(400, "An item is no longer available.", "1002");
            State.Line l = new State.Line();
            l.productId = p.id;
            l.qty = Json.integer(o, 1, "quantity", "qty");
            lines.add(l);
        }
        return lines;
    }

    Router.Resp summaryGiftCard(Router.Req r) {
        State.Ctx x = s.ctx(r.p.get("lang"));
        State.Customer c = Api.accessCustomer(s, r);
        List<State.Line> lines = bodyLines(r.body());
        checkStock(lines);
        return Router.Resp.ok(summaryJson(totals(lines, null, c.email, x.c), x, c, new JsonArray()));
    }

    Router.Resp summaryPreorder(Router.Req r) {
        State.Ctx x = s.ctx(r.p.get("lang"));
        boolean guest = r.path.contains("/guest/");
        State.Customer c = guest ? null : Api.accessCustomer(s, r);
        List<State.Line> lines = bodyLines(r.body());
        checkStock(lines);
        return Router.Resp.ok(summaryJson(totals(lines, null, c == null ? Json.str(r.body(), "e-mail", "email") : c.email, x.c), x, c, new JsonArray()));
    }

    /** POST rest/summary/v1/pricecalculation/{lang} {price, special_price, quantity}: totals for a quantity. */
    Router.Resp priceCalculation(Router.Req r) {
        JsonObject b = r.body();
        State.Ctx x = s.ctx(r.p.get("lang"));
        int q = Json.integer(b, 1, "quantity");
        if (q < 1) throw Api.error(400, "The quantity must be at least 1.");
        double price = Json.num(b, 0, "price"), special = Json.num(b, price, "special_price");
        return Router.Resp.ok(Json.obj("price", Json.fmt(price * q, x.c.precision), "specialPrice", Json.fmt(special * q, x.c.precision)));
    }

    Router.Resp firstPurchase(Router.Req r) {
        if (!r.path.contains("/guest/")) Api.accessCustomer(s, r);
        String email = r.q("customerEmail");
        return Router.Resp.ok(Json.obj("status", "success", "data", email != null && !s.hasOrders(email)));
    }

    // ------------------------------------------------------------------ orders

    private Router.Resp create(Router.Req r, State.Cart cart, List<State.Line> lines, boolean guest) {
        JsonObject b = r.body();
        State.Ctx x = s.ctx(r.p.get("lang"));
        State.Customer c = cart != null && cart.key.startsWith("c:") ? s.customers.get(cart.key.substring(2)) : guest ? null : Api.accessCustomer(s, r);
        String email = c != null ? c.email : Json.opt(b, "", "email").trim().toLowerCase(Locale.ROOT);
        if (!email.contains("@")) throw failed(400, "Please enter your email address.", "1006");
        checkStock(lines);
        checkSlot(Json.child(b, "selectedSlot"), cart);
        String coupon = Json.str(b, "coupon_code");
        Totals t = totals(lines, State.blank(coupon) ? cart == null ? null : cart.coupon : coupon, email, x.c);
        String owner = c != null ? "c:" + c.id : "e:" + email;
        State.Address addr = null;
        if (!t.virtual) {
            for (State.Address a : s.addressBook(owner)) if (a.id.equals(Json.str(b, "shipping_address_id"))) addr = a;
            if (addr == null) throw failed(400, "Please choose a delivery address.", "1003");
        }
        String payment = Json.opt(b, "", "payment").trim();
        boolean useCredit = c != null && Json.bool(b, "use_customer_balance");
        boolean cod = payment.equals("cashondelivery") || payment.equals("msp_cashondelivery");
        double due = t.total + (cod ? t.cod : 0);
        double credit = useCredit ? Math.min(c.credit, due) : 0;
        if (!methods(x.c, t, credit).contains(cod ? "cashondelivery" : payment))
            throw failed(400, "The payment method " + payment + " is not available for this order.", "1004");
        State.Order o = new State.Order();
        o.no = s.newOrderNo(x.c.code);
        o.owner = owner;
        o.email = email;
        o.guest = c == null;
        o.created = s.now();
        o.country = x.c.code;
        o.lang = x.lang;
        o.coupon = t.coupon;
        o.payment = payment;
        o.subtotal = t.subtotal;
        o.discount = t.discount;
        o.shipping = t.shipping;
        o.cod = cod ? t.cod : 0;
        o.credit = credit;
        o.total = due;
        o.shippingMethod = t.virtual ? "virtual_virtual" : "flatrate_flatrate";
        o.slot = Json.child(b, "selectedSlot");
        if (addr != null) o.address.putAll(addr.fields);
        for (State.Line l : lines) {
            State.Product p = s.products.get(l.productId);
            State.OrderLine ol = new State.OrderLine();
            ol.productId = p.id;
            ol.parentId = p.root().id;
            ol.sku = p.sku;
            ol.name = Json.tr(p.name, "en") + (p.optionValue == null ? "" : " - " + p.optionValue);
            ol.brand = Json.tr(Json.child(s.brands.get(p.brand), "name"), "en");
            ol.image = s.image(p);
            ol.qty = l.qty;
            ol.unit = s.linePrice(l, p);
            ol.regular = p.price;
            o.lines.add(ol);
            p.qty -= l.qty;
        }
        if (credit > 0) s.addCredit(c, -credit, "Used on order " + o.no, null);
        boolean online = due - credit > 0.0005 && !cod;
        o.paymentState = online ? "pending" : cod ? "cod" : "paid";
        s.orders.add(o);
        if (cart != null) {
            if (cart.slot == null && o.slot != null && s.slot(Json.str(o.slot, "id")) != null) s.slotUse.merge(Json.str(o.slot, "id"), 1, Integer::sum);
            cart.lines.clear();
            cart.coupon = null;
            cart.slot = null;
        }
        String base = "http://" + r.header("Host") + "/checkout/";
        JsonArray split = new JsonArray();
        if (!t.virtual)
            split.add(Json.obj("shipment_message", "Ships from " + Json.tr(x.c.name, "en"), "shipment_message_arabic", "يشحن من " + Json.tr(x.c.name, "ar"),
                    "country_flag_url", Json.obj("web_flag_url", State.MEDIA + "flag/" + x.c.code.toLowerCase(Locale.ROOT) + ".png",
                            "mobile_flag_url", State.MEDIA + "flag/" + x.c.code.toLowerCase(Locale.ROOT) + ".png",
                            "mobile_rectangle_flag_url", State.MEDIA + "flag/" + x.c.code.toLowerCase(Locale.ROOT) + "-wide.png"),
                    "delivery_time", Json.opt(x.c.shipping, "", "days"), "express_delivery_icon", ""));
        return Router.Resp.ok(Json.obj("status", "success", "message", online ? "Please complete the payment." : "Your order has been placed.",
                "orderId", o.no, "paymentUrl", online ? base + "payment/" + o.no : null,
                "successUrl", online ? base + "paymentsuccess/" + o.no : null, "failUrl", online ? base + "paymentfail/" + o.no : null,
                "session_id", null, "order_date", s.stamp(o.created), "order_status", Json.str(s.orderStatus(o, x), "value"),
                "splitOrderConfirmation", split, "grand_total", x.money(due), "amount_due", x.money(due - credit),
                "result", Json.obj("message", "", "code", "0"), "products_failunavailable", new JsonArray()));
    }

    Router.Resp createOrder(Router.Req r) {
        State.Cart cart = checkoutCart(r, false);
        return create(r, cart, cart.lines, false);
    }

    Router.Resp createOrderGuest(Router.Req r) {
        State.Cart cart = checkoutCart(r, true);
        return create(r, cart, cart.lines, true);
    }

    Router.Resp createPreorder(Router.Req r) {
        Api.accessCustomer(s, r);
        return create(r, null, bodyLines(r.body()), false);
    }

    Router.Resp createPreorderGuest(Router.Req r) {
        return create(r, null, bodyLines(r.body()), true);
    }

    private State.Order pending(Router.Req r) {
        State.Order o = s.order(r.p.get("order"));
        if (o == null) throw Api.error(404, "Unknown order.");
        return o;
    }

    private Router.Resp html(int code, String body) {
        return new Router.Resp(code, "text/html; charset=utf-8", ("<!doctype html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The hosted payment page stand-in: no payment service is rebuilt, so the page always declines and sends the
     * shopper on to the order's fail URL with the gateway's result fields (result, paymentid, tranid, trackid, ref, postdate).
     */
    Router.Resp paymentPage(Router.Req r) {
        State.Order o = pending(r);
        if (!"pending".equals(o.paymentState)) return html(409, "<p>Order " + o.no + " is " + o.paymentState + ".</p>");
        State.Ctx x = s.ctx(o.country, o.lang);
        String id = o.no.replaceAll("\\D", ""), fail = "http://" + r.header("Host") + "/checkout/paymentfail/" + o.no + "?result=NOT%20CAPTURED&paymentid=P"
                + id + "&tranid=T" + id + "&trackid=" + o.no + "&ref=R" + id + "&postdate=" + s.today().format(java.time.format.DateTimeFormatter.ofPattern("MMdd"));
        return html(200, "<h1>Pay " + x.money(o.total - o.credit) + " " + x.c.currency + "</h1><p>Order " + o.no + "</p><p>Payment declined.</p>"
                + "<meta http-equiv='refresh' content='2;url=" + fail + "'><p><a id='decline' href='" + fail + "'>Back to the shop</a></p>");
    }

    /** The success URL marks nothing paid: the stand-in takes no payments. */
    Router.Resp paymentSuccess(Router.Req r) {
        State.Order o = pending(r);
        return html(402, "<p>Order " + o.no + " is " + o.paymentState + ": no payment was taken.</p>");
    }

    /**
     * A failed or reverted payment puts the stock and the store credit back, and a customer's items back in the bag
     * for another try; false when the order is not pending.
     */
    private boolean revert(State.Order o) {
        if (!"pending".equals(o.paymentState)) return false;
        o.paymentState = "failed";
        for (State.OrderLine l : o.lines) s.products.get(l.productId).qty += l.qty;
        State.Customer c = o.owner.startsWith("c:") ? s.customers.get(o.owner.substring(2)) : null;
        if (c != null && o.credit > 0) s.addCredit(c, o.credit, "Refund of order " + o.no, null);
        if (c != null && s.cart(o.owner).lines.isEmpty())
            for (State.OrderLine l : o.lines) {
                State.Line back = new State.Line();
                back.productId = l.productId;
                back.qty = l.qty;
                s.cart(o.owner).lines.add(back);
            }
        return true;
    }

    Router.Resp paymentFail(Router.Req r) {
        State.Order o = pending(r);
        revert(o);
        return html(200, "<p>Payment for order " + o.no + ": " + o.paymentState + "</p>");
    }

    /** POST /checkout/rest/api/v1/revertorder {customer, order}: gives up an unpaid online order. */
    Router.Resp revertOrder(Router.Req r) {
        JsonObject b = r.body();
        State.Order o = s.order(Json.opt(b, "", "order"));
        String who = Json.opt(b, "", "customer");
        if (o == null || !(o.email.equalsIgnoreCase(who) || o.owner.equals("c:" + who)))
            return Router.Resp.json(404, Json.obj("status", "error", "message", "Order not found."));
        boolean done = revert(o);
        return Router.Resp.ok(Json.obj("status", done ? "success" : "error",
                "message", done ? "Order " + o.no + " was cancelled." : "Order " + o.no + " is " + o.paymentState + " and cannot be reverted."));
    }

    /** Pay-later pre-scoring by the bag's total: eligible only within the provider's limits in the country's seed. Nothing is paid here. */
    Router.Resp preScore(Router.Req r) {
        State.Cart cart = checkoutCart(r, r.path.contains("/guest/"));
        State.Ctx x = s.ctx(r.p.get("lang"));
        JsonObject limits = Json.child(x.c.raw, r.path.contains("/tamara/") ? "tamara" : "tabby");
        double total = cart.lines.isEmpty() ? 0 : x.amount(totals(cart.lines, cart.coupon, cartEmail(cart, r.body()), x.c).total);
        boolean ok = limits != null && total > 0 && total >= Json.num(limits, 0, "min") && total <= Json.num(limits, 0, "max");
        return Router.Resp.ok(Json.obj("status", ok ? "approved" : "rejected", "eligible", ok,
                "message", ok ? "Pay later is available for this order." : "Pay later is not available for this order."));
    }

    Router.Resp event(Router.Req r) {
        s.note("purchase_event", Json.obj("path", r.path, "form", r.formBody()));
        return Router.Resp.ok(Json.obj("status", "success"));
    }
}
