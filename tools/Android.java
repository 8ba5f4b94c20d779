/*
 * Prepares resources and class files for Robolectric tests. It reads two path-separated AAR lists,
 * clears the output directories, and for each AAR in the test list unpacks its jars into
 * target/classes when the main list also names it, else into target/test-classes. It also copies
 * the AAR's res tree with XML patched by fix and collects its package name and activity
 * declarations. The app manifest gets those activities spliced in, and a copy of it drives one
 * aapt run that writes R sources and a resource APK. Finally it writes the properties file
 * Robolectric reads to find the manifest, assets, APK and package.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

// Unzips AAR classes onto the class path, runs aapt over the app's and the AARs' res, writes Robolectric's config.
public class Android {
    /**
     * Every path is resolved against the absolute target directory, so the paths written to the
     * config do not depend on the working directory.
     */
    static final Path T = Path.of("target").toAbsolutePath();

    public static void main(String[] args) throws Exception {
        // Only AARs in the test list are processed; the main list is used just to choose where
        // their classes go.
        List<String> main = aars("aars-main.txt"), all = aars("aars-test.txt");
        Path classes = T.resolve("classes"), testClasses = T.resolve("test-classes"), res = T.resolve("aar-res");
        Path gen = T.resolve("generated-sources/r"), apk = T.resolve("resources.ap_");
        // Clearing old output first keeps classes and resources from a previous run out of the new
        // class path and aapt input.
        for (Path p : List.of(classes, testClasses, res, gen)) delete(p);
        Files.createDirectories(gen);
        Files.createDirectories(T.resolve("assets"));
        String manifest = Files.readString(Path.of("src/main/AndroidManifest.xml"));
        // aapt is told to overwrite (-f) and to write R sources under package directories (-m).
        // With --auto-add-overlay, resources may appear only in a later -S directory, and the
        // app's own res comes first, so it takes precedence on duplicates.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", T.resolve("aapt/AndroidManifest.xml").toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", apk.toString(), "-S", "src/main/res"));
        List<String> packages = new ArrayList<>();
        StringBuilder activities = new StringBuilder();
        int n = 0;
        for (String aar : all) {
            // Each AAR gets its own numbered directory, so identical resource paths in different
            // AARs do not overwrite each other.
            Path out = main.contains(aar) ? classes : testClasses, dir = res.resolve(String.valueOf(n++));
            String aarManifest = "", rTxt = "";
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    try (InputStream in = zip.getInputStream(e)) {
                        if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar")) unjar(in, out);
                        else if (name.equals("AndroidManifest.xml")) aarManifest = new String(in.readAllBytes());
                        else if (name.equals("R.txt")) rTxt = new String(in.readAllBytes());
                        else if (name.startsWith("res/")) {
                            // Entry names keep their res/ prefix, so files land under dir/res, the
                            // directory passed to aapt below.
                            Path f = dir.resolve(name);
                            Files.createDirectories(f.getParent());
                            byte[] b = in.readAllBytes();
                            if (name.endsWith(".xml")) b = fix(new String(b)).getBytes();
                            Files.write(f, b);
                        }
                    }
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) cmd.addAll(List.of("-S", dir.resolve("res").toString()));
            Matcher p = Pattern.compile("package=\"([^\"]+)\"").matcher(aarManifest);
            // A package is kept only when the AAR has a non-blank R.txt and a package attribute;
            // these are joined for --extra-packages, which is empty when none qualify.
            if (!rTxt.isBlank() && p.find()) packages.add(p.group(1));
            // The non-greedy DOTALL pattern takes each activity element, self-closing or with a
            // body spanning lines, and adds it to the merged manifest with eight spaces of
            // indentation.
            Matcher a = Pattern.compile("<activity\\b[^>]*?(/>|>.*?</activity>)", Pattern.DOTALL).matcher(aarManifest);
            while (a.find()) activities.append("        ").append(a.group()).append('\n');
        }
        cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        // The activities go just before the app's closing application tag, and this merged
        // manifest is the one named in the config.
        manifest = manifest.replace("</application>", activities + "</application>");
        Files.writeString(T.resolve("AndroidManifest.xml"), manifest);
        Files.createDirectories(T.resolve("aapt"));
        // aapt gets a copy without android:dataExtractionRules; it must be written before the run
        // because cmd already names it.
        Files.writeString(T.resolve("aapt/AndroidManifest.xml"), manifest.replaceAll("\\s*android:dataExtractionRules=\"[^\"]*\"", ""));
        // aapt output goes to this console, and a non-zero exit stops the build before any config
        // is written.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + T.resolve("AndroidManifest.xml") + "\nandroid_merged_assets=" + T.resolve("assets")
                + "\nandroid_resource_apk=" + apk + "\nandroid_custom_package=com.example\n");
    }

    // aapt v1 against the API 29 framework: no android:lStar, no <id name/> shorthand.
    static String fix(String xml) {
        return xml.replace("<attr name=\"android:lStar\"/>", "<attr format=\"float\" name=\"android_lStar\"/>")
                .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
    }

    /**
     * A blank file yields an empty list rather than one empty path.
     */
    static List<String> aars(String file) throws IOException {
        String s = Files.readString(T.resolve(file)).trim();
        return s.isEmpty() ? List.of() : List.of(s.split(File.pathSeparator));
    }

    static void unjar(InputStream jar, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        // Directory entries are skipped because parent directories are created per file.
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String name = e.getName();
            if (e.isDirectory() || name.endsWith("module-info.class") || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|MF)")) continue;
            Path f = out.resolve(name);
            Files.createDirectories(f.getParent());
            // Service registration files from several jars are appended rather than replaced, each
            // trimmed and ended with a newline so entries from different jars stay on separate
            // lines.
            if (name.startsWith("META-INF/services/")) Files.write(f, (new String(zin.readAllBytes()).trim() + "\n").getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            else Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Walks in reverse order so files are deleted before their directories; a failed delete is not
     * reported.
     */
    static void delete(Path p) throws IOException {
        if (Files.exists(p)) try (var s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
    }
}
