// Backend stand-in server (stands in for the shop's REST backends: www, ksa-api, recommender, expservice).
// Catalogue side: departments, category tree, countries, home layout, search with facets, product pages, suggestions,
// shoppable videos, recommendations, size charts, CMS/FAQ/blog content and placeholder images, all computed from seed.json.
package com.nornefen.cyvobex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class CatalogApi {
    private final State s;

    CatalogApi(State s) {
        this.s = s;
    }

    private String image(String kind, String slug) {
        return State.MEDIA + kind + "/" + slug + ".png";
    }

    // ------------------------------------------------------------------ departments, countries

    /** GET /searchplus/rest/V2/landingbanner/{lang}: one entry per department. */
    Router.Resp landingBanner(Router.Req r) {
        State.Ctx x = s.ctx(r.p.get("lang"), r.p.get("countryLanguageCode"), r.q("lang"));
        JsonArray cats = new JsonArray();
        for (JsonObject d : s.departments.values())
            cats.add(Json.obj("key", Json.str(d, "key"), "id", Json.str(d, "id"), "name", x.t(Json.child(d, "name")), "enabled", "yes", "bannerEnabled", "YES",
                    "banner", Json.obj("title", x.t(Json.child(d, "banner_title")), "image", image("department", Json.str(d, "key")),
                            "key", "category", "id", Json.str(d, "id"), "linkText", x.t(Json.child(d, "banner_title")))));
        return Router.Resp.ok(Json.obj("categories", cats));
    }

    /** GET /searchplus/rest/V2/shoplanding/{lang}: the category tree (ShopModel), departments first with their categories. */
    Router.Resp shopLanding(Router.Req r) {
        State.Ctx x = s.ctx(r.p.get("lang"));
        JsonArray top = new JsonArray();
        for (JsonObject d : s.departments.values()) {
            String id = Json.str(d, "id");
            JsonArray children = new JsonArray();
            for (JsonObject c : s.categories.values())
                if (id.equals(Json.str(c, "parent"))) children.add(shopNode(c, id, "category", Json.str(c, "slug"), 2, children.size() + 1, new JsonArray(), x));
            top.add(shopNode(d, "", "department", Json.str(d, "key"), 1, top.size() + 1, children, x));
        }
        for (JsonObject c : s.categories.values())
            if (!s.departments.containsKey(Json.opt(c, "", "parent")))
                top.add(shopNode(c, "", "category", Json.str(c, "slug"), 1, top.size() + 1, new JsonArray(), x));
        return Router.Resp.ok(Json.obj("shoplanding_category", top, "shoplanding_ads", new JsonArray(), "ad_status", "0"));
    }

    /** One node of the category tree (the Shoplandingcategory shape). */
    private JsonObject shopNode(JsonObject o, String parent, String kind, String file, int level, int position, JsonArray children, State.Ctx x) {
        String id = Json.str(o, "id"), name = x.t(Json.child(o, "name"));
        List<String> childIds = new ArrayList<>();
        for (JsonElement c : children) childIds.add(Json.str(c.getAsJsonObject(), "category_id"));
        return Json.obj("category_id", id, "category_name", name, "name", name, "parent_id", parent, "child_id", String.join(",", childIds),
                "active", "1", "level", String.valueOf(level), "thumbnail", image(kind, file), "banner_image", image("banner", file),
                "position", String.valueOf(position), "category_image_square", image(kind, file), "category_image_rectangle", image(kind, file),
                "children", children, "pageType", "category", "pageId", id, "tagId", "", "linkType", "category", "slug", Json.opt(o, "", "slug"));
    }

    JsonObject countryJson(State.Country c) {
        JsonObject o = c.raw;
        boolean vat = c.vat > 0;
        String vatEn = vat ? "Prices include " + Json.fmt(c.vat, 0) + "% VAT" : "", vatAr = vat ? "الأسعار تشمل ضريبة القيمة المضافة " + Json.fmt(c.vat, 0) + "٪" : "";
        String digits = Json.str(o, "mobile_digit");
        JsonObject m = Json.obj("country_code", c.code, "country_name", Json.tr(c.name, "en"), "country_name_ar", Json.tr(c.name, "ar"),
                "mobile_digit", digits, "latitude", Json.str(o, "lat"), "longitude", Json.str(o, "lng"),
                "flagurl", Json.obj("web_flag_url", image("flag", c.code.toLowerCase(Locale.ROOT)), "mobile_flag_url",
                        image("flag", c.code.toLowerCase(Locale.ROOT)), "mobile_rectangle_flag_url", image("flag", c.code.toLowerCase(Locale.ROOT) + "-wide")),
                "validations", Json.arr(Json.obj("attribute", "telephone", "type", "regex", "pattern", "^[0-9]{" + digits + "}$", "limit", digits,
                        "en_label", "Mobile", "ar_label", "الجوال", "en_message", "Mobile must have " + digits + " digits",
                        "ar_message", "يجب أن يتكون الجوال من " + digits + " أرقام", "address_url", "", "en_hint_image", "", "ar_hint_image", "")),
                "civilid_messgage_en", "Orders over " + Json.str(o, "civilid_limit") + " " + c.currency + " need a Civil ID.",
                "civilid_messgage_ar", "الطلبات فوق " + Json.str(o, "civilid_limit") + " " + c.currency + " تحتاج رقما مدنيا.",
                "conversion_rate", Json.fmt(c.rate, 4), "currency_code", c.currency, "price_precision", String.valueOf(c.precision),
                "country_isd_code", Json.str(o, "isd"), "civilid_amount_limit", Json.str(o, "civilid_limit"), "civilid_digit_limit", Json.str(o, "civilid_digits"),
                "mobile_error_message", "Please enter a valid mobile number", "mobile_error_message_ar", "يرجى إدخال رقم جوال صحيح",
                "blog_url", BLOG + c.code.toLowerCase(Locale.ROOT), "is_blog_enabled", !Json.list(s.seed, "blog").isEmpty(), "cart_max_value", Json.str(o, "cart_max_value"), "cart_max_items", Json.str(o, "cart_max_items"),
                "isNationalAddress", false, "max_item_qty", Json.str(o, "max_item_qty"), "google_map_address", false,
                "mobile_image_rectangle", image("flag", c.code.toLowerCase(Locale.ROOT) + "-wide"), "is_barCode_enabled", true, "civilid_url", "",
                "currency", c.currency);
        for (String where : List.of("cart", "checkout", "payment", "pdp", "order_history")) {
            m.addProperty("is_vat_" + where + "_enabled", vat);
            m.addProperty("vat_" + where + "_message_en", vatEn);
            m.addProperty("vat_" + where + "_message_ar", vatAr);
        }
        for (String bnpl : List.of("tabby", "tamara")) {
            // A provider the country's seed names is pre-scored at checkout; unless approved, its payment method is left out.
            JsonObject limits = Json.child(o, bnpl);
            m.addProperty("is_" + bnpl + "_enabled", limits != null);
            m.addProperty("is_" + bnpl + "_pre_scoring_enabled", limits != null);
            m.add(bnpl + "_min_threshold", limits == null ? null : limits.get("min"));
            m.add(bnpl + "_max_threshold", limits == null ? null : limits.get("max"));
            m.addProperty(bnpl + "_excluded_payment_methods", limits == null ? "" : bnpl);
        }
        return m;
    }

    /** GET /searchplus/rest/V1/countrylist: {countries:{gcc:[..], global:[..], common:[]}}. */
    Router.Resp countryList(Router.Req r) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (String g : List.of("gcc", "global", "common")) groups.put(g, new JsonArray());
        for (State.Country c : s.countries.values()) groups.computeIfAbsent(c.group, k -> new JsonArray()).add(countryJson(c));
        return Router.Resp.ok(Json.obj("countries", groups));
    }

    // ------------------------------------------------------------------ home layout

    private String departmentForType(String type) {
        String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
        for (JsonObject d : s.departments.values()) {
            String key = Json.str(d, "key").toLowerCase(Locale.ROOT).substring(1);
            if (t.endsWith("-" + key) || t.equals(key)) return Json.str(d, "id");
        }
        return s.departments.isEmpty() ? "" : s.departments.keySet().iterator().next();
    }

    private List<State.Product> inDepartment(String dep) {
        List<State.Product> out = new ArrayList<>();
        for (State.Product p : s.listed) if (dep.equals(s.departmentOf(p.category)) || s.departmentOf(p.category).isEmpty()) out.add(p);
        return out;
    }

    /** A widget item (the Banner shape): key/id say where a tap leads. */
    private JsonObject card(String key, String id, String name, String img, int position) {
        return Json.obj("id", id, "key", key, "label", name, "imageUrl", img, "position", position);
    }

    /** A product as a widget item (the Banner shape). */
    private JsonObject productCard(State.Product p, State.Ctx x, int position) {
        JsonObject t = s.tile(p, x);
        return Json.obj("id", p.id, "key", "product", "label", x.t(p.name), "imageUrl", s.image(p), "position", position,
                "entityId", p.id, "sku", p.sku, "slug", Json.str(t, "slug"), "productUrl", Json.str(t, "product_url"), "productType", p.type,
                "brandName", Json.str(t, "brand_name"), "brandID", p.brand, "categoryID", p.category, "categoryName", Json.str(t, "category_name"),
                "categoryTree", t.get("category_tree"), "currencyCode", x.c.currency, "mrp", x.money(p.price), "specialPrice", x.money(p.finalPrice()),
                "discountPercent", s.discountPercent(p), "catalogRuleDiscount", null, "exclusive", Json.str(t, "exclusive"),
                "exclusiveCelebrity", Json.str(t, "exclusive_celebrity"), "expressDeliveryIcon", Json.str(t, "express_delivery_icon"),
                "isSaleable", Json.str(t, "is_saleable"), "qtyAvailable", Json.str(t, "qty_available"), "qtyAllowed", Json.str(t, "qty_allowed"),
                "relatedProducts", new JsonArray(), "bundleProductOptions", new JsonArray());
    }

    private JsonArray sectionItems(JsonObject sec, String dep, State.Ctx x) {
        List<State.Product> pool = inDepartment(dep);
        JsonArray items = new JsonArray();
        String source = Json.opt(sec, "", "source");
        String type = Json.str(sec, "type");
        if (type.equals("product")) {
            String tag = Json.str(sec, "tag");
            for (State.Product p : pool) if (tag == null || p.tags.contains(tag)) items.add(productCard(p, x, items.size() + 1));
        } else if (source.equals("brands")) {
            Set<String> ids = new LinkedHashSet<>();
            for (State.Product p : pool) ids.add(p.brand);
            for (String id : ids) {
                JsonObject b = s.brands.get(id);
                JsonObject tile = card("brand", id, x.t(Json.child(b, "name")), image(type.equals("slider") ? "banner" : "brand", Json.str(b, "slug")), items.size() + 1);
                tile.addProperty("brandName", x.t(Json.child(b, "name")));
                items.add(tile);
            }
        } else if (source.equals("categories")) {
            for (JsonObject c : s.categories.values())
                if (dep.equals(Json.str(c, "parent")))
                    items.add(card("category", Json.str(c, "id"), x.t(Json.child(c, "name")), image("category", Json.str(c, "slug")), items.size() + 1));
        } else if (source.equals("celebrities")) {
            Set<String> ids = new LinkedHashSet<>();
            for (State.Product p : pool) if (p.celebrity != null) ids.add(p.celebrity);
            for (String id : ids) {
                JsonObject c = s.celebrities.get(id);
                items.add(card("celebrity", id, x.t(Json.child(c, "name")), image("celebrity", Json.str(c, "slug")), items.size() + 1));
            }
        } else if (source.equals("category")) {
            JsonObject c = s.categories.get(Json.str(sec, "id"));
            if (c != null) items.add(card("category", Json.str(c, "id"), x.t(Json.child(c, "name")), image("banner", Json.str(c, "slug")), 1));
        }
        return items;
    }

    /** GET /storefront/rest/v1/landingpage/layout/{type}/{platform}/{tenant}/{lang}?page=N: the sections of one page. */
    Router.Resp homeLayout(Router.Req r) {
        State.Ctx x = s.ctx(r.p.get("tenant"), r.p.get("lang"));
        String dep = departmentForType(r.p.get("type"));
        int page = Math.max(1, State.parseInt(r.q("page") == null ? "1" : r.q("page"), 1));
        int pageCount = 1;
        JsonArray payload = new JsonArray();
        int row = 0;
        for (JsonElement e : Json.list(s.seed, "home")) {
            JsonObject sec = e.getAsJsonObject();
            int p = Json.integer(sec, 1, "page");
            pageCount = Math.max(pageCount, p);
            if (p != page) continue;
            JsonArray items = sectionItems(sec, dep, x);
            String type = Json.str(sec, "type"), title = x.t(Json.child(sec, "title"));
            String linkKey = type.equals("product") ? "tag" : type.equals("slider") || type.equals("banner") ? "internal" : type;
            String linkId = type.equals("product") ? Json.opt(sec, "", "tag") : "0";
            payload.add(Json.obj("id", String.valueOf(++row), "type", type, "name", title,
                    "rowCount", Json.opt(sec, "1", "rows"), "recordCount", String.valueOf(items.size()),
                    "isCarousel", String.valueOf(!type.equals("banner")), "horizontalPadding", true, "verticalPadding", true,
                    "details", Json.obj("title", title, "linkText", x.ar() ? "عرض الكل" : "View all", "key", linkKey, "id", linkId, "banner", ""),
                    "bannerData", items));
        }
        JsonObject data = Json.obj("id", State.parseInt(dep, 0), "pageCount", pageCount, "page", page, "payload", payload);
        return Router.Resp.ok(Json.obj("status", Json.status(200, true, "", null), "data", data));
    }

    // ------------------------------------------------------------------ search

    private String heading(JsonObject q, State.Ctx x) {
        String cat = Json.str(q, "categoryId"), brand = Json.str(q, "brandIds"), celeb = Json.str(q, "celebrityId"), slug = Json.str(q, "slug");
        if (!State.blank(cat) && s.categories.containsKey(cat)) return x.t(Json.child(s.categories.get(cat), "name"));
        if (!State.blank(cat) && s.departments.containsKey(cat)) return x.t(Json.child(s.departments.get(cat), "name"));
        if (!State.blank(brand) && s.brands.containsKey(brand)) return x.t(Json.child(s.brands.get(brand), "name"));
        if (!State.blank(celeb) && s.celebrities.containsKey(celeb)) return x.t(Json.child(s.celebrities.get(celeb), "name"));
        if (!State.blank(slug)) {
            for (Map<String, JsonObject> m : List.of(s.brands, s.categories, s.celebrities))
                for (JsonObject o : m.values()) if (State.linkSlug(slug).equals(Json.str(o, "slug"))) return x.t(Json.child(o, "name"));
        }
        String text = Json.str(q, "searchString", "searchKeyword");
        return State.blank(text) ? "" : text;
    }

    private String brandOf(JsonObject q) {
        String brand = Json.str(q, "brandIds");
        if (!State.blank(brand) && !brand.contains(",") && s.brands.containsKey(brand)) return brand;
        String slug = Json.str(q, "slug");
        for (JsonObject b : s.brands.values()) if (slug != null && State.linkSlug(slug).equals(Json.str(b, "slug"))) return Json.str(b, "id");
        return null;
    }

    /** Facet counts over a result set (the ResponseDynamicFilterData facets): [{name, key, type, data:[{id, name, count, is_selected}]}]. */
    JsonArray facets(List<State.Product> hits, JsonObject q, State.Ctx x) {
        Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
        for (State.Product p : hits)
            for (Map.Entry<String, List<String>> e : s.facetValues(p).entrySet())
                for (String v : e.getValue()) counts.computeIfAbsent(e.getKey(), k -> new LinkedHashMap<>()).merge(v, 1, Integer::sum);
        Map<String, Set<String>> chosen = new LinkedHashMap<>();
        for (JsonElement f : Json.list(q, "facets")) {
            JsonObject fo = f.getAsJsonObject();
            String key = Json.str(fo, "attributeCode", "key"), ids = Json.str(fo, "ids");
            if (key != null && ids != null) chosen.put(key, Set.of(ids.split(",")));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> e : counts.entrySet()) {
            JsonArray opts = new JsonArray();
            for (Map.Entry<String, Integer> v : e.getValue().entrySet()) {
                String label = v.getKey();
                if (e.getKey().equals("brand")) label = x.t(Json.child(s.brands.get(v.getKey()), "name"));
                if (e.getKey().equals("category") && s.categories.containsKey(v.getKey())) label = x.t(Json.child(s.categories.get(v.getKey()), "name"));
                if (e.getKey().equals("price")) label = v.getKey().endsWith("-") ? x.money(Double.parseDouble(v.getKey().replace("-", ""))) + "+"
                        : x.money(Double.parseDouble(v.getKey().split("-")[0])) + " - " + x.money(Double.parseDouble(v.getKey().split("-")[1]));
                opts.add(Json.obj("id", v.getKey(), "name", label, "count", String.valueOf(v.getValue()), "attributeCode", e.getKey(),
                        "thumbUrl", "", "colorCode", "", "show_partial", false, "children", new JsonArray(),
                        "is_selected", chosen.getOrDefault(e.getKey(), Set.of()).contains(v.getKey()), "position", String.valueOf(opts.size() + 1),
                        "is_all", "0"));
            }
            String name = e.getKey().substring(0, 1).toUpperCase(Locale.ROOT) + e.getKey().substring(1).replace('_', ' ');
            out.add(Json.obj("name", name, "key", e.getKey(), "type", e.getKey().equals("price") ? "range" : "multi", "data", opts));
        }
        return out;
    }

    /** POST /searchplus/rest/V2/productList/filters: the facets of a search, with counts. */
    Router.Resp filters(Router.Req r) {
        JsonObject q = r.body();
        return Router.Resp.ok(Json.obj("facets", facets(s.search(q), q, s.ctx(Json.str(q, "countryCodeAndLanguage")))));
    }

    /** POST /searchplus/rest/V2/productList/suggestion: products of the listing whose names hold the text ({title, key: sku}). */
    Router.Resp listingSuggestions(Router.Req r) {
        JsonObject q = r.body();
        State.Ctx x = s.ctx(Json.str(q, "countryCodeAndLanguage"));
        JsonArray out = new JsonArray();
        for (State.Product p : s.search(q)) out.add(Json.obj("title", x.t(p.name), "key", p.sku, "defaultImage", s.image(p)));
        return Router.Resp.ok(out);
    }

    /** POST /searchplus/rest/V2/tv/filters: brand, category and celebrity filter lists (TvDynamicData). */
    Router.Resp tvFilters(Router.Req r) {
        JsonObject q = r.body();
        State.Ctx x = s.ctx(Json.str(q, "countryCodeAndLanguage"));
        Map<String, JsonArray> lists = new LinkedHashMap<>();
        for (String k : List.of("brand", "category", "celebrity")) lists.put(k, new JsonArray());
        Map<String, Map<String, JsonObject>> src = Map.of("brand", s.brands, "category", s.categories, "celebrity", s.celebrities);
        for (String k : lists.keySet()) {
            Set<String> ids = new LinkedHashSet<>();
            for (State.Product p : s.listed) ids.add(k.equals("brand") ? p.brand : k.equals("category") ? p.category : p.celebrity);
            ids.remove(null);
            JsonArray opts = new JsonArray();
            for (String id : ids) opts.add(Json.obj("catgeory_name", x.t(Json.child(src.get(k).get(id), "name")), "category_id", id,
                    "is_selected", false, "childrens", new JsonArray()));
            lists.get(k).add(Json.obj("title", k.substring(0, 1).toUpperCase(Locale.ROOT) + k.substring(1), "options", opts));
        }
        return Router.Resp.ok(Json.obj("brand", lists.get("brand"), "category", lists.get("category"), "celebrity", lists.get("celebrity")));
    }

    // ------------------------------------------------------------------ shoppable videos (seed "tvs")

    /** The listed products a video shows, in the seed's order. */
    private List<State.Product> tvProducts(JsonObject tv) {
        List<State.Product> out = new ArrayList<>();
        for (JsonElement e : Json.list(tv, "products")) {
            State.Product p = s.findProduct(e.getAsString());
            if (p != null && s.listed.contains(p.root()) && !out.contains(p.root())) out.add(p.root());
        }
        return out;
    }

    private static boolean given(String v) {
        return !State.blank(v) && !v.equals("0");
    }

    /** A video matches each category, brand, celebrity or product filter that one of its products meets; "0" or blank = any. */
    private boolean tvMatches(JsonObject tv, JsonObject q) {
        List<State.Product> ps = tvProducts(tv);
        for (String k : List.of("categoryId", "categoryIds")) {
            String v = Json.str(q, k);
            if (given(v) && ps.stream().noneMatch(p -> s.inCategory(p, v))) return false;
        }
        for (String k : List.of("brandId", "brandIds")) {
            String v = Json.str(q, k);
            if (given(v) && ps.stream().noneMatch(p -> List.of(v.split(",")).contains(p.brand))) return false;
        }
        for (String k : List.of("celebrityId", "celebrityIds")) {
            String v = Json.str(q, k);
            if (given(v) && ps.stream().noneMatch(p -> p.celebrity != null && List.of(v.split(",")).contains(p.celebrity))) return false;
        }
        String pid = Json.str(q, "productId");
        State.Product w = given(pid) ? s.findProduct(pid) : null;
        return !given(pid) || (w != null && ps.contains(w.root()));
    }

    /** POST /searchplus/rest/V2/tv/list (SearchPlusTvModel): the matching videos, paged by pageNo/noOfRecords, as one group (TvModel). */
    Router.Resp tvList(Router.Req r) {
        JsonObject q = r.body();
        State.Ctx x = s.ctx(Json.str(q, "countryCodeAndLanguage"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : Json.list(s.seed, "tvs")) if (tvMatches(e.getAsJsonObject(), q)) hits.add(e.getAsJsonObject());
        int size = Math.max(1, Json.integer(q, 20, "noOfRecords")), from = (Math.max(1, Json.integer(q, 1, "pageNo")) - 1) * size;
        JsonArray group = new JsonArray();
        for (JsonObject tv : hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size())))
            group.add(Json.obj("tv_id", Json.str(tv, "id"), "name", x.t(Json.child(tv, "title")), "thumbnail", State.MEDIA + Json.str(tv, "thumbnail"),
                    "listimage", State.MEDIA + Json.str(tv, "thumbnail"), "video_id", Json.str(tv, "youtube")));
        JsonArray groups = new JsonArray();
        groups.add(group);
        return Router.Resp.ok(Json.obj("sub_videos", groups));
    }

    /** POST /searchplus/rest/V2/tv/detail (SearchPLusListingModel{tvId or slug}): a video's header and its products, paged (TvProductModel). */
    Router.Resp tvDetail(Router.Req r) {
        JsonObject q = r.body();
        State.Ctx x = s.ctx(Json.str(q, "countryCodeAndLanguage"));
        String id = Json.opt(q, "", "tvId"), slug = Json.opt(q, "", "slug");
        JsonObject tv = null;
        for (JsonElement e : Json.list(s.seed, "tvs")) {
            JsonObject o = e.getAsJsonObject();
            if (!id.isBlank() ? id.equals(Json.str(o, "id")) : !slug.isBlank() && slug.equals(Json.str(o, "slug"))) tv = o;
        }
        if (tv == null) throw Api.error(404, "Unknown video.");
        State.Page pg = s.page(tvProducts(tv), q, null);
        JsonArray tiles = new JsonArray();
        for (State.Product p : pg.items()) tiles.add(s.tile(p, x));
        return Router.Resp.ok(Json.obj("id", Json.str(tv, "id"), "category_name", Json.arr(x.t(Json.child(tv, "title"))),
                "track_category_name", Json.arr(Json.tr(Json.child(tv, "title"), "en")), "video_url", Json.arr(Json.str(tv, "youtube")),
                "listimage", Json.arr(State.MEDIA + Json.str(tv, "thumbnail")),
                "page_info", Json.arr(Json.obj("current_page", pg.page(), "total_pages", pg.pages(), "total_items", pg.total(), "page_size", pg.size())),
                "category_products", Json.arr(tiles)));
    }

    /** GET /searchplus/rest/V1/rendavo/config/{country}/{environment}: the personalisation account of a country. */
    Router.Resp rendavoConfig(Router.Req r) {
        JsonArray out = new JsonArray();
        String cc = r.p.get("country").toUpperCase(Locale.ROOT);
        for (JsonElement e : Json.list(Json.child(s.seed, "config"), "rendavo")) {
            JsonObject o = e.getAsJsonObject();
            if (cc.equals(Json.str(o, "country")) && r.p.get("environment").equalsIgnoreCase(Json.opt(o, "prod", "environment")))
                out.add(Json.obj("channel", "app", "name", Json.str(o, "name"), "instant", "true", "domain", Json.str(o, "domain"),
                        "shortname", Json.str(o, "shortname"), "event", true, "flatPrice", false, "flatPriceValue", ""));
        }
        return Router.Resp.ok(out);
    }

    JsonObject listing(JsonObject q, String pageParam) {
        // The app writes "null" into the id fields it leaves unset (brand and celebrity listings).
        q.entrySet().removeIf(e -> e.getValue().isJsonPrimitive() && "null".equals(e.getValue().getAsString()));
        State.Ctx x = s.ctx(Json.str(q, "countryCodeAndLanguage"));
        List<State.Product> hits = s.search(q);
        State.Page pg = s.page(hits, q, pageParam);
        JsonArray tiles = new JsonArray();
        for (State.Product p : pg.items()) tiles.add(s.tile(p, x));
        String head = heading(q, x);
        String brand = brandOf(q);
        JsonArray details = new JsonArray();
        if (brand != null) {
            JsonObject b = s.brands.get(brand);
            details.add(Json.obj("b_id", brand, "banner_image", image("banner", Json.str(b, "slug")), "banner", image("banner", Json.str(b, "slug")),
                    "link", "https://www.store.example/" + x.lang + "-" + x.c.code.toLowerCase(Locale.ROOT) + "/brand/" + Json.str(b, "slug"),
                    "brand_info", x.t(Json.child(b, "info"))));
        }
        String id = brand != null ? brand : Json.opt(q, "", "categoryId", "celebrityId");
        JsonObject listing = Json.obj("page_info", Json.arr(Json.obj("current_page", pg.page(), "total_pages", pg.pages(), "total_items", pg.total(),
                        "page_size", pg.size())),
                "products", Json.arr(tiles), "brand_details", details, "banner_image", new JsonArray(),
                "category_name", head.isEmpty() ? new JsonArray() : Json.arr(head), "track_category_name", head.isEmpty() ? new JsonArray() : Json.arr(head),
                "slug", Json.opt(q, "", "slug"), "id", id, "metadata", Json.obj("title", head, "total", pg.total()),
                "facets", facets(hits, q, x));
        String category = Json.str(q, "categoryId");
        if (!State.blank(category)) {
            JsonArray children = new JsonArray();
            for (JsonObject c : s.categories.values())
                if (category.equals(Json.str(c, "parent")))
                    children.add(shopNode(c, category, "category", Json.str(c, "slug"), 2, children.size() + 1, new JsonArray(), x));
            listing.add("tvAndcategoryTree", Json.obj("shoplanding_category", children));
        }
        return listing;
    }

    /** POST /searchplus/rest/V2/productList/search (?l_next_page or ?page): filtered, sorted, paged products. */
    Router.Resp productList(Router.Req r) {
        String page = r.q("l_next_page") != null ? r.q("l_next_page") : r.q("page") != null ? r.q("page") : r.q("pageNumber");
        return Router.Resp.ok(listing(r.body(), page));
    }

    /** POST /searchplus/rest/V2/upsell: other products of the same brand. */
    Router.Resp upsell(Router.Req r) {
        JsonObject b = r.body();
        State.Ctx x = s.ctx(Json.str(b, "countryCodeAndLanguage"));
        State.Product p = s.findProduct(Json.str(b, "productId", "childProductId"));
        JsonArray out = new JsonArray();
        String brand = p != null ? p.brand : Json.str(b, "brandId");
        for (State.Product q : s.listed)
            if (q.brand.equals(brand) && (p == null || !q.id.equals(p.root().id)) && q.stock() > 0) out.add(s.tile(q, x));
        return Router.Resp.ok(out);
    }

    /** POST recommender /api/getProduct: [{key, Data:[tiles]}] around one product; each key is the row's title ("More in Women", "More from Lumiere"). */
    Router.Resp recommended(Router.Req r) {
        JsonObject b = r.body();
        State.Ctx x = s.ctx(Json.str(b, "country_code"), Json.str(b, "lang"));
        State.Product p = s.findProduct(Json.str(b, "product_id", "sku"));
        if (p == null) throw Api.error(404, "Unknown product.");
        JsonArray similar = new JsonArray(), brand = new JsonArray();
        for (State.Product q : s.listed) {
            if (q == p.root() || q.stock() <= 0) continue;
            if (q.category.equals(p.category) || s.departmentOf(q.category).equals(s.departmentOf(p.category))) similar.add(s.tile(q, x));
            else if (q.brand.equals(p.brand)) brand.add(s.tile(q, x));
        }
        JsonObject area = s.departments.getOrDefault(s.departmentOf(p.category), s.categories.get(p.category));
        return Router.Resp.ok(Json.arr(Json.obj("key", (x.ar() ? "المزيد في " : "More in ") + x.t(Json.child(area, "name")), "Data", similar),
                Json.obj("key", (x.ar() ? "المزيد من " : "More from ") + x.t(Json.child(s.brands.get(p.brand), "name")), "Data", brand)));
    }

    Router.Resp recommendVisibility(Router.Req r) {
        return Router.Resp.ok(Json.list(Json.child(s.seed, "config"), "recommend_widgets"));
    }

    /** GET /camsutils/atom/v1/sizechart/sku/{sku}/{lang}. */
    Router.Resp sizeChart(Router.Req r) {
        State.Product p = s.findProduct(r.p.get("sku"));
        JsonObject chart = p == null ? null : s.sizeChart(p, s.ctx(r.p.get("lang")));
        if (chart == null)
            return Router.Resp.json(p == null ? 404 : 200, Json.obj("status", Json.obj("success", false, "httpStatusCode", p == null ? 404 : 200,
                    "errors", Json.arr(p == null ? "Unknown product." : "No size chart for this product.")), "data", null));
        return Router.Resp.ok(chart);
    }

    /** GET /searchplus/rest/V1/appUpdate: the store's version and action for older apps; currentVersion is the asking app's. */
    Router.Resp appUpdate(Router.Req r) {
        JsonObject update = Json.child(Json.child(s.seed, "config"), "app_update").deepCopy();
        // the version of the asking app, as its param header names it
        JsonElement param = Json.parse(r.header("param"));
        update.addProperty("currentVersion", param.isJsonObject() ? Json.opt(param.getAsJsonObject(), "", "app_version") : "");
        return Router.Resp.ok(Json.obj("android", Json.obj("commands", Json.arr(update)), "common", Json.obj("commands", new JsonArray())));
    }

    /** POST /searchplus/rest/config {path, scope}: the configured value, "0" for an unknown path. */
    Router.Resp config(Router.Req r) {
        JsonObject b = r.body(), cf = Json.child(Json.child(s.seed, "config"), "celebrity_form");
        String path = Json.opt(b, "", "path");
        boolean known = path.equals(Json.str(cf, "path"));
        return Router.Resp.ok(Json.obj("path", path, "scope", Json.opt(b, "default", "scope"), "value", known ? Json.str(cf, "value") : "0"));
    }

    /** GET /media/...: a 96x96 PNG in one colour taken from the file name. */
    Router.Resp media(Router.Req r) throws IOException {
        String name = r.p.get("file");
        System.setProperty("java.awt.headless", "true");
        float hue = (name.hashCode() & 0xffff) / 65535f;
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(hue, 0.35f, 0.85f);
        for (int yy = 0; yy < 96; yy++) for (int xx = 0; xx < 96; xx++) img.setRGB(xx, yy, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return new Router.Resp(200, "image/png", out.toByteArray());
    }

    // ------------------------------------------------------------------ served through the app's ApiInterface

    /** Search suggestions: brands, categories, celebrities and products whose names hold the text. */
    Router.Resp suggestions(Router.Req r) {
        JsonObject b = r.body();
        State.Ctx x = s.ctx(Json.str(b, "countryCodeAndLanguage"));
        String text = Json.opt(b, "", "searchString").trim().toLowerCase(Locale.ROOT);
        JsonArray brands = new JsonArray(), cats = new JsonArray(), celebs = new JsonArray(), prods = new JsonArray();
        if (text.length() > 0) {
            for (JsonObject o : s.brands.values()) if (nameHas(o, text))
                brands.add(sugg("BRAND", Json.child(o, "name"), image("brand", Json.str(o, "slug")), "brandId", Json.str(o, "id")));
            for (JsonObject o : s.categories.values()) if (nameHas(o, text))
                cats.add(sugg("CATEGORY", Json.child(o, "name"), image("category", Json.str(o, "slug")), "categoryId", Json.str(o, "id")));
            for (JsonObject o : s.celebrities.values()) if (nameHas(o, text))
                celebs.add(sugg("CELEBRITY", Json.child(o, "name"), image("celebrity", Json.str(o, "slug")), "celebrityId", Json.str(o, "id")));
            for (State.Product p : s.listed) if (s.matches(p, text))
                prods.add(sugg("PRODUCT", p.name, s.image(p), "productId", p.id));
        }
        JsonArray data = new JsonArray();
        addGroup(data, "brands", "Brands", "الماركات", brands);
        addGroup(data, "categories", "Categories", "الفئات", cats);
        addGroup(data, "celebrities", "Celebrities", "المشاهير", celebs);
        addGroup(data, "products", "Products", "المنتجات", prods);
        return Router.Resp.ok(Json.obj("data", data));
    }

    private boolean nameHas(JsonObject o, String text) {
        JsonObject n = Json.child(o, "name");
        return Json.tr(n, "en").toLowerCase(Locale.ROOT).contains(text) || Json.tr(n, "ar").contains(text);
    }

    private JsonObject sugg(String type, JsonObject names, String img, String idKey, String id) {
        JsonObject o = Json.obj("suggestionType", type, "displayTextEn", Json.tr(names, "en"), "displayTextAr", Json.tr(names, "ar"),
                "imageUrl", img, "suggestionId", id, "position", "0");
        o.addProperty(idKey, id);
        return o;
    }

    private void addGroup(JsonArray data, String type, String en, String ar, JsonArray items) {
        if (items.isEmpty()) return;
        for (int i = 0; i < items.size(); i++) items.get(i).getAsJsonObject().addProperty("position", String.valueOf(i + 1));
        data.add(Json.obj("type", type, "metadata", Json.obj("header_text_en", en, "header_text_ar", ar, "height", "48", "width", "48"), "data", items));
    }

    /** Product page(s): [ProductDetail] for the product id (or child id, or a link's slug) of a SearchPlusDetailModel. */
    Router.Resp productDetail(Router.Req r) {
        JsonObject b = r.body();
        State.Ctx x = s.ctx(Json.str(b, "countryCodeAndLanguage"));
        State.Product p = s.findProduct(Json.str(b, "productId", "childProductId", "sku"));
        if (p == null) p = s.bySlug(Json.str(b, "slug"));
        if (p == null) throw Api.error(404, "Unknown product.");
        JsonObject d = s.detail(p, x);
        // the app reads multi_configurable_option, when present, in place of configurable_option: one option level sends none
        d.remove("multi_configurable_option");
        return Router.Resp.ok(Json.arr(d));
    }

    /** Configurable children: {status, data:[ConfigData]}; the app shows data[0]. */
    Router.Resp configurable(Router.Req r) {
        JsonObject b = r.body();
        State.Ctx x = s.ctx(Json.str(b, "countryCodeAndLanguage"));
        String child = Json.opt(b, "", "childProductId");
        State.Product p = s.findProduct(child.isEmpty() ? Json.str(b, "productId") : child);
        if (p == null) throw Api.error(404, "Unknown product.");
        JsonArray data = new JsonArray();
        State.Product root = p.root();
        // the chosen child alone, else every child of the product
        for (State.Product c : p != root ? List.of(p) : root.configurable() ? root.children : List.of(root)) {
            JsonArray attrs = new JsonArray();
            if (c.optionCode != null)
                attrs.add(Json.obj("type", c.optionCode, "attribute_id", c.optionCode, "is_enabled", c.qty > 0 ? 1 : 0,
                        "attributes", Json.arr(Json.obj("value", c.optionValue, "option_id", c.id, "sku", c.sku, "available_qty", String.valueOf(c.qty),
                                "is_enabled", c.qty > 0 ? 1 : 0, "child_product_id", c.id))));
            data.add(Json.obj("entity_id", c.id, "name", x.t(c.name), "sku", c.sku, "image_url", Json.arr(Json.obj("image", s.image(c), "isVideo", false)),
                    "qty_available", String.valueOf(c.stock()), "qty_allowed", String.valueOf(c.qtyAllowed), "available_attributes", attrs,
                    "regular_price_with_tax", x.money(c.price), "final_price_with_tax", x.money(c.finalPrice()),
                    "discount_percentage", s.discountPercent(c), "express_delivery_icon", c.express ? State.MEDIA + "icon/express.png" : ""));
        }
        return Router.Resp.ok(Json.obj("status", "success", "data", data));
    }

    /** Brand index: {top_selling, all_brands} with product counts. */
    Router.Resp brandList(Router.Req r) {
        State.Ctx x = s.ctx(Json.str(r.body(), "countryCodeAndLanguage"));
        JsonArray all = new JsonArray(), top = new JsonArray();
        Map<String, Integer> sold = new LinkedHashMap<>();
        for (State.Order o : s.orders) for (State.OrderLine l : o.lines) sold.merge(s.products.get(l.productId).brand, l.qty, Integer::sum);
        for (JsonObject b : s.brands.values()) {
            String id = Json.str(b, "id");
            long count = s.listed.stream().filter(p -> p.brand.equals(id)).count();
            JsonObject item = Json.obj("name", x.t(Json.child(b, "name")), "thumbnail", image("brand", Json.str(b, "slug")), "category_id", id,
                    "banner_image", image("banner", Json.str(b, "slug")), "is_featured", sold.containsKey(id) ? "1" : "0", "slug", Json.str(b, "slug"),
                    "product_count", count, "landing_name", x.t(Json.child(b, "name")), "pageId", id, "pageType", "brand", "id", id);
            all.add(item);
            if (sold.containsKey(id) || top.size() < 3) top.add(item);
        }
        return Router.Resp.ok(Json.obj("top_selling", top, "all_brands", all));
    }

    /** Celebrity boutique header: {banner, celebrity_name, slug, categories}. */
    Router.Resp celebrityDetail(Router.Req r) {
        JsonObject b = r.body();
        State.Ctx x = s.ctx(Json.str(b, "countryCodeAndLanguage"));
        JsonObject c = s.celebrities.get(Json.opt(b, "", "celebrityId"));
        if (c == null) for (JsonObject o : s.celebrities.values()) if (Json.opt(o, "", "slug").equals(Json.str(b, "slug"))) c = o;
        if (c == null) throw Api.error(404, "Unknown celebrity.");
        String id = Json.str(c, "id");
        JsonArray cats = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (State.Product p : s.listed) if (id.equals(p.celebrity) && seen.add(p.category))
            cats.add(Json.obj("id", p.category, "name", x.t(Json.child(s.categories.get(p.category), "name"))));
        return Router.Resp.ok(Json.obj("banner", image("celebrity", Json.str(c, "slug")), "celebrity_name", x.t(Json.child(c, "name")),
                "slug", Json.str(c, "slug"), "tvs", new JsonArray(), "promos", new JsonArray(), "categories", cats,
                "metadata", Json.obj("ad_number", Json.str(c, "ad_number"))));
    }

    /** Celebrity list: [{id, name, image, slug, product_count}]. */
    Router.Resp celebrityList(Router.Req r) {
        State.Ctx x = s.ctx(Json.str(r.body(), "countryCodeAndLanguage"));
        JsonArray out = new JsonArray();
        for (JsonObject c : s.celebrities.values()) {
            String id = Json.str(c, "id");
            out.add(Json.obj("id", id, "celebrity_id", id, "celebrityId", id, "itemId", id, "name", x.t(Json.child(c, "name")),
                    "thumbnail", image("celebrity", Json.str(c, "slug")), "image", image("celebrity", Json.str(c, "slug")),
                    "slug", Json.str(c, "slug"), "ad_number", Json.str(c, "ad_number"),
                    "product_count", s.listed.stream().filter(p -> id.equals(p.celebrity)).count()));
        }
        return Router.Resp.ok(out);
    }

    /** CMS page by slug: [{title, slug, content, ...}]. */
    Router.Resp cms(String lang, String slug) {
        State.Ctx x = s.ctx(lang);
        for (JsonElement e : Json.list(s.seed, "cms")) {
            JsonObject o = e.getAsJsonObject();
            if (Json.str(o, "slug").equals(slug))
                return Router.Resp.ok(Json.arr(Json.obj("title", x.t(Json.child(o, "title")), "slug", slug, "contentHeading", x.t(Json.child(o, "title")),
                        "content", x.t(Json.child(o, "content")), "metaTitle", x.t(Json.child(o, "title")), "metaDescription", "", "metaKeywords", "",
                        "lang", x.lang)));
        }
        throw Api.error(404, "No page " + slug + ".");
    }

    /** The blog page the country answer links to (served below on the store host). */
    static final String BLOG = "https://www.store.example/blog/";

    /** GET /blog/{country}: an HTML page of the seed's blog posts, in English, headed with the country's name. */
    Router.Resp blog(String country) {
        State.Country c = s.countries.get(country.toUpperCase(Locale.ROOT));
        if (c == null) throw Api.error(404, "No store " + country + ".");
        StringBuilder html = new StringBuilder("<html><body><h1>Blog - " + Json.tr(c.name, "en") + "</h1>");
        for (JsonElement e : Json.list(s.seed, "blog")) {
            JsonObject o = e.getAsJsonObject();
            html.append("<h2>").append(Json.tr(Json.child(o, "title"), "en")).append("</h2>").append(Json.tr(Json.child(o, "content"), "en"));
        }
        return new Router.Resp(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** FAQ: {content:[{title, content}]}. */
    Router.Resp faq(String lang) {
        State.Ctx x = s.ctx(lang);
        JsonArray items = new JsonArray();
        for (JsonElement e : Json.list(s.seed, "faq")) {
            JsonObject o = e.getAsJsonObject();
            items.add(Json.obj("title", x.t(Json.child(o, "title")), "content", x.t(Json.child(o, "content")),
                    "description", x.t(Json.child(o, "content"))));
        }
        return Router.Resp.ok(Json.obj("content", items, "lang", x.lang));
    }

    /** Barcode lookup (the code is a SKU): {sku, productId, message}; an unknown code gives an empty productId. */
    Router.Resp barcode(Router.Req r) {
        JsonObject b = r.body();
        State.Product p = s.findProduct(Json.str(b, "barCode", "barcode", "sku"));
        if (p == null) return Router.Resp.ok(Json.obj("sku", "", "productId", "", "message", "No product matches this barcode."));
        return Router.Resp.ok(Json.obj("sku", p.sku, "productId", p.root().id, "message", ""));
    }
}
