/*
 * Android resource step for a Maven build without Gradle or the Android SDK.
 * Run with the JDK's single-file source launcher (no compilation step needed):
 *
 *   java tools/AndroidRes.java --aars A.aar:B.aar --test-aars ... --manifest ... (see usage())
 *
 * What it does, in order:
 *  1. Unpacks every AAR (under --work/aar) and copies the classes of its classes.jar and libs/*.jar
 *     into --classes (AARs of the main classpath) or --test-classes (AARs only on the test classpath),
 *     so that Maven's compilers and Surefire see them. Stale classes of AARs that left the build are deleted.
 *  2. Copies the app's res and every AAR's res under --work/res, rewriting what AAPT1 rejects but AAPT2
 *     accepts (<id name=".."/>, format= on android: attrs in declare-styleable, forward @id/ references,
 *     inline <aapt:attr> resources, res/navigation/, unescaped apostrophes, several %s without formatted="false").
 *  3. Writes a <public> file into the app's copy from the committed R.java so that every resource of the
 *     app gets exactly the id the committed R.java holds (aapt1 fails on a public id for a resource that is
 *     not defined, so fields whose resource is absent are reported and left unpinned; ids that exist only as
 *     @+id/ in XML files are also declared in values, since aapt1 checks <public> before compiling XML).
 *  4. Runs aapt1: app res first (first -S wins), then the AARs' res as overlays; -I framework-res.apk;
 *     writes --work/resources.ap_ (the resource apk for Robolectric) and --work/R.txt.
 *     aapt1 aborts unless attr is type 0x01 ("First type is not attr!"); AAPT2's R.java has attr at 0x04.
 *     So ids are pinned with the two type ids swapped and TypeSwap swaps them back inside the built apk.
 *  5. Checks the committed R.java against R.txt (ids and styleable arrays) and generates one R.java per AAR
 *     package, holding just the symbols listed in that AAR's R.txt, with the final ids (like AGP does).
 * Steps 2-5 are skipped when no input changed since the last run.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidRes {
  static final String VERSION = selfHash(); // caches are invalidated whenever this file changes
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  static Map<String, String> opt = new HashMap<>();
  static boolean verbose;

  static void usage() {
    System.err.println("usage: java AndroidRes.java --work DIR --manifest FILE --res DIR --r-java FILE"
        + " --framework-res APK --classes DIR --test-classes DIR --gen DIR"
        + " [--aars LIST] [--test-aars LIST] [--assets DIR] [--aapt CMD] [--strict true] [--verbose true]");
    System.exit(2);
  }

  public static void main(String[] args) throws Exception {
    for (int i = 0; i + 1 < args.length; i += 2) {
      if (!args[i].startsWith("--")) usage();
      opt.put(args[i].substring(2), args[i + 1]);
    }
    for (String k : List.of("work", "manifest", "res", "r-java", "framework-res", "classes", "test-classes", "gen"))
      if (!opt.containsKey(k)) usage();
    verbose = Boolean.parseBoolean(opt.getOrDefault("verbose", "false"));
    long t0 = System.nanoTime();
    Path work = Paths.get(opt.get("work")).toAbsolutePath();
    Files.createDirectories(work);

    List<Path> mainAars = pathList(opt.get("aars"));
    List<Path> testAars = new ArrayList<>(pathList(opt.get("test-aars")));
    testAars.removeAll(mainAars);

    // ---- 1. unpack AARs, copy classes ------------------------------------------------------------
    List<Lib> libs = new ArrayList<>();
    for (Path p : mainAars) libs.add(unpack(p, work, false));
    for (Path p : testAars) libs.add(unpack(p, work, true));
    syncClasses(libs, work);

    // ---- fingerprint of everything the resource step reads -------------------------------------------
    Path manifest = Paths.get(opt.get("manifest"));
    Path appRes = Paths.get(opt.get("res"));
    Path assets = opt.containsKey("assets") ? Paths.get(opt.get("assets")) : null;
    Path rJava = Paths.get(opt.get("r-java"));
    Path gen = Paths.get(opt.get("gen"));
    Path apk = work.resolve("resources.ap_");
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    md.update((VERSION + "|" + new TreeMap<>(opt)).getBytes(StandardCharsets.UTF_8));
    for (Path p : new Path[] {manifest, appRes, assets, rJava, Paths.get(opt.get("framework-res"))}) digestTree(md, p);
    for (Lib l : libs) md.update(l.stamp.getBytes(StandardCharsets.UTF_8));
    String fp = hex(md.digest());
    Path fpFile = work.resolve("fingerprint");
    if (Files.exists(apk) && Files.isDirectory(gen) && Files.exists(fpFile)
        && Files.readString(fpFile).equals(fp)) {
      System.out.println("[android-res] up to date (" + libs.size() + " AARs)");
      return;
    }
    Files.deleteIfExists(fpFile);

    // ---- 2. sanitized copies of the res trees --------------------------------------------------------
    Path resRoot = work.resolve("res");
    deleteTree(resRoot);
    Names names = new Names();
    Path appCopy = resRoot.resolve("app");
    if (Files.isDirectory(appRes)) copyRes(appRes, appCopy, true, names);
    Files.createDirectories(appCopy.resolve("values"));
    names.app = false;
    List<Path> resDirs = new ArrayList<>();
    resDirs.add(appCopy);
    int n = 0;
    for (Lib l : libs) {
      if (l.test) continue; // resources of test-only AARs are not packaged
      Path r = l.dir.resolve("res");
      if (!Files.isDirectory(r) || isEmptyDir(r)) continue;
      Path copy = resRoot.resolve(String.format("%03d-%s", n++, l.name));
      copyRes(r, copy, false, names);
      resDirs.add(copy);
    }

    // aapt1 checks <public> before it compiles the XML files, so ids that only appear as @+id/ in layouts, menus,
    // navigation graphs... (the app's and the libraries') must also be declared in values for their ids to be pinned.
    Set<String> xmlOnlyIds = new TreeSet<>(names.xmlIds);
    xmlOnlyIds.removeAll(names.valueIds);
    StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : xmlOnlyIds) ids.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(appCopy.resolve("values/zz_ids_from_xml.xml"), ids.append("</resources>\n"));

    // ---- 3. public.xml from the committed R.java -----------------------------------------------------
    RJava committed = RJava.parse(Files.readString(rJava));
    // aapt1 aborts unless attr is type 0x01 ("First type is not attr!"). When the committed R has attr elsewhere
    // (AAPT2 put it at 0x04), pin in a space where attr and the type of that id swap places, and swap them back
    // in the packaged binaries afterwards (TypeSwap).
    TypeSwap swap = TypeSwap.plan(committed);
    List<String> unpinned = new ArrayList<>();
    StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    int pinned = 0;
    for (Map.Entry<String, Map<String, Integer>> t : committed.ids.entrySet()) {
      for (Map.Entry<String, Integer> f : t.getValue().entrySet()) {
        String name = names.resolve(t.getKey(), f.getKey());
        if (name == null) { unpinned.add(t.getKey() + "/" + f.getKey()); continue; }
        pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", t.getKey(), name, swap.map(f.getValue())));
        pinned++;
      }
    }
    Files.writeString(appCopy.resolve("values/zz_public_from_R_java.xml"), pub.append("</resources>\n"));
    if (!unpinned.isEmpty()) {
      String msg = unpinned.size() + " field(s) of " + rJava.getFileName() + " have no resource in res/ and were not pinned: "
          + String.join(", ", unpinned.subList(0, Math.min(40, unpinned.size()))) + (unpinned.size() > 40 ? ", ..." : "");
      if (Boolean.parseBoolean(opt.getOrDefault("strict", "false"))) fail(msg);
      System.out.println("[android-res] WARNING: " + msg);
    }

    // ---- 4. aapt ------------------------------------------------------------------------------------
    Path assetsDir = mergeAssets(assets, libs, work);
    Path scratchR = work.resolve("aapt-r");
    deleteTree(scratchR);
    Files.createDirectories(scratchR);
    Files.deleteIfExists(apk);
    List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "-M", manifest.toString(), "-I", opt.get("framework-res")));
    for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    if (assetsDir != null) { cmd.add("-A"); cmd.add(assetsDir.toString()); }
    cmd.addAll(List.of("-F", apk.toString(), "-J", scratchR.toString(), "--output-text-symbols", work.toString()));
    if (verbose) System.out.println("[android-res] " + String.join(" ", cmd));
    long ta = System.nanoTime();
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).inheritIO().start();
    if (pr.waitFor() != 0) fail("aapt failed (exit " + pr.exitValue() + "), command: " + String.join(" ", cmd));
    long aaptMs = (System.nanoTime() - ta) / 1_000_000;
    if (swap.active()) swap.rewriteApk(apk);

    // ---- 5. check committed R.java, generate library R classes -----------------------------------------
    RTxt full = RTxt.parse(Files.readAllLines(work.resolve("R.txt")), swap);
    List<String> errors = new ArrayList<>();
    for (Map.Entry<String, Map<String, Integer>> t : committed.ids.entrySet())
      for (Map.Entry<String, Integer> f : t.getValue().entrySet()) {
        String v = full.get(t.getKey(), f.getKey());
        if (v != null && Integer.decode(v).intValue() != f.getValue())
          errors.add(t.getKey() + "." + f.getKey() + ": R.java 0x" + Integer.toHexString(f.getValue()) + " but packaged " + v);
      }
    for (Map.Entry<String, int[]> s : committed.styleables.entrySet()) {
      String v = full.get("styleable", s.getKey());
      if (v == null) { System.out.println("[android-res] WARNING: R.styleable." + s.getKey() + " has no declare-styleable in res/"); continue; }
      if (!Arrays.equals(RTxt.intArray(v), s.getValue()))
        errors.add("styleable." + s.getKey() + ": R.java " + Arrays.toString(hexs(s.getValue())) + " but packaged " + v);
    }
    for (Map.Entry<String, Integer> s : committed.styleableIndexes.entrySet()) {
      String v = full.get("styleable", s.getKey());
      if (v != null && Integer.parseInt(v.trim()) != s.getValue())
        errors.add("styleable." + s.getKey() + ": R.java " + s.getValue() + " but packaged " + v);
    }
    if (!errors.isEmpty()) fail("committed " + rJava + " disagrees with the packaged resources:\n  " + String.join("\n  ", errors));

    String appPkg = committed.pkg;
    String manifestPkg = manifestPackage(Files.readString(manifest));
    Map<String, LinkedHashSet<String>> byPkg = new TreeMap<>();
    for (Lib l : libs) {
      if (l.test || l.pkg == null || l.pkg.equals(appPkg) || l.pkg.equals(manifestPkg)) continue;
      Path rtxt = l.dir.resolve("R.txt");
      LinkedHashSet<String> set = byPkg.computeIfAbsent(l.pkg, k -> new LinkedHashSet<>());
      if (Files.exists(rtxt)) for (String line : Files.readAllLines(rtxt)) {
        String[] p = line.trim().split("\\s+", 4);
        if (p.length >= 3) set.add(p[1] + " " + p[2]);
      }
    }
    deleteTree(gen);
    int missing = 0, classes = 0;
    for (Map.Entry<String, LinkedHashSet<String>> e : byPkg.entrySet()) {
      Map<String, StringBuilder> types = new TreeMap<>();
      for (String sym : e.getValue()) {
        String[] p = sym.split(" ");
        String v = full.get(p[0], p[1]);
        if (v == null) { missing++; if (verbose) System.out.println("[android-res] " + e.getKey() + ": no " + sym); continue; }
        boolean arr = v.trim().startsWith("{");
        types.computeIfAbsent(p[0], k -> new StringBuilder())
            .append("    public static final int").append(arr ? "[] " : " ").append(p[1]).append(" = ").append(v.trim()).append(";\n");
      }
      if (types.isEmpty()) continue;
      StringBuilder src = new StringBuilder("/* Generated by tools/AndroidRes.java from R.txt. Do not edit. */\npackage ")
          .append(e.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, StringBuilder> t : types.entrySet())
        src.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
            .append("() {}\n").append(t.getValue()).append("  }\n");
      Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, src.append("}\n"));
      classes++;
    }
    Files.createDirectories(gen);
    Files.writeString(fpFile, fp);
    System.out.printf("[android-res] %d AARs (%d test-only), %d res dirs, %d ids pinned from %s, %d unpinned,"
        + " %d library R classes%s, aapt %d ms, total %d ms%n", libs.size(), testAars.size(), resDirs.size(), pinned,
        rJava.getFileName(), unpinned.size(), classes, missing > 0 ? " (" + missing + " R.txt symbols absent, skipped)" : "",
        aaptMs, (System.nanoTime() - t0) / 1_000_000);
  }

  // ================================================================================================
  static class Lib {
    String name, pkg, stamp;
    Path aar, dir;
    boolean test;
  }

  static Lib unpack(Path aar, Path work, boolean test) throws IOException {
    Lib l = new Lib();
    l.aar = aar.toAbsolutePath();
    l.test = test;
    String base = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    l.name = base + "-" + hex(sha(l.aar.toString().getBytes(StandardCharsets.UTF_8))).substring(0, 8);
    l.dir = work.resolve("aar").resolve(l.name);
    l.stamp = VERSION + "|" + l.aar + "|" + Files.size(aar) + "|" + Files.getLastModifiedTime(aar).toMillis();
    Path stampFile = l.dir.resolve(".stamp");
    if (!(Files.exists(stampFile) && Files.readString(stampFile).equals(l.stamp))) {
      deleteTree(l.dir);
      unzip(aar, l.dir, null);
      Files.writeString(stampFile, l.stamp);
    }
    Path m = l.dir.resolve("AndroidManifest.xml");
    if (Files.exists(m)) l.pkg = manifestPackage(Files.readString(m));
    return l;
  }

  /** Copies the classes of each AAR into the classes dirs; deletes what AARs that left the build had put there. */
  static void syncClasses(List<Lib> libs, Path work) throws IOException {
    Path idxDir = work.resolve("classes-index");
    Files.createDirectories(idxDir);
    Set<String> live = new HashSet<>();
    for (Lib l : libs) live.add(l.name + ".txt");
    boolean removed = false; // first remove what AARs that left the build (e.g. an older version) had put there
    try (Stream<Path> s = Files.list(idxDir)) {
      for (Path p : s.collect(Collectors.toList()))
        if (!live.contains(p.getFileName().toString())) { deleteListed(p); Files.delete(p); removed = true; }
    }
    for (Lib l : libs) {
      Path dest = Paths.get(opt.get(l.test ? "test-classes" : "classes")).toAbsolutePath();
      Path idx = idxDir.resolve(l.name + ".txt");
      String head = l.stamp + "|" + dest;
      if (Files.exists(idx) && removed) deleteListed(idx); // a removed AAR may have shared class files: redo all
      else if (Files.exists(idx)) {
        List<String> lines = Files.readAllLines(idx);
        if (!lines.isEmpty() && lines.get(0).equals(head)
            && (lines.size() < 2 || Files.exists(dest.resolve(lines.get(1))))) continue;
        deleteListed(idx);
      }
      List<String> written = new ArrayList<>();
      List<Path> jars = new ArrayList<>();
      if (Files.exists(l.dir.resolve("classes.jar"))) jars.add(l.dir.resolve("classes.jar"));
      if (Files.isDirectory(l.dir.resolve("libs")))
        try (Stream<Path> s = Files.list(l.dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
      for (Path j : jars) unzip(j, dest, written);
      List<String> out = new ArrayList<>();
      out.add(head);
      out.addAll(written);
      Files.write(idx, out);
    }
  }

  static void deleteListed(Path idx) throws IOException {
    List<String> lines = Files.readAllLines(idx);
    if (lines.isEmpty()) return;
    Path dest = Paths.get(lines.get(0).substring(lines.get(0).lastIndexOf('|') + 1));
    for (String f : lines.subList(1, lines.size())) Files.deleteIfExists(dest.resolve(f));
  }

  static void unzip(Path zip, Path dest, List<String> written) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      ZipEntry e;
      while ((e = zin.getNextEntry()) != null) {
        String name = e.getName();
        if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")) continue;
        Path out = dest.resolve(name).normalize();
        if (!out.startsWith(dest)) throw new IOException("bad zip entry " + name);
        Files.createDirectories(out.getParent());
        Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        if (written != null && !name.startsWith("META-INF/")) written.add(name);
      }
    }
  }

  // ================================================================================================
  /** Names of resources defined in the res trees, by type; resolves R field names to resource names. */
  static class Names {
    Map<String, Map<String, String>> byType = new HashMap<>(); // type -> mangled -> real name
    Set<String> xmlIds = new TreeSet<>(), valueIds = new TreeSet<>(); // ids of the app's res: @+id/ in XML, declared in values
    boolean app = true;

    void add(String type, String name) {
      Map<String, String> m = byType.computeIfAbsent(type, k -> new HashMap<>());
      String k = mangle(name);
      if (!m.containsKey(k) || name.equals(k)) m.put(k, name);
    }

    String resolve(String type, String field) {
      Map<String, String> m = byType.get(type);
      return m == null ? null : m.get(field);
    }

    static String mangle(String n) { return n.replace('.', '_').replace('-', '_').replace(':', '_'); }
  }

  static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
  static final Pattern ID_TAG = Pattern.compile("<id(?=[\\s/>])");
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  static final Pattern FORMAT_ATTR = Pattern.compile("\\s+format=\"[^\"]*\"");
  static final Pattern FWD_ID = Pattern.compile("\"@id/");

  static void copyRes(Path src, Path dst, boolean app, Names names) throws Exception {
    List<String> navItems = new ArrayList<>();
    List<Path> files;
    try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    for (Path f : files) {
      Path rel = src.relativize(f);
      if (rel.getNameCount() != 2) continue; // res/<dir>/<file> only
      String dir = rel.getName(0).toString(), file = rel.getName(1).toString();
      if (file.startsWith(".")) continue;
      String type = dir.split("-", 2)[0];
      String qual = dir.contains("-") ? dir.substring(dir.indexOf('-')) : "";
      if (type.equals("values")) {
        if (!file.endsWith(".xml")) continue;
        String x = Files.readString(f);
        x = ID_TAG.matcher(x).replaceAll("<item type=\"id\"").replace("</id>", "</item>");
        x = replaceAll(ATTR_TAG, x, t -> t.contains("name=\"android:") ? FORMAT_ATTR.matcher(t).replaceAll("") : t);
        if (app) x = fixStrings(x);
        collectValueNames(x, f, names);
        write(dst.resolve(dir).resolve(file), x);
        continue;
      }
      String name = file.contains(".") ? file.substring(0, file.indexOf('.')) : file;
      if (!file.endsWith(".xml")) {
        Files.createDirectories(dst.resolve(dir));
        Files.copy(f, dst.resolve(dir).resolve(file), StandardCopyOption.REPLACE_EXISTING);
        names.add(type, name);
        continue;
      }
      String x = Files.readString(f);
      x = FWD_ID.matcher(x).replaceAll("\"@+id/");
      Matcher m = PLUS_ID.matcher(x);
      while (m.find()) { names.add("id", m.group(1)); names.xmlIds.add(m.group(1)); }
      String outDir = dir, outName = name;
      if (type.equals("navigation")) {
        // aapt1 has no res/navigation: keep the graph as an xml resource and add a navigation/<name> item that
        // refers to it, so that R.navigation.<name> keeps its id and @navigation/<name> still resolves.
        outDir = "xml" + qual;
        outName = "navigation__" + name;
        navItems.add("  <item type=\"navigation\" name=\"" + name + "\" format=\"reference\">@xml/" + outName + "</item>");
        if (!qual.isEmpty()) fail("res/" + dir + " with qualifiers is not supported by this helper");
      }
      names.add(type, name);
      if (x.contains(AAPT_NS)) {
        extractInline(x, dst.resolve(outDir), outName, type.equals("navigation") ? "xml" : type, names);
      } else {
        write(dst.resolve(outDir).resolve(outName + ".xml"), x);
      }
    }
    if (!navItems.isEmpty()) {
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String s : navItems) sb.append(s).append('\n');
      write(dst.resolve("values/zz_navigation_items.xml"), sb.append("</resources>\n").toString());
    }
  }

  /** Values resource names (for mapping R.java fields), read with a DOM parser. */
  static void collectValueNames(String xml, Path f, Names names) throws Exception {
    Document d = parse(xml, false, f);
    Element root = d.getDocumentElement();
    for (String t : new String[] {"enum", "flag"}) { // aapt makes an id of each enum and flag name
      NodeList vals = root.getElementsByTagName(t);
      for (int i = 0; i < vals.getLength(); i++) {
        String vn = ((Element) vals.item(i)).getAttribute("name");
        names.add("id", vn);
        names.valueIds.add(vn);
      }
    }
    for (Node c = root.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (!(c instanceof Element)) continue;
      Element e = (Element) c;
      String tag = e.getTagName(), name = e.getAttribute("name");
      if (name.isEmpty()) continue;
      switch (tag) {
        case "public": case "java-symbol": case "eat-comment": case "skip": continue;
        case "declare-styleable":
          NodeList attrs = e.getElementsByTagName("attr");
          for (int i = 0; i < attrs.getLength(); i++) {
            String an = ((Element) attrs.item(i)).getAttribute("name");
            if (!an.contains(":")) names.add("attr", an);
          }
          continue;
        case "item":
          names.add(e.getAttribute("type"), name);
          if (e.getAttribute("type").equals("id")) names.valueIds.add(name);
          continue;
        case "string-array": case "integer-array": names.add("array", name); continue;
        default: names.add(tag, name);
      }
    }
  }

  static final Pattern ARRAYISH = Pattern.compile("<(string-array|plurals)\\b.*?</\\1>", Pattern.DOTALL);
  static final Pattern ITEM_EL = Pattern.compile("(<item(?=[\\s>])[^>]*?)(?<!/)>(.*?)</item>", Pattern.DOTALL);
  static final Pattern STRING_FULL = Pattern.compile("(<string(?=[\\s>])[^>]*?)(?<!/)>(.*?)</string>", Pattern.DOTALL);
  static final Pattern FMT = Pattern.compile("%(\\d+\\$)?[-#+ 0,(<]*\\d*(\\.\\d+)?[a-zA-Z%]");

  /** aapt1 rejects unescaped apostrophes and several non-positional %s without formatted="false"; aapt2 does not. */
  static String fixStrings(String x) {
    java.util.function.BiFunction<String, String, String> fix = (open, body) -> {
      if (body.contains("<![CDATA[")) return open + ">" + body;
      String b = escapeApostrophes(body);
      int args = 0, nonPos = 0;
      Matcher m = FMT.matcher(b.replaceAll("<[^>]*>", ""));
      while (m.find()) {
        if (m.group().endsWith("%") || m.group().endsWith("n")) continue;
        args++;
        if (m.group(1) == null) nonPos++;
      }
      String o = open;
      if (args > 1 && nonPos > 0 && !o.contains("formatted=")) o = o + " formatted=\"false\"";
      return o + ">" + b;
    };
    x = replaceAll(STRING_FULL, x, t -> { Matcher m = STRING_FULL.matcher(t); m.matches(); return fix.apply(m.group(1), m.group(2)) + "</string>"; });
    x = replaceAll(ARRAYISH, x, blk -> replaceAll(ITEM_EL, blk, t -> { Matcher m = ITEM_EL.matcher(t); m.matches(); return fix.apply(m.group(1), m.group(2)) + "</item>"; }));
    return x;
  }

  static String escapeApostrophes(String s) {
    StringBuilder sb = new StringBuilder();
    boolean inQuote = false, inTag = false;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '<') inTag = true;
      if (c == '>') inTag = false;
      if (!inTag && c == '\\' && i + 1 < s.length()) { sb.append(c).append(s.charAt(++i)); continue; }
      if (!inTag && !inQuote && (s.startsWith("&apos;", i) || s.startsWith("&#39;", i))) {
        sb.append("\\'");
        i = s.indexOf(';', i);
        continue;
      }
      if (!inTag && c == '"') inQuote = !inQuote;
      if (!inTag && !inQuote && c == '\'') sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }

  /** Moves inline <aapt:attr name="android:x"><child/></aapt:attr> into its own file and refers to it. */
  static void extractInline(String xml, Path dir, String name, String type, Names names) throws Exception {
    Document d = parse(xml, true, dir.resolve(name));
    int[] counter = {0};
    extractInline(d, d.getDocumentElement(), dir, name, type, names, counter, d.getDocumentElement());
    write(dir.resolve(name + ".xml"), serialize(d));
  }

  static void extractInline(Document d, Element el, Path dir, String base, String type, Names names, int[] counter, Element nsRoot) throws Exception {
    List<Element> kids = new ArrayList<>();
    for (Node c = el.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) kids.add((Element) c);
    for (Element k : kids) {
      if (AAPT_NS.equals(k.getNamespaceURI()) && "attr".equals(k.getLocalName())) {
        String attr = k.getAttribute("name");
        Element inner = null;
        for (Node c = k.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) { inner = (Element) c; break; }
        el.removeChild(k);
        if (inner == null) continue;
        String newName = base + "__" + counter[0]++;
        Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = (Element) nd.importNode(inner, true);
        nd.appendChild(root);
        NamedNodeMap rootAttrs = nsRoot.getAttributes();
        for (int i = 0; i < rootAttrs.getLength(); i++) {
          Attr a = (Attr) rootAttrs.item(i);
          if (a.getName().startsWith("xmlns") && !root.hasAttribute(a.getName()))
            root.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getName(), a.getValue());
        }
        extractInline(nd, root, dir, newName, type, names, new int[] {0}, root);
        write(dir.resolve(newName + ".xml"), serialize(nd));
        names.add(type, newName);
        String ref = "@" + type + "/" + newName;
        if (attr.startsWith("android:")) el.setAttributeNS(ANDROID_NS, attr, ref);
        else el.setAttribute(attr, ref);
      } else {
        extractInline(d, k, dir, base, type, names, counter, nsRoot);
      }
    }
  }

  static Path mergeAssets(Path appAssets, List<Lib> libs, Path work) throws IOException {
    List<Path> libAssets = new ArrayList<>();
    for (Lib l : libs) if (!l.test && Files.isDirectory(l.dir.resolve("assets")) && !isEmptyDir(l.dir.resolve("assets"))) libAssets.add(l.dir.resolve("assets"));
    boolean app = appAssets != null && Files.isDirectory(appAssets);
    if (libAssets.isEmpty()) return app ? appAssets : null;
    Path merged = work.resolve("assets");
    deleteTree(merged);
    Collections.reverse(libAssets);
    for (Path a : libAssets) copyTree(a, merged);
    if (app) copyTree(appAssets, merged);
    return merged;
  }


  // ================================================================================================
  /**
   * A transposition of two type ids of package 0x7f, applied to a built resource apk: resources.arsc (type spec and
   * type chunks, the type-name string pool, every reference/attribute value, style parents and bag keys) and every
   * compiled XML (resource map, attribute and CDATA values). It preserves the order of attr ids, so sorted bags,
   * sorted XML attributes and sorted styleable arrays stay sorted.
   */
  static class TypeSwap {
    int a = 1, b = 1;

    boolean active() { return a != b; }

    static TypeSwap plan(RJava r) {
      TypeSwap s = new TypeSwap();
      Set<Integer> used = new TreeSet<>();
      Integer attr = null;
      for (Map.Entry<String, Map<String, Integer>> t : r.ids.entrySet())
        for (int id : t.getValue().values()) {
          int type = (id >>> 16) & 0xff;
          used.add(type);
          if (t.getKey().equals("attr")) attr = type;
        }
      if (attr != null) s.b = attr;
      else if (used.contains(1)) { int u = 1; while (used.contains(u)) u++; s.b = u; }
      return s;
    }

    int map(int id) {
      if ((id >>> 24) != 0x7f || !active()) return id;
      int t = (id >>> 16) & 0xff;
      if (t == a) return (id & 0xff00ffff) | (b << 16);
      if (t == b) return (id & 0xff00ffff) | (a << 16);
      return id;
    }

    int mapType(int t) { return t == a ? b : t == b ? a : t; }

    void rewriteApk(Path apk) throws IOException {
      Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
      try (ZipFile in = new ZipFile(apk.toFile());
           ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
        for (ZipEntry e : Collections.list(in.entries())) {
          byte[] data;
          try (InputStream is = in.getInputStream(e)) { data = is.readAllBytes(); }
          if (e.getName().equals("resources.arsc")) rewriteTable(data);
          else if (e.getName().endsWith(".xml") && data.length > 8 && u16(data, 0) == 0x0003 && u16(data, 2) == 8) rewriteXml(data, 0, data.length);
          ZipEntry o = new ZipEntry(e.getName());
          o.setMethod(e.getMethod());
          if (e.getMethod() == ZipEntry.STORED) {
            CRC32 crc = new CRC32();
            crc.update(data);
            o.setSize(data.length);
            o.setCompressedSize(data.length);
            o.setCrc(crc.getValue());
          }
          out.putNextEntry(o);
          out.write(data);
          out.closeEntry();
        }
      }
      Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    void rewriteTable(byte[] d) {
      if (u16(d, 0) != 0x0002) throw new IllegalStateException("not a resource table");
      int pos = u16(d, 2), end = (int) u32(d, 4);
      while (pos < end) {
        int type = u16(d, pos), size = (int) u32(d, pos + 4);
        if (type == 0x0200 && u32(d, pos + 8) == 0x7f) rewritePackage(d, pos, pos + size);
        pos += size;
      }
    }

    void rewritePackage(byte[] d, int start, int end) {
      int headerSize = u16(d, start + 2);
      int typeStrings = start + (int) u32(d, start + 268);
      // the type-name pool is indexed by type id - 1: swap the two names
      int count = (int) u32(d, typeStrings + 8);
      if (Math.max(a, b) > count) throw new IllegalStateException("type pool has " + count + " types, cannot swap " + a + "/" + b);
      int idx = typeStrings + u16(d, typeStrings + 2);
      int ia = idx + 4 * (a - 1), ib = idx + 4 * (b - 1);
      long va = u32(d, ia), vb = u32(d, ib);
      put32(d, ia, vb);
      put32(d, ib, va);
      put32(d, typeStrings + 16, u32(d, typeStrings + 16) & ~1L); // no longer sorted
      int pos = start + headerSize;
      while (pos < end) {
        int type = u16(d, pos), hs = u16(d, pos + 2), size = (int) u32(d, pos + 4);
        if (type == 0x0202) { // type spec
          d[pos + 8] = (byte) mapType(d[pos + 8] & 0xff);
        } else if (type == 0x0201) { // type
          d[pos + 8] = (byte) mapType(d[pos + 8] & 0xff);
          if ((d[pos + 9] & 0x01) != 0) throw new IllegalStateException("sparse type chunks are not supported");
          int entryCount = (int) u32(d, pos + 12), entriesStart = pos + (int) u32(d, pos + 16);
          for (int i = 0; i < entryCount; i++) {
            long off = u32(d, pos + hs + 4 * i);
            if (off == 0xFFFFFFFFL) continue;
            int e = entriesStart + (int) off;
            int esize = u16(d, e), eflags = u16(d, e + 2);
            if ((eflags & 0x0008) != 0) throw new IllegalStateException("compact entries are not supported");
            if ((eflags & 0x0001) != 0) { // complex: parent, count, maps
              remap32(d, e + 8);
              int n = (int) u32(d, e + 12);
              for (int m = 0, mp = e + esize; m < n; m++, mp += 12) {
                remap32(d, mp);
                remapValue(d, mp + 4);
              }
            } else {
              remapValue(d, e + esize);
            }
          }
        }
        pos += size;
      }
    }

    void rewriteXml(byte[] d, int start, int end) {
      int pos = start + u16(d, start + 2);
      while (pos < end) {
        int type = u16(d, pos), hs = u16(d, pos + 2), size = (int) u32(d, pos + 4);
        if (type == 0x0180) { // resource map
          for (int p = pos + hs; p < pos + size; p += 4) remap32(d, p);
        } else if (type == 0x0102) { // start element
          int ext = pos + hs;
          int attrStart = u16(d, ext + 8), attrSize = u16(d, ext + 10), attrCount = u16(d, ext + 12);
          for (int i = 0; i < attrCount; i++) remapValue(d, ext + attrStart + i * attrSize + 12);
        } else if (type == 0x0104) { // cdata
          remapValue(d, pos + hs + 4);
        }
        pos += size;
      }
    }

    void remapValue(byte[] d, int v) {
      int dataType = d[v + 3] & 0xff;
      if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) remap32(d, v + 4);
    }

    void remap32(byte[] d, int p) { put32(d, p, map((int) u32(d, p)) & 0xffffffffL); }

    static int u16(byte[] d, int p) { return (d[p] & 0xff) | (d[p + 1] & 0xff) << 8; }

    static long u32(byte[] d, int p) { return ((long) u16(d, p)) | ((long) u16(d, p + 2)) << 16; }

    static void put32(byte[] d, int p, long v) {
      d[p] = (byte) v; d[p + 1] = (byte) (v >>> 8); d[p + 2] = (byte) (v >>> 16); d[p + 3] = (byte) (v >>> 24);
    }
  }
  // ================================================================================================
  /** The committed R.java: ids per type, styleable arrays and styleable indexes. */
  static class RJava {
    String pkg;
    Map<String, Map<String, Integer>> ids = new TreeMap<>();
    Map<String, int[]> styleables = new TreeMap<>();
    Map<String, Integer> styleableIndexes = new TreeMap<>();
    static final Pattern CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
    static final Pattern FIELD = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
    static final Pattern ARRAY = Pattern.compile("int\\s*\\[\\]\\s*(\\w+)\\s*=\\s*\\{([^}]*)\\}");

    static RJava parse(String src) {
      RJava r = new RJava();
      src = src.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\\n]*", "");
      Matcher pm = Pattern.compile("package\\s+([\\w.]+)\\s*;").matcher(src);
      if (pm.find()) r.pkg = pm.group(1);
      Matcher cm = CLASS.matcher(src);
      cm.find(); // the outer R class
      List<int[]> bodies = new ArrayList<>();
      List<String> types = new ArrayList<>();
      while (cm.find()) {
        int start = cm.end(), depth = 1, i = start;
        for (; i < src.length() && depth > 0; i++) { if (src.charAt(i) == '{') depth++; if (src.charAt(i) == '}') depth--; }
        types.add(cm.group(1));
        bodies.add(new int[] {start, i - 1});
      }
      for (int k = 0; k < types.size(); k++) {
        String body = src.substring(bodies.get(k)[0], bodies.get(k)[1]);
        String type = types.get(k);
        if (type.equals("styleable")) {
          Matcher am = ARRAY.matcher(body);
          while (am.find()) r.styleables.put(am.group(1), RTxt.intArray(am.group(2)));
          Matcher fm = FIELD.matcher(body.replaceAll("(?s)\\{[^}]*\\}", "{}"));
          while (fm.find()) r.styleableIndexes.put(fm.group(1), Integer.decode(fm.group(2)));
        } else {
          Matcher fm = FIELD.matcher(body);
          while (fm.find()) r.ids.computeIfAbsent(type, t -> new TreeMap<>()).put(fm.group(1), (int) (long) Long.decode(fm.group(2)));
        }
      }
      return r;
    }
  }

  /** aapt's R.txt: "int type name 0x7f..", "int[] styleable Name { 0x.., .. }", "int styleable Name_attr 3". */
  static class RTxt {
    Map<String, String> v = new HashMap<>();

    static RTxt parse(List<String> lines, TypeSwap swap) {
      RTxt r = new RTxt();
      Pattern hex = Pattern.compile("0x7f[0-9a-fA-F]{6}");
      for (String line : lines) {
        String[] p = line.trim().split("\\s+", 4);
        if (p.length == 4) r.v.put(p[1] + "/" + p[2], replaceAll(hex, p[3], h -> String.format("0x%08x", swap.map((int) Long.parseLong(h.substring(2), 16)))));
      }
      return r;
    }

    String get(String type, String name) { return v.get(type + "/" + name); }

    static int[] intArray(String s) {
      String t = s.replace("{", "").replace("}", "").trim();
      if (t.isEmpty()) return new int[0];
      return Arrays.stream(t.split(",")).map(String::trim).filter(x -> !x.isEmpty())
          .mapToInt(x -> (int) Long.parseLong(x.startsWith("0x") ? x.substring(2) : x, x.startsWith("0x") ? 16 : 10)).toArray();
    }
  }

  // ================================================================================================
  static String manifestPackage(String manifest) {
    Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(manifest);
    return m.find() ? m.group(1) : null;
  }

  static Document parse(String xml, boolean ns, Path where) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(ns);
    try {
      return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      throw new IOException("cannot parse " + where + ": " + e.getMessage(), e);
    }
  }

  static String serialize(Document d) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    StringWriter w = new StringWriter();
    t.transform(new DOMSource(d), new StreamResult(w));
    return w.toString();
  }

  static String replaceAll(Pattern p, String s, java.util.function.Function<String, String> f) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m.group())));
    m.appendTail(sb);
    return sb.toString();
  }

  static void write(Path p, String s) throws IOException {
    Files.createDirectories(p.getParent());
    Files.writeString(p, s);
  }

  static List<Path> pathList(String s) {
    if (s == null || s.isBlank()) return List.of();
    return Arrays.stream(s.split(File.pathSeparator)).filter(x -> !x.isBlank()).map(x -> Paths.get(x).toAbsolutePath()).collect(Collectors.toList());
  }

  static boolean isEmptyDir(Path d) throws IOException {
    try (Stream<Path> s = Files.list(d)) { return s.findAny().isEmpty(); }
  }

  static void digestTree(MessageDigest md, Path p) throws IOException {
    if (p == null || !Files.exists(p)) { md.update((byte) 0); return; }
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.sorted().collect(Collectors.toList())) {
        BasicFileAttributes a = Files.readAttributes(f, BasicFileAttributes.class);
        md.update((f + "|" + a.size() + "|" + a.lastModifiedTime().toMillis() + "\n").getBytes(StandardCharsets.UTF_8));
      }
    }
  }

  static void copyTree(Path src, Path dst) throws IOException {
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.collect(Collectors.toList())) {
        Path t = dst.resolve(src.relativize(f).toString());
        if (Files.isDirectory(f)) Files.createDirectories(t);
        else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }

  static String selfHash() {
    try { // set by the JDK's source launcher (java File.java)
      return hex(sha(Files.readAllBytes(Paths.get(System.getProperty("jdk.launcher.sourcefile"))))).substring(0, 16);
    } catch (Exception e) {
      return "unknown";
    }
  }

  static byte[] sha(byte[] b) {
    try { return MessageDigest.getInstance("SHA-256").digest(b); } catch (Exception e) { throw new RuntimeException(e); }
  }

  static String hex(byte[] b) {
    StringBuilder sb = new StringBuilder();
    for (byte x : b) sb.append(String.format("%02x", x));
    return sb.toString();
  }

  static String[] hexs(int[] a) { return Arrays.stream(a).mapToObj(i -> "0x" + Integer.toHexString(i)).toArray(String[]::new); }

  static void fail(String msg) {
    System.err.println("[android-res] ERROR: " + msg);
    System.exit(1);
  }
}
