import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Makes AAR res/ folders digestible for Debian's aapt v1 compiling against the API-29 framework-res.apk.
 * Run with the JDK's single-file launcher: java build/AarRes.java ...
 *
 *   normalize <aars dir> <out dir> <framework attr names file>
 *       copies every <aars dir>/X/res to <out dir>/X (printing each created dir) and fixes:
 *       1. <id name="a"/>                  -> <item type="id" name="a"/>   (AGP 8 writes the short form; aapt v1 rejects it)
 *       2. duplicate <attr> inside one <declare-styleable> are dropped    (aapt2 tolerates them, aapt v1 does not)
 *       3. @android:color/X (and dimen) unknown to API 29 -> #FF808080 (0dp); e.g. material's system_accent1_* in -v31
 *       4. <attr name="android:X"/> in a styleable, X unknown to API 29 -> <attr name="api29stub_X"/>
 *          (lib-r gives the library's R field <Styleable>_android_X the stub's value, so library code still links)
 *       5. style <item name="android:X">, and android:X="" attributes in xml files, X unknown to API 29: removed
 *       6. <attr format=".." name="android:X"/> in a styleable -> <attr name="android:X"/> (aapt v1: "already defined")
 *       7. "@id/x" in layout/drawable/... xml -> "@+id/x"                 (aapt2 creates ids on first use; aapt v1 needs @+id)
 *       9. <dimen name="d">30%</dimen> -> <item name="d" type="dimen" format="fraction">30%</item>
 *       8. <macro name="m">v</macro> removed and every @macro/m replaced by v (aapt2-only feature, material 1.6+)
 *   lib-r <app R.txt> <aars dir> <generated R dir> <app package>
 *       writes <lib package>/R.java for every AAR that ships a non-empty R.txt, with only that library's
 *       symbols and the app's final ids (what AGP does); far smaller than aapt --extra-packages
 *       (which copies every symbol into every package: ~2.3 MB per package here)
 */
public class AarRes {
    static final Pattern SHORT_ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\s+name=\"([^\"]+)\"[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    static final Pattern ATTR = Pattern.compile("<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(?:/>|>.*?</attr>)", Pattern.DOTALL);
    static final Pattern STYLE_ITEM = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(?:/>|>.*?</item>)", Pattern.DOTALL);
    static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");

    static Set<String> fw;
    static Set<String> fwRes = new HashSet<>();  // "type/name" of every API-29 framework resource
    static final Pattern FW_REF = Pattern.compile("@android:(color|dimen|drawable|style|string|integer|bool)/([A-Za-z0-9_.]+)");
    static final Set<String> stubs = new TreeSet<>();          // X of api29stub_X

