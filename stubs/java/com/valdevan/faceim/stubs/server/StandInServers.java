/*
 * Stands in for all of the app's servers on this machine: starts the HTTP API + CDN stand-in
 * (ApiServer, with GameApi) and the IM stand-in (ImServer) on free ports of 127.0.0.1, sharing one
 * StandInState, and points the app at them through the local setting that UrlConstants.init reads
 * (system property faceim.local.host = 127.0.0.1:httpPort:imPort:imPort). Used by the start
 * command and by the tests: start() before the Application starts, stop() at the end.
 */
package com.valdevan.faceim.stubs.server;

import java.io.IOException;

public final class StandInServers {

    /** The system property that UrlConstants.init reads (LocalUrlStrategy.KEY). */
    public static final String SETTING = "faceim.local.host";
    public static final String HOST = "127.0.0.1";

    private static StandInState state;
    private static ImServer im;
    private static GameApi game;
    private static ApiServer api;

    private StandInServers() {
    }

    /**
     * Starts the servers with fresh state (once; a second call while running does nothing) and
     * sets the local setting to them.
     */
    public static synchronized void start() {
        if (api != null) {
            return;
        }
        try {
            state = new StandInState();
            im = new ImServer(state);
            im.start();
            game = new GameApi(state, im);
            api = new ApiServer(state, im, game);
            api.start();
        } catch (IOException e) {
            stop();
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        System.setProperty(SETTING, setting());
    }

    /** Stops the servers, drops their state and clears the local setting. */
    public static synchronized void stop() {
        if (api != null) {
            api.stop();
        }
        if (im != null) {
            im.stop();
        }
        api = null;
        im = null;
        game = null;
        state = null;
        System.clearProperty(SETTING);
    }

    public static synchronized boolean isRunning() {
        return api != null;
    }

    /** The value of the local setting: host:httpPort:imBrokerPort:imAccessPort. */
    public static synchronized String setting() {
        return HOST + ":" + getHttpPort() + ":" + getImPort() + ":" + getImPort();
    }

    public static synchronized int getHttpPort() {
        return api.getPort();
    }

    /** The gRPC port of both the broker (Node) and the data access (DataAccess). */
    public static synchronized int getImPort() {
        return im.getPort();
    }

    public static synchronized String httpUrl() {
        return "http://" + HOST + ":" + getHttpPort();
    }

    /** The URL the CDN stand-in serves a stored key at. */
    public static String fileUrl(String key) {
        return httpUrl() + "/cdn/" + key;
    }

    public static synchronized StandInState state() {
        return state;
    }

    public static synchronized ImServer im() {
        return im;
    }

    public static synchronized GameApi game() {
        return game;
    }
}
