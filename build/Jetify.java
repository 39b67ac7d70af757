/*
 * Copies each .aar file found directly in the input directory args[0] into the output directory
 * args[1], and skips any file whose copy is at least as new as its source. Files named androidx.*
 * are copied byte for byte. Every other file is rewritten by a Jetifier Processor, which is built
 * once from the default config before the loop.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/**
 * What android.enableJetifier=true does in a Gradle build: copies every AAR of args[0] to args[1],
 * rewriting the ones outside androidx.* from the old support library to AndroidX.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File in = new File(args[0]);
        File out = new File(args[1]);
        out.mkdirs();
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        // listFiles returns null when args[0] is not a readable directory, and the run then ends
        // with nothing copied.
        File[] aars = in.listFiles((dir, name) -> name.endsWith(".aar"));
        if (aars == null) {
            return;
        }
        for (File aar : aars) {
            File target = new File(out, aar.getName());
            if (target.exists() && target.lastModified() >= aar.lastModified()) {
                continue;
            }
            if (aar.getName().startsWith("androidx.")) {
                Files.copy(aar.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                processor.transform2(Collections.singleton(new FileMapping(aar, target)), true, false);
            }
        }
    }
}
