// Rewrites the old support library's class names in a library's classes.jar to their AndroidX
// names (what the Android Gradle plugin's "jetifier" does), writing the classes into a folder.
// Only the support classes the served AARs here use are mapped. Run by android.sh with ASM.
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

public class Jetify {
    /**
     * Maps each old name prefix to its new prefix, in insertion order, and map() returns on the
     * first key the name starts with. Keys ending in '/' move a whole package; the others move one
     * class together with its nested classes, so android/support/v7/widget/RecyclerView$Adapter
     * becomes androidx/recyclerview/widget/RecyclerView$Adapter.
     */
    static final Map<String, String> PREFIXES = new LinkedHashMap<>();
    static {
        PREFIXES.put("android/support/annotation/", "androidx/annotation/");
        PREFIXES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        PREFIXES.put("android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager");
        PREFIXES.put("android/support/v7/widget/OrientationHelper", "androidx/recyclerview/widget/OrientationHelper");
        PREFIXES.put("android/support/v7/widget/LinearSnapHelper", "androidx/recyclerview/widget/LinearSnapHelper");
        PREFIXES.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        PREFIXES.put("android/support/v4/view/accessibility/", "androidx/core/view/accessibility/");
        PREFIXES.put("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat");
        PREFIXES.put("android/support/v4/view/AccessibilityDelegateCompat", "androidx/core/view/AccessibilityDelegateCompat");
        PREFIXES.put("android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap");
        PREFIXES.put("android/support/v4/widget/ExploreByTouchHelper", "androidx/customview/widget/ExploreByTouchHelper");
    }

    public static void main(String[] args) throws Exception {
        // args[0] is the input jar and args[1] the folder the entries are written under; a missing
        // argument throws ArrayIndexOutOfBoundsException.
        Path out = Paths.get(args[1]);
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        // Keeps the rest of the name after the matched key, so
                        // android/support/annotation/NonNull gives androidx/annotation/NonNull.
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                // Names that no key matches, such as java/ and android framework classes, pass
                // through unchanged.
                return name;
            }
        };
        try (ZipFile jar = new ZipFile(args[0])) {
            for (Enumeration<? extends ZipEntry> en = jar.entries(); en.hasMoreElements(); ) {
                ZipEntry entry = en.nextElement();
                // Directory entries are skipped; the folders are made below from each file's own
                // path.
                if (entry.isDirectory()) {
                    continue;
                }
                byte[] bytes;
                try (InputStream in = jar.getInputStream(entry)) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    in.transferTo(buffer);
                    bytes = buffer.toByteArray();
                }
                // Only class files are rewritten; resources and other entries are copied byte for
                // byte.
                if (entry.getName().endsWith(".class")) {
                    // Flags 0 on both reader and writer keep the existing stack frames and max
                    // sizes, with their names remapped, instead of recomputing them.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // The entry's path inside the jar is kept under the output folder, and Files.write
                // replaces any file already there.
                Path target = out.resolve(entry.getName());
                Files.createDirectories(target.getParent());
                Files.write(target, bytes);
            }
        }
    }
}
