package com.soldalin.game;

import com.soldalin.stub.GameServer;

/** Starts the game-server stand-in once per JVM and points the app's server, log and attribution URL settings at it. */
public final class TestServer {
    public static synchronized void start() {
        if (System.getProperty("game.server.url") == null) {
            String url = GameServer.start().url();
            System.setProperty("game.server.url", url);
            System.setProperty("game.log.url", url + "logstores/nginx-ingress/track");
            System.setProperty("game.submit.url", url + "submit");
        }
    }
}
