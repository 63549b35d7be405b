/*
 * Part of the park server's stand-in (see ParkServer): one request as the routes read it.
 */
package parkserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The request's fields, whichever way they came: the query, a form, a JSON object body or the text
 * parts of a multipart body ({@link #fields}); the file parts of a multipart body ({@link #files}).
 */
public final class Req {

    /** A file part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final RecordedRequest raw;
    public final String method;
    /** The URL the client asked for: its own host, also when it came through the proxy. */
    public final HttpUrl url;
    public final String path;
    public final String body;
    private final byte[] bytes;
    /** A JSON array body, else null. */
    public final JSONArray array;
    public final JSONObject fields = new JSONObject(true);
    public final List<Part> files = new ArrayList<>();

    Req(RecordedRequest raw, boolean https) {
        this.raw = raw;
        this.method = raw.getMethod();
        // a proxied call names its whole URL in the request line
        String requested = raw.getRequestLine().split(" ")[1];
        HttpUrl absolute = HttpUrl.parse(requested);
        if (absolute == null) {
            String host = raw.getHeader("Host");
            absolute = HttpUrl.parse((https ? "https://" : "http://") + (host == null ? "localhost" : host) + requested);
        }
        this.url = absolute == null ? raw.getRequestUrl() : absolute;
        this.path = url.encodedPath();
        for (String name : url.queryParameterNames()) {
            fields.put(name, url.queryParameter(name));
        }
        this.bytes = raw.getBody().clone().readByteArray();
        this.body = new String(bytes, StandardCharsets.UTF_8);
        String type = raw.getHeader("Content-Type");
        JSONArray jsonArray = null;
        String trimmed = body.trim();
        if (type != null && type.startsWith("multipart/")) {
            readMultipart(type);
        } else if (trimmed.startsWith("{")) {
            fields.putAll(JSON.parseObject(trimmed));
        } else if (trimmed.startsWith("[")) {
            jsonArray = JSON.parseArray(trimmed);
        } else if (!trimmed.isEmpty()) {
            HttpUrl form = HttpUrl.parse("http://form/?" + trimmed);
            if (form != null) {
                for (String name : form.queryParameterNames()) {
                    fields.put(name, form.queryParameter(name));
                }
            }
        }
        this.array = jsonArray;
    }

    public String header(String name) {
        return raw.getHeader(name);
    }

    /** The bearer token of the Authorization header (after its type), else the header itself. */
    public String token() {
        String auth = raw.getHeader("Authorization");
        if (auth == null) {
            return null;
        }
        int space = auth.lastIndexOf(' ');
        return space < 0 ? auth : auth.substring(space + 1);
    }

    public String str(String name) {
        Object value = fields.get(name);
        return value == null ? null : value.toString();
    }

    public String str(String name, String otherwise) {
        String value = str(name);
        return value == null || value.isEmpty() ? otherwise : value;
    }

    public int integer(String name, int otherwise) {
        String value = str(name);
        try {
            return value == null || value.isEmpty() ? otherwise : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A field holding an array, or an array given as a JSON string. */
    public JSONArray list(String name) {
        Object value = fields.get(name);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        return value == null || value.toString().isEmpty() ? new JSONArray() : JSON.parseArray(value.toString());
    }

    /** The scheme, host and port the client used, for URLs of files it will fetch back. */
    public String origin() {
        return url.scheme() + "://" + url.host() + (url.port() == HttpUrl.defaultPort(url.scheme()) ? "" : ":" + url.port());
    }

    private void readMultipart(String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + 9).replace("\"", "");
        int semicolon = boundary.indexOf(';');
        if (semicolon >= 0) {
            boundary = boundary.substring(0, semicolon);
        }
        // ISO-8859-1 keeps every byte as one char, so file parts come back byte for byte
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName == null) {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                String partType = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        partType = line.substring(13).trim();
                    }
                }
                files.add(new Part(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8), partType, bytes));
            }
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
