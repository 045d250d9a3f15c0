/*
 * Parses key=value arguments, unpacks each listed AAR into a Lib record, copies their jar classes
 * into the main and test class directories, and then runs aapt once over the main AARs' resources.
 * Each stage builds a text stamp from its inputs and skips its work when that text equals the
 * stamp file left by its last run. A stage writes its stamp file only after its work has finished,
 * so a run that fails is redone next time. unpack must run before the other stages, because they
 * read only what it left in each Lib directory.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by exec-maven-plugin (generate-sources) as a JDK single-file program:
 *   java src/build/AndroidBuild.java key=value... [-- extra aapt flags]
 *
 * 1. Unpacks every AAR listed by dependency:build-classpath into work/<groupId>/<artifactId>/
 *    (not by manifest package: support-vector-drawable and animated-vector-drawable share one;
 *    not by artifactId alone: android.arch.core:runtime and android.arch.lifecycle:runtime).
 * 2. Extracts classes.jar + libs/*.jar of compile-scope AARs into target/classes and of
 *    test-only AARs (e.g. androidx.test:monitor) into target/test-classes, because Maven
 *    never puts an .aar on a class path.
 * 3. Runs aapt over src/main/res plus every AAR res/ (first -S wins), writing R.java for the
 *    app and every library package, and the resources APK that Robolectric loads.
 * Uses only the JDK; skips work whose inputs did not change (run `mvn clean` after removing a
 * dependency: classes already extracted into target/classes are not deleted).
 */
public class AndroidBuild {
  /**
   * Takes the first package="..." attribute found anywhere in the manifest text, with optional
   * spaces around the equals sign.
   */
  static final Pattern PACKAGE = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");

  /**
   * Everything after the first "--" goes to aapt unchanged, even arguments that look like
   * key=value. Other arguments are split at the first '=', so a value may contain '='. A repeated
   * key keeps its last value.
   */
  public static void main(String[] args) throws Exception {
    Map<String, String> o = new LinkedHashMap<>();
    List<String> aaptExtra = new ArrayList<>();
    boolean extra = false;
    for (String s : args) {
      if (extra) { aaptExtra.add(s); continue; }
      if (s.equals("--")) { extra = true; continue; }
      int i = s.indexOf('=');
      if (i < 0) throw new IllegalArgumentException("expected key=value: " + s);
      o.put(s.substring(0, i), s.substring(i + 1));
    }
    Path work = Paths.get(req(o, "work"));
    Files.createDirectories(work);
    List<Path> mainAars = readList(Paths.get(req(o, "mainAars")));
    // removeAll matches only because readList made both lists absolute and normalized, so
    // test-only AARs are allAars minus mainAars.
    List<Path> testAars = new ArrayList<>(readList(Paths.get(req(o, "allAars"))));
    testAars.removeAll(mainAars);

    // When localRepo is not given, the fallback path usually matches no AAR, so dirFor names each
    // directory from its file name under work/_.
    Path repo = Paths.get(o.getOrDefault("localRepo", "/nonexistent")).toAbsolutePath().normalize();
    List<Lib> main = new ArrayList<>();
    for (Path aar : mainAars) main.add(unpack(aar, repo, work));
    List<Lib> test = new ArrayList<>();
    for (Path aar : testAars) test.add(unpack(aar, repo, work));

    extractClasses(main, Paths.get(req(o, "classes")), work.resolve(".classes-main.stamp"));
    extractClasses(test, Paths.get(req(o, "testClasses")), work.resolve(".classes-test.stamp"));

    runAapt(o, main, aaptExtra, work.resolve(".aapt.stamp"));
  }

  /**
   * aar is the source file, dir the unpacked directory, pkg the manifest package and stamp the
   * path|size|mtime text that later stages fold into their own stamps.
   */
  static final class Lib {
    final Path aar; final Path dir; final String pkg; final String stamp;
    Lib(Path aar, Path dir, String pkg, String stamp) { this.aar = aar; this.dir = dir; this.pkg = pkg; this.stamp = stamp; }
    boolean hasRes() throws IOException { return nonEmpty(dir.resolve("res")); }
    /**
     * A library with no res directory still counts when it ships a non-empty R.txt, so aapt also
     * writes an R class for its package.
     */
    boolean hasSymbols() throws IOException {
      Path r = dir.resolve("R.txt");
      return hasRes() || (Files.isRegularFile(r) && Files.size(r) > 0);
    }
  }

  static String req(Map<String, String> o, String k) {
    String v = o.get(k);
    if (v == null) throw new IllegalArgumentException("missing argument " + k + "=...");
    return v;
  }

