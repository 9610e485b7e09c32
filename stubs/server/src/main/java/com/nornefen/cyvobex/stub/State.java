// Backend stand-in server (stands in for the shop's REST backends: www, ksa-api, recommender, expservice).
// In-memory state: the catalogue loaded from seed.json, customers, tokens, carts, addresses, wishlists,
// orders, gift cards, reviews and delivery slots, and the rules that compute answers from them.
package com.nornefen.cyvobex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class State {
    /** Where the catalogue's images are served: this server's own /media/ path once it listens. */
    static String MEDIA = "https://www.store.example/media/";

    long clockOffset;
    JsonObject seed;
    int seq;

    final Map<String, Product> products = new LinkedHashMap<>();
    final List<Product> listed = new ArrayList<>();
    final Map<String, JsonObject> departments = new LinkedHashMap<>();
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    final Map<String, JsonObject> brands = new LinkedHashMap<>();
    final Map<String, JsonObject> celebrities = new LinkedHashMap<>();
    final Map<String, Country> countries = new LinkedHashMap<>();
    final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    final Map<String, GiftCard> giftCards = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> reviews = new HashMap<>();

    final Map<String, Customer> customers = new LinkedHashMap<>();
    final Map<String, Tok> sessions = new HashMap<>();
    final Map<String, Tok> accessTokens = new HashMap<>();
    final Map<String, Tok> refreshTokens = new HashMap<>();
    final Set<String> guestCartIds = new HashSet<>();
    final Map<String, Cart> carts = new HashMap<>();
    final Map<String, List<Address>> addresses = new HashMap<>();
    final Map<String, LinkedHashMap<String, String>> wishlists = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Integer> slotUse = new HashMap<>();
    final Map<String, List<JsonObject>> inbox = new HashMap<>();

    State() {
        load();
    }

    // ------------------------------------------------------------------ types

    static final class Product {
        String id, sku, brand, category, type = "simple", celebrity, optionCode, optionValue;
        JsonObject name, description, optionLabel;
        double price;
        Double special;
        int qty, qtyAllowed, preOrder;
        boolean express;
        String video = "";
        JsonObject giftOption;
        Set<String> tags = new HashSet<>();
        Product parent;
        final List<Product> children = new ArrayList<>();

        boolean configurable() {
            return !children.isEmpty();
        }

        int stock() {
            return configurable() ? children.stream().mapToInt(c -> c.qty).sum() : qty;
        }

        double finalPrice() {
            return special != null ? special : price;
        }

        Product root() {
            return parent != null ? parent : this;
        }
    }

    static final class Country {
        String code, group, currency;
        JsonObject raw, name, shipping;
        double rate, vat;
        int precision;
        Map<String, List<String>> areas = new LinkedHashMap<>();
        List<String> payments = new ArrayList<>();
    }

    /** Country and language of one request; converts KWD amounts into the country's currency. */
    static final class Ctx {
        final Country c;
        final String lang;

        Ctx(Country c, String lang) {
            this.c = c;
            this.lang = lang;
        }

        double amount(double kwd) {
            return Json.round(kwd * c.rate, c.precision);
        }

        String money(double kwd) {
            return Json.fmt(kwd * c.rate, c.precision);
        }

        String t(JsonObject pair) {
            return Json.tr(pair, lang);
        }

        boolean ar() {
            return lang.equals("ar");
        }
    }

    static final class Customer {
        String id, email, password, fullname, gender, dob, telephone;
        boolean newsletter, emailConsent, whatsappConsent;
        double credit;
        final List<JsonObject> creditHistory = new ArrayList<>();
    }

    record Tok(String customerId, long expires) {
    }

    static final class Line {
        String productId, celebrityId = "", videoId = "", metaData = "", ruleId = "", ruleType = "";
        int qty;
        boolean gift;
    }

    static final class Cart {
        final String key;
        final List<Line> lines = new ArrayList<>();
        String coupon;
        JsonObject slot;

        Cart(String key) {
            this.key = key;
        }

        Line line(String productId) {
            for (Line l : lines) if (l.productId.equals(productId) && !l.gift) return l;
            return null;
        }

        int totalQty() {
            return lines.stream().mapToInt(l -> l.qty).sum();
        }
    }

    static final class Address {
        String id;
        boolean isDefault;
        final LinkedHashMap<String, String> fields = new LinkedHashMap<>();
    }

    static final class OrderLine {
        String productId, parentId, sku, name, brand, image;
        int qty;
        double unit, regular;
    }

    static final class Order {
        String no, owner, email, country, lang, coupon, payment, paymentState, shippingMethod;
        long created, confirmed;
        boolean guest;
        double subtotal, discount, shipping, cod, credit, total;
        final List<OrderLine> lines = new ArrayList<>();
        final LinkedHashMap<String, String> address = new LinkedHashMap<>();
        JsonObject slot;
    }

    static final class GiftCard {
        String code, expires, redeemedBy;
        double balance;
    }

    record Discount(double amount, String error, JsonObject coupon) {
    }

    // ------------------------------------------------------------------ loading

    void load() {
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json missing from the class path");
            seed = Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map<?, ?> m : List.of(products, departments, categories, brands, celebrities, countries, coupons, giftCards,
                reviews, customers, sessions, accessTokens, refreshTokens, carts, addresses, wishlists, slotUse, inbox))
            m.clear();
        listed.clear();
        orders.clear();
        guestCartIds.clear();
        seq = 10000;
        for (JsonElement e : Json.list(seed, "departments")) departments.put(id(e), e.getAsJsonObject());
        for (JsonElement e : Json.list(seed, "categories")) categories.put(id(e), e.getAsJsonObject());
        for (JsonElement e : Json.list(seed, "brands")) brands.put(id(e), e.getAsJsonObject());
        for (JsonElement e : Json.list(seed, "celebrities")) celebrities.put(id(e), e.getAsJsonObject());
        for (JsonElement e : Json.list(seed, "coupons"))
            coupons.put(Json.str(e.getAsJsonObject(), "code").toUpperCase(Locale.ROOT), e.getAsJsonObject());
        for (JsonElement e : Json.list(seed, "products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.id = id(o);
            p.sku = Json.str(o, "sku");
            p.brand = Json.str(o, "brand");
            p.category = Json.str(o, "category");
            p.type = Json.opt(o, "simple", "type");
            p.celebrity = Json.str(o, "celebrity");
            p.name = Json.child(o, "name");
            p.description = Json.child(o, "description");
            p.price = Json.num(o, 0, "price");
            p.special = o.has("special") ? Json.num(o, 0, "special") : null;
            p.qty = Json.integer(o, 0, "qty");
            p.qtyAllowed = Json.integer(o, 10, "qty_allowed");
            p.express = Json.bool(o, "express");
            p.preOrder = Json.integer(o, 0, "pre_order");
            p.video = Json.opt(o, "", "video");
            p.giftOption = Json.child(o, "gift_option");
            for (JsonElement t : Json.list(o, "tags")) p.tags.add(t.getAsString());
            JsonObject opt = Json.child(o, "option");
            if (opt != null) {
                p.type = "configurable";
                p.optionCode = Json.str(opt, "code");
                p.optionLabel = Json.child(opt, "label");
                for (JsonElement ce : Json.list(opt, "children")) {
                    JsonObject co = ce.getAsJsonObject();
                    Product c = new Product();
                    c.id = id(co);
                    c.sku = Json.str(co, "sku");
                    c.parent = p;
                    c.brand = p.brand;
                    c.category = p.category;
                    c.celebrity = p.celebrity;
                    c.name = p.name;
                    c.description = p.description;
                    c.optionCode = p.optionCode;
                    c.optionLabel = p.optionLabel;
                    c.optionValue = Json.str(co, "label");
                    c.qty = Json.integer(co, 0, "qty");
                    c.qtyAllowed = p.qtyAllowed;
                    c.express = p.express;
                    c.tags = p.tags;
                    c.price = co.has("price") ? Json.num(co, 0, "price") : p.price;
                    c.special = co.has("special") ? Double.valueOf(Json.num(co, 0, "special")) : co.has("price") ? null : p.special;
                    p.children.add(c);
                    products.put(c.id, c);
                }
            }
            products.put(p.id, p);
            listed.add(p);
        }
        for (JsonElement e : Json.list(seed, "reviews")) {
            JsonObject o = e.getAsJsonObject();
            reviews.computeIfAbsent(Json.str(o, "product"), k -> new ArrayList<>()).add(o);
        }
        for (JsonElement e : Json.list(seed, "countries")) {
            JsonObject o = e.getAsJsonObject();
            Country c = new Country();
            c.raw = o;
            c.code = Json.str(o, "code");
            c.group = Json.opt(o, "gcc", "group");
            c.currency = Json.str(o, "currency");
            c.name = Json.child(o, "name");
            c.shipping = Json.child(o, "shipping");
            c.rate = Json.num(o, 1, "rate");
            c.vat = Json.num(o, 0, "vat");
            c.precision = Json.integer(o, 3, "precision");
            JsonObject areas = Json.child(o, "areas");
            if (areas != null) for (Map.Entry<String, JsonElement> a : areas.entrySet()) {
                List<String> blocks = new ArrayList<>();
                for (JsonElement b : a.getValue().getAsJsonArray()) blocks.add(b.getAsString());
                c.areas.put(a.getKey(), blocks);
            }
            for (JsonElement pm : Json.list(o, "payments")) c.payments.add(pm.getAsString());
            countries.put(c.code, c);
        }
        for (JsonElement e : Json.list(seed, "gift_cards")) {
            JsonObject o = e.getAsJsonObject();
            GiftCard g = new GiftCard();
            g.code = Json.str(o, "code").toUpperCase(Locale.ROOT);
            g.balance = Json.num(o, 0, "balance");
            g.expires = Json.str(o, "expires");
            giftCards.put(g.code, g);
        }
        for (JsonElement e : Json.list(seed, "customers")) {
            JsonObject o = e.getAsJsonObject();
            Customer c = new Customer();
            c.id = id(o);
            c.email = Json.str(o, "email").toLowerCase(Locale.ROOT);
            c.password = Json.str(o, "password");
            c.fullname = Json.str(o, "fullname");
            c.gender = Json.opt(o, "", "gender");
            c.dob = Json.opt(o, "", "dob");
            c.telephone = Json.opt(o, "", "telephone");
            c.newsletter = Json.bool(o, "newsletter");
            for (JsonElement h : Json.list(o, "store_credit")) addCredit(c, Json.num(h.getAsJsonObject(), 0, "amount"),
                    Json.str(h.getAsJsonObject(), "info"), Json.str(h.getAsJsonObject(), "date"));
            customers.put(c.id, c);
            seq = Math.max(seq, Integer.parseInt(c.id) + 1);
        }
        for (JsonElement e : Json.list(seed, "customers"))
            for (JsonElement w : Json.list(e.getAsJsonObject(), "wishlist"))
                wishlists.computeIfAbsent(id(e), k -> new LinkedHashMap<>()).put(w.getAsString(), nextId());
    }

    private static String id(JsonElement e) {
        return Json.str(e.getAsJsonObject(), "id");
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String stamp(long millis) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(millis));
    }

    LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(ZoneOffset.UTC).toLocalDate();
    }

    void note(String kind, JsonObject what) {
        what.addProperty("received_at", stamp(now()));
        inbox.computeIfAbsent(kind, k -> new ArrayList<>()).add(what);
    }

    // ------------------------------------------------------------------ context

    /**
     * Reads country and language from the first code that has one: "en-kw" (locale), "sa_en", "ar",
     * "1-kw" (home tenant) or a bare country code. Kuwait and English are the defaults.
     */
    Ctx ctx(String... codes) {
        String country = null, lang = null;
        for (String code : codes) {
            if (code == null || code.isBlank()) continue;
            for (String part : code.toLowerCase(Locale.ROOT).split("[-_]")) {
                if (part.equals("en") || part.equals("ar")) {
                    if (lang == null) lang = part;
                } else if (part.length() == 2 && country == null && countries.containsKey(part.toUpperCase(Locale.ROOT)))
                    country = part.toUpperCase(Locale.ROOT);
            }
        }
        return new Ctx(countries.getOrDefault(country == null ? "KW" : country, countries.get("KW")), lang == null ? "en" : lang);
    }

    // ------------------------------------------------------------------ customers and tokens

    Customer byEmail(String email) {
        if (email == null) return null;
        for (Customer c : customers.values()) if (c.email.equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    Customer checkPassword(String email, String password) {
        Customer c = byEmail(email);
        return c != null && password != null && c.password.equals(password) ? c : null;
    }

    String issueSession(Customer c) {
        String t = "mt_" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(t, new Tok(c.id, now() + Json.integer(Json.child(seed, "tokens"), 24, "session_hours") * 3600_000L));
        return t;
    }

    /** Issues an access token and a refresh token; returns {access, refresh, seconds}. */
    String[] issueAccess(Customer c) {
        JsonObject cfg = Json.child(seed, "tokens");
        int secs = Json.integer(cfg, 3600, "access_seconds");
        String a = "at_" + UUID.randomUUID().toString().replace("-", "");
        String r = "rt_" + UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(a, new Tok(c.id, now() + secs * 1000L));
        refreshTokens.put(r, new Tok(c.id, now() + Json.integer(cfg, 2592000, "refresh_seconds") * 1000L));
        return new String[]{a, r, String.valueOf(secs)};
    }

    Customer valid(Map<String, Tok> store, String token) {
        Tok t = token == null ? null : store.get(token);
        if (t == null || t.expires <= now()) return null;
        return customers.get(t.customerId);
    }

    Customer sessionCustomer(String token) {
        return valid(sessions, token);
    }

    Customer accessCustomer(String token) {
        return valid(accessTokens, token);
    }

    // ------------------------------------------------------------------ store credit and gift cards

    /** History actions are the app's codes: "1" credit received (gift card, refund), "3" paid for an order. */
    void addCredit(Customer c, double kwd, String info, String date) {
        c.credit = Json.round(c.credit + kwd, 3);
        c.creditHistory.add(Json.obj("delta", kwd, "balance", c.credit, "info", info == null ? "" : info,
                "date", date == null ? stamp(now()) : date, "action", kwd >= 0 ? "1" : "3"));
    }

    boolean expired(String isoDate) {
        return isoDate != null && !isoDate.isBlank() && LocalDate.parse(isoDate).isBefore(today());
    }

    // ------------------------------------------------------------------ catalogue

    String image(Product p) {
        return MEDIA + "product/" + p.root().sku + ".png";
    }

    String departmentOf(String categoryId) {
        JsonObject c = categories.get(categoryId);
        if (c == null) return departments.containsKey(categoryId) ? categoryId : "";
        return Json.opt(c, "", "parent");
    }

    boolean inCategory(Product p, String categoryId) {
        if (categoryId == null || categoryId.isBlank()) return true;
        for (String id : categoryId.split(","))
            if (id.trim().equals(p.category) || id.trim().equals(departmentOf(p.category))) return true;
        return false;
    }

    double rating(Product p) {
        List<JsonObject> rs = reviews.getOrDefault(p.root().id, List.of());
        return rs.isEmpty() ? 0 : rs.stream().mapToDouble(r -> Json.num(r, 0, "rating")).average().orElse(0);
    }

    String discountPercent(Product p) {
        return p.special == null || p.price <= 0 ? "0" : String.valueOf(Math.round((p.price - p.special) * 100 / p.price));
    }

    JsonArray categoryTree(Product p, Ctx x) {
        JsonArray a = new JsonArray();
        String dep = departmentOf(p.category);
        if (departments.containsKey(dep))
            a.add(Json.obj("category", x.t(Json.child(departments.get(dep), "name")), "slug", Json.str(departments.get(dep), "key")));
        JsonObject c = categories.get(p.category);
        if (c != null) a.add(Json.obj("category", x.t(Json.child(c, "name")), "slug", Json.str(c, "slug")));
        return a;
    }

    /** A product as a listing tile (the BrandProduct shape). */
    JsonObject tile(Product p, Ctx x) {
        JsonObject brand = brands.get(p.brand), cat = categories.get(p.category);
        JsonObject celeb = p.celebrity == null ? null : celebrities.get(p.celebrity);
        String name = x.t(p.name), brandName = brand == null ? "" : x.t(Json.child(brand, "name"));
        int stock = p.stock();
        return Json.obj("entity_id", p.id, "sku", p.sku, "name", name, "short_description", name,
                "description", x.t(p.description), "regular_price", x.money(p.price), "final_price", x.money(p.finalPrice()),
                "offer_price", p.special == null ? "" : x.money(p.special), "discount_percentage", discountPercent(p),
                "exclusive", p.tags.contains("exclusive") || celeb != null ? "1" : "0",
                "exclusive_celebrity", celeb == null ? "" : x.t(Json.child(celeb, "name")), "celebrity_id", p.celebrity == null ? "" : p.celebrity,
                "product_type", p.type, "rating", Json.fmt(rating(p), 1),
                "total_reviews_count", String.valueOf(reviews.getOrDefault(p.root().id, List.of()).size()),
                "is_saleable", stock > 0 ? "1" : "0", "image_url", image(p), "currency_code", x.c.currency,
                "brand_id", p.brand, "brand_name", brandName, "category_id", p.category,
                "category_name", cat == null ? "" : x.t(Json.child(cat, "name")),
                "qty_available", String.valueOf(stock), "qty_allowed", String.valueOf(Math.min(p.qtyAllowed, Math.max(stock, 0))),
                "parent_product_id", p.parent == null ? "" : p.parent.id, "has_custom_options", false,
                "slug", slug(p), "product_url", "https://www.store.example/" + x.lang + "-" + x.c.code.toLowerCase(Locale.ROOT) + "/p/" + slug(p),
                "express_delivery_icon", p.express ? MEDIA + "icon/express.png" : "", "category_tree", categoryTree(p, x),
                "track_name", Json.tr(p.name, "en"), "track_brand", brand == null ? "" : Json.tr(Json.child(brand, "name"), "en"),
                "track_category", cat == null ? "" : Json.tr(Json.child(cat, "name"), "en"), "item_variant", p.optionValue == null ? "" : p.optionValue,
                "catalog_rule_discount", null, "related_products", new JsonArray(), "bundle_product_options", new JsonArray());
    }

    String slug(Product p) {
        return Json.tr(p.root().name, "en").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    /** One product page (the ProductDetail shape); for a configurable product the options list the children. */
    JsonObject detail(Product p, Ctx x) {
        JsonObject o = tile(p, x);
        o.addProperty("regular_price_with_tax", x.money(p.price));
        o.addProperty("final_price_with_tax", x.money(p.finalPrice()));
        o.addProperty("brand", p.brand);
        o.addProperty("url", Json.str(o, "product_url"));
        o.addProperty("star", Json.fmt(rating(p), 1));
        o.addProperty("sold_quantity", String.valueOf(orders.stream().flatMap(ord -> ord.lines.stream())
                .filter(l -> l.parentId.equals(p.root().id)).mapToInt(l -> l.qty).sum()));
        o.addProperty("exclusive", p.tags.contains("exclusive") || p.celebrity != null ? 1 : 0);
        JsonObject celeb = p.celebrity == null ? null : celebrities.get(p.celebrity);
        o.addProperty("exclusive_celebrity_name", celeb == null ? "" : x.t(Json.child(celeb, "name")));
        o.addProperty("exclusive_adnumber", celeb == null ? "" : Json.opt(celeb, "", "ad_number"));
        o.addProperty("ad_number", celeb == null ? "" : Json.opt(celeb, "", "ad_number"));
        o.addProperty("product_label", p.tags.contains("new") ? "New" : "");
        o.addProperty("video_url", p.root().video);
        o.addProperty("pre_order", p.root().preOrder);
        o.addProperty("fast_delivery", p.express);
        o.addProperty("fast_delivery_image", p.express ? MEDIA + "icon/express.png" : "");
        o.add("gallery_images", Json.arr(Json.obj("image", image(p), "isVideo", false),
                Json.obj("image", MEDIA + "product/" + p.root().sku + "-2.png", "isVideo", false)));
        if (!p.root().video.isEmpty())
            o.getAsJsonArray("gallery_images").add(Json.obj("image", MEDIA + "video/" + p.root().sku + ".mp4", "isVideo", true));
        JsonArray opts = new JsonArray();
        Product root = p.root();
        if (root.configurable()) {
            JsonArray attrs = new JsonArray();
            for (Product c : root.children)
                attrs.add(Json.obj("value", c.optionValue, "sku", c.sku, "available_qty", String.valueOf(c.qty), "qty", String.valueOf(c.qty),
                        "option_id", c.id, "attribute_id", root.optionCode, "is_enabled", c.qty > 0 ? 1 : 0,
                        "image_urls", Json.arr(Json.obj("image", image(c), "isVideo", false)), "products", Json.arr(c.id),
                        "regular_price_with_tax", x.money(c.price), "final_price_with_tax", x.money(c.finalPrice()),
                        "discount_percentage", discountPercent(c), "type", root.optionCode, "child_product_id", c.id));
            opts.add(Json.obj("type", root.optionCode, "attribute_id", root.optionCode, "attribute_code", root.optionCode,
                    "value", x.t(root.optionLabel), "available_qty", String.valueOf(root.stock()), "attributes", attrs,
                    "single_child_info", null));
        }
        o.add("configurable_option", opts);
        o.add("multi_configurable_option", new JsonArray());
        o.addProperty("config_level_no", root.configurable() ? "1" : "0");
        o.add("gift_option", giftOption(p.root().giftOption, x));
        o.add("size_guide_data", sizeChart(p, x));
        o.add("additional_attributes", Json.obj("sku", Json.obj("label", "SKU", "value", p.sku, "code", "sku")));
        return o;
    }

    /** A gift card's amounts (GiftOption): the seed's preset amounts and custom range in the country's currency; null for other products. */
    JsonObject giftOption(JsonObject g, Ctx x) {
        if (g == null) return null;
        JsonArray options = new JsonArray();
        for (JsonElement e : Json.list(g, "options")) options.add(Json.obj("price", x.money(e.getAsDouble())));
        String min = x.money(Json.num(g, 0, "min")), max = x.money(Json.num(g, 0, "max"));
        return Json.obj("message_limit", Json.integer(g, 0, "message_limit"), "price_options", options, "price_range", Json.obj("min", min, "max", max,
                "message", (x.ar() ? "أدخل مبلغا من " : "Enter an amount from ") + min + (x.ar() ? " إلى " : " to ") + max + " " + x.c.currency,
                "lbl_text", x.ar() ? "مبلغ آخر" : "Other amount"));
    }

    /** The SizeChartResponse of the product's category, or null when the category has no chart. */
    JsonObject sizeChart(Product p, Ctx x) {
        for (JsonElement e : Json.list(seed, "size_charts")) {
            JsonObject c = e.getAsJsonObject();
            if (p != null && Json.opt(c, "", "category").equals(p.category))
                return Json.obj("status", Json.obj("success", true, "httpStatusCode", 200, "errors", null),
                        "data", Json.obj("name", x.t(Json.child(c, "name")), "sizeGuideLabelEn", Json.tr(Json.child(c, "label"), "en"),
                                "sizeGuideLabelAr", Json.tr(Json.child(c, "label"), "ar"), "note", Json.obj("en", Json.tr(Json.child(c, "note"), "en"),
                                        "ar", Json.tr(Json.child(c, "note"), "ar")), "image", Json.obj("en", MEDIA + "size/" + p.category + ".png",
                                        "ar", MEDIA + "size/" + p.category + ".png"),
                                "sizeGuideShowOptions", Json.list(c, "options"), "sizeTable", Json.list(c, "table")));
        }
        return null;
    }

    Product findProduct(String idOrSku) {
        if (idOrSku == null) return null;
        Product p = products.get(idOrSku.trim());
        if (p != null) return p;
        for (Product q : products.values()) if (q.sku.equalsIgnoreCase(idOrSku.trim())) return q;
        return null;
    }

    // ------------------------------------------------------------------ search

    record Page(List<Product> items, int page, int size, int total) {
        int pages() {
            return size <= 0 ? 1 : Math.max(1, (total + size - 1) / size);
        }
    }

    /** Filters and sorts the listed products by a SearchPlusGenericAPI-like body; facets narrow further. */
    List<Product> search(JsonObject q) {
        String text = Json.str(q, "searchString", "searchKeyword");
        String cat = Json.str(q, "categoryId");
        String filterCats = Json.str(q, "filterCategoryIds");
        String brandIds = Json.str(q, "brandIds", "brandId");
        String celeb = Json.str(q, "celebrityId", "celebrityIds");
        String ids = Json.str(q, "productIds");
        String sku = Json.str(q, "skuCode");
        String slug = Json.str(q, "slug");
        String type = Json.str(q, "productType");
        JsonObject promo = Json.child(q, "promotion");
        JsonObject rule = promo == null ? null : promotionRule(Json.str(promo, "row_id"), Json.bool(promo, "gift"));
        Map<String, Set<String>> facets = new HashMap<>();
        for (JsonElement f : Json.list(q, "facets")) {
            JsonObject fo = f.getAsJsonObject();
            String key = Json.str(fo, "attributeCode", "key");
            String vals = Json.str(fo, "ids");
            if (key != null && vals != null && !vals.isBlank())
                facets.put(key, new HashSet<>(List.of(vals.split(","))));
        }
        List<Product> out = new ArrayList<>();
        for (Product p : listed) {
            if (text != null && !text.isBlank() && !matches(p, text)) continue;
            if (!blank(cat) && !inCategory(p, cat)) continue;
            if (!blank(filterCats) && !inCategory(p, filterCats)) continue;
            if (!blank(brandIds) && !List.of(brandIds.split(",")).contains(p.brand)) continue;
            if (!blank(celeb) && !celeb.equals("0") && (p.celebrity == null || !List.of(celeb.split(",")).contains(p.celebrity))) continue;
            if (!blank(ids) && !List.of(ids.split(",")).contains(p.id)) continue;
            if (!blank(sku) && !p.sku.equalsIgnoreCase(sku)) continue;
            if (!blank(type) && !type.equalsIgnoreCase(p.type)) continue;
            if (!blank(slug) && !slugMatches(p, slug)) continue;
            if (Json.bool(q, "isNew") && !p.tags.contains("new")) continue;
            if (Json.bool(q, "trending") && !p.tags.contains("trending")) continue;
            if (Json.bool(q, "isExclusive") && !p.tags.contains("exclusive") && p.celebrity == null) continue;
            if (Json.bool(q, "isHomePick") && !p.tags.contains("home_pick")) continue;
            if (Json.bool(q, "isOutlet") && p.special == null) continue;
            if (!facetMatch(p, facets)) continue;
            if (promo != null && !ruleCovers(rule, p)) continue;
            out.add(p);
        }
        String sort = Json.opt(q, "", "sortKey").toLowerCase(Locale.ROOT);
        boolean desc = Json.opt(q, "", "sortDirection").equalsIgnoreCase("desc");
        java.util.Comparator<Product> cmp = switch (sort) {
            case "price", "final_price" -> java.util.Comparator.comparingDouble(Product::finalPrice);
            case "name" -> java.util.Comparator.comparing(p -> Json.tr(p.name, "en"));
            case "new", "created_at", "newest" -> java.util.Comparator.comparing((Product p) -> p.tags.contains("new") ? 0 : 1);
            case "discount" -> java.util.Comparator.comparingDouble(p -> p.special == null ? 0 : p.price - p.special);
            default -> null;
        };
        if (cmp != null) out.sort(desc ? cmp.reversed() : cmp);
        return out;
    }

    /** The sales rule that a search's promotion names by its row_id (a coupon or a bag promotion), or for a gift search the gifts of the promotion whose gift rule it names; null when none. */
    JsonObject promotionRule(String rowId, boolean gift) {
        if (!gift) for (JsonObject c : coupons.values()) if (rowId != null && rowId.equals(Json.str(c, "row_id"))) return c;
        for (JsonElement e : Json.list(seed, "promotions"))
            if (rowId != null && rowId.equals(Json.str(e.getAsJsonObject(), gift ? "gift_rule_id" : "row_id")))
                return gift ? Json.obj("products", Json.list(e.getAsJsonObject(), "gifts")) : e.getAsJsonObject();
        return null;
    }

    /** Whether a sales rule applies to the product: its products or categories, or every product when it names none; no rule, no product. */
    boolean ruleCovers(JsonObject rule, Product p) {
        if (rule == null) return false;
        if (rule.has("products")) return Json.list(rule, "products").contains(new com.google.gson.JsonPrimitive(p.root().id));
        JsonArray cats = Json.list(rule, "categories");
        if (cats.isEmpty()) return true;
        for (JsonElement e : cats) if (e.getAsString().equals(p.category)) return true;
        return false;
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    boolean matches(Product p, String text) {
        String t = text.toLowerCase(Locale.ROOT).trim();
        JsonObject b = brands.get(p.brand), c = categories.get(p.category);
        String hay = (Json.tr(p.name, "en") + " " + Json.tr(p.name, "ar") + " " + p.sku + " "
                + (b == null ? "" : Json.tr(Json.child(b, "name"), "en") + " " + Json.tr(Json.child(b, "name"), "ar")) + " "
                + (c == null ? "" : Json.tr(Json.child(c, "name"), "en") + " " + Json.tr(Json.child(c, "name"), "ar")))
                .toLowerCase(Locale.ROOT);
        for (String w : t.split("\\s+")) if (!hay.contains(w)) return false;
        return true;
    }

    /** The item a slug names: a store link's slug ends with the page type ("oud-house/br/" is the brand oud-house); a bare slug is itself. */
    static String linkSlug(String slug) {
        String[] parts = slug.split("/");
        return parts.length > 1 ? parts[parts.length - 2] : slug;
    }

    /** The listed product whose slug the app sends, or null. */
    Product bySlug(String slug) {
        if (blank(slug)) return null;
        for (Product p : listed) if (slug(p).equals(linkSlug(slug))) return p;
        return null;
    }

    boolean slugMatches(Product p, String slug) {
        slug = linkSlug(slug);
        JsonObject b = brands.get(p.brand), c = categories.get(p.category);
        JsonObject ce = p.celebrity == null ? null : celebrities.get(p.celebrity);
        return slug.equals(Json.str(b, "slug")) || slug.equals(Json.str(c, "slug")) || (ce != null && slug.equals(Json.str(ce, "slug")))
                || slug.equals(slug(p)) || p.tags.contains(slug);
    }

    /** The facet values a product carries: brand, category, price band and its option values. */
    Map<String, List<String>> facetValues(Product p) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        m.put("brand", List.of(p.brand));
        m.put("category", List.of(p.category));
        m.put("price", List.of(priceBand(p.finalPrice())));
        if (p.configurable()) {
            List<String> vals = new ArrayList<>();
            for (Product c : p.children) if (c.qty > 0) vals.add(c.optionValue);
            m.put(p.optionCode, vals);
        }
        return m;
    }

    static String priceBand(double kwd) {
        if (kwd < 10) return "0-10";
        if (kwd < 25) return "10-25";
        if (kwd < 50) return "25-50";
        return "50-";
    }

    boolean facetMatch(Product p, Map<String, Set<String>> facets) {
        Map<String, List<String>> v = facetValues(p);
        for (Map.Entry<String, Set<String>> f : facets.entrySet()) {
            List<String> have = v.getOrDefault(f.getKey(), List.of());
            if (have.stream().noneMatch(f.getValue()::contains)) return false;
        }
        return true;
    }

    Page page(List<Product> all, JsonObject q, String pageParam) {
        int size = Math.max(1, Json.integer(q, 20, "numberOfRecords", "noOfRecords"));
        int page = Math.max(1, pageParam != null ? parseInt(pageParam, 1) : Json.integer(q, 1, "pageNumber", "pageNo"));
        int from = Math.min(all.size(), (page - 1) * size);
        return new Page(all.subList(from, Math.min(all.size(), from + size)), page, size, all.size());
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ carts

    Cart cart(String key) {
        return carts.computeIfAbsent(key, Cart::new);
    }

    String newGuestCartId() {
        String id = "gc_" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        guestCartIds.add(id);
        return id;
    }

    double unit(Product p) {
        return p.finalPrice();
    }

    /** Unit price of a cart line; a free gift line costs nothing. */
    double linePrice(Line l, Product p) {
        return l.gift ? 0 : unit(p);
    }

    double subtotal(Cart cart) {
        double s = 0;
        for (Line l : cart.lines) {
            Product p = products.get(l.productId);
            if (p != null) s += linePrice(l, p) * l.qty;
        }
        return Json.round(s, 3);
    }

    /** The bag promotion whose categories cover the product, or null. */
    JsonObject promotionOf(Product p) {
        for (JsonElement e : Json.list(seed, "promotions")) if (ruleCovers(e.getAsJsonObject(), p)) return e.getAsJsonObject();
        return null;
    }

    /** What the bag spends on the products a promotion covers (gifts left out). */
    double promotionSpend(Cart cart, JsonObject promo) {
        double spent = 0;
        for (Line l : cart.lines) {
            Product p = products.get(l.productId);
            if (p != null && !l.gift && promo == promotionOf(p)) spent += linePrice(l, p) * l.qty;
        }
        return Json.round(spent, 3);
    }

    /** The promotion whose gift rule is ruleId, when the bag has unlocked it; else null. */
    JsonObject unlockedGift(Cart cart, String ruleId) {
        for (JsonElement e : Json.list(seed, "promotions")) {
            JsonObject promo = e.getAsJsonObject();
            if (Json.str(promo, "gift_rule_id").equals(ruleId) && promotionSpend(cart, promo) >= Json.num(promo, 0, "min_subtotal")) return promo;
        }
        return null;
    }

    int giftQty(Cart cart, String ruleId) {
        return cart.lines.stream().filter(l -> l.gift && l.ruleId.equals(ruleId)).mapToInt(l -> l.qty).sum();
    }

    /** Customers are matched by email so guest orders count too. */
    boolean hasOrders(String email) {
        if (email == null) return false;
        for (Order o : orders) if (email.equalsIgnoreCase(o.email) && !"failed".equals(o.paymentState)) return true;
        return false;
    }

    /** The discount a coupon gives on the given lines, or the reason it gives none. */
    Discount discount(String code, List<Line> lines, String email) {
        if (code == null || code.isBlank()) return new Discount(0, null, null);
        JsonObject c = coupons.get(code.trim().toUpperCase(Locale.ROOT));
        if (c == null) return new Discount(0, "The coupon code \"" + code + "\" is not valid.", null);
        if (expired(Json.str(c, "expires"))) return new Discount(0, "The coupon code \"" + code + "\" has expired.", c);
        if (Json.bool(c, "first_order_only") && hasOrders(email))
            return new Discount(0, "The coupon code \"" + code + "\" is for first orders only.", c);
        Set<String> cats = new HashSet<>();
        for (JsonElement e : Json.list(c, "categories")) cats.add(e.getAsString());
        double base = 0, all = 0;
        for (Line l : lines) {
            Product p = products.get(l.productId);
            if (p == null) continue;
            all += linePrice(l, p) * l.qty;
            if (cats.isEmpty() || cats.contains(p.category)) base += linePrice(l, p) * l.qty;
        }
        double min = Json.num(c, 0, "min_subtotal");
        if (all < min) return new Discount(0, "Add items worth " + Json.fmt(min - all, 3) + " KWD more to use \"" + code + "\".", c);
        if (base <= 0) return new Discount(0, "The coupon code \"" + code + "\" does not apply to the items in your bag.", c);
        double amt = Json.opt(c, "percent", "type").equals("percent") ? base * Json.num(c, 0, "amount") / 100 : Math.min(base, Json.num(c, 0, "amount"));
        return new Discount(Json.round(amt, 3), null, c);
    }

    /** Share of a coupon discount that falls on one line (used for per-item coupon figures). */
    double lineDiscount(Discount d, Line l, List<Line> lines) {
        if (d.amount <= 0 || d.coupon == null) return 0;
        Set<String> cats = new HashSet<>();
        for (JsonElement e : Json.list(d.coupon, "categories")) cats.add(e.getAsString());
        double base = 0;
        for (Line o : lines) {
            Product p = products.get(o.productId);
            if (p != null && (cats.isEmpty() || cats.contains(p.category))) base += linePrice(o, p) * o.qty;
        }
        Product p = products.get(l.productId);
        if (p == null || base <= 0 || (!cats.isEmpty() && !cats.contains(p.category))) return 0;
        return d.amount * linePrice(l, p) * l.qty / base;
    }

    /** Why a quantity cannot be put in the bag, or null when it can. */
    String stockProblem(Product p, int qty) {
        String name = Json.tr(p.name, "en") + (p.optionValue == null ? "" : " - " + p.optionValue);
        if (p.configurable()) return "Please choose a " + Json.tr(p.optionLabel, "en").toLowerCase(Locale.ROOT) + " first.";
        if (p.stock() <= 0) return "Sorry, " + name + " is out of stock.";
        if (qty > p.stock()) return "Only " + p.stock() + " left of " + name + ".";
        if (qty > p.qtyAllowed) return "You can buy at most " + p.qtyAllowed + " of " + name + ".";
        return null;
    }

    /** The CartPlusModel body: {status, data:{items_collection, totals, coupon and cart validations}}. */
    JsonObject cartJson(Cart cart, Ctx x, String email, String message) {
        Discount d = discount(cart.coupon, cart.lines, email);
        JsonArray items = new JsonArray();
        Map<String, JsonArray> groups = new HashMap<>();
        boolean hasError = false;
        int maxItem = parseInt(Json.opt(x.c.raw, "10", "max_item_qty"), 10);
        for (Line l : cart.lines) {
            Product p = products.get(l.productId);
            if (p == null) continue;
            boolean soldOut = p.stock() <= 0;
            boolean tooMany = l.qty > p.stock() || l.qty > Math.min(p.qtyAllowed, maxItem);
            hasError |= soldOut || tooMany;
            String msg = soldOut ? "Out of stock" : tooMany ? "Only " + Math.min(p.stock(), Math.min(p.qtyAllowed, maxItem)) + " available" : "";
            double ld = lineDiscount(d, l, cart.lines), price = linePrice(l, p);
            JsonObject brand = brands.get(p.brand), promo = l.gift ? null : promotionOf(p);
            (l.gift ? groups.computeIfAbsent("g" + l.ruleId, k -> new JsonArray()) : promo == null ? items
                    : groups.computeIfAbsent("p" + Json.str(promo, "row_id"), k -> new JsonArray())).add(Json.obj("available_stock_qty", p.stock(), "celebrity_id", l.celebrityId, "total_discount_amount",
                    x.money((p.price - price) * l.qty + ld), "total_discount_percent", discountPercent(p), "image_url", image(p),
                    "item_validations", Json.obj("exceeded_max_item_quantity", tooMany, "has_notification", !msg.isEmpty(),
                            "is_not_available", soldOut, "message_inline", msg, "price_updated", false, "product_disabled", false,
                            "sold_out", soldOut, "is_coupon", ld > 0),
                    "name", x.t(p.name) + (p.optionValue == null ? "" : " - " + p.optionValue),
                    "parent_product_id", p.parent == null ? p.id : p.parent.id, "previous_special_price", x.money(price),
                    "total_previous_special_price", x.money(price * l.qty), "product_id", p.id, "qty", l.qty,
                    "short_description", x.t(p.description), "sku", p.sku, "special_price", x.money(price),
                    "total_regular_price", x.money(p.price * l.qty), "total_special_price", x.money(price * l.qty),
                    "unit_price_discount_percent", p.special == null ? "" : discountPercent(p), "unit_regular_price", x.money(p.price), "video_id", l.videoId,
                    "category_id", p.category, "brand_name", brand == null ? "" : x.t(Json.child(brand, "name")), "meta_data", l.metaData,
                    "num_Applied_Discount", ld > 0 ? 1 : 0, "gift_card", "giftcard".equals(p.type),
                    "rule_id", parseInt(l.ruleId, 0), "rule_type", l.ruleType, "gift", l.gift, "express_delivery", p.express,
                    "coupon_discount", x.amount(ld), "is_strike_out", p.special != null));
        }
        double sub = subtotal(cart), total = Math.max(0, sub - d.amount);
        int qty = cart.totalQty();
        int maxItems = parseInt(Json.opt(x.c.raw, "30", "cart_max_items"), 30);
        double maxValue = Json.num(x.c.raw, 1e9, "cart_max_value");
        boolean overItems = qty > maxItems, overValue = x.amount(total) > maxValue;
        JsonArray eligible = new JsonArray();
        for (JsonObject c : coupons.values())
            if (!expired(Json.str(c, "expires")))
                eligible.add(Json.obj("couponCode", Json.str(c, "code"), "couponDescription", x.t(Json.child(c, "description")),
                        "applied", Json.str(c, "code").equalsIgnoreCase(cart.coupon == null ? "" : cart.coupon) && d.error == null));
        JsonArray summary = new JsonArray();
        summary.add(Json.obj("key", "bag_total", "display_text", x.ar() ? "مجموع الحقيبة" : "Bag total", "applied_text", "", "price", x.amount(sub)));
        if (d.amount > 0)
            summary.add(Json.obj("key", "coupon_discount_amount", "display_text", (x.ar() ? "قسيمة " : "Coupon ") + cart.coupon, "applied_text",
                    x.t(Json.child(d.coupon, "description")), "price", -x.amount(d.amount)));
        summary.add(Json.obj("key", "sub_total", "display_text", x.ar() ? "المجموع الفرعي" : "Subtotal", "applied_text", "", "price", x.amount(total)));
        String validationMsg = overItems ? "You can have at most " + maxItems + " items in your bag."
                : overValue ? "Your bag is over the limit of " + Json.fmt(maxValue, x.c.precision) + " " + x.c.currency + "." : "";
        // A promotion's lines form its own collection (add more, or unlocked), then its chosen gifts; the other lines come last.
        JsonArray collections = new JsonArray();
        JsonObject giftPromotion = null;
        for (JsonElement e : Json.list(seed, "promotions")) {
            JsonObject promo = e.getAsJsonObject();
            String row = Json.str(promo, "row_id"), giftRule = Json.str(promo, "gift_rule_id");
            double spent = promotionSpend(cart, promo), min = Json.num(promo, 0, "min_subtotal");
            int left = Json.integer(promo, 1, "y_amount") - giftQty(cart, giftRule);
            JsonObject discount = Json.obj("discount_type", "FREE_GIFT", "discount_name", x.t(Json.child(promo, "name")),
                    "discount_desc", x.t(Json.child(promo, "description")), "rule_id", parseInt(row, 0));
            if (groups.containsKey("p" + row))
                collections.add(Json.obj("items", groups.get("p" + row), "discount", discount, "remain_qty_to_apply", 0, "total_applied_time", spent >= min ? 1 : 0,
                        "add_more_items", Json.obj("action", true, "sales_rule", true, "row_id", parseInt(row, 0), "applied", spent >= min ? 1 : 0, "remain_qty", 0,
                                "message", spent >= min ? "" : "Add " + x.money(min - spent) + " " + x.c.currency + " more to get a free gift.",
                                "applied_message", "Free gift unlocked: choose it below.")));
            if (spent < min) continue;
            StringBuilder gifts = new StringBuilder();
            for (JsonElement g : Json.list(promo, "gifts")) gifts.append(gifts.length() == 0 ? "" : ",").append(g.getAsString());
            giftPromotion = Json.obj("rule_id", parseInt(giftRule, 0), "product_ids", gifts.toString(), "y_amount", Json.integer(promo, 1, "y_amount"));
            if (groups.containsKey("g" + giftRule))
                collections.add(Json.obj("items", groups.get("g" + giftRule), "discount", Json.obj("discount_type", "FREE_GIFT", "rule_id", parseInt(giftRule, 0)),
                        "remain_qty_to_apply", left, "total_applied_time", 1,
                        "add_more_items", Json.obj("action", true, "sales_rule", true, "row_id", parseInt(giftRule, 0), "applied", 1, "remain_qty", left)));
        }
        if (!items.isEmpty())
            collections.add(Json.obj("items", items, "info", Json.obj("total_qty", qty, "total_price", x.amount(sub)),
                    "remain_qty_to_apply", 0, "total_applied_time", 0));
        JsonObject data = Json.obj("items_collection", collections,
                "virtual_items", new JsonArray(), "discount_summary", summary,
                "grand_total", x.money(total), "total_qty", qty, "items_count", cart.lines.size(), "subtotal", x.money(sub),
                "coupon_code", d.error == null ? cart.coupon : null, "currency_code", x.c.currency,
                "total_discount_amount", x.money(d.amount), "labels", Json.obj("cart_summary", x.ar() ? "ملخص الحقيبة" : "Bag summary"),
                "pool_of_productIds", new JsonObject(), "guestCartId", cart.key.startsWith("g:") ? cart.key.substring(2) : null,
                "coupon_validations", Json.obj("invalid_coupon_message", d.error, "is_coupon_applied", cart.coupon != null && d.error == null,
                        "coupon_code", cart.coupon, "cart_coupon_status", cart.coupon == null ? "none" : d.error == null ? "applied" : "invalid",
                        "coupon_message", d.error == null && cart.coupon != null ? "Coupon " + cart.coupon + " applied" : d.error,
                        "eligible_coupons_list", eligible),
                "applied_rule_ids", "", "gift_promotion", giftPromotion,
                "cart_validations", Json.obj("exceeded_max_cart_items", overItems, "exceeded_max_cart_value", overValue,
                        "has_error", hasError, "is_empty", cart.lines.isEmpty(), "message_action", "", "message_desc", validationMsg,
                        "message_title", validationMsg.isEmpty() ? "" : "Bag limit", "message_sales", "", "message_sales_key", "",
                        "coupon_message", d.error == null ? "" : d.error, "coupon_apply", cart.coupon != null && d.error == null));
        return Json.obj("status", Json.status(200, true, message, null), "data", data);
    }

    // ------------------------------------------------------------------ addresses

    List<Address> addressBook(String owner) {
        return addresses.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    JsonObject addressJson(Address a, Ctx x, boolean withMap) {
        JsonObject o = new JsonObject();
        o.add("entity_id", Json.obj("label", "id", "value", a.id, "sort_order", 0, "is_visible", 0));
        o.add("is_default_shipping", Json.obj("label", "default", "value", a.isDefault ? "1" : "0", "sort_order", 0, "is_visible", 0));
        int order = 1;
        for (JsonElement e : Json.list(seed, "address_fields")) {
            JsonObject f = e.getAsJsonObject();
            String tag = Json.str(f, "tag");
            o.add(tag, Json.obj("label", x.t(Json.child(f, "label")), "value", a.fields.getOrDefault(tag, ""), "sort_order", order++,
                    "is_visible", f.has("visible") && !Json.bool(f, "visible") ? 0 : 1));
        }
        String cc = a.fields.getOrDefault("country_id", x.c.code);
        Country c = countries.get(cc);
        o.add("country_id", Json.obj("label", "country", "value", cc, "sort_order", 0, "is_visible", 0));
        o.add("country_name", Json.obj("label", "country", "value", c == null ? cc : x.t(c.name), "sort_order", 0, "is_visible", 0));
        if (withMap) {
            o.add("latitude", Json.obj("label", "latitude", "value", a.fields.getOrDefault("latitude", ""), "sort_order", 0, "is_visible", 0));
            o.add("longitude", Json.obj("label", "longitude", "value", a.fields.getOrDefault("longitude", ""), "sort_order", 0, "is_visible", 0));
        }
        return o;
    }

    /** Checks the address fields against the layout; returns the first problem or null. */
    String addressProblem(Map<String, String> fields, Country c) {
        for (JsonElement e : Json.list(seed, "address_fields")) {
            JsonObject f = e.getAsJsonObject();
            String tag = Json.str(f, "tag"), v = fields.getOrDefault(tag, "").trim();
            String label = Json.tr(Json.child(f, "label"), "en");
            if (Json.bool(f, "required") && v.isEmpty()) return label + " is required.";
            if (v.isEmpty()) continue;
            if (tag.equals("telephone")) {
                String digits = v.replaceAll("\\D", "");
                String local = digits.startsWith(c.raw.get("isd").getAsString().replace("+", ""))
                        ? digits.substring(c.raw.get("isd").getAsString().length() - 1) : digits;
                if (local.length() != parseInt(Json.opt(c.raw, "8", "mobile_digit"), 8))
                    return "Mobile must have " + Json.str(c.raw, "mobile_digit") + " digits.";
            }
            if (tag.equals("region_area") && !c.areas.isEmpty() && !c.areas.containsKey(v)) return "Unknown area " + v + ".";
            if (tag.equals("addr_block") && c.areas.containsKey(fields.getOrDefault("region_area", ""))
                    && !c.areas.get(fields.get("region_area")).contains(v)) return "Unknown block " + v + ".";
        }
        return null;
    }

    // ------------------------------------------------------------------ delivery slots

    /** The open slots of the next days: {date: [slot]}; a slot is taken when its bookings reach capacity. */
    JsonObject slots() {
        JsonObject d = Json.child(seed, "delivery");
        int cap = Json.integer(d, 2, "capacity");
        JsonObject out = new JsonObject();
        LocalDate day = today();
        long now = now();
        for (int i = 1; i <= Json.integer(d, 4, "days_ahead"); i++) {
            LocalDate date = day.plusDays(i);
            JsonArray list = new JsonArray();
            JsonArray windows = Json.list(d, "windows");
            for (int w = 0; w < windows.size(); w++) {
                JsonArray win = windows.get(w).getAsJsonArray();
                int id = Integer.parseInt(date.format(DateTimeFormatter.BASIC_ISO_DATE)) * 10 + w;
                long start = date.atTime(java.time.LocalTime.parse(win.get(0).getAsString())).toInstant(ZoneOffset.UTC).toEpochMilli();
                list.add(Json.obj("id", id, "date", date.toString(), "startTime", win.get(0).getAsString(), "endTime", win.get(1).getAsString(),
                        "amount", 0.0, "available", slotUse.getOrDefault(String.valueOf(id), 0) < cap && start > now,
                        "metaData", date + " " + win.get(0).getAsString() + "-" + win.get(1).getAsString(), "deliveryType", "scheduled"));
            }
            out.add(date.toString(), list);
        }
        return out;
    }

    JsonObject slot(String id) {
        if (id == null) return null;
        for (Map.Entry<String, JsonElement> e : slots().entrySet())
            for (JsonElement s : e.getValue().getAsJsonArray())
                if (Json.str(s.getAsJsonObject(), "id").equals(id)) return s.getAsJsonObject();
        return null;
    }

    // ------------------------------------------------------------------ orders

    /** The status an order has reached: the order flow steps are passed by age; failed payments stop it. */
    JsonObject orderStatus(Order o, Ctx x) {
        JsonObject last = null;
        if ("failed".equals(o.paymentState))
            return Json.obj("key", "payment_failed", "value", x.ar() ? "فشل الدفع" : "Payment failed", "color", "#d32f2f", "icon", "", "dt", stamp(o.created));
        if ("pending".equals(o.paymentState))
            return Json.obj("key", "pending_payment", "value", x.ar() ? "بانتظار الدفع" : "Pending payment", "color", "#9e9e9e", "icon", "", "dt", stamp(o.created));
        for (JsonObject step : history(o, x)) last = step;
        return last;
    }

    List<JsonObject> history(Order o, Ctx x) {
        List<JsonObject> out = new ArrayList<>();
        if ("failed".equals(o.paymentState) || "pending".equals(o.paymentState)) {
            out.add(orderStatus(o, x));
            return out;
        }
        long age = now() - o.created;
        for (JsonElement e : Json.list(seed, "order_flow")) {
            JsonObject s = e.getAsJsonObject();
            long at = Json.integer(s, 0, "minutes") * 60_000L;
            if (age >= at)
                out.add(Json.obj("key", Json.str(s, "key"), "value", x.t(Json.child(s, "label")), "color", Json.str(s, "color"),
                        "icon", MEDIA + "icon/" + Json.str(s, "key") + ".png", "dt", stamp(o.created + at)));
        }
        return out;
    }

    String newOrderNo(String country) {
        return country + (100000 + orders.size() + 1);
    }

    Order order(String no) {
        for (Order o : orders) if (o.no.equalsIgnoreCase(no)) return o;
        return null;
    }
}
