// Stands in for the network: a JVM-wide URL handler that sends every https request, from Volley
// and from the Graph stand-in alike, to GraphServer's loopback port (the setting graph.port),
// with the host in the path: https://graph.facebook.com/me goes to /graph.facebook.com/me.
package com.valdavex.fbdownvideo.host;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public final class Routing implements URLStreamHandlerFactory {
    private static final String INSTALLED = "graph.routing";

    public static synchronized void install() {
        if (System.getProperty(INSTALLED) != null) return;
        URL.setURLStreamHandlerFactory(new Routing());
        System.setProperty(INSTALLED, "true");
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!"https".equals(protocol)) return null;
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(),
                        Integer.parseInt(System.getProperty(GraphServer.PORT)), "/" + url.getHost() + url.getFile())
                        .openConnection();
            }
        };
    }
}