  /**
   * A missing or blank list file gives an empty list. Entries are split on the platform path
   * separator (':' or ';'), blank ones are dropped, and the rest are made absolute and normalized.
   */
  static List<Path> readList(Path f) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.exists(f)) return out;
    String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8).trim();
    if (s.isEmpty()) return out;
    for (String p : s.split(Pattern.quote(java.io.File.pathSeparator))) {
      p = p.trim();
      if (!p.isEmpty()) out.add(Paths.get(p).toAbsolutePath().normalize());
    }
    return out;
  }

  /** work/groupId/artifactId for a file in the local repository (manifest packages are not unique). */
  static Path dirFor(Path aar, Path repo, Path work) {
    // A repository file is group parts/artifactId/version/file, so it needs at least four names.
    // For example, g1/g2/art/ver/art-ver.aar has n = 5, artifactId = name 2 = "art" and group =
    // "g1.g2", which gives work/g1.g2/art.
    if (aar.startsWith(repo) && repo.relativize(aar).getNameCount() >= 4) {
      Path rel = repo.relativize(aar);
      int n = rel.getNameCount();
      String artifactId = rel.getName(n - 3).toString();
      StringBuilder group = new StringBuilder();
      for (int i = 0; i < n - 3; i++) group.append(i == 0 ? "" : ".").append(rel.getName(i));
      return work.resolve(group.toString()).resolve(artifactId);
    }
    String f = aar.getFileName().toString();
    // Outside the repository, only the file name without ".aar" is used, so two such files with
    // the same name share a directory.
    return work.resolve("_").resolve(f.endsWith(".aar") ? f.substring(0, f.length() - 4) : f);
  }

  /**
   * The manifest package is read on every run, even when the directory is reused, because Lib
   * needs it and it is not stored in the stamp.
   */
  static Lib unpack(Path aar, Path repo, Path work) throws IOException {
    String pkg;
    try (ZipFile z = new ZipFile(aar.toFile())) {
      ZipEntry e = z.getEntry("AndroidManifest.xml");
      if (e == null) throw new IOException(aar + " has no AndroidManifest.xml");
      try (InputStream in = z.getInputStream(e)) {
        Matcher m = PACKAGE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        if (!m.find()) throw new IOException(aar + ": no package in AndroidManifest.xml");
        pkg = m.group(1);
      }
    }
    Path dir = dirFor(aar, repo, work);
    // Any change to the AAR's path, size or modification time makes the stamp differ, and then the
    // old directory is deleted and the whole archive is unpacked again.
    String stamp = aar + "|" + Files.size(aar) + "|" + Files.getLastModifiedTime(aar).toMillis();
    Path stampFile = dir.resolve(".aar.stamp");
    if (Files.exists(stampFile) && readString(stampFile).equals(stamp)) return new Lib(aar, dir, pkg, stamp);
    deleteTree(dir);
    Files.createDirectories(dir);
    unzip(aar, dir, name -> true);
    Files.write(stampFile, stamp.getBytes(StandardCharsets.UTF_8));
    return new Lib(aar, dir, pkg, stamp);
  }

  /** Extract classes.jar and libs/*.jar of each AAR into a class output directory. */
  static void extractClasses(List<Lib> libs, Path out, Path stampFile) throws IOException {
    // The stamp is the output path plus each library's stamp in order, so adding, removing or
    // reordering AARs or changing the target directory forces a new extraction.
    StringBuilder sb = new StringBuilder(out.toAbsolutePath().toString());
    List<Path> jars = new ArrayList<>();
    for (Lib l : libs) {
      sb.append('\n').append(l.stamp);
      Path cj = l.dir.resolve("classes.jar");
      if (Files.isRegularFile(cj)) jars.add(cj);
      Path libsDir = l.dir.resolve("libs");
      if (Files.isDirectory(libsDir)) {
        try (Stream<Path> s = Files.list(libsDir)) {
          // The libs jars are sorted so their order, and so which copy of a duplicated class
          // overwrites the other, does not depend on directory listing order.
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      }
    }
    // The marker lives inside the output directory, so cleaning that directory forces a new
    // extraction even though the stamp in work still matches.
    Path marker = out.resolve("META-INF/aar-classes.stamp");
    String stamp = sb.toString();
    if (Files.exists(marker) && Files.exists(stampFile) && readString(stampFile).equals(stamp)) return;
    Files.createDirectories(out);
    int n = 0;
    for (Path jar : jars) {
      // The jar manifest, module-info.class and META-INF signature files (.SF, .RSA, .DSA)
      // describe one jar. Copying them into a merged directory would let one jar's copy overwrite
      // another's, so they are skipped.
      n += unzip(jar, out, name -> !name.equals("META-INF/MANIFEST.MF") && !name.equals("module-info.class")
          && !(name.startsWith("META-INF/") && (name.endsWith(".SF") || name.endsWith(".RSA") || name.endsWith(".DSA"))));
    }
    Files.createDirectories(marker.getParent());
    Files.write(marker, stamp.getBytes(StandardCharsets.UTF_8));
    Files.write(stampFile, stamp.getBytes(StandardCharsets.UTF_8));
    System.out.println("[AndroidBuild] extracted " + n + " entries from " + jars.size() + " AAR jars into " + out);
  }

  static void runAapt(Map<String, String> o, List<Lib> libs, List<String> extra, Path stampFile) throws Exception {
    Path manifest = Paths.get(req(o, "manifest"));
    Path res = Paths.get(req(o, "res"));
    Path assets = Paths.get(o.getOrDefault("assets", "src/main/assets"));
    Path rDir = Paths.get(req(o, "rDir"));
    Path apk = Paths.get(req(o, "apk"));

    List<String> cmd = new ArrayList<>();
    cmd.add(o.getOrDefault("aapt", "aapt"));
    cmd.add("package");
    cmd.add("-f");
    cmd.add("-m");
    // --auto-add-overlay lets a later -S directory add resources that the earlier ones do not
    // define.
    cmd.add("--auto-add-overlay");
    cmd.addAll(extra);
    cmd.add("-M"); cmd.add(manifest.toString());
    cmd.add("-I"); cmd.add(req(o, "androidJar"));
    cmd.add("-S"); cmd.add(res.toString());            // app first: first -S wins
    // A LinkedHashSet keeps first-seen order and drops packages that several AARs share, so each
    // package appears once in --extra-packages.
    Set<String> pkgs = new LinkedHashSet<>();
    for (Lib l : libs) {
      if (l.hasRes()) { cmd.add("-S"); cmd.add(l.dir.resolve("res").toString()); }
      if (l.hasSymbols()) pkgs.add(l.pkg);
    }
    if (nonEmpty(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    for (Lib l : libs) {
      if (nonEmpty(l.dir.resolve("assets"))) { cmd.add("-A"); cmd.add(l.dir.resolve("assets").toString()); }
    }
    if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    cmd.add("-J"); cmd.add(rDir.toString());
    cmd.add("-F"); cmd.add(apk.toString());

    // The stamp covers the full command, including extra flags, paths and library order. It also
    // covers each library stamp and the newest modification time under the app manifest, res and
    // assets. Library assets are covered by the library stamps.
    StringBuilder sb = new StringBuilder(String.join(" ", cmd));
    for (Lib l : libs) sb.append('\n').append(l.stamp);
    sb.append('\n').append(newest(manifest)).append('|').append(newest(res)).append('|').append(newest(assets));
    String stamp = sb.toString();
    if (Files.exists(apk) && Files.isDirectory(rDir) && Files.exists(stampFile) && readString(stampFile).equals(stamp)) {
      System.out.println("[AndroidBuild] resources up to date: " + apk);
      return;
    }
    Files.createDirectories(rDir);
    Files.createDirectories(apk.toAbsolutePath().getParent());
    // The old APK is deleted first. If aapt then fails, the existence check makes the next run
    // redo the work.
    Files.deleteIfExists(apk);
    System.out.println("[AndroidBuild] " + String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);
    // the app commits its own Manifest.java; aapt's copy of it would be a second class
    try (Stream<Path> s = Files.walk(rDir)) {
      for (Path f : (Iterable<Path>) s.filter(x -> x.getFileName().toString().equals("Manifest.java"))::iterator) Files.delete(f);
    }
    Files.write(stampFile, stamp.getBytes(StandardCharsets.UTF_8));
  }

  interface NameFilter { boolean accept(String name); }

  /**
   * Returns the number of files written; directories are not counted. Each name is resolved under
   * dest and normalized, and an entry that would land outside dest stops the whole unzip with an
   * IOException. Existing files are overwritten.
   */
  static int unzip(Path zip, Path dest, NameFilter filter) throws IOException {
    int n = 0;
    Path root = dest.toAbsolutePath().normalize();
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String name = e.getName();
        if (!filter.accept(name)) continue;
        Path target = root.resolve(name).normalize();
        if (!target.startsWith(root)) throw new IOException("bad entry " + name + " in " + zip);
        if (e.isDirectory()) { Files.createDirectories(target); continue; }
        Files.createDirectories(target.getParent());
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        n++;
      }
    }
    return n;
  }

  /**
   * True only when the directory exists and holds at least one regular file somewhere below it, so
   * a res tree with only empty folders counts as empty.
   */
  static boolean nonEmpty(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return false;
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  /**
   * Returns the latest modification time of the path and everything under it, or 0 when the path
   * does not exist.
   */
  static long newest(Path p) throws IOException {
    if (!Files.exists(p)) return 0;
    try (Stream<Path> s = Files.walk(p)) {
      return s.mapToLong(x -> x.toFile().lastModified()).max().orElse(0);
    }
  }

  static String readString(Path p) throws IOException {
    return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
  }

  /**
   * Reverse path order visits children before their parents, so each directory is already empty
   * when it is deleted.
   */
  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
    }
  }
}
