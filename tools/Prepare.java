// Build step run by Maven in generate-sources (see pom.xml): unpacks the AAR libraries onto the class path,
// makes R and the resource apk with Debian's aapt, and writes Robolectric's test config.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Prepare {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // The arguments are the module base folder and the build output folder, then the main and
        // test AAR lists, each separated by the platform path separator; if the third or fourth
        // argument is missing, that list is empty.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        List<String> mainAars = split(args.length > 2 ? args[2] : "");
        List<String> testAars = split(args.length > 3 ? args[3] : "");
        // An AAR on both lists is unpacked only once, for main, so its jars are not copied into
        // test-classes again.
        testAars.removeAll(mainAars);
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        List<Path> resDirs = new ArrayList<>();
        // A sorted set keeps each package once and gives aapt a stable --extra-packages order.
        Set<String> packages = new TreeSet<>();
        packages.add("com.hjq.base");
        for (String aar : mainAars) {
            Path dir = unpack(Paths.get(aar), target.resolve("aar"), classes, true);
            Path res = dir.resolve("res");
            // An AAR's res folder is passed to aapt only if it holds at least one entry.
            if (Files.isDirectory(res))
                try (var ls = Files.list(res)) { if (ls.findAny().isPresent()) resDirs.add(res); }
            Path rtxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt add their manifest package, so aapt writes an R
            // class under that package too.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
        }
        // Test AARs have their jars unpacked into test-classes, but their resources are neither
        // fixed nor given to aapt.
        for (String aar : testAars) unpack(Paths.get(aar), target.resolve("aar-test"), testClasses, false);

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--custom-package", "com.zallalin.watches", "--extra-packages", String.join(":", packages)));
        for (Path res : List.of(base.resolve("src/main/res"), base.resolve("stubs/res")))
            if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        // inheritIO sends aapt's output to the build log, and a nonzero exit stops the build here.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The config is written under test-classes so the test run finds it on its class path.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.zallalin.watches\n");
    }

    /**
     * Blank parts are dropped and the rest are trimmed; on Unix, "a.aar: b.aar:" gives [a.aar,
     * b.aar], and "" gives an empty list.
     */
    static List<String> split(String cp) {
        List<String> out = new ArrayList<>();
        for (String s : cp.split(File.pathSeparator)) if (!s.isBlank()) out.add(s.trim());
        return out;
    }

    /**
     * Unzips an AAR once and copies its classes.jar and libs/*.jar into the given class folder; with fixRes,
     * its freshly unzipped res is made fit for aapt (an AAR left unpacked was fixed when it was unzipped).
     */
    static Path unpack(Path aar, Path root, Path classes, boolean fixRes) throws IOException {
        // For example, lib-1.0.aar unpacks into the folder lib-1.0.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = root.resolve(name);
        Path done = dir.resolve(".unpacked");
        // Both markers must exist: if the classes folder was wiped but the unpack folder was kept,
        // the jars are copied again.
        if (Files.exists(done) && Files.exists(classes.resolve(".aar-" + name))) return dir;
        unzip(Files.newInputStream(aar), dir, e -> true);
        if (fixRes && Files.isDirectory(dir.resolve("res"))) fixResources(dir.resolve("res"));
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) { ds.forEach(jars::add); }
        for (Path jar : jars)
            unzip(Files.newInputStream(jar), classes, e -> !e.startsWith("META-INF/") || e.endsWith(".kotlin_module")
                    || e.startsWith("META-INF/services/"));
        // The folder is created here because it may not exist yet when no jar was found.
        Files.createDirectories(classes);
        Files.writeString(classes.resolve(".aar-" + name), "");
        // The markers are written last, so a run cut off before this point unpacks again next
        // time.
        Files.writeString(done, "");
        return dir;
    }

    static void unzip(InputStream in, Path to, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalized path falls outside the target folder, such as "../x",
                // is skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads the zip stream only to the end of the current entry, so the
                // loop can then go on to the next one.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // The first package="..." attribute in the text wins; package="com.example.lib" gives
        // com.example.lib.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /** Rewrites the few resource forms that Debian's aapt 10 does not accept. */
    static void fixResources(Path res) throws IOException {
        try (var files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(f, StandardCharsets.UTF_8), fixed;
                // In values, values-v21 and similar folders, <id name="x"/> becomes <item
                // type="id" name="x"/>. In other folders, "@id/title references become
                // "@+id/title.
                if (f.getParent().getFileName().toString().startsWith("values"))
                    fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                else
                    fixed = text.replace("\"@id/", "\"@+id/");
                // Only files whose text actually changed are written back.
                if (!fixed.equals(text)) Files.writeString(f, fixed, StandardCharsets.UTF_8);
            }
        }
    }
}
