package adsconfigserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standinserver.FolderServer;

/**
 * Stands in for the remote ad-config server that SplashActivity asks through RetrofitClient/AdsApi.fetchConfig
 * (POST BASE_URL?package=..&app_status=VERSION_CODE&key=..; the base URL comes from the "keys" library). It serves
 * the config files in a folder (stubs/adsconfig): PACKAGE.json answers the app with that package name, as it is;
 * any other package gets {"status":false,"msg":"unknown package PACKAGE"}, and a request without one a 400.
 * Point the app at it with the system property ads.base.url=baseUrl() (read by the keys library stand-in). Run
 * alone: {@code java -cp CLASSES adsconfigserver.AdsConfigServer [folder] [port]} (defaults stubs/adsconfig, 8090).
 */
public class AdsConfigServer extends FolderServer {

    private AdsConfigServer(File folder, int port) throws IOException {
        super(folder, port);
    }

    /** Starts serving the config files of folder on localhost; port 0 takes a free one. */
    public static AdsConfigServer start(File folder, int port) throws IOException {
        return new AdsConfigServer(folder, port);
    }

    /** The base URL to give the app as ads.base.url. */
    public String baseUrl() {
        return url("/");
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String packageName = queryValue(exchange.getRequestURI().getRawQuery(), "package");
        int status = 200;
        byte[] body;
        File config = packageName == null ? null : new File(folder, packageName + ".json");
        if (packageName == null || packageName.isEmpty() || packageName.contains("/") || packageName.startsWith(".")) {
            status = 400;
            body = "{\"status\":false,\"msg\":\"package required\"}".getBytes(StandardCharsets.UTF_8);
        } else if (config.isFile()) {
            body = Files.readAllBytes(config.toPath());
        } else {
            body = ("{\"status\":false,\"msg\":\"unknown package " + packageName + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        sendJson(exchange, status, body);
    }

    private static String queryValue(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/adsconfig");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        AdsConfigServer server = start(folder, port);
        System.out.println("ad-config server: " + server.baseUrl() + " serving " + folder.getAbsolutePath());
    }
}
