// Stand-in for the app's REST API, used by tests and by the app's start: the content answers of
// ApiServer, computed from the request and the loaded api-data.json (paging, schedule and songs laid
// out on the current days, search, alerts, the car browse tree).
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Building a Content rewrites the loaded data in place: each feed item's author ids become author
 * summaries, and its related-item ids become copies with empty body and relateditems. Related
 * copies are taken after the authors pass, so they carry author summaries too. A second Content
 * over the same data would fail, because the authors would then be objects rather than ids.
 * Handlers read the query map and resolve ids through find, which answers 404 when nothing
 * matches. Lists are sorted newest first by comparing date strings, then paged with offset as a
 * page index: offset 2 and limit 10 give items 20 to 29, and 25 items make 3 pages. Schedule and
 * song times depend on the system zone and the clock. Each radio cycles through the song list from
 * the day's epoch number plus three times its index, skipping silent hours, so a given day always
 * yields the same songs.
 */
final class Content {
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter SHOW_TIME = DateTimeFormatter.ofPattern("HH:mm:ss'.000'xx");
    private static final String[] WEEKDAYS = {"Segunda", "Terça", "Quarta", "Quinta", "Sexta", "Sábado", "Domingo"};

    final JsonObject data;
    private final ZoneId zone = ZoneId.systemDefault();

    Content(JsonObject data) {
        this.data = data;
        // Feed items name their authors and related items by id: put the models in their place.
        for (JsonObject item : list("feed")) {
            JsonArray authors = new JsonArray();
            item.getAsJsonArray("authors").forEach(id -> authors.add(authorSummary(find("authors", "id", id.getAsString()))));
            item.add("authors", authors);
        }
        for (JsonObject item : list("feed")) {
            JsonArray related = new JsonArray();
            for (JsonElement id : item.getAsJsonArray("relateditems")) {
                JsonObject summary = find("feed", "id", id.getAsString()).deepCopy();
                summary.add("body", new JsonArray());
                summary.add("relateditems", new JsonArray());
                related.add(summary);
            }
            item.add("relateditems", related);
        }
    }

    static String iso(Instant instant) {
        return ISO.format(instant);
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : ApiServer.GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** A JSON object with these keys of o. */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) out.add(key, o.get(key));
        return out;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        data.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private List<JsonObject> list(String name, Predicate<JsonObject> keep) {
        List<JsonObject> out = list(name);
        out.removeIf(keep.negate());
        return out;
    }

