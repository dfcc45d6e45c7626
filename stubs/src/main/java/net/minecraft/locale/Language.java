// Stand-in for Minecraft's Language (net.minecraft.locale): en_us translations read from every lang file on the classpath.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Language {
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");
    private static Language instance;
    /**
     * These four entries exist before any lang file loads, unlike the game, whose map holds only
     * what its files give.
     */
    private final Map<String, String> entries = new HashMap<>(Map.of(
            "argument.entity.notfound.player", "No player was found",
            "argument.entity.toomany", "Only one entity is allowed, but the provided selector allows more than one",
            "argument.entity.invalid", "Invalid name or UUID",
            "permissions.requires.player", "A player is required to run this command here"));

    public static synchronized Language m_128107_() { // getInstance
        if (instance == null) {
            instance = new Language();
            instance.load("assets/minecraft/lang/en_us.json");
            instance.load("assets/nuclear_cannons/lang/en_us.json");
        }
        return instance;
    }

    public String m_6834_(String key) { return entries.getOrDefault(key, key); } // getOrDefault

    private void load(String path) {
        try {
            Enumeration<URL> urls = Language.class.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    // Pairs are found by regex rather than parsed as JSON, and %d or %f are not
                    // rewritten to %s as the game does.
                    Matcher m = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) entries.put(unescape(m.group(1)), unescape(m.group(2)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    private static String unescape(String s) {
        return ESCAPE.matcher(s).replaceAll(r -> {
            String e = r.group(1);
            String c = e.length() == 5 ? String.valueOf((char) Integer.parseInt(e.substring(1), 16))
                    : e.equals("n") ? "\n" : e.equals("t") ? "\t" : e;
            return Matcher.quoteReplacement(c);
        });
    }
}
