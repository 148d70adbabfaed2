// Stand-in for the app's server: one API call as the handlers see it (method, path, params, headers, uploaded files).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class Req {
    /** "GET", "POST", "PUT". */
    public final String method;
    /** The API method without the version, e.g. "account/login" or "carsonline/123". */
    public final String path;
    /** The version segment the app used, e.g. "v2" or "v3". */
    public final String version;
    /** Query and form parameters, names matched without regard to case. */
    public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** Uploaded files of a multipart body: field name to bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Values of the {name} parts of the route that matched. */
    public final Map<String, String> vars = new LinkedHashMap<>();

    Req(String method, String path, String version) {
        this.method = method;
        this.path = path;
        this.version = version;
    }

    public String p(String name) {
        return params.get(name);
    }

    /** A parameter, or def when it is missing or blank. */
    public String p(String name, String def) {
        String v = params.get(name);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    public String var(String name) {
        return vars.get(name);
    }

    public String token() {
        String t = p("authtoken");
        return t == null || t.isEmpty() ? headers.get("authtoken") : t;
    }
}
