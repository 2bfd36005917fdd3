/*
 * Stub server: a stand-in replacement for the app's own SOAP web service (WebService.asmx) and for
 * the two public SOAP services the app calls (train timetable, weather). It serves seed data.
 *
 * This file answers the two public services in the shapes the app walks: the train timetable's
 * getStationAndTimeByStationName (a .NET DataSet: schema, then a diffgram of TimeTable rows, the
 * tree test.Truivel walks) and the weather service's getWeatherbyCityName (23 strings).
 * Both return the Response element that goes inside soap:Body.
 */
package com.torterel.stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Builds the Response elements for the train and weather calls from the shared seed JSON: train()
 * gets matching rows from findTrains and wraps them in the DataSet schema and a diffgram, and
 * weather() writes the list that weatherStrings builds. Each answers only one method and throws
 * UnknownMethodException for any other name, while the public services offer further methods.
 */
final class PublicServices {
    static final String TRAIN_METHOD = "getStationAndTimeByStationName";
    static final String WEATHER_METHOD = "getWeatherbyCityName";

    /** The nine fields of a TimeTable row, in order. */
    private static final String[] ROW_FIELDS = {"TrainCode", "FirstStation", "LastStation", "StartStation",
        "StartTime", "ArriveStation", "ArriveTime", "KM", "UseDate"};

    /** The DataSet schema the real service sends first (never read by the app, but it must be child 0). */
    private static final String TRAIN_SCHEMA = "<xs:schema id=\"getStationAndTime\" xmlns=\"\""
            + " xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">"
            + "<xs:element name=\"getStationAndTime\" msdata:IsDataSet=\"true\" msdata:UseCurrentLocale=\"true\">"
            + "<xs:complexType><xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\"><xs:element name=\"TimeTable\">"
            + "<xs:complexType><xs:sequence>" + fields() + "</xs:sequence></xs:complexType></xs:element>"
            + "</xs:choice></xs:complexType></xs:element></xs:schema>";

    private final JsonObject db;

    PublicServices(JsonObject db) {
        this.db = db;
    }

