/*
 * Part of the park server's stand-in (see ParkServer): its state, in memory, seeded from
 * stubs/server/seed.json. Each top-level key of the seed is a table: an array of rows.
 */
package parkserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class Store {

    /** An uploaded file. */
    public static final class StoredFile {
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final JSONObject tables;
    private final Map<String, StoredFile> files = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    private Store(JSONObject tables) {
        this.tables = tables;
    }

    static Store load(File seed) throws IOException {
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        return new Store(JSON.parseObject(text, Feature.OrderedField));
    }

    /** The rows of a table (an empty table if the seed has none); changes stay in the store. */
    public JSONArray table(String name) {
        JSONArray table = tables.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            tables.put(name, table);
        }
        return table;
    }

    /** The rows of a table as objects. */
    public List<JSONObject> rows(String name) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : table(name)) {
            rows.add((JSONObject) row);
        }
        return rows;
    }

    public List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose field equals the value (compared as text), else null. */
    public JSONObject find(String table, String field, Object value) {
        for (JSONObject row : rows(table)) {
            if (value != null && Objects.equals(String.valueOf(row.get(field)), String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    public void add(String table, JSONObject row) {
        table(table).add(row);
    }

    public boolean remove(String table, Predicate<JSONObject> test) {
        return table(table).removeIf(row -> test.test((JSONObject) row));
    }

    /** A new id, unique in this run: the prefix and a number. */
    public String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** Keeps an uploaded file; it is served back at {@code origin + "/files/" + id + "/" + name}. */
    public String putFile(String origin, String name, String contentType, byte[] bytes) {
        String id = newId("f");
        String fileName = name == null || name.isEmpty() ? "file" : name;
        files.put(id, new StoredFile(fileName, contentType, bytes));
        return origin + "/files/" + id + "/" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    StoredFile file(String id) {
        return files.get(id);
    }

    /** One page of a list: {@code pageNo} counts from 1; a size of 0 or less gives the whole list. */
    public static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            return all;
        }
        int from = Math.max(0, (pageNo - 1) * pageSize);
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** Whether the row's field contains the keyword; an empty keyword matches every row. */
    public static boolean matches(JSONObject row, String field, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        Object value = row.get(field);
        return value != null && value.toString().contains(keyword);
    }

    /** A copy of a row, for answers that must not hand out (or change) the stored one. */
    public static JSONObject copy(JSONObject row) {
        return row == null ? null : JSON.parseObject(row.toJSONString(), Feature.OrderedField);
    }

    /** Today plus {@code days}, as yyyy-MM-dd (seeds give dates as day offsets from the run). */
    public static String date(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(dayStart(days));
    }

    /** The start of today plus {@code days}, in milliseconds. */
    public static long millis(int days) {
        return dayStart(days).getTime();
    }

    private static Date dayStart(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
