/*
 * Prepares a plain Maven Android build in one pass through main: it fingerprints its inputs with
 * listing and compares them with the stamp, and only on a mismatch clears old output, unpacks the
 * AARs with unzip, strips repeated attrs with dedupeAttrs and launches aapt. dedupeAttrs shares
 * one seen-set across calls, so the app folder must go through it first and the AAR folders in the
 * same order they are handed to aapt. The stamp is written last, so a run that stops early is
 * redone next time.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Android build step for plain Maven, run at generate-sources by exec-maven-plugin as
 * "java build/AndroidPrep.java BASEDIR TARGETDIR APP_PACKAGE FRAMEWORK_RES_APK [EXTRA_R_PACKAGE...]" (JDK 11+ source launcher).
 * 1. unpacks the AARs that maven-dependency-plugin copied to target/aar-files/{main,test} into target/aar/NAME;
 *    their classes.jar and libs/*.jar are extracted into target/classes (test scope: target/test-classes);
 * 2. drops attr definitions that an earlier resource folder already made
 *    (aapt 1 fails on a second enum/flag attr: "already defined with incompatible format");
 * 3. runs aapt: R.java for the app and for each package whose R the AAR classes use, and target/resources.ap_
 *    (manifest, resources, assets) linked against Debian's framework-res.apk, plus an R for each EXTRA_R_PACKAGE;
 * 4. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
 * Skips all of it when no input changed since the last run (target/aar/.inputs).
 */
public class AndroidPrep {
    /**
     * Finds class names like com/foo/R$id in class-file bytes; group 1 is the package path, e.g.
     * "com/foo". Letters in the bytes just before a name join the match, such as the L of the
     * descriptor "Lcom/foo/R$id;", which gives "Lcom/foo". The package test in main therefore also
     * accepts suffix and "L" forms.
     */
    static final Pattern R_REF = Pattern.compile("([A-Za-z0-9_$/]+)/R\\$[a-z]+");

    public static void main(String[] args) throws Exception {
        // Needs at least four arguments; fewer throw ArrayIndexOutOfBoundsException before
        // anything is touched.
        Path base = Paths.get(args[0]).toAbsolutePath(), target = Paths.get(args[1]).toAbsolutePath();
        String appPackage = args[2], frameworkRes = args[3];
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        Path aarFiles = target.resolve("aar-files"), aars = target.resolve("aar");
        Path gen = target.resolve("generated-sources/aapt"), apk = target.resolve("resources.ap_");
        Path testConfig = target.resolve("test-classes/com/android/tools/test_config.properties");
        Path stamp = aars.resolve(".inputs");
        // Kept across runs so that class files from an AAR that has since been dropped can still
        // be deleted.
        Path extractedList = target.resolve("aar-extracted.lst");   // class files this step put into target/*classes

        if (!Files.isRegularFile(Paths.get(frameworkRes)))
            fail(frameworkRes + " is missing: apt-get install -y aapt android-framework-res");

        // Fingerprint of everything that can change the output: the arguments plus path, size and
        // mtime of each input file. This script is listed too, so editing it forces a rerun.
        String inputs = String.join(" ", args) + "\n" + listing(manifest, appRes, assets, aarFiles,
                base.resolve("build/AndroidPrep.java"));
        List<String> extracted = Files.isRegularFile(extractedList) ? Files.readAllLines(extractedList) : List.of();
        // Up to date only if the fingerprint matches, both outputs exist and every extracted class
        // file is still in place, e.g. not after target/classes was emptied on its own.
        if (Files.isRegularFile(stamp) && Files.readString(stamp).equals(inputs) && Files.isRegularFile(apk)
                && Files.isRegularFile(testConfig) && extracted.stream().allMatch(f -> Files.exists(Paths.get(f)))) {
            System.out.println("AndroidPrep: up to date");
            return;
        }
        // Clears the previous extraction before extracting again, so classes of removed AARs do
        // not linger.
        for (String f : extracted) Files.deleteIfExists(Paths.get(f));   // AARs may have been removed
        Files.deleteIfExists(extractedList);
        Set<Path> written = new LinkedHashSet<>();

        // The stamp lives inside aars, so this also removes it; a run that fails after this point
        // is never taken as up to date.
        deleteTree(aars);
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(testConfig.getParent());

        Set<String> attrs = new HashSet<>();
        // The app folder goes first with remove=false, so its own definitions are only recorded
        // and never touched; AAR copies of them are stripped later.
        dedupeAttrs(appRes, attrs, false);
        // -S folders are added in the same order dedupeAttrs sees them: app first, then each AAR
        // in sorted file order, main scope before test.
        List<String> resArgs = new ArrayList<>(List.of("-S", appRes.toString()));
        Set<String> rRefs = new HashSet<>();            // "a/b/c" for every a/b/c/R$x that AAR classes use
        Set<String> aarPackages = new HashSet<>();
        for (String scope : List.of("main", "test")) {
            Path in = aarFiles.resolve(scope);
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            if (!Files.isDirectory(in)) continue;
            for (Path aar : list(in, ".aar")) {
                Path dir = aars.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
                // AAR contents are not tracked in written because the whole aars tree is deleted
                // on every run.
                unzip(aar, dir, null, null, null);
                List<Path> jars = new ArrayList<>();
                if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) jars.addAll(list(dir.resolve("libs"), ".jar"));
                // Skipping MANIFEST.MF keeps the jars' manifests out of the classes folder; each
                // file written is recorded and each class is scanned for R references.
                for (Path jar : jars) unzip(jar, classes, "META-INF/MANIFEST.MF", rRefs, written);
                String p = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (p != null) aarPackages.add(p);
                Path res = dir.resolve("res");
                // An AAR whose res folder holds no files gets no -S argument.
                if (Files.isDirectory(res) && hasFiles(res)) {
                    dedupeAttrs(res, attrs, true);
                    resArgs.add("-S");
                    resArgs.add(res.toString());
                }
            }
        }
        // Written before aapt runs, so a failing aapt still leaves the list for the next run to
        // clean up.
        Files.write(extractedList, written.stream().map(Path::toString).collect(Collectors.toList()));

