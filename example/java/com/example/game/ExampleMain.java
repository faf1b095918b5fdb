package com.example.game;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the example game under Robolectric (ExampleScript) and exits 0 when every step worked. */
public final class ExampleMain {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("steps", String.join(" ", args));
        Result r = new JUnitCore().run(ExampleScript.class);
        for (Failure f : r.getFailures()) {
            System.err.println("example failed: " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
