/*
 * Runs a loopback HTTP server that sends every request path to the subclass's handle, and builds
 * URLs from whichever port it actually bound.
 */
package standinserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The part the server stand-ins (adsconfigserver.AdsConfigServer, captionserver.CaptionServer) share, standing in for
 * nothing itself: an http server on localhost that answers every path through handle, from the data files of a
 * folder, and says its base URL.
 */
public abstract class FolderServer {
    protected final File folder;
    private final HttpServer server;

    /** Starts serving the files of folder on localhost; port 0 takes a free one. */
    protected FolderServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    protected abstract void handle(HttpExchange exchange) throws IOException;

    /** The server's URL for path (which starts with "/"). */
    protected String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers the exchange with status and body as JSON. */
    protected static void sendJson(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
