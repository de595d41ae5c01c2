// Stand-in for the vendor's API server: serves stubs/server-list.json at /fetch and accepts TCP
// connections at the hosts' ports on 127.0.0.1 (the VPN servers' stand-in).
package com.sdk.ssmod.api.server;

import com.google.gson.Gson;
import com.sdk.ssmod.api.http.beans.FetchResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

public final class ApiServer {

    private static final String SERVER_LIST = "stubs/server-list.json";

    private static boolean started;

    private ApiServer() {
    }

    /**
     * Starts once per JVM; later calls return at once. A port already in use is skipped.
     */
    public static synchronized void start(int apiPort) {
        if (started) return;
        started = true;
        byte[] body;
        try {
            body = Files.readAllBytes(Paths.get(SERVER_LIST));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + SERVER_LIST, e);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(loopback, apiPort), 0);
            server.createContext("/fetch", exchange -> {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            System.out.println("ApiServer: http://127.0.0.1:" + apiPort + "/fetch");
        } catch (BindException e) {
            System.out.println("ApiServer: port " + apiPort + " in use, skipped");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FetchResponse response = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), FetchResponse.class);
        Set<Integer> ports = new TreeSet<>();
        for (FetchResponse.ServerZone zone : response.getServerZones()) {
            for (FetchResponse.Host host : zone.getHosts()) {
                ports.add(host.getPort());
            }
        }
        for (int port : ports) {
            try {
                ServerSocket serverSocket = new ServerSocket(port, 50, loopback);
                daemon("ApiServer-accept-" + port, () -> accept(serverSocket));
                System.out.println("ApiServer: VPN server stand-in at 127.0.0.1:" + port);
            } catch (BindException e) {
                System.out.println("ApiServer: port " + port + " in use, skipped");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static void accept(ServerSocket serverSocket) {
        while (true) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            daemon("ApiServer-hold-" + serverSocket.getLocalPort(), () -> hold(socket));
        }
    }

    /**
     * Reads and drops what the peer sends; closes when the peer closes.
     */
    private static void hold(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream()) {
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
                // nothing to answer
            }
        } catch (IOException e) {
            // the peer went away
        }
    }

    private static void daemon(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        new CountDownLatch(1).await();
    }
}
