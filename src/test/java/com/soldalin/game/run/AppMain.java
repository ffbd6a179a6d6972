package com.soldalin.game.run;

import com.soldalin.stub.GameServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start: ./start.sh (reads Unity messages from standard input). */
public class AppMain {
    public static void main(String[] args) {
        GameServer server = GameServer.start();
        System.setProperty("game.server.url", server.url());
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
