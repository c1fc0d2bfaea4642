/*
 * Serves each page by name from the pages map, whose handlers are built in the constructor and
 * read or change shared in-memory state: the catalogue JSON, the reservations list, the favourites
 * map, the comments list, and the two id counters. Construction copies the data's comments and
 * replays its reservations through the same booking checks the pages use, throwing if one is
 * refused. Every answer is a success/message object from status, and list pages add a product
 * array. Nothing here locks the state: StubServer synchronizes on this object around each page
 * call and each read of its state.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The PHP pages that the app calls (network/Api_Service.java), with their state in memory: the
 * catalogue read from the data file, and the users' favourites, comments and reservations. Each
 * page takes the query parameters and the JSON body and answers the JSON object its pojo reads.
 */
class Endpoints {
    interface Page {
        JsonObject answer(Map<String, String> query, JsonObject body);
    }

    final Map<String, Page> pages = new HashMap<>();
    private final JsonObject data;
    private final SignInService sms;
    private final BillingService billing;
    final List<JsonObject> reservations = new ArrayList<>();
    final Map<String, LinkedHashSet<String>> favs = new HashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    private int lastComment, lastReservation;

    Endpoints(JsonObject data, SignInService sms, BillingService billing) {
        this.data = data;
        this.sms = sms;
        this.billing = billing;
        for (JsonElement c : array("comments")) {
            comments.add(c.getAsJsonObject().deepCopy());
            lastComment = Math.max(lastComment, Integer.parseInt(str(c.getAsJsonObject(), "comment_id")));
        }
        // The bookings already made go through the same checks as the app's.
        for (JsonElement r : array("reservations")) {
            JsonObject post = r.getAsJsonObject();
            JsonObject answer = post.has("hall_id") ? addHallReservation(post) : addOfferReservation(post);
            if (answer.get("success").getAsInt() != 1)
                throw new IllegalArgumentException("data reservation refused: " + answer.get("message") + " " + post);
        }

        pages.put("check-number-exist.php", (q, b) -> user(str(b, "client_phone")) != null
                ? status(1, "Phone number found") : status(0, "No account with this phone number"));
        pages.put("sms/send.php", (q, b) -> {
            if (empty(str(b, "phone_number"))) return status(0, "Phone number required");
            sms.send(str(b, "phone_number"));
            return status(1, "Code sent");
        });
        pages.put("login.php", (q, b) -> {
            JsonObject user = user(str(b, "client_phone"));
            if (user == null) return status(0, "No account with this phone number");
            if (!sms.check(str(b, "client_phone"), str(b, "code"))) return status(0, "Wrong code");
            JsonObject answer = status(1, "Signed in");
            answer.add("product", user.deepCopy());
            return answer;
        });
        pages.put("get-rules.php", (q, b) -> {
            JsonObject rules = data.getAsJsonObject("rules"), text = new JsonObject();
            String lang = q.get("lang");
            if (empty(lang) || lang.equals("en")) text.add("content", rules.get("content"));
            if (empty(lang) || !lang.equals("en")) text.add("content_ar", rules.get("content_ar"));
            JsonArray list = new JsonArray();
            list.add(text);
            return product(list);
        });
        pages.put("get-about.php", (q, b) -> {
            JsonArray list = new JsonArray();
            list.add(data.get("about").deepCopy());
            return product(list);
        });
        pages.put("get-contact.php", (q, b) -> {
            JsonArray list = new JsonArray();
            list.add(data.get("contact").deepCopy());
            return product(list);
        });
        pages.put("get-payment-methods.php", (q, b) -> product(array("payment_methods").deepCopy()));
        pages.put("get-parent-categories.php", (q, b) -> product(array("categories").deepCopy()));
        pages.put("get-regions.php", (q, b) -> product(array("regions").deepCopy()));
        pages.put("get-sub-categories.php", (q, b) -> product(where("sub_categories", "layaly_cat_id", q.get("layaly_cat_id"))));
        pages.put("get-shops-by-cat-id.php", (q, b) -> product(where("shops", "layaly_cat_id", q.get("layaly_cat_id"))));
        pages.put("get-layaly_sub_cats-times.php", (q, b) -> {
            // Only the dates still to come are open, soonest first.
            List<JsonObject> open = new ArrayList<>();
            for (JsonElement t : where("sub_cat_times", "layaly_sub_cat_id", q.get("layaly_sub_cat_id"))) {
                LocalDate day = date(str(t.getAsJsonObject(), "date"));
                if (day != null && !day.isBefore(LocalDate.now())) open.add(t.getAsJsonObject());
            }
            open.sort(Comparator.comparing(t -> date(str(t, "date"))));
            JsonArray list = new JsonArray();
            for (JsonObject t : open) {
                JsonObject out = new JsonObject();
                out.add("date", t.get("date"));
                out.add("times", t.get("times").deepCopy());
                list.add(out);
            }
            return product(list);
        });

        pages.put("get-halls.php", (q, b) -> {
            JsonArray list = new JsonArray();
            for (JsonElement h : array("halls")) list.add(hall(h.getAsJsonObject(), q.get("client_id")));
            return product(list);
        });
        pages.put("get-halls-filter.php", (q, b) -> {
            String region = str(b, "region_id"), min = str(b, "min_value"), max = str(b, "max_value"), rate = str(b, "rate");
            JsonArray list = new JsonArray();
            for (JsonElement e : array("halls")) {
                JsonObject h = e.getAsJsonObject();
                BigDecimal price = new BigDecimal(price(h, "hall_price", "price_after_disc"));
                if (!empty(region) && !region.equals(str(h, "region_id"))) continue;
                if (!empty(min) && price.compareTo(new BigDecimal(min)) < 0) continue;
                if (!empty(max) && price.compareTo(new BigDecimal(max)) > 0) continue;
                if (!empty(rate) && new BigDecimal(str(h, "evaluate")).compareTo(new BigDecimal(rate)) < 0) continue;
                list.add(hall(h, str(b, "client_id")));
            }
            return product(list);
        });

        pages.put("get-client-fav.php", (q, b) -> {
            JsonArray list = new JsonArray();
            for (String id : favs.getOrDefault(q.get("client_id"), new LinkedHashSet<>()))
                list.add(hall(find("halls", "hall_id", id), q.get("client_id")));
            return product(list);
        });
        pages.put("add-fav.php", (q, b) -> {
            if (empty(q.get("client_id")) || find("halls", "hall_id", q.get("hall_id")) == null)
                return status(0, "Unknown client or hall");
            favs.computeIfAbsent(q.get("client_id"), k -> new LinkedHashSet<>()).add(q.get("hall_id"));
            return status(1, "Added to favourites");
        });
        pages.put("delete-fav.php", (q, b) -> {
            LinkedHashSet<String> mine = favs.get(q.get("client_id"));
            if (mine == null || !mine.remove(q.get("hall_id"))) return status(0, "Not a favourite");
            return status(1, "Removed from favourites");
        });

        pages.put("get-hall-comments.php", (q, b) -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : comments)
                if (str(c, "hall_id").equals(q.get("hall_id"))) list.add(c.deepCopy());
            return product(list);
        });
        pages.put("add-comment.php", (q, b) -> {
            if (empty(str(b, "client_id")) || find("halls", "hall_id", str(b, "hall_id")) == null)
                return status(0, "Unknown client or hall");
            String refused = refuse(b);
            if (refused != null) return status(0, refused);
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", String.valueOf(++lastComment));
            c.addProperty("hall_id", str(b, "hall_id"));
            c.addProperty("client_id", str(b, "client_id"));
            // The name is the one sent, or else the client's own.
            String name = str(b, "client_name");
            c.addProperty("client_name", name.isEmpty() ? str(find("users", "client_id", str(b, "client_id")), "client_name") : name);
            c.addProperty("comment", str(b, "comment"));
            c.addProperty("rate", str(b, "rate"));
            comments.add(c);
            return one(c);
        });
        pages.put("edit-comment.php", (q, b) -> {
            JsonObject c = comment(str(b, "comment_id"));
            if (c == null) return status(0, "No such comment");
            String refused = refuse(b);
            if (refused != null) return status(0, refused);
            c.addProperty("comment", str(b, "comment"));
            c.addProperty("rate", str(b, "rate"));
            return one(c);
        });
        pages.put("delete-comment.php", (q, b) -> comments.remove(comment(q.get("comment_id")))
                ? status(1, "Comment deleted") : status(0, "No such comment"));

        pages.put("check-hall-reservation.php", (q, b) -> {
            String refused = refuseHallDate(str(b, "hall_id"), str(b, "reservation_date"));
            JsonObject answer = refused == null ? status(1, "The hall is free on this date") : status(0, refused);
            answer.add("product", new JsonArray());
            return answer;
        });
        pages.put("add-reservations.php", (q, b) -> addHallReservation(b));
        pages.put("add-offers_reservations.php", (q, b) -> addOfferReservation(b));
        pages.put("get-client-reservations.php", (q, b) -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : reservations) {
                if (!str(r, "client_id").equals(q.get("client_id"))) continue;
                JsonObject out = r.deepCopy();
                if (str(r, "type").equals("1"))
                    out.addProperty("hall_fav", fav(q.get("client_id"), str(r, "hall_id")));
                list.add(out);
            }
            return product(list);
        });
        pages.put("payment-result.php", (q, b) -> billing.check(q.get("session_id"))
                ? status(1, "Paid") : status(0, "Not paid"));
    }

    /** Stores a hall booking: the hall, its date (refused when already booked), extras and prices. */
    private JsonObject addHallReservation(JsonObject b) {
        if (empty(str(b, "client_id"))) return status(0, "Please sign in first");
        String refused = refuseHallDate(str(b, "hall_id"), str(b, "reservation_date"));
        if (refused != null) return status(0, refused);
        JsonObject h = find("halls", "hall_id", str(b, "hall_id"));
        JsonObject r = reservation(b, "1");
        for (String key : new String[]{"hall_id", "hall_name", "hall_name_ar", "description", "description_ar",
                "capacity_from", "capacity_to", "evaluate", "hall_link", "hall_images"})
            r.add(key, h.get(key) == null ? null : h.get(key).deepCopy());
        region(r, str(h, "region_id"));
        r.addProperty("hall_price", price(h, "hall_price", "price_after_disc"));
        r.addProperty("hall_submitted_price", price(h, "hall_submitted_price", "submitted_price_after_disc"));
        BigDecimal total = new BigDecimal(str(r, "hall_price"));
        JsonArray extras = new JsonArray();
        if (b.has("extra_services")) for (JsonElement e : b.getAsJsonArray("extra_services")) {
            JsonObject chosen = e.getAsJsonObject(), service = null, offer = null;
            for (JsonElement s : h.getAsJsonArray("extra_services"))
                for (JsonElement o : s.getAsJsonObject().getAsJsonArray("extra_services_offers"))
                    if (str(o.getAsJsonObject(), "hall_offer_id").equals(str(chosen, "hall_offer_id"))) {
                        service = s.getAsJsonObject();
                        offer = o.getAsJsonObject();
                    }
            if (offer == null) return status(0, "Unknown extra service " + str(chosen, "hall_offer_id"));
            JsonObject extra = new JsonObject();
            for (String key : new String[]{"service_id", "cat_name", "cat_name_ar", "cat_image"}) extra.add(key, service.get(key));
            for (String key : new String[]{"hall_offer_id", "sub_cat_name", "sub_cat_name_ar", "sub_cat_desc", "sub_cat_desc_ar"})
                extra.add(key, offer.get(key));
            extra.add("cat_id", service.get("service_id"));
            extra.add("sub_cat_id", offer.get("hall_offer_id"));
            extra.addProperty("service_price", price(offer, "price", "service_price_after_disc"));
            total = total.add(new BigDecimal(str(extra, "service_price")));
            extras.add(extra);
        }
        r.add("extra_services_reserved", extras);
        r.addProperty("price", total.toPlainString());
        return store(r);
    }

    /** Stores an offer booking: the sub-category and offer, the date and time slot, the price. */
    private JsonObject addOfferReservation(JsonObject b) {
        if (empty(str(b, "client_id"))) return status(0, "Please sign in first");
        JsonObject sub = find("sub_categories", "layaly_sub_cat_id", str(b, "layaly_sub_cat_id")), offer = null;
        if (sub != null) for (JsonElement o : sub.getAsJsonArray("offers"))
            if (str(o.getAsJsonObject(), "layaly_sub_cat_offer_id").equals(str(b, "layaly_sub_cat_offer_id")))
                offer = o.getAsJsonObject();
        if (offer == null) return status(0, "Unknown offer");
        if (date(str(b, "reservation_date")) == null) return status(0, "Please pick a date");
        JsonObject r = reservation(b, "2");
        r.add("layaly_sub_cat_id", sub.get("layaly_sub_cat_id"));
        r.add("layaly_sub_cats_name", sub.get("name"));
        r.add("layaly_sub_cats_name_en", sub.get("name_en"));
        r.add("layaly_sub_cats_image", sub.get("image"));
        for (String key : new String[]{"layaly_sub_cat_offer_id", "title", "title_en", "description", "description_en"})
            r.add(key, offer.get(key));
        r.addProperty("price", price(offer, "price", "price_after_disc"));
        return store(r);
    }

    /** The fields both kinds of booking keep from the post. */
    private JsonObject reservation(JsonObject b, String type) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        for (String key : new String[]{"client_id", "reservation_date", "payment_id", "full_name", "phone", "other_phone",
                "place", "other_details", "reservation_time_from", "reservation_time_to"})
            r.addProperty(key, str(b, key));
        String from = str(b, "reservation_time_from"), to = str(b, "reservation_time_to");
        r.addProperty("reservation_time", empty(from) || empty(to) ? "" : from + " - " + to);
        r.addProperty("date_added", LocalDate.now().toString());
        return r;
    }

    private JsonObject store(JsonObject r) {
        r.addProperty("reservation_id", String.valueOf(++lastReservation));
        reservations.add(r);
        return status(1, "Reservation saved");
    }

    /** Why a hall cannot be booked on a date, or null when it can. */
    private String refuseHallDate(String hall_id, String reservation_date) {
        if (find("halls", "hall_id", hall_id) == null) return "Unknown hall";
        LocalDate day = date(reservation_date);
        if (day == null) return "Please pick a date";
        for (JsonObject r : reservations)
            if (str(r, "type").equals("1") && str(r, "hall_id").equals(hall_id) && day.equals(date(str(r, "reservation_date"))))
                return "Sorry, this hall is already booked on " + reservation_date;
        return null;
    }

    /** Why a comment body cannot be kept, or null when it can: it needs text and 1 to 5 stars. */
    private static String refuse(JsonObject b) {
        if (str(b, "comment").trim().isEmpty()) return "Please write a comment";
        try {
            int rate = Integer.parseInt(str(b, "rate"));
            return rate >= 1 && rate <= 5 ? null : "Please choose a rating";
        } catch (NumberFormatException e) {
            return "Please choose a rating";
        }
    }

    /** A hall as the lists send it: its region's names and whether it is the client's favourite. */
    private JsonObject hall(JsonObject h, String client_id) {
        JsonObject out = h.deepCopy();
        region(out, str(h, "region_id"));
        out.addProperty("hall_fav", fav(client_id, str(h, "hall_id")));
        return out;
    }

    private void region(JsonObject target, String region_id) {
        JsonObject region = find("regions", "region_id", region_id);
        target.addProperty("region_id", region_id);
        target.addProperty("region_name_ar", str(region, "region_name_ar"));
        target.addProperty("region_name_en", str(region, "region_name_en"));
    }

    private String fav(String client_id, String hall_id) {
        return favs.getOrDefault(client_id, new LinkedHashSet<>()).contains(hall_id) ? "1" : "0";
    }

    /** The price to pay: the discounted one when the item has a discount ("0" or none means none). */
    private static String price(JsonObject item, String plain, String discounted) {
        return empty(str(item, "discount")) || str(item, "discount").equals("0") ? str(item, plain) : str(item, discounted);
    }

    private JsonObject user(String phone) {
        return empty(phone) ? null : find("users", "client_phone", phone.trim());
    }

    private JsonObject comment(String comment_id) {
        for (JsonObject c : comments) if (str(c, "comment_id").equals(comment_id)) return c;
        return null;
    }

    private JsonArray array(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonElement e : array(key)) if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private JsonArray where(String key, String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(key)) if (str(e.getAsJsonObject(), field).equals(value)) list.add(e.deepCopy());
        return list;
    }

    /** A date sent as year-month-day, padded ("2030-03-05") or not ("2030-3-5"); null if it is none. */
    static LocalDate date(String text) {
        try {
            String[] parts = text.trim().split("-");
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The text of a field; "" for a missing or null one, so comparisons need no null checks. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject status(int success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject product(JsonArray list) {
        JsonObject answer = status(1, "");
        answer.add("product", list);
        return answer;
    }

    private static JsonObject one(JsonObject item) {
        JsonArray list = new JsonArray();
        list.add(item.deepCopy());
        return product(list);
    }
}
