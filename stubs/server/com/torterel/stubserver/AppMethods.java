/*
 * Stub server: a stand-in replacement for the app's own SOAP web service (WebService.asmx) and for
 * the two public SOAP services the app calls (train timetable, weather). It serves seed data.
 *
 * This file answers the app's own methods (those its screens call) from the seed tables: paging,
 * lookups by id, filters, inserts and logins, all in memory. Each method returns the Result text,
 * or null for a nil Result.
 */
package com.torterel.stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class AppMethods {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    private final JsonObject db;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    AppMethods(JsonObject db) {
        this.db = db;
    }

    /** Answers one call; null means a nil Result. */
    synchronized String call(String method, Map<String, String> p) {
        switch (method) {
            // attractions
            case "GetTouristAttractionByPageApp":
                return ds(page(rows("attractions"), p));
            case "TouristAttractionGetModelForApp":
                return object(find("attractions", "t_id", id(p, "t_id")));
            case "SmallTouristAttractionGetListByt_idForApp":
                return ds(where("smallAttractions", "st_tid", id(p, "t_id")));
            case "GetFrequencyByTid": {
                JsonObject audio = find("audio", "id", id(p, "t_id"));
                return audio == null ? null : text(audio, "file");
            }
            // travel notes
            case "GetNotesListByPageForApp":
                return ds(page(rows("notes"), p));
            case "GetNoteByIdForApp":
                return ds(listOf(find("notes", "n_Id", id(p, "n_id"))));
            case "GetNotesList":
                return ds(page(where("notes", "u_id", id(p, "u_id")), p));
            // users
            case "GetUsersMessageForApp":
                return login(p);
            case "CreateNewUserFromApp":
                return register(p);
            case "updateUserPassWord":
                return changePassword(p);
            // specialities and sellers
            case "GetSpecialityByPageApp":
                return ds(page(rows("specialities"), p));
            case "GetSpecialityByIdForApp":
                return ds(listOf(find("specialities", "s_id", id(p, "s_id"))));
            case "GetSellerByPageApp":
                return ds(page(rows("sellers"), p));
            case "GetSellerByIdForApp":
                return ds(listOf(find("sellers", "se_id", id(p, "se_id"))));
            case "GetSellerByIdForSpecialityApp":
                return ds(page(where("specialities", "se_id", id(p, "se_id")), p));
            // agencies and their classic lines
            case "GetTravelAgencyByPage":
                return ds(page(rows("agencies"), p));
            case "GetTravelAgencyByIdForAPP":
                return ds(listOf(find("agencies", "ta_id", id(p, "ta_id"))));
            case "ClassicLinesGetListForAppById":
                return gson.toJson(array(where("classicLines", "ta_id", idInJson(p.get("JsonTa_id"), "ta_id"))));
            case "GetClassicLinesByIdForApp":
                return classicLine(p);
            // guide
            case "GetRecommenTypeNameListForApp":
                return ds(rows("recommendTypes"));
            case "GetRecommendListByPageForApp":
                return recommendations(p);
            // entertainment, dishes, restaurants and hotels
            case "GetEntertainmentListForApp":
                return entertainment(p);
            case "DishGetListByPageForApp":
                return ds(page(rows("dishes"), p));
            case "GetFoodInformationByPage":
                return ds(page(rows("foods"), p));
            case "GetFoodInformationByIdForAPP":
                return ds(listOf(find("foods", "f_id", orElse(id(p, "f_id"), idInJson(p.get("JsonF_id"), "f_id")))));
            // complaints
            case "ComplaintInformationGetByUserID":
                return complaintsOfUser(p);
            case "ComplaintInformationGetByCompID":
                return complaint(p);
            case "ComplaintTypeListForApp":
                return ds(rows("complaintTypes"));
            case "ComplaintInformationAddForApp":
                return addComplaint(p);
            // activities, gallery, city
            case "GetActivitiesAPP":
                return ds(page(rows("activities"), p));
            case "GetPhotographyTypeAPP":
                return photoTypes();
            case "GetPhotographyListAPP":
                return photos(p);
            case "GetCityMessageForAPP":
                return ds(rows("city"));
            // reviews
            case "GetReviewPageSplitById":
                return ds(page(newestFirst(where("reviews", "tar_id", id(p, "tar_id")), "r_time", "r_id"), p));
            case "AddReview":
                return addReview(p);
            case "GetReviewList":
                return ds(page(newestFirst(where("reviews", "u_id", id(p, "u_id")), "r_time", "r_id"), p));
            // update check
            case "GetVersionModelAPP":
                return newestRelease();
            // tour lines and news reports of the new screens
            case "GetLinesAPP":
                return ds(page(rows("lines"), p));
            case "GetReportsAPP":
                return ds(page(newestFirst(rows("reports"), "C_rp_time", "P_rp_id"), p));
            default:
                throw new StubServer.UnknownMethodException(method);
        }
    }

    // ------------------------------------------------------------------ users

    private String login(Map<String, String> p) {
        String name = p.get("loginName");
        String pwd = p.get("loginPwd");
        JsonObject json = parseJsonParam(p.get("userMessageJson"));
        if (json != null) {
            if (name == null) {
                name = firstText(json, "loginName", "u_loginName");
            }
            if (pwd == null) {
                pwd = firstText(json, "loginPwd", "u_password");
            }
        }
        if (name == null || pwd == null) {
            return ds(Collections.emptyList());
        }
        String login = name.trim();
        for (JsonObject user : rows("users")) {
            if (login.equals(text(user, "u_loginName")) && pwd.equals(text(user, "u_password"))) {
                return ds(Collections.singletonList(user));
            }
        }
        return ds(Collections.emptyList());
    }

    private String register(Map<String, String> p) {
        JsonObject json = parseJsonParam(p.get("userMessageJson"));
        if (json == null) {
            return FALSE;
        }
        String name = text(json, "u_loginName");
        String pwd = text(json, "u_password");
        String nick = text(json, "u_identification");
        if (isBlank(name) || isBlank(pwd) || isBlank(nick)) {
            return FALSE;
        }
        String login = name.trim();
        for (JsonObject user : rows("users")) {
            if (login.equalsIgnoreCase(text(user, "u_loginName"))) {
                return FALSE;
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("u_id", nextId("users", "u_id"));
        user.addProperty("u_name", "");
        user.addProperty("u_loginName", login);
        user.addProperty("u_mobile", "");
        user.addProperty("u_password", pwd);
        user.addProperty("u_addTime", now());
        user.addProperty("u_identification", nick.trim());
        user.addProperty("u_NO", "");
        user.addProperty("u_extra1", "0");
        for (String key : new String[] {"u_extra2", "u_extra3", "u_q1", "u_q2", "u_a1", "u_a2", "u_email"}) {
            user.addProperty(key, "");
        }
        table("users").add(user);
        return TRUE;
    }

    private String changePassword(Map<String, String> p) {
        JsonObject user = find("users", "u_id", id(p, "u_id"));
        String oldPwd = p.get("oldPwd");
        String newPwd = p.get("newPwd");
        if (user == null || oldPwd == null || isBlank(newPwd) || !oldPwd.equals(text(user, "u_password"))) {
            return FALSE;
        }
        user.addProperty("u_password", newPwd);
        return TRUE;
    }

    // ------------------------------------------------------------------ lines, guide, entertainment

    /** GetClassicLinesByIdForApp: one classic line under the cl_* keys its (unreachable) screen reads. */
    private String classicLine(Map<String, String> p) {
        JsonObject g = find("classicLines", "g_id", idInJson(p.get("JsonCl_id"), "cl_id"));
        if (g == null) {
            return ds(Collections.emptyList());
        }
        JsonObject cl = new JsonObject();
        cl.addProperty("cl_id", text(g, "g_id"));
        cl.addProperty("ta_id", text(g, "ta_id"));
        cl.addProperty("cl_name", text(g, "g_name"));
        cl.addProperty("cl_price", text(g, "g_price"));
        cl.addProperty("cl_day", text(g, "g_day"));
        cl.addProperty("cl_message", text(g, "g_message"));
        cl.addProperty("cl_peopleNum", toInt(text(g, "g_mostNum"), 0));
        cl.addProperty("cl_isDiscount", toInt(text(g, "g_discount"), 0));
        cl.addProperty("cl_image", text(g, "g_image"));
        return ds(Collections.singletonList(cl));
    }

    private String recommendations(Map<String, String> p) {
        Integer type = toInteger(id(p, "re_typeId"));
        List<JsonObject> list = filter(rows("recommendations"),
                r -> type == null || type.equals(toInteger(text(r, "re_type"))));
        return ds(page(list, p));
    }

    private String entertainment(Map<String, String> p) {
        String type = id(p, "type");
        String area = id(p, "area");
        List<JsonObject> list = filter(rows("entertainment"),
                r -> (type == null || type.equals(text(r, "en_type")))
                        && (area == null || area.equals(text(r, "en_Area"))));
        return ds(page(list, p));
    }

    // ------------------------------------------------------------------ complaints

    private String complaintsOfUser(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst(where("complaints", "u_id", id(p, "u_id")), "cin_addTime", "cin_id")) {
            out.add(withTypeName(c));
        }
        return ds(page(out, p));
    }

    private String complaint(Map<String, String> p) {
        JsonObject c = find("complaints", "cin_id", orElse(id(p, "c_id"), id(p, "cin_id")));
        return c == null ? "{}" : gson.toJson(withTypeName(c));
    }

    private JsonObject withTypeName(JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonObject type = find("complaintTypes", "Cintype_id", text(c, "cin_type"));
        out.addProperty("Cintype_name", type == null ? "" : text(type, "Cintype_name"));
        for (String key : new String[] {"cin_result", "cin_solutionTime"}) {
            if (!out.has(key)) {
                out.add(key, JsonNull.INSTANCE);
            }
        }
        return out;
    }

    private String addComplaint(Map<String, String> p) {
        JsonObject json = parseJsonParam(p.get("Josncomplain_information"));
        if (json == null) {
            return FALSE;
        }
        String title = text(json, "cin_title");
        if (isBlank(title)) {
            return FALSE;
        }
        Integer typeId = null;
        String typeName = text(json, "Cintype_name");
        if (typeName != null) {
            JsonObject type = find("complaintTypes", "Cintype_name", typeName.trim());
            typeId = type == null ? null : toInteger(text(type, "Cintype_id"));
        }
        if (typeId == null) {
            typeId = toInteger(firstText(json, "Cintype_id", "cin_type"));
            if (typeId != null && find("complaintTypes", "Cintype_id", typeId.toString()) == null) {
                typeId = null;
            }
        }
        if (typeId == null) {
            return FALSE;
        }
        JsonObject c = new JsonObject();
        c.addProperty("cin_id", nextId("complaints", "cin_id"));
        String user = text(json, "u_id");
        c.addProperty("u_id", user == null ? null : user.trim());
        c.addProperty("cin_title", title.trim());
        String message = text(json, "cin_message");
        c.addProperty("cin_message", message == null ? "" : message);
        c.addProperty("cin_type", typeId);
        c.addProperty("cin_isExamine", 0);
        c.addProperty("cin_addTime", now());
        c.add("cin_result", JsonNull.INSTANCE);
        c.add("cin_solutionTime", JsonNull.INSTANCE);
        table("complaints").add(c);
        return TRUE;
    }

    // ------------------------------------------------------------------ gallery

    private String photoTypes() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : rows("photoTypes")) {
            JsonObject copy = t.deepCopy();
            copy.addProperty("pt_count", where("photos", "ph_type", text(t, "pt_id")).size());
            out.add(copy);
        }
        return ds(out);
    }

    private String photos(Map<String, String> p) {
        String name = p.get("pt_name");
        if (name == null) {
            // no type asked for (the photo wall): every photo
            return ds(page(rows("photos"), p));
        }
        JsonObject type = name == null ? null : find("photoTypes", "pt_name", name.trim());
        if (type == null) {
            return ds(Collections.emptyList());
        }
        return ds(page(where("photos", "ph_type", text(type, "pt_id")), p));
    }

    // ------------------------------------------------------------------ reviews, release

    private String addReview(Map<String, String> p) {
        JsonObject json = parseJsonParam(p.get("reviewJson"));
        if (json == null) {
            return FALSE;
        }
        JsonObject r = new JsonObject();
        r.addProperty("r_id", nextId("reviews", "r_id"));
        String context = text(json, "r_context");
        r.addProperty("r_context", context == null ? "" : context);
        r.addProperty("r_time", now());
        String target = text(json, "tar_id");
        r.addProperty("tar_id", target == null ? "" : target.trim());
        String user = text(json, "u_id");
        r.addProperty("u_id", user == null ? null : user.trim());
        String state = text(json, "r_state");
        r.addProperty("r_state", state == null ? "1" : state);
        String className = text(json, "r_ClassName");
        r.addProperty("r_ClassName", className == null ? "" : className);
        for (String key : new String[] {"r_str1", "r_str2", "r_str3", "r_str4"}) {
            String v = text(json, key);
            if (v != null) {
                r.addProperty(key, v);
            }
        }
        table("reviews").add(r);
        return TRUE;
    }

    private String newestRelease() {
        JsonObject best = null;
        for (JsonObject r : rows("releases")) {
            if (best == null || toInt(text(r, "c_v_no"), 0) > toInt(text(best, "c_v_no"), 0)) {
                best = r;
            }
        }
        return object(best);
    }

    // ------------------------------------------------------------------ table helpers

    private JsonArray table(String name) {
        JsonElement t = db.get(name);
        if (t == null || !t.isJsonArray()) {
            JsonArray empty = new JsonArray();
            db.add(name, empty);
            return empty;
        }
        return t.getAsJsonArray();
    }

    /** A snapshot list of a table's rows (the row objects themselves). */
    private List<JsonObject> rows(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private List<JsonObject> where(String name, String key, String value) {
        if (value == null) {
            return new ArrayList<>();
        }
        return filter(rows(name), r -> value.equals(text(r, key)));
    }

    private JsonObject find(String name, String key, String value) {
        List<JsonObject> found = where(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if (keep.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    private static List<JsonObject> listOf(JsonObject row) {
        return row == null ? new ArrayList<>() : Collections.singletonList(row);
    }

    /** Sorted by a "yyyy-MM-dd HH:mm:ss" field, newest first, then by numeric id, highest first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows, String timeKey, String idKey) {
        List<JsonObject> out = new ArrayList<>(rows);
        Comparator<JsonObject> byTime = Comparator.comparing(r -> nullToEmpty(text(r, timeKey)));
        Comparator<JsonObject> byId = Comparator.comparingLong(r -> toInt(text(r, idKey), 0));
        out.sort(byTime.thenComparing(byId).reversed());
        return out;
    }

    /** One page: rows (pageNum-1)*pageSize onwards, 1-based; no pageSize = every row. */
    private static List<JsonObject> page(List<JsonObject> rows, Map<String, String> p) {
        Integer size = toInteger(p.get("pageSize"));
        if (size == null || size <= 0) {
            return rows;
        }
        Integer num = toInteger(p.get("pageNum")); // the map is case-insensitive: PageNum too
        long from = (long) ((num == null || num < 1) ? 0 : num - 1) * size;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return rows.subList((int) from, (int) Math.min(rows.size(), from + size));
    }

    private String nextId(String name, String key) {
        long max = 0;
        for (JsonObject r : rows(name)) {
            max = Math.max(max, toInt(text(r, key), 0));
        }
        return Long.toString(max + 1);
    }

    // ------------------------------------------------------------------ answers

    private String ds(List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.add("ds", array(rows));
        return gson.toJson(o);
    }

    private String object(JsonObject row) {
        return row == null ? "{}" : gson.toJson(row);
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ------------------------------------------------------------------ parameters and values

    /** A parameter as an id: trimmed; null, "", "null" → null. */
    private static String id(Map<String, String> p, String key) {
        return cleanId(p.get(key));
    }

    private static String cleanId(String v) {
        if (v == null) {
            return null;
        }
        String t = v.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
            t = t.substring(1, t.length() - 1).trim();
        }
        return t.isEmpty() || t.equalsIgnoreCase("null") ? null : t;
    }

    private static String orElse(String value, String fallback) {
        return value != null ? value : fallback;
    }

    /** An id sent either plainly ("3") or inside a JSON object ({"key":"3"}). */
    private static String idInJson(String value, String key) {
        if (value != null && value.trim().startsWith("{")) {
            JsonObject json = parseJsonParam(value);
            return json == null ? null : cleanId(text(json, key));
        }
        return cleanId(value);
    }

    /** A member as text (numbers as written); absent, JSON null or the text "null" → null. Keys match case-insensitively. */
    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null) {
            for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                if (m.getKey().equalsIgnoreCase(key)) {
                    e = m.getValue();
                    break;
                }
            }
        }
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return s.equals("null") ? null : s;
    }

    private static String firstText(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = text(o, k);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static Integer toInteger(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        if (t.isEmpty() || t.equalsIgnoreCase("null")) {
            return null;
        }
        try {
            return Integer.valueOf(t);
        } catch (NumberFormatException e) {
            try {
                double d = Double.parseDouble(t);
                return d == Math.rint(d) ? (int) d : null;
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    private static int toInt(String s, int fallback) {
        Integer i = toInteger(s);
        return i == null ? fallback : i;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Matches `"key":` at the start of a member of a flat object, for the fallback parser. */
    private static final Pattern MEMBER = Pattern.compile("(?:^\\{|,)\\s*\"([A-Za-z_][A-Za-z0-9_]*)\"\\s*:\\s*");

    /**
     * JSON text sent inside a string parameter. Parsed as JSON; when that fails (the app builds some of
     * these strings without escaping user text), a flat {"k":"v",…} object is split on its member
     * names instead. Null when there is no object.
     */
    static JsonObject parseJsonParam(String value) {
        if (value == null) {
            return null;
        }
        String t = value.trim();
        if (t.isEmpty()) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(t);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().trim().startsWith("{")) {
                return parseJsonParam(e.getAsString()); // JSON sent as a JSON string
            }
            return null;
        } catch (RuntimeException e) {
            return parseLoosely(t);
        }
    }

    private static JsonObject parseLoosely(String t) {
        if (!t.startsWith("{") || !t.endsWith("}")) {
            return null;
        }
        Matcher m = MEMBER.matcher(t);
        List<int[]> spans = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        while (m.find()) {
            spans.add(new int[] {m.start(), m.end()});
            keys.add(m.group(1));
        }
        if (keys.isEmpty()) {
            return null;
        }
        JsonObject o = new JsonObject();
        for (int i = 0; i < keys.size(); i++) {
            int end = i + 1 < spans.size() ? spans.get(i + 1)[0] : t.length() - 1;
            String v = t.substring(spans.get(i)[1], end).trim();
            if (v.equals("null")) {
                o.add(keys.get(i), JsonNull.INSTANCE);
                continue;
            }
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                v = v.substring(1, v.length() - 1);
            }
            o.add(keys.get(i), new JsonPrimitive(v));
        }
        return o;
    }
}
