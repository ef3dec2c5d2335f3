import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Writes R.java for each unpacked AAR's package, with that AAR's own symbols (its R.txt) and the
 * values aapt2 gave them when it linked the app (the app's R.txt).
 * Arguments: the app's R.txt, the folder for the sources, the folder of unpacked AARs.
 */
public class LibraryR {
    public static void main(String[] args) throws IOException {
        Map<String, String[]> linked = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] p = line.split(" ", 4);
            linked.put(p[1] + " " + p[2], p);
        }
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        Map<String, Map<String, Map<String, String[]>>> byPackage = new TreeMap<>();
        try (Stream<Path> aars = Files.list(Path.of(args[2]))) {
            for (Path aar : (Iterable<Path>) aars::iterator) {
                Path symbols = aar.resolve("R.txt");
                if (!Files.exists(symbols)) continue;
                Matcher m = pkg.matcher(Files.readString(aar.resolve("AndroidManifest.xml")));
                if (!m.find()) continue;
                Map<String, Map<String, String[]>> types = byPackage.computeIfAbsent(m.group(1), k -> new TreeMap<>());
                for (String line : Files.readAllLines(symbols)) {
                    String[] p = line.split(" ", 4);
                    if (p.length < 4) continue;
                    String[] value = linked.get(p[1] + " " + p[2]);
                    if (value != null) types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], value);
                }
            }
        }
        for (Map.Entry<String, Map<String, Map<String, String[]>>> e : byPackage.entrySet()) {
            if (e.getKey().equals("com.melmefen") || e.getValue().isEmpty()) continue;
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String[]>> type : e.getValue().entrySet()) {
                java.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String[] p : type.getValue().values()) {
                    String value = p[3].startsWith("{") ? "{" + p[3].substring(1, p[3].length() - 1) + "}" : p[3];
                    java.append("    public static final ").append(p[0]).append(' ').append(p[2])
                            .append(" = ").append(value).append(";\n");
                }
                java.append("  }\n");
            }
            Path out = Path.of(args[1], e.getKey().replace('.', '/'), "R.java");
            Files.createDirectories(out.getParent());
            Files.write(out, List.of(java.append("}\n").toString()));
        }
    }
}