        // an R class for each AAR package whose R the AAR classes use (aapt gives each one all resource ids)
        SortedSet<String> rPackages = new TreeSet<>(Arrays.asList(args).subList(4, args.length));
        for (String p : aarPackages) {
            String slash = p.replace('.', '/');
            // E.g. package com.foo.bar matches the references "com/foo/bar", "x/com/foo/bar" and
            // "Lcom/foo/bar". The app package is left out because aapt already writes its R from
            // the manifest.
            if (!p.equals(appPackage) && rRefs.stream().anyMatch(r -> r.equals(slash) || r.endsWith("/" + slash)
                    || r.equals("L" + slash))) rPackages.add(p);
        }

        // -f overwrites existing output, -m creates package folders under -J, and
        // --auto-add-overlay lets the later -S folders add resources the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString()));
        cmd.addAll(resArgs);
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("-I", frameworkRes, "-J", gen.toString(), "-F", apk.toString()));
        if (!rPackages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", rPackages)));
        Process proc;
        try {
            // inheritIO sends aapt's output and errors straight to the Maven console.
            proc = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            // fail exits the JVM; the throw only tells the compiler that proc is always assigned
            // after the try.
            throw fail("cannot run aapt (" + e.getMessage() + "): apt-get install -y aapt android-framework-res");
        }
        if (proc.waitFor() != 0) fail("aapt failed: " + String.join(" ", cmd));

        // The three keys Robolectric reads: the packaged resources, the manifest and the package
        // whose R is used.
        Files.writeString(testConfig, "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + manifest + "\n"
                + "android_custom_package=" + appPackage + "\n");
        // Written only after every step succeeded.
        Files.writeString(stamp, inputs);
    }

    /** Records the attrs that res/values* define; with remove=true drops those already recorded. */
    static void dedupeAttrs(Path res, Set<String> seen, boolean remove) throws Exception {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        // Depth 2 reaches files like res/values-v21/attrs.xml; only folders starting with "values"
        // hold attr definitions, and sorting fixes the order in which first definitions win.
        try (Stream<Path> s = Files.walk(res, 2)) {
            files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
        for (Path f : files) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile());
            Element root = doc.getDocumentElement();
            Set<String> here = new HashSet<>();
            boolean changed = false;
            // next is read before any removal, because a removed node no longer leads to its old
            // sibling.
            for (Node n = root.getFirstChild(), next; n != null; n = next) {
                next = n.getNextSibling();
                if (!(n instanceof Element)) continue;
                Element e = (Element) n;
                if (e.getTagName().equals("attr")) {
                    String name = e.getAttribute("name");
                    // A top-level attr that was already defined is removed whole.
                    if (remove && seen.contains(name)) { root.removeChild(e); changed = true; }
                    else here.add(name);
                } else if (e.getTagName().equals("declare-styleable")) {
                    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                        if (!(c instanceof Element) || !((Element) c).getTagName().equals("attr")) continue;
                        Element a = (Element) c;
                        String name = a.getAttribute("name");
                        // An attr defines something if it has a format or child elements (enum or
                        // flag values); a bare <attr name="x"/> only refers to one. android: attrs
                        // belong to the framework and are left alone.
                        boolean defines = a.hasAttribute("format") || a.getElementsByTagName("*").getLength() > 0;
                        if (name.startsWith("android:") || !defines) continue;
                        if (remove && seen.contains(name)) {   // keep it, as a reference to the first definition
                            a.removeAttribute("format");
                            while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                            changed = true;
                        } else here.add(name);
                    }
                }
            }
            // Names are added after the whole file is read, so two definitions inside one file
            // never remove each other.
            seen.addAll(here);
            // Only changed files are rewritten; with remove=false nothing changes, so the app's
            // source files are never rewritten.
            if (changed) {
                var t = TransformerFactory.newInstance().newTransformer();
                t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                t.transform(new DOMSource(doc), new StreamResult(f.toFile()));
            }
        }
    }

    /**
     * Returns null when the manifest is missing or its root has no package attribute, since DOM
     * getAttribute gives "" then.
     */
    static String manifestPackage(Path manifest) throws Exception {
        if (!Files.isRegularFile(manifest)) return null;
        String p = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest.toFile())
                .getDocumentElement().getAttribute("package");
        return p.isEmpty() ? null : p;
    }

    /** Extracts zip into dest (but not the entry named skip); collects the R classes that .class files use. */
    static void unzip(Path zip, Path dest, String skip, Set<String> rRefs, Set<Path> written) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path ends up outside dest, e.g. "../x", are skipped.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest) || e.getName().equals(skip)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // Reads only the current entry, up to where the next entry starts.
                byte[] bytes = in.readAllBytes();
                Files.write(out, bytes);
                if (written != null) written.add(out);
                if (rRefs != null && e.getName().endsWith(".class")) {
                    // ISO-8859-1 maps each byte to one char, so the regex sees the raw bytes of
                    // the constant pool.
                    Matcher m = R_REF.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
                    while (m.find()) rRefs.add(m.group(1));
                }
            }
        }
    }

    /**
     * Builds one line per regular file: path, size and mtime in milliseconds, sorted. A missing
     * root adds "path -", so a folder appearing or disappearing changes the result.
     */
    static String listing(Path... roots) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path r : roots) {
            if (!Files.exists(r)) { sb.append(r).append(" -\n"); continue; }
            try (Stream<Path> s = Files.walk(r)) {
                for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                    sb.append(p).append(' ').append(Files.size(p)).append(' ')
                            .append(Files.getLastModifiedTime(p).toMillis()).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Non-recursive and sorted, so AARs and jars are always handled in the same order.
     */
    static List<Path> list(Path dir, String suffix) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    /**
     * Reverse order puts children before their parents, so each folder is empty when it is
     * deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    /**
     * Prints the message and exits with status 1; the returned exception is never reached and only
     * lets callers write throw fail(...).
     */
    static RuntimeException fail(String msg) {
        System.err.println("AndroidPrep: " + msg);
        System.exit(1);
        return new IllegalStateException(msg);
    }
}
