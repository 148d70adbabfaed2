// Stand-in for the app's server: reads multipart/form-data bodies (the app's document, receipt and picture uploads).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** Text parts go to params, parts with a file name to files (by field name). */
    static void parse(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (headEnd < 0 || headEnd > next) break;
            String head = text.substring(start, headEnd);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            Matcher n = NAME.matcher(head);
            if (n.find()) {
                Matcher f = FILE.matcher(head);
                if (f.find()) {
                    // repeated parts of one name (the pages of a document) are kept as name, name#2, ...
                    String key = n.group(1);
                    for (int k = 2; files.containsKey(key); k++) key = n.group(1) + "#" + k;
                    files.put(key, content);
                    params.put(n.group(1) + ".filename", f.group(1));
                } else {
                    params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private Multipart() {
    }
}
