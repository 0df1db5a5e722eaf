/*
 * A JUnit rule with an explicit start: a test calls serve() to write three update files into a
 * fresh temp folder and serve them from there. Pointing the JVM's http.proxyHost and
 * http.proxyPort at that server routes the app's plain HTTP requests to it. after() then stops it
 * and clears both properties.
 */
package com.free.supercleaner.antivirus.security;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.nio.file.Files;
import java.nio.file.Path;

import stubs.UpdateServer;

/** The update-server stand-in on a free port, set as the test JVM's HTTP proxy while it runs. */
public class UpdateServerRule extends ExternalResource {
    private HttpServer server;

    /** Serves the given database version, with one new app and one new file blacklisted; returns the folder served. */
    public Path serve(String version) throws Exception {
        Path folder = Files.createTempDirectory("updates");
        Files.write(folder.resolve("version.html"), (version + "\n").getBytes());
        Files.write(folder.resolve("blacklist_apps.xml"), "com.example.newthreat\n".getBytes());
        Files.write(folder.resolve("blacklist_files.xml"), "newthreat.apk\n".getBytes());
        // Port 0 lets the system pick any free port, and the real port is read back from
        // getAddress().
        server = UpdateServer.start(0, folder);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
        return folder;
    }

    @Override
    protected void after() {
        // Tests that never call serve() leave server null and skip cleanup.
        if (server != null) {
            server.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
