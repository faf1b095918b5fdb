import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper (run by exec-maven-plugin as `java tools/AarRes.java KEY=VALUE...`, no compile step).
 * Links the project's res/ with the res/ of every AAR in aarDir using Debian's aapt2 (Android 10):
 *  1. extracts each AAR's res/ to work/res/NAME, notes its package (AndroidManifest.xml) and whether its R.txt is non-empty;
 *  2. inlines aapt2 "macros" (<macro name="m">value</macro>, used by material >= 1.6; unknown to aapt2 2.19) into their
 *     @macro/m references;
 *  3. builds a tiny include APK for package "android" (aapt v1 -x) with the framework attributes newer than the API-29
 *     framework-res (android:lStar, used by androidx.core >= 1.7), ids taken from android-all's android.R$attr;
 *  4. aapt2 compile per AAR + the project, then one aapt2 link: library res as overlays (-R, fewest R.txt symbols first),
 *     project res last; writes R.java for the project package and (--extra-packages) every AAR package with resources,
 *     and the resource APK (resources.ap_) Robolectric loads, with the assets folder (-A) when there is one;
 *  5. writes com/android/tools/test_config.properties (Robolectric's "build system API") into the given class folder.
 */
public class AarRes {
    static Map<String, String> a = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        Path aarDir = p("aarDir"), work = p("work"), manifest = p("manifest"), appRes = p("appRes"), gen = p("gen"), assets = p("assets"),
             apk = p("apk"), fw = p("frameworkRes"), androidAll = p("androidAll"), cfgDir = p("testConfigDir"),
             stableIds = a.containsKey("stableIds") ? p("stableIds") : manifest;
        String aapt2 = a.getOrDefault("aapt2", "aapt2"), aapt = a.getOrDefault("aapt", "aapt");
        long t0 = System.currentTimeMillis();
        if ((!a.containsKey("exampleManifest") || Files.exists(apk.resolveSibling("example.ap_"))) && Files.exists(work.resolve("link.args"))
            && upToDate(apk, cfgDir.resolve("com/android/tools/test_config.properties"), aarDir, manifest, appRes, assets,
                     a.containsKey("exampleManifest") ? p("exampleManifest") : manifest, stableIds)) {
            System.out.println("[AarRes] " + apk + " is up to date");
            return;
        }
        deleteTree(work.resolve("res")); deleteTree(work.resolve("flat")); deleteTree(gen);
        Files.createDirectories(gen); Files.createDirectories(work.resolve("flat")); Files.createDirectories(apk.getParent());
        Files.createDirectories(work.resolve("res"));

        // 1. extract
        record Lib(String name, Path res, String pkg, int rSymbols, List<String> rTxt) {}
        List<Lib> libs = new ArrayList<>();
        try (Stream<Path> s = Files.list(aarDir)) {
            for (Path aar : s.filter(f -> f.toString().endsWith(".aar")).sorted().toList()) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = work.resolve("res").resolve(name);
                String pkg = null; int rSymbols = 0; boolean hasRes = false; List<String> rTxt = List.of();
                try (ZipFile z = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(z.entries())) {
                        String n = e.getName();
                        if (n.equals("AndroidManifest.xml")) {
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(z, e));
                            if (m.find()) pkg = m.group(1);
                        } else if (n.equals("R.txt")) {
                            rTxt = read(z, e).lines().filter(l -> !l.isBlank()).toList(); rSymbols = rTxt.size();
                        } else if (n.startsWith("res/") && !e.isDirectory()) {
                            Path t = out.resolve(n).normalize();
                            Files.createDirectories(t.getParent());
                            try (InputStream in = z.getInputStream(e)) { Files.copy(in, t); }
                            hasRes = true;
                        }
                    }
                }
                if (hasRes || rSymbols > 0) libs.add(new Lib(name, hasRes ? out.resolve("res") : null, pkg, rSymbols, rTxt));
            }
        }
        libs.sort(Comparator.comparingInt(Lib::rSymbols).thenComparing(Lib::name));

        // 2. macros
        Map<String, String> macros = new HashMap<>();
        Pattern macroDef = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(work.resolve("res"))) { xmls = s.filter(f -> f.toString().endsWith(".xml")).toList(); }
        for (Path f : xmls) {
            String t = Files.readString(f);
            if (!t.contains("<macro ")) continue;
            Matcher m = macroDef.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(f, macroDef.matcher(t).replaceAll(""));
        }
        if (!macros.isEmpty()) {
            Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
            for (Path f : xmls) {
                String t = Files.readString(f);
                if (!t.contains("@macro/")) continue;
                for (int round = 0; round < 5 && t.contains("@macro/"); round++)
                    t = ref.matcher(t).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
                Files.writeString(f, t);
            }
        }

        // 3. shim "android" package: framework resources newer than the API-29 framework-res that the libraries
        //    reference (found from aapt2's "not found" errors, retried until none is left); ids from android-all
        Path shim = work.resolve("shim");
        Map<String, String> shimRes = new TreeMap<>();          // "type/name" -> attr format (or "")
        for (String spec : a.getOrDefault("newAttrs", "lStar:float").split(","))
            shimRes.put("attr/" + spec.split(":")[0], spec.split(":")[1]);
        URLClassLoader androidAllCl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null);
        buildShim(shim, shimRes, androidAllCl, aapt);

        // 4. compile + link
        List<String> link = new ArrayList<>(List.of(aapt2, "link", "-o", apk.toString(),
            "-I", fw.toString(), "-I", shim.resolve("android-shim.apk").toString(),
            "--manifest", manifest.toString(), "--auto-add-overlay",
            "--output-text-symbols", work.resolve("R.txt").toString()));
        // numeric resource ids written in the code keep their values: lines "PACKAGE:TYPE/NAME = 0x7f......"
        if (!stableIds.equals(manifest) && Files.exists(stableIds)) { link.add("--stable-ids"); link.add(stableIds.toString()); }
        for (Lib l : libs) {
            if (l.res == null) continue;
            Path flat = work.resolve("flat").resolve(l.name + ".zip");
            run(aapt2, "compile", "--dir", l.res.toString(), "-o", flat.toString());
            link.add("-R"); link.add(flat.toString());
        }
        if (Files.isDirectory(appRes)) {
            Path flat = work.resolve("flat").resolve("_project.zip");
            run(aapt2, "compile", "--dir", appRes.toString(), "-o", flat.toString());
            link.add("-R"); link.add(flat.toString());
        }
        if (Files.isDirectory(assets)) { link.add("-A"); link.add(assets.toString()); }
        Pattern missing = Pattern.compile("resource android:(\\w+)/([\\w.]+) not found|attribute '?android:(?:attr/)?(\\w+)'? not found");
        for (int attempt = 0; ; attempt++) {
            String out = run(false, link.toArray(String[]::new));
            if (out == null) break;
            int before = shimRes.size();
            Matcher mm = missing.matcher(out);
            while (mm.find()) {
                String key = mm.group(1) != null ? mm.group(1) + "/" + mm.group(2) : "attr/" + mm.group(3);
                if (!shimRes.containsKey(key) && rId(androidAllCl, key) != 0)
                    shimRes.put(key, key.startsWith("attr/") ? "reference|color|dimension|float|integer|boolean|string" : "");
            }
            if (shimRes.size() == before || attempt > 50) { System.out.print(out); throw new RuntimeException("aapt2 link failed"); }
            System.out.println("[AarRes] android shim now has " + shimRes.size() + " framework resources newer than framework-res");
            buildShim(shim, shimRes, androidAllCl, aapt);
        }
        // the link's arguments, for a test runner that links the same resources with a manifest leaving components out
        Files.write(work.resolve("link.args"), link);

        // 4b. the example app's APK: the same resources, linked with the SDK's manifest merged with the game's own
        //     <application> entries (exampleManifest), as a host app's build merges a library's manifest with its own
        if (a.containsKey("exampleManifest")) {
            String game = Files.readString(p("exampleManifest"));
            int start = game.indexOf('>', game.indexOf("<application", game.indexOf("<manifest"))) + 1;
            String merged = Files.readString(manifest).replace("</application>", game.substring(start, game.indexOf("</application>", start)) + "</application>");
            Path mergedManifest = apk.resolveSibling("example-manifest.xml");
            Files.writeString(mergedManifest, merged);
            List<String> exampleLink = new ArrayList<>(link);
            exampleLink.set(exampleLink.indexOf(apk.toString()), apk.resolveSibling("example.ap_").toString());
            exampleLink.set(exampleLink.indexOf(manifest.toString()), mergedManifest.toString());
            run(exampleLink.toArray(String[]::new));
        }

        // 5. R classes: the project's R with every symbol; each library's R with the symbols of its own R.txt (as AGP
        //    does), all with the final ids; non-final fields (library style). Compiled here straight into the class
        //    folder, so kotlinc/javac see them as binaries instead of parsing ~100 MB of aapt2's R.java.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        String pkg = m.find() ? m.group(1) : "";
        Map<String, String> table = new LinkedHashMap<>();     // "type name" -> R.txt line
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length >= 4) table.put(f[1] + " " + f[2], line);
        }
        Map<String, Collection<String>> rClasses = new TreeMap<>();
        rClasses.put(a.getOrDefault("rPackage", pkg), table.values());
        for (String extra : a.getOrDefault("extraRPackages", "").split(","))
            if (!extra.isBlank()) rClasses.put(extra.trim(), table.values());
        int missingSyms = 0;
        for (Lib l : libs) {
            if (l.pkg == null || l.rTxt.isEmpty() || rClasses.containsKey(l.pkg)) continue;
            List<String> lines = new ArrayList<>();
            for (String line : l.rTxt) {
                String[] f = line.split(" ", 4);
                String t = table.get(f[1] + " " + f[2]);
                if (t != null) lines.add(t); else missingSyms++;
            }
            rClasses.put(l.pkg, lines);
        }
        List<Path> sources = new ArrayList<>();
        for (Map.Entry<String, Collection<String>> e : rClasses.entrySet()) {
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String line : e.getValue()) {
                String[] f = line.split(" ", 4);          // int|int[] type name value
                String decl = f[0].equals("int[]")
                    ? "public static int[] " + f[2] + " = " + f[3] + ";"
                    : "public static int " + f[2] + " = " + f[3] + ";";
                byType.computeIfAbsent(f[1], k -> new StringBuilder()).append("    ").append(decl).append('\n');
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n  private R() {}\n");
            byType.forEach((t, body) -> src.append("  public static final class ").append(t).append(" {\n    private ")
                .append(t).append("() {}\n").append(body).append("  }\n"));
            Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, src.append("}\n"));
            sources.add(f);
        }
        Path rClassesDir = p("rClasses");
        javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
        List<String> jargs = new ArrayList<>(List.of("-d", rClassesDir.toString(), "--release", "8", "-nowarn", "-implicit:none"));
        jargs.addAll(sources.stream().map(Path::toString).toList());
        if (javac.run(null, null, null, jargs.toArray(String[]::new)) != 0) throw new RuntimeException("javac of R classes failed");

        // 6. Robolectric build-system properties
        Path cfg = cfgDir.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
            + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
            + "android_custom_package=" + pkg + "\n");
        System.out.printf("[AarRes] %d AARs with resources, %d macros inlined, R classes for %d packages (%d library R.txt symbols not in the table), %s (%d ms)%n",
            libs.size(), macros.size(), rClasses.size(), missingSyms, apk, System.currentTimeMillis() - t0);
    }

    /** true if outputs exist and are newer than every input (AARs, manifest, res files) */
    static boolean upToDate(Path apk, Path cfg, Path... inputs) throws IOException {
        if (!Files.exists(apk) || !Files.exists(cfg)) return false;
        long out = Math.min(Files.getLastModifiedTime(apk).toMillis(), Files.getLastModifiedTime(cfg).toMillis());
        for (Path in : inputs) {
            if (!Files.exists(in)) continue;
            try (Stream<Path> s = Files.walk(in)) {
                if (s.anyMatch(f -> { try { return Files.getLastModifiedTime(f).toMillis() > out; } catch (IOException e) { return true; } }))
                    return false;
            }
        }
        return true;
    }

    static int rId(ClassLoader cl, String key) {
        String[] tn = key.split("/");
        try { return Class.forName("android.R$" + tn[0], false, cl).getField(tn[1].replace('.', '_')).getInt(null); }
        catch (ReflectiveOperationException e) { return 0; }
    }

    static void buildShim(Path shim, Map<String, String> res, ClassLoader cl, String aapt) throws Exception {
        deleteTree(shim);
        Files.createDirectories(shim.resolve("res/values"));
        Files.writeString(shim.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
        StringBuilder vals = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        for (Map.Entry<String, String> e : res.entrySet()) {
            String type = e.getKey().split("/")[0], name = e.getKey().split("/")[1];
            switch (type) {
                case "attr" -> vals.append("  <attr name=\"" + name + "\" format=\"" + e.getValue() + "\"/>\n");
                case "color" -> vals.append("  <color name=\"" + name + "\">#ff000000</color>\n");
                case "dimen" -> vals.append("  <dimen name=\"" + name + "\">0dp</dimen>\n");
                case "style" -> vals.append("  <style name=\"" + name + "\"/>\n");
                default -> vals.append("  <item type=\"" + type + "\" name=\"" + name + "\">0</item>\n");
            }
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, rId(cl, e.getKey())));
        }
        Files.writeString(shim.resolve("res/values/values.xml"), vals.append("</resources>\n"));
        Files.writeString(shim.resolve("res/values/public.xml"), pub.append("</resources>\n"));
        run(aapt, "package", "-f", "-x", "-M", shim.resolve("AndroidManifest.xml").toString(),
            "-S", shim.resolve("res").toString(), "-F", shim.resolve("android-shim.apk").toString());
    }

    static Path p(String k) {
        String v = a.get(k);
        if (v == null) throw new IllegalArgumentException("missing argument " + k + "=...");
        return Paths.get(v);
    }

    static String read(ZipFile z, ZipEntry e) throws IOException {
        try (InputStream in = z.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    static void run(String... cmd) throws Exception { run(true, cmd); }

    /** runs cmd; returns null on success, else its output (or throws if failOnError) */
    static String run(boolean failOnError, String... cmd) throws Exception {
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = pr.waitFor();
        if (a.containsKey("verbose")) System.out.print(out);
        if (rc == 0) return null;
        if (!failOnError) return out;
        System.out.print(out);
        String c = String.join(" ", cmd);
        throw new RuntimeException("exit " + rc + ": " + c.substring(0, Math.min(300, c.length())));
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