    public static void main(String[] args) throws Exception {
        if (args[0].equals("normalize")) normalize(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
        else if (args[0].equals("lib-r")) libR(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]), args[4]);
        else throw new IllegalArgumentException(args[0]);
    }

    static void normalize(Path aars, Path out, Path fwAttrs) throws IOException {
        fw = new HashSet<>(Files.readAllLines(fwAttrs));
        Path fwResFile = fwAttrs.resolveSibling("fw-res.txt");
        if (Files.exists(fwResFile)) fwRes = new HashSet<>(Files.readAllLines(fwResFile));
        List<Path> dirs;
        try (Stream<Path> s = Files.list(aars)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        for (Path aar : dirs) {
            Path res = aar.resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path dest = out.resolve(aar.getFileName().toString());
            int files = 0;
            macros.clear();
            try (Stream<Path> all = Files.walk(res)) {
                for (Path f : all.filter(f -> f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                    Matcher mm = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
                    while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
                }
            }
            try (Stream<Path> qs = Files.list(res)) {
                for (Path q : qs.sorted().collect(Collectors.toList())) {
                    String qn = q.getFileName().toString();
                    try (Stream<Path> fs = Files.list(q)) {
                        for (Path f : fs.collect(Collectors.toList())) {
                            Path to = dest.resolve(qn).resolve(f.getFileName().toString());
                            Files.createDirectories(to.getParent());
                            if (f.toString().endsWith(".xml")) {
                                String t = Files.readString(f, StandardCharsets.UTF_8);
                                if (!macros.isEmpty()) t = expandMacros(MACRO.matcher(t).replaceAll(""));
                                t = FW_REF.matcher(t).replaceAll(r -> {
                                    if (fwRes.isEmpty() || fwRes.contains(r.group(1) + "/" + r.group(2))) return Matcher.quoteReplacement(r.group());
                                    System.err.println("aar-res: " + aar.getFileName() + ": @android:" + r.group(1) + "/" + r.group(2) + " is newer than API 29, replaced");
                                    return r.group(1).equals("color") ? "#FF808080" : r.group(1).equals("dimen") ? "0dp" : Matcher.quoteReplacement(r.group());
                                });
                                String fixed = qn.startsWith("values") ? fixValues(t, aar) : fixXml(t, aar, f);
                                Files.writeString(to, fixed, StandardCharsets.UTF_8);
                            } else {
                                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                            }
                            files++;
                        }
                    }
                }
            }
            if (files > 0) System.out.println(dest);
        }
        // top-level definitions for the stub attrs
        Path stubDir = out.resolve("_api29stubs");
        Files.createDirectories(stubDir.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String x : stubs) sb.append("    <attr name=\"api29stub_").append(x).append("\" format=\"float|integer|boolean|color|dimension|string|reference\"/>\n");
        sb.append("</resources>\n");
        Files.writeString(stubDir.resolve("values/api29stubs.xml"), sb.toString());
        System.out.println(stubDir);
    }

    static final Map<String, String> macros = new HashMap<>();

    static String expandMacros(String t) {
        for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
            t = MACRO_REF.matcher(t).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
        }
        return t;
    }

    static String fixValues(String t, Path aar) {
        t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        t = SHORT_ID.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
        Matcher m = STYLEABLE.matcher(t);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String styleable = m.group(2);
            Set<String> seen = new HashSet<>();
            Matcher am = ATTR.matcher(m.group(3));
            StringBuilder body = new StringBuilder();
            while (am.find()) {
                String name = am.group(1), rep = am.group();
                if (!seen.add(name)) rep = "";
                else if (name.startsWith("android:") && fw.contains(name.substring(8))) rep = "<attr name=\"" + name + "\"/>"; // no format= on framework attrs
                else if (name.startsWith("android:") && !fw.contains(name.substring(8))) {
                    String x = name.substring(8);
                    stubs.add(x);
                    rep = "<attr name=\"api29stub_" + x + "\"/>";
                    System.err.println("aar-res: " + aar.getFileName() + " styleable " + styleable + ": android:" + x + " -> api29stub_" + x);
                }
                am.appendReplacement(body, Matcher.quoteReplacement(rep));
            }
            am.appendTail(body);
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + body + m.group(4)));
        }
        m.appendTail(out);
        t = out.toString();
        Matcher im = STYLE_ITEM.matcher(t);
        StringBuilder itemsOut = new StringBuilder();
        while (im.find()) {
            boolean known = fw.contains(im.group(1));
            if (!known) System.err.println("aar-res: " + aar.getFileName() + ": dropped style item android:" + im.group(1));
            im.appendReplacement(itemsOut, Matcher.quoteReplacement(known ? im.group() : ""));
        }
        im.appendTail(itemsOut);
        return itemsOut.toString();
    }

    static String fixXml(String t, Path aar, Path f) {
        Matcher m = XML_ATTR.matcher(t);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            boolean known = fw.contains(m.group(1));
            if (!known) System.err.println("aar-res: " + aar.getFileName() + "/" + f.getParent().getFileName() + "/" + f.getFileName() + ": dropped android:" + m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(known ? m.group() : ""));
        }
        m.appendTail(out);
        // aapt2 creates ids on first use; aapt v1 needs @+id/ for forward references
        return out.toString().replace("\"@id/", "\"@+id/");
    }

    static void libR(Path appRTxt, Path aars, Path gen, String appPkg) throws IOException {
        Map<String, String> app = new HashMap<>();            // "type name" -> value text
        Map<String, String> kinds = new HashMap<>();          // "type name" -> int | int[]
        for (String l : Files.readAllLines(appRTxt)) {
            String[] p = l.split(" ", 4);
            if (p.length < 4) continue;
            app.put(p[1] + " " + p[2], p[3]);
            kinds.put(p[1] + " " + p[2], p[0]);
        }
        List<Path> dirs;
        try (Stream<Path> s = Files.list(aars)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        Map<String, TreeMap<String, TreeMap<String, String>>> byPkg = new TreeMap<>();
        for (Path d : dirs) {
            Path rtxt = d.resolve("R.txt"), man = d.resolve("AndroidManifest.xml");
            if (!Files.isRegularFile(rtxt) || Files.size(rtxt) == 0 || !Files.isRegularFile(man)) continue;
            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(man));
            if (!pm.find() || pm.group(1).equals(appPkg)) continue;
            TreeMap<String, TreeMap<String, String>> types = byPkg.computeIfAbsent(pm.group(1), k -> new TreeMap<>());
            for (String l : Files.readAllLines(rtxt)) {
                String[] p = l.split(" ", 4);
                if (p.length < 4) continue;
                String key = p[1] + " " + p[2], v = app.get(key), kind = kinds.get(key);
                if (v == null && p[1].equals("styleable") && p[2].contains("_android_")) {  // api29 stub alias
                    String stub = p[1] + " " + p[2].replace("_android_", "_api29stub_");
                    v = app.get(stub); kind = kinds.get(stub);
                }
                if (v == null) { System.err.println("lib-r: " + pm.group(1) + ": no value for " + key + " (skipped)"); continue; }
                String decl = kind.equals("int[]") ? "int[] " + p[2] + " = " + v : "int " + p[2] + " = " + v;
                types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], decl);
            }
        }
        for (var e : byPkg.entrySet()) {
            StringBuilder sb = new StringBuilder("/* generated by build/AarRes.java lib-r from the AAR's R.txt and the app's ids */\npackage ")
                    .append(e.getKey()).append(";\n\npublic final class R {\n");
            for (var t : e.getValue().entrySet()) {
                sb.append("    public static final class ").append(t.getKey()).append(" {\n");
                for (String decl : t.getValue().values()) sb.append("        public static final ").append(decl).append(";\n");
                sb.append("    }\n");
            }
            sb.append("}\n");
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
        System.err.println("lib-r: wrote R for " + byPkg.size() + " library packages");
    }
}
