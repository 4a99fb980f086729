/*
 * Reads R-like source files under src/main/java as plain text, pulls each "int name = value;" pair
 * out with a regex, and compares every value to the public static field of the same name in the
 * generated R class it is paired with. A missing field or a different value fails the test.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The generated R keeps every value that the tree's R-like files give a resource name. */
public class PinnedResourceIdsTest {

    /**
     * Accepts decimal or 0x hex values. For example, "int foo = 0x7f0a0001;" gives the name foo
     * and the text "0x7f0a0001" for Integer.decode. Negative or long values do not match and are
     * not checked.
     */
    private static final Pattern FIELD = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

    private static Map<String, Integer> fieldsOf(String source) throws Exception {
        // The path is relative to the working directory, so the test has to run from the module
        // root.
        String text = new String(Files.readAllBytes(Paths.get("src/main/java", source)), StandardCharsets.UTF_8);
        // A LinkedHashMap keeps the fields in file order; a name that appears twice keeps its last
        // value.
        Map<String, Integer> out = new LinkedHashMap<>();
        Matcher m = FIELD.matcher(text);
        while (m.find()) {
            out.put(m.group(1), Integer.decode(m.group(2)));
        }
        return out;
    }

    private static void assertPinned(String source, Class<?> generated) throws Exception {
        Map<String, Integer> pinned = fieldsOf(source);
        // An empty result fails, so a file whose format no longer matches the regex cannot pass by
        // checking nothing.
        assertTrue(source, pinned.size() > 0);
        for (Map.Entry<String, Integer> e : pinned.entrySet()) {
            // getField throws NoSuchFieldException when the generated class has no such public
            // field, which ends the test with an error.
            Field f = generated.getField(e.getKey());
            // getInt(null) reads the static field; the source file name and the field name form
            // the message.
            assertEquals(source + " " + e.getKey(), (int) e.getValue(), f.getInt(null));
        }
    }

    @Test
    public void generatedValuesMatchTheTreesRFiles() throws Exception {
        assertPinned("cn/zenrevik/kwmusiccar/R$id.java", com.kuwo.kwmusiccar.alhs.R.id.class);
        assertPinned("cn/zenrevik/kwmusiccar/R$color.java", com.kuwo.kwmusiccar.alhs.R.color.class);
        assertPinned("cn/zenrevik/skin_defualt/R.java", com.kuwo.kwmusiccar.alhs.R.dimen.class);
        assertPinned("cn/zenrevik/skin_defualt/R$style.java", com.kuwo.kwmusiccar.alhs.R.style.class);
        assertPinned("com/tencent/qqmusic/sword/base/R.java", com.kuwo.kwmusiccar.alhs.R.string.class);
        // The app package's R and the generated R have to agree on the nav host id.
        assertEquals(com.kuwo.kwmusiccar.alhs.R.id.nav_host_fragment, cn.zenrevik.kwmusiccar.R.id.nav_host_fragment);
    }
}
