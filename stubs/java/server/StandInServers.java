package server;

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
}
