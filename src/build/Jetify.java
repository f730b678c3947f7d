// Build helper: rewrites an AAR that still names the old support library (android.support.*) to AndroidX,
// as the Android Gradle plugin's Jetifier does. Usage: java -cp <jetifier classpath> Jetify.java in.aar out.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null);
        processor.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), false, true);
    }
}
