package com.ea.emiratesauction.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * The start command: starts the stand-in server, then runs the app under Robolectric from its
 * launcher as a phone would ({@link StartSession}), or, given an activity class, that screen.
 * Arguments: [ActivityClass] [key=value | key:int=n | key:long=n | key:boolean=b | --data=uri | --action=a ...].
 * The server's port: -Dstubserver.port (default: any free port); Arabic: -Dstart.language=ar.
 */
public final class StartApp {
    private StartApp() {
    }

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stubserver.port", 0));
        System.out.println("Stand-in server: " + server.url());
        // the session runs in Robolectric's own class loader: what it needs goes through system properties
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty(StartSession.SERVER, server.url());
        System.setProperty(StartSession.ARGS, String.join("\n", args));
        System.setProperty(StartSession.LANGUAGE, System.getProperty("start.language", "en"));
        Result result = JUnitCore.runClasses(StartSession.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
