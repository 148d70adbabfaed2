// Stand-in for the app's server: the common methods (phrases and their version, countries).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonHandler extends Handler {
    @Override
    protected void register(StubServer s) {
        s.on("phrases/version", this::version);
        s.on("phrases", this::phrases);
        s.on("common/countries", this::countries);
    }

    /** {"version":"3"}: the splash downloads the phrases again when this differs from its copy. */
    Object version(Req r) {
        return ok("version", Store.str(store.data.get("phrasesVersion")));
    }

    /** {"version":"3","Phrases":[{"key":..,"en":..,"ar":..}, ...]} from the data file's "phrases" map (key: [en, ar]). */
    Object phrases(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : store.map("phrases").entrySet()) {
            List<?> texts = (List<?>) e.getValue();
            Object en = texts.get(0);
            out.add(Json.obj("key", e.getKey(), "en", en, "ar", texts.size() > 1 ? texts.get(1) : en));
        }
        return ok("version", Store.str(store.data.get("phrasesVersion")), "Phrases", out);
    }

    /** {"Countries":[{"id","en","ar","countryCode","stdCode"}]} from the data file. */
    Object countries(Req r) {
        return ok("Countries", store.list("countries"));
    }
}
