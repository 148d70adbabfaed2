// Stand-in for the app's server: base of the per-area handlers (each adds its API methods to the server's route table).
package stubserver;

import java.util.Map;

public abstract class Handler {
    /** One API method: returns the JSON body (a Map) or a {@link StubServer.Reply}. */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    protected Store store;

    /** Adds this area's methods, e.g. {@code s.on("account/login", this::login)}. */
    protected abstract void register(StubServer s);

    /** The answer of a failed call as the app's models read it: {"Error":{"code","en","ar"}}. */
    public static Map<String, Object> error(String code, String en, String ar) {
        return Json.obj("Error", Json.obj("code", code, "en", en, "ar", ar));
    }

    /** A successful answer: the given fields plus an empty Error (code null means success). */
    public static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = Json.obj(kv);
        m.put("Error", Json.obj());
        return m;
    }

    /** The signed-in user of the call, or null when the token is missing or unknown. */
    protected Map<String, Object> user(Req r) {
        return store.userByToken(r.token());
    }

    /** Whether the call asks in Arabic (the app's "lang" header). */
    protected static boolean arabic(Req r) {
        return "ar".equalsIgnoreCase(r.headers.get("lang"));
    }

    protected static Map<String, Object> sessionExpired() {
        return error("599", "Your session has expired, please sign in again.", "انتهت جلستك، يرجى تسجيل الدخول مرة أخرى.");
    }
}
