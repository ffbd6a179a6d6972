package com.soldalin.game;

import com.soldalin.stub.GameServer;

/** Starts the game-server stand-in once per test JVM and points the app's server URL setting at it. */
public final class TestServer {
    public static synchronized void start() {
        if (System.getProperty("game.server.url") == null)
            System.setProperty("game.server.url", GameServer.start().url());
    }
}
