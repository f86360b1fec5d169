package server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

// Starts both stand-in servers (CdnServer for the content CDN, AccountServer for the account API) on
// 127.0.0.1 and prints their URLs; they run until the process is stopped.

public class StandInServers {

    public static void main(String[] args) throws Exception {
        String cdn = CdnServer.start();
        String api = AccountServer.start();
        System.out.println("CDN:         " + cdn);
        System.out.println("Account API: " + api);
        System.out.println("App settings: -Dbody.cdn.url=" + cdn + " -Dbody.api.url=" + api + " -Dbody.media.url=" + api);
    }

    /** Serves the handler on a free port of 127.0.0.1 from daemon threads. */
    static HttpServer serve(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }
}
