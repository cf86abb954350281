/*
 * Build step, run by the pom before compiling (java src/build/Resources.java <basedir>).
 * Unpacks the Android libraries that Maven leaves packed (the support AARs and the PullToRefresh
 * apklib), pins every resource that the committed R.java names and a res folder defines to its
 * R.java value (values/public.xml, values/ids.xml), packs all resources with Debian's aapt into
 * target/resources.ap_ and puts the libraries' R classes into a generated source root.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * main runs its steps in a fixed order: unpack each library, read the committed R.java, collect
 * the names the res folders define, write the pins, run aapt, then copy the libraries' R classes.
 * The pins must be written before aapt runs, because their folder is one of aapt's -S inputs.
 */
public class Resources {
    /**
     * This is the package of the committed R.java. The R.java that aapt writes under it in
     * aapt-gen is skipped by the final copy: com/galrabex/HotelSecretary/R.java relativizes to a
     * parent that equals this string once separators become dots.
     */
    static final String APP_PACKAGE = "com.galrabex.HotelSecretary";
    /**
     * In these folder types each file is one resource, named after its file name up to the first
     * dot, so drawable-hdpi/load.9.png defines drawable "load". Other folders that are not values
     * folders only contribute the @+id names found in their XML.
     */
    static final Set<String> FILE_TYPES = Set.of("anim", "animator", "color", "drawable", "interpolator",
            "layout", "menu", "mipmap", "raw", "xml", "font");

    public static void main(String[] args) throws Exception {
        // The first argument is the project base directory; all other paths are resolved against
        // it.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) resDirs.add(appRes);

        List<Path> libraries;
        // target/libs must exist, since Files.walk throws on a missing start. Sorting by path
        // keeps the unpack order, and so the -S and --extra-packages order, the same on every run.
        try (Stream<Path> s = Files.walk(target.resolve("libs"))) {
            libraries = s.filter(p -> p.toString().endsWith(".aar") || p.toString().endsWith(".apklib"))
                    .sorted().collect(Collectors.toList());
        }
        Path pins = target.resolve("pins");
        List<Path> libraryRes = new ArrayList<>();
        for (Path library : libraries) {
            String name = library.getFileName().toString().replaceAll("\\.(aar|apklib)$", "");
            Path dir = target.resolve("unpacked").resolve(name);
            // Each library goes to target/unpacked/<name without extension>. Its classes.jar, when
            // present, is spread into target/classes so the compiler sees the library classes
            // beside the app's.
            unzip(library, dir);
            Path jar = dir.resolve("classes.jar");
            if (Files.exists(jar)) unzip(jar, classes);
            Path res = dir.resolve("res");
            // Only a non-empty res folder counts. Such a library must also carry an
            // AndroidManifest.xml, whose first package attribute becomes one of aapt's extra
            // packages; a manifest without one adds the res folder but no package.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                libraryRes.add(res);
                String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.add(m.group(1));
            }
        }
        // test-only AARs (androidx.test:monitor) are unpacked for surefire's class path alone
        try (DirectoryStream<Path> s = Files.newDirectoryStream(target.resolve("test-libs"), "*.aar")) {
            // target/test-libs must exist as well. These AARs add no res folder, no package and
            // nothing to target/classes.
            for (Path library : s) unzip(library, target.resolve("unpacked").resolve(library.getFileName().toString().replace(".aar", "")));
        }
        // Reads every int field of the committed R.java, grouped by inner class; these are the
        // values the pins keep.
        Map<String, Map<String, Integer>> ids = readR(base.resolve("src/main/java/com/galrabex/HotelSecretary/R.java"));
        Map<String, Set<String>> defined = new HashMap<>();
        // Names are gathered from the app's and the libraries' folders before the pins folder
        // exists, and a name found in several folders is kept once.
        for (Path res : resDirs) collect(res, defined);
        for (Path res : libraryRes) collect(res, defined);
        writePins(pins.resolve("values"), ids, defined);
        // The resulting -S order is the app's res, then the pins, then each library's res in
        // sorted order.
        resDirs.add(pins);
        resDirs.addAll(libraryRes);

        Path gen = target.resolve("aapt-gen");
        // aapt-gen is emptied first, so an R.java left over from a library that is no longer
        // present is not copied below.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes aapt write R.java under package folders in -J, -F writes the packed resources,
        // and -I links against the framework resources. --auto-add-overlay lets a later -S folder
        // add resources that the earlier folders lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        for (Path res : resDirs) cmd.addAll(List.of("-S", res.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // The packages are joined with ':' and aapt writes one R.java for each, all with the same
        // values. With no library res folder the option is left out.
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to the build log. A non-zero exit stops the build, and the
        // exception message carries the full command.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);

