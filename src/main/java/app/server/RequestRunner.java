package app.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.ClientHandler;

// Runs every client connection on its own daemon thread.
public final class RequestRunner implements NanoHTTPD.AsyncRunner {
    public final List<ClientHandler> activeClients = Collections.synchronizedList(new ArrayList<>());
    public long requestCount;

    @Override
    public final void exec(ClientHandler clientHandler){
        // The pre-incremented count numbers threads from 1, so the first connection runs on "#1".
        long requestNumber = ++requestCount;

        activeClients.add(clientHandler);

        Thread t = new Thread(clientHandler);
        // Daemon threads do not keep the JVM alive once only client threads remain.
        t.setDaemon(true);
        t.setName("NanoHttpd Request Processor (#" + requestNumber + ")");
        t.start();
    }

    @Override
    public final void closed(ClientHandler clientHandler){
        activeClients.remove(clientHandler);
    }

    @Override
    public final void closeAll(){
        // closing a client removes it from the list, so a copy is walked
        for (ClientHandler clientHandler : new ArrayList<>(activeClients)) {
            clientHandler.close();
        }
    }

}