    /** The entry of data[name] whose key equals value; none is 404. */
    JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name)) if (str(o, key).equals(value)) return o;
        throw new ApiServer.Fail(404, "Conteúdo não encontrado: " + value);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Instant instant(JsonObject o, String key) {
        return Instant.parse(str(o, key));
    }

    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) throw new ApiServer.Fail(400, "Falta o parâmetro " + key);
        return v;
    }

    /** Whether o[arrayKey] holds id, as a plain id or as a model's id. */
    private static boolean has(JsonObject o, String arrayKey, String id) {
        for (JsonElement e : o.getAsJsonArray(arrayKey)) {
            if ((e.isJsonObject() ? e.getAsJsonObject().get("id") : e).getAsString().equals(id)) return true;
        }
        return false;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items, String dateKey) {
        items.sort(Comparator.comparing((JsonObject o) -> str(o, dateKey)).reversed());
        return items;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    // Paging: offset is the 0-based page index, limit the page size.

    private static int offset(Map<String, String> q) {
        return Integer.parseInt(q.getOrDefault("offset", "0"));
    }

    private static int limit(Map<String, String> q) {
        return Math.max(1, Integer.parseInt(q.getOrDefault("limit", "10")));
    }

    private static JsonArray slice(List<JsonObject> items, Map<String, String> q) {
        int from = Math.max(0, offset(q) * limit(q));
        return array(items.subList(Math.min(from, items.size()), Math.min(from + limit(q), items.size())));
    }

    private static JsonObject paging(int total, Map<String, String> q) {
        return obj("current_page", offset(q), "limit_per_page", limit(q),
                "total_pages", (total + limit(q) - 1) / limit(q), "total_items", total);
    }

    private static JsonObject page(List<JsonObject> items, Map<String, String> q) {
        return obj("data", slice(items, q), "paging", paging(items.size(), q));
    }

    // Feed, podcasts, authors

    JsonObject feedItems(Map<String, String> q) {
        String category = str(find("feed_categories", "id", q.get("category")), "id");
        return page(newestFirst(list("feed", o -> str(o, "category").equals(category)), "publish_date"), q);
    }

    JsonObject podcastItems(Map<String, String> q) {
        String category = str(find("podcast_categories", "id", q.get("category")), "id");
        return page(list("podcasts", o -> str(o, "category").equals(category)), q);
    }

    private List<JsonObject> episodesOf(String podcastId) {
        String id = str(find("podcasts", "id", podcastId), "id");
        return newestFirst(list("episodes", o -> str(o, "podcast_id").equals(id)), "date");
    }

    JsonObject episodes(Map<String, String> q) {
        return page(episodesOf(q.get("item")), q);
    }

    private static JsonObject authorSummary(JsonObject a) {
        return pick(a, "id", "name", "cover", "has_details");
    }

    JsonObject author(String id) {
        JsonObject a = find("authors", "id", id);
        JsonObject o = pick(a, "id", "cover", "bio", "url");
        o.add("title", a.get("name"));
        JsonArray programs = new JsonArray();
        list("programmes", p -> has(p, "authors", id)).forEach(p -> programs.add(show(p, LocalDate.now(zone))));
        o.add("programs", programs);
        o.add("podcasts", array(list("podcasts", p -> has(a, "podcasts", str(p, "id")))));
        o.add("articles", array(newestFirst(list("feed", f -> has(f, "authors", id)), "publish_date")));
        return o;
    }

    // Schedule: the data gives programmes as HH:mm (and the ISO days they air), laid out on the asked day.

    private Instant at(LocalDate day, String hhmm) {
        return ZonedDateTime.of(day, LocalTime.parse(hhmm), zone).toInstant();
    }

    private static boolean airs(JsonObject p, LocalDate day) {
        return !p.has("days") || p.getAsJsonArray("days").contains(new JsonPrimitive(day.getDayOfWeek().getValue()));
    }

    private static boolean onAir(JsonObject p, ZonedDateTime now) {
        LocalTime t = now.toLocalTime();
        return airs(p, now.toLocalDate()) && !t.isBefore(LocalTime.parse(str(p, "start")))
                && t.isBefore(LocalTime.parse(str(p, "end")));
    }

    private List<JsonObject> programmesOn(LocalDate day) {
        List<JsonObject> out = list("programmes", p -> airs(p, day));
        out.sort(Comparator.comparing(p -> str(p, "start")));
        return out;
    }

    private JsonObject show(JsonObject p, LocalDate day) {
        JsonObject o = pick(p, "id", "title", "subtitle", "cover", "apply_label");
        o.addProperty("start_time", iso(at(day, str(p, "start"))));
        o.addProperty("end_time", iso(at(day, str(p, "end"))));
        return o;
    }

    /** The days of the week of current_time, that day marked current; each id is the day's date. */
    JsonArray scheduleDays(String currentTime) {
        LocalDate day = currentTime == null ? LocalDate.now(zone)
                : OffsetDateTime.parse(currentTime).atZoneSameInstant(zone).toLocalDate();
        LocalDate monday = day.with(DayOfWeek.MONDAY);
        JsonArray out = new JsonArray();
        for (int i = 0; i < 7; i++) {
            out.add(obj("id", monday.plusDays(i).toString(), "name", WEEKDAYS[i], "is_current", monday.plusDays(i).equals(day)));
        }
        return out;
    }

    /** One ScheduleItemModel per programme of the day named by the category, paged. */
    JsonArray scheduleItems(Map<String, String> q) {
        LocalDate day;
        try {
            day = LocalDate.parse(q.getOrDefault("category", ""));
        } catch (DateTimeParseException e) {
            throw new ApiServer.Fail(404, "Categoria não encontrada: " + q.get("category"));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : programmesOn(day)) {
            JsonArray programs = new JsonArray();
            programs.add(show(p, day));
            items.add(obj("interval", iso(at(day, str(p, "start"))), "programs", programs));
        }
        return slice(items, q);
    }

    JsonObject programme(String id) {
        JsonObject p = find("programmes", "id", id);
        JsonObject o = pick(p, "id", "title", "subtitle", "description", "url", "apply_label", "cover");
        o.addProperty("time", str(p, "start") + " - " + str(p, "end"));
        o.addProperty("isOnAir", onAir(p, ZonedDateTime.now(zone)));
        JsonArray authors = new JsonArray();
        p.getAsJsonArray("authors").forEach(a -> authors.add(authorSummary(find("authors", "id", a.getAsString()))));
        o.add("authors", authors);
        o.add("podcasts", array(list("podcasts", pod -> has(p, "podcasts", str(pod, "id")))));
        return o;
    }

    /** The programme on air now (the last one begun today), as the player's ProgramModel. */
    private JsonObject programNow() {
        ZonedDateTime now = ZonedDateTime.now(zone);
        List<JsonObject> today = programmesOn(now.toLocalDate());
        JsonObject current = today.get(0);
        for (JsonObject p : today) {
            if (!LocalTime.parse(str(p, "start")).isAfter(now.toLocalTime())) current = p;
        }
        JsonObject o = pick(current, "id", "title", "cover");
        o.addProperty("start_time", SHOW_TIME.format(at(now.toLocalDate(), str(current, "start")).atZone(zone)));
        o.addProperty("end_time", SHOW_TIME.format(at(now.toLocalDate(), str(current, "end")).atZone(zone)));
        return o;
    }

    // Radios and songs: each radio plays the data's songs in turn from midnight, but in the silent hours.

    private List<JsonObject> songsOn(JsonObject radio, LocalDate day) {
        JsonArray songs = data.getAsJsonArray("songs");
        Set<Integer> silent = new HashSet<>();
        data.getAsJsonArray("silent_hours").forEach(h -> silent.add(h.getAsInt()));
        List<JsonObject> out = new ArrayList<>();
        long next = day.toEpochDay() + 3L * list("radios").indexOf(radio);
        ZonedDateTime t = day.atStartOfDay(zone);
        while (t.toLocalDate().equals(day)) {
            if (silent.contains(t.getHour())) {
                t = t.truncatedTo(ChronoUnit.HOURS).plusHours(1);
                continue;
            }
            JsonObject song = songs.get((int) (next++ % songs.size())).getAsJsonObject();
            JsonObject live = pick(song, "title", "subtitle", "cover", "duration", "url");
            live.addProperty("id", str(radio, "Number") + "-" + t.toEpochSecond());
            live.addProperty("air_date", iso(t.toInstant()));
            out.add(live);
            t = t.plusSeconds(song.get("duration").getAsLong());
        }
        return out;
    }

    /** The song on air now: the last one begun, today or else yesterday. */
    private JsonObject songNow(JsonObject radio) {
        LocalDate today = LocalDate.now(zone);
        List<JsonObject> songs = songsOn(radio, today.minusDays(1));
        songs.addAll(songsOn(radio, today));
        songs.removeIf(s -> instant(s, "air_date").isAfter(Instant.now()));
        return songs.get(songs.size() - 1);
    }

    JsonObject radioMetadata(String radioId) {
        JsonObject radio = find("radios", "Number", radioId);
        return obj("id", Integer.parseInt(str(radio, "Number")), "live", songNow(radio), "program", programNow());
    }

    /** The songs begun in [start_time, end_time) and not after now, newest first; no radio_id is the default radio. */
    JsonArray airHistory(Map<String, String> q) {
        JsonObject radio = q.containsKey("radio_id") ? find("radios", "Number", q.get("radio_id")) : find("radios", "Default", "true");
        Instant from = OffsetDateTime.parse(need(q, "start_time")).toInstant();
        Instant to = OffsetDateTime.parse(need(q, "end_time")).toInstant();
        Instant last = to.isAfter(Instant.now()) ? Instant.now() : to;
        List<JsonObject> out = new ArrayList<>();
        for (LocalDate d = from.atZone(zone).toLocalDate().minusDays(1); !d.isAfter(last.atZone(zone).toLocalDate()); d = d.plusDays(1)) {
            for (JsonObject s : songsOn(radio, d)) {
                Instant t = instant(s, "air_date");
                if (!t.isBefore(from) && t.isBefore(to) && !t.isAfter(last)) out.add(s);
            }
        }
        return array(newestFirst(out, "air_date"));
    }

    // Alerts

    JsonObject alerts(Map<String, String> q) {
        return page(newestFirst(list("alerts"), "date"), q);
    }

    /** unread is true when some alert is dated after the given date. */
    JsonObject unread(Map<String, String> q) {
        Instant since = OffsetDateTime.parse(need(q, "date")).toInstant();
        return obj("unread", list("alerts").stream().anyMatch(a -> instant(a, "date").isAfter(since)));
    }

    List<JsonObject> channels() {
        List<JsonObject> out = new ArrayList<>();
        list("notification_groups").forEach(g -> g.getAsJsonArray("Channels").forEach(c -> out.add(c.getAsJsonObject())));
        return out;
    }

    // Search: news and podcast episodes whose title holds the term, grouped by SearchType id
    // (1 best results, 2 news, 3 podcasts); search_area asks for one group.

    JsonArray search(Map<String, String> q) {
        String term = q.getOrDefault("searchterm", "").trim().toLowerCase(Locale.ROOT);
        Predicate<JsonObject> match = o -> !term.isEmpty() && str(o, "title").toLowerCase(Locale.ROOT).contains(term);
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject f : list("feed", match)) {
            news.add(searchItem(f, str(f, "intro"), str(f, "publish_date"), null, "1", "Notícia", false));
        }
        List<JsonObject> podcasts = new ArrayList<>();
        for (JsonObject e : list("episodes", match)) {
            JsonObject podcast = find("podcasts", "id", str(e, "podcast_id"));
            podcasts.add(searchItem(e, str(podcast, "title"), str(e, "date"), str(podcast, "id"), "2", "Podcast",
                    podcast.get("apply_label").getAsBoolean()));
        }
        List<JsonObject> best = new ArrayList<>(news);
        best.addAll(podcasts);
        String area = q.get("search_area");
        JsonArray out = new JsonArray();
        if (area == null || area.equals("1")) out.add(group("1", "Melhores resultados", best, q));
        if (area == null || area.equals("2")) out.add(group("2", "Notícias", news, q));
        if (area == null || area.equals("3")) out.add(group("3", "Podcasts", podcasts, q));
        if (out.size() == 0) throw new ApiServer.Fail(400, "Área de pesquisa desconhecida: " + area);
        return out;
    }

    private static JsonObject searchItem(JsonObject o, String subtitle, String date, String podcastId,
                                         String typeId, String typeName, boolean applyLabel) {
        JsonObject item = pick(o, "id", "title", "cover", "url");
        item.add("type", obj("ID", typeId, "Name", typeName));
        return merge(item, obj("subtitle", subtitle, "date", date, "apply_label", applyLabel, "podcast_id", podcastId));
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    private static JsonObject group(String id, String title, List<JsonObject> items, Map<String, String> q) {
        newestFirst(items, "date");
        return obj("ID", id, "Title", title, "Items", slice(items, q), "paging", paging(items.size(), q));
    }

    // Android Auto browse tree: radios (web radios aside), their streams, podcasts per radio.

    private static String logo(JsonObject radio, Map<String, String> q) {
        return str(radio, "1".equals(q.get("use_alt_icons")) ? "LogoAlt" : "Logo");
    }

    JsonArray autoRadios(Map<String, String> q) {
        JsonArray out = new JsonArray();
        for (JsonObject r : list("radios", r -> !"2".equals(str(r.getAsJsonObject("Type"), "id")))) {
            out.add(obj("id", r.get("Number"), "name", r.get("Name"), "logo", logo(r, q), "default", r.get("Default")));
        }
        return out;
    }

    /** The radio's own stream and those of the web radios whose Parent it is. */
    JsonArray autoLiveStreams(Map<String, String> q) {
        String id = str(find("radios", "Number", q.get("radio_id")), "Number");
        JsonArray out = new JsonArray();
        for (JsonObject r : list("radios", r -> str(r, "Number").equals(id) || str(r, "Parent").equals(id))) {
            out.add(obj("id", r.get("Number"), "name", r.get("Name"), "logo", logo(r, q),
                    "stream_url", r.get("StreamUrl"), "type", r.get("Type")));
        }
        return out;
    }

    JsonObject autoMetadata(Map<String, String> q) {
        find("radios", "Number", q.get("radio_id"));
        return obj("id", q.get("streaming_id"), "live", songNow(find("radios", "Number", q.get("streaming_id"))));
    }

    JsonArray autoPodcastCategories(Map<String, String> q) {
        String radio = str(find("radios", "Number", q.get("radio_id")), "Number");
        List<JsonObject> podcasts = list("podcasts", p -> str(p, "radio").equals(radio));
        return array(list("podcast_categories", c -> podcasts.stream().anyMatch(p -> str(p, "category").equals(str(c, "id")))));
    }

    JsonArray autoPodcasts(Map<String, String> q) {
        String radio = str(find("radios", "Number", q.get("radio_id")), "Number");
        String category = str(find("podcast_categories", "id", q.get("category_id")), "id");
        return array(list("podcasts", p -> str(p, "radio").equals(radio) && str(p, "category").equals(category)));
    }

    JsonArray autoEpisodes(Map<String, String> q) {
        find("radios", "Number", q.get("radio_id"));
        return array(episodesOf(q.get("item_id")));
    }
}