        // the committed R.java stays the app's R; the libraries' R classes go to a source root of their own
        Path generated = target.resolve("generated-sources/r");
        // The source root is rebuilt from scratch on every run, so Files.copy below never meets an
        // existing file.
        deleteTree(generated);
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path r : s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                Path rel = gen.relativize(r);
                // The folder path relative to aapt-gen, with separators turned into dots, is the R
                // class's package.
                if (rel.getParent().toString().replace(File.separatorChar, '.').equals(APP_PACKAGE)) continue;
                Files.createDirectories(generated.resolve(rel).getParent());
                Files.copy(r, generated.resolve(rel));
            }
        }
    }

    /** type -> (R field name -> value) of the committed R.java, styleable arrays left out. */
    static Map<String, Map<String, Integer>> readR(Path r) throws IOException {
        // LinkedHashMap keeps R.java's order of classes and fields, and public.xml lists its
        // entries in that order.
        Map<String, Map<String, Integer>> ids = new LinkedHashMap<>();
        // Matches inner class headers such as "public static final class id". The outer R class is
        // not static, so its header does not match, and each field is filed under the most recent
        // inner class.
        Pattern cls = Pattern.compile("static final class (\\w+)");
        // Only single int fields with a hex or decimal literal match, so int[] arrays never do.
        // Integer.decode reads "0x7f0b0001" as 2131427329.
        Pattern field = Pattern.compile("public static final int (\\w+) = (0x[0-9a-fA-F]+|\\d+);");
        String type = null;
        for (String line : Files.readAllLines(r, StandardCharsets.UTF_8)) {
            Matcher c = cls.matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            Matcher f = field.matcher(line);
            // Fields before the first inner class, and every field of styleable, are skipped.
            if (type != null && !type.equals("styleable") && f.find()) {
                ids.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(f.group(1), Integer.decode(f.group(2)));
            }
        }
        return ids;
    }

    /** Adds what a res folder defines: type -> resource names as written (dots kept). */
    static void collect(Path res, Map<String, Set<String>> defined) throws IOException {
        // Group 2 is the tag's attribute text, which the name and type patterns then search.
        Pattern valueTag = Pattern.compile("<(string|color|dimen|bool|integer|array|string-array|integer-array|style|attr|plurals|item|drawable|declare-styleable)\\b([^>]*)>");
        Pattern name = Pattern.compile("\\bname=\"([^\"]+)\"");
        Pattern typeAttr = Pattern.compile("\\btype=\"([^\"]+)\"");
        // Matches @+id/ names in any XML file, values and drawables included. \w+ stops at the
        // first character that is not a letter, digit or underscore.
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
            for (Path dir : dirs) {
                // The folder type is the part before the first dash, so values-zh-rCN counts as
                // values and drawable-hdpi as drawable.
                String type = dir.getFileName().toString().split("-")[0];
                try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
                    for (Path file : files) {
                        String fileName = file.getFileName().toString();
                        // Files that are not XML are not read: their text is empty, so they yield
                        // no ids and no value tags.
                        String text = fileName.endsWith(".xml") ? Files.readString(file, StandardCharsets.UTF_8) : "";
                        Matcher ids = newId.matcher(text);
                        while (ids.find()) add(defined, "id", ids.group(1));
                        if (FILE_TYPES.contains(type)) {
                            add(defined, type, fileName.substring(0, fileName.indexOf('.')));
                        } else if (type.equals("values")) {
                            Matcher t = valueTag.matcher(text);
                            while (t.find()) {
                                Matcher n = name.matcher(t.group(2));
                                // A tag without a name is skipped, and so is a name with the
                                // android: prefix, which belongs to the framework.
                                if (!n.find() || n.group(1).startsWith("android:")) continue;
                                String kind = t.group(1);
                                // An item defines a resource only when it carries a type
                                // attribute, which then becomes its type; <item type="id"
                                // name="x"/> adds id "x".
                                if (kind.equals("item")) {
                                    Matcher ty = typeAttr.matcher(t.group(2));
                                    if (!ty.find()) continue; // an item of a style or array
                                    kind = ty.group(1);
                                }
                                if (kind.endsWith("-array")) kind = "array";
                                // Styleable names are not collected, matching readR, which leaves
                                // styleable out.
                                if (kind.equals("declare-styleable")) continue;
                                add(defined, kind, n.group(1));
                            }
                        }
                    }
                }
            }
        }
    }

    static void add(Map<String, Set<String>> defined, String type, String name) {
        // The sets keep each name once, even when several qualifier folders define it.
        defined.computeIfAbsent(type, k -> new HashSet<>()).add(name);
    }

    static void writePins(Path values, Map<String, Map<String, Integer>> ids, Map<String, Set<String>> defined) throws IOException {
        // Removes the whole pins folder first, so no file from an earlier run stays among aapt's
        // inputs.
        deleteTree(values.getParent());
        Files.createDirectories(values);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Map<String, Integer>> type : ids.entrySet()) {
            Map<String, String> byField = new HashMap<>();
            // Maps each R field name back to the name as written: style Theme.App is field
            // Theme_App.
            for (String n : defined.getOrDefault(type.getKey(), Set.of())) byField.put(n.replace('.', '_'), n);
            for (Map.Entry<String, Integer> e : type.getValue().entrySet()) {
                // resName stays null when no folder defines the field, and such a field then gets
                // no public entry.
                String resName = byField.get(e.getKey());
                if (type.getKey().equals("id")) { // every R.id name is declared, so that each keeps its value
                    resName = e.getKey();
                    // An id is declared in ids.xml and pinned even if no folder defines it.
                    // R.id.foo = 0x7f0b0001 gives <item type="id" name="foo"/> here and <public
                    // type="id" name="foo" id="0x7f0b0001"/> below.
                    idXml.append("  <item type=\"id\" name=\"").append(resName).append("\"/>\n");
                }
                if (resName == null) continue;
                // The value is written in hex, so 2131427329 becomes id="0x7f0b0001".
                pub.append("  <public type=\"").append(type.getKey()).append("\" name=\"").append(resName)
                        .append("\" id=\"0x").append(Integer.toHexString(e.getValue())).append("\"/>\n");
            }
        }
        Files.writeString(values.resolve("public.xml"), pub.append("</resources>\n"));
        Files.writeString(values.resolve("ids.xml"), idXml.append("</resources>\n"));
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Each entry is placed under the target folder by its normalized name.
                Path out = to.resolve(e.getName()).normalize();
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parent folders are created for each file, because an archive need not list
                // folder entries.
                Files.createDirectories(out.getParent());
                // Copying from the stream reads only the current entry. REPLACE_EXISTING lets a
                // rerun, or a later archive, overwrite a file that is already there.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        // A missing folder is left as it is.
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts a/b/c before a/b, so every file and subfolder is deleted
            // before its parent.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
