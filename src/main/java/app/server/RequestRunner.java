package app.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.httpd.ClientHandler;

// Runs every client connection on its own daemon thread.
public final class RequestRunner {
    public final List<ClientHandler> activeClients = Collections.synchronizedList(new ArrayList<>());
    public long requestCount;

    public final void execute(ClientHandler clientHandler){
        // The pre-incremented count numbers threads from 1, so the first connection runs on "#1".
        long req_count = ++requestCount;

        activeClients.add(clientHandler);

        Thread t = new Thread(clientHandler);
        // Daemon threads do not keep the JVM alive once only client threads remain.
        t.setDaemon(true);
        t.setName("NanoHttpd Request Processor (#" + req_count + ")");
        t.start();
    }

    public final void removeClient(ClientHandler clientHandler){
        activeClients.remove(clientHandler);
    }

}
