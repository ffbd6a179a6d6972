/*
 * Starts the test game server, runs LaunchApp through JUnitCore, prints each failure's stack trace
 * to standard error, and exits with 0 on success or 1 otherwise.
 */
package com.soldalin.game.run;

import com.soldalin.game.TestServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start: ./start.sh (reads Unity messages from standard input). */
public class AppMain {
    public static void main(String[] args) {
        TestServer.start();
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