    private static String fields() {
        StringBuilder b = new StringBuilder();
        for (String f : ROW_FIELDS) {
            b.append("<xs:element name=\"").append(f).append("\" type=\"xs:string\" minOccurs=\"0\"/>");
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ train timetable

    String train(String method, Map<String, String> p) {
        if (!TRAIN_METHOD.equals(method)) {
            throw new StubServer.UnknownMethodException(method);
        }
        List<String[]> rows = findTrains(trim(p.get("StartStation")), trim(p.get("ArriveStation")));
        StringBuilder b = new StringBuilder();
        b.append("<").append(method).append("Response xmlns=\"").append(StubServer.WEBXML_NS).append("\">");
        b.append("<").append(method).append("Result>");
        b.append(TRAIN_SCHEMA);
        b.append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
                + " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
        if (rows.isEmpty()) {
            b.append("<getStationAndTime xmlns=\"\"/>");
        } else {
            b.append("<getStationAndTime xmlns=\"\">");
            for (int i = 0; i < rows.size(); i++) {
                b.append("<TimeTable diffgr:id=\"TimeTable").append(i + 1).append("\" msdata:rowOrder=\"")
                        .append(i).append("\">");
                String[] row = rows.get(i);
                for (int f = 0; f < ROW_FIELDS.length; f++) {
                    b.append('<').append(ROW_FIELDS[f]).append('>').append(StubServer.xmlEscape(row[f]))
                            .append("</").append(ROW_FIELDS[f]).append('>');
                }
                b.append("</TimeTable>");
            }
            b.append("</getStationAndTime>");
        }
        b.append("</diffgr:diffgram>");
        b.append("</").append(method).append("Result></").append(method).append("Response>");
        return b.toString();
    }

    /** Trains that stop at start and later at arrive, ordered by departure time; fields as ROW_FIELDS. */
    private List<String[]> findTrains(String start, String arrive) {
        List<String[]> out = new ArrayList<>();
        if (start.isEmpty() || arrive.isEmpty() || start.equals(arrive)) {
            return out;
        }
        for (JsonElement t : array("trains")) {
            JsonObject train = t.getAsJsonObject();
            List<JsonObject> stops = new ArrayList<>();
            for (JsonElement s : train.getAsJsonArray("stops")) {
                stops.add(s.getAsJsonObject());
            }
            int from = -1;
            int to = -1;
            for (int i = 0; i < stops.size(); i++) {
                String name = str(stops.get(i), "station");
                if (from < 0 && name.equals(start)) {
                    from = i;
                } else if (from >= 0 && name.equals(arrive)) {
                    to = i;
                    break;
                }
            }
            if (from < 0 || to < 0) {
                continue;
            }
            JsonObject a = stops.get(from);
            JsonObject b = stops.get(to);
            int minutes = minutes(b) - minutes(a);
            out.add(new String[] {
                str(train, "TrainCode"),
                str(stops.get(0), "station"),
                str(stops.get(stops.size() - 1), "station"),
                str(a, "station"),
                clock(str(a, "time")),
                str(b, "station"),
                clock(str(b, "time")),
                Integer.toString(b.get("km").getAsInt() - a.get("km").getAsInt()),
                String.format("%02d:%02d:00", minutes / 60, minutes % 60),
            });
        }
        out.sort((x, y) -> x[4].compareTo(y[4]));
        return out;
    }

    /** Minutes since midnight of the train's first day. */
    private static int minutes(JsonObject stop) {
        String[] hm = str(stop, "time").split(":");
        int day = stop.has("day") ? stop.get("day").getAsInt() : 0;
        return day * 1440 + Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    private static String clock(String hhmm) {
        return hhmm.length() == 5 ? hhmm + ":00" : hhmm;
    }

    // ------------------------------------------------------------------ weather

    String weather(String method, Map<String, String> p) {
        if (!WEATHER_METHOD.equals(method)) {
            throw new StubServer.UnknownMethodException(method);
        }
        List<String> strings = weatherStrings(trim(p.get("theCityName")));
        StringBuilder b = new StringBuilder();
        b.append("<").append(method).append("Response xmlns=\"").append(StubServer.WEBXML_NS).append("\">");
        if (strings.isEmpty()) {
            b.append("<").append(method).append("Result/>");
        } else {
            b.append("<").append(method).append("Result>");
            for (String s : strings) {
                b.append("<string>").append(StubServer.xmlEscape(s)).append("</string>");
            }
            b.append("</").append(method).append("Result>");
        }
        b.append("</").append(method).append("Response>");
        return b.toString();
    }

    /**
     * The 23 strings of the real service: 0 province, 1 city, 2 city code, 3 city picture, 4 update time,
     * 5-9 today (temperature, "date condition", wind, two icons), 10 live conditions, 11 life index,
     * 12-16 tomorrow, 17-21 the day after, 22 city introduction. Empty for an unknown city.
     */
    private List<String> weatherStrings(String cityName) {
        List<String> out = new ArrayList<>();
        if (cityName.isEmpty()) {
            return out;
        }
        JsonObject city = null;
        for (JsonElement e : array("weather")) {
            JsonObject c = e.getAsJsonObject();
            String name = str(c, "city");
            if (cityName.equals(name) || cityName.equals(name + "市")) {
                city = c;
                break;
            }
        }
        if (city == null) {
            return out;
        }
        List<JsonObject> days = new ArrayList<>();
        for (JsonElement d : city.getAsJsonArray("days")) {
            days.add(d.getAsJsonObject());
        }
        LocalDate today = LocalDate.now();
        out.add(str(city, "province"));
        out.add(str(city, "city"));
        out.add(str(city, "code"));
        out.add(str(city, "image"));
        out.add(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        for (int i = 0; i < 3; i++) {
            JsonObject d = days.get(Math.min(i, days.size() - 1));
            LocalDate date = today.plusDays(i);
            out.add(str(d, "temp"));
            out.add(date.getMonthValue() + "月" + date.getDayOfMonth() + "日 "
                    + str(d, "condition").replaceAll("\\s+", ""));
            out.add(str(d, "wind"));
            out.add(str(d, "icon1"));
            out.add(str(d, "icon2"));
            if (i == 0) {
                out.add(str(city, "live"));
                out.add(str(city, "index"));
            }
        }
        out.add(str(city, "intro"));
        return out;
    }

    // ------------------------------------------------------------------ helpers

    private Iterable<JsonElement> array(String name) {
        JsonElement t = db.get(name);
        return t != null && t.isJsonArray() ? t.getAsJsonArray() : new ArrayList<>();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
