package com.brinetra.patientsyrs;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() for `mvn -q test-compile exec:java`: runs AppRun under Robolectric via JUnitCore. */
public class AppLauncher {
    public static void main(String[] args) {
        // the same settings surefire uses (see pom.xml); both are read when first needed
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.vm.name", "Dalvik");
        Result r = new JUnitCore().run(AppRun.class);
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        System.out.println(r.wasSuccessful() ? "app ran OK" : "app FAILED");
        // Robolectric's looper thread, OkHttp's pool and the backend stand-in are not daemons: end the JVM here
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
