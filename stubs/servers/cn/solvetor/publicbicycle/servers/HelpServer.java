/*
 * Stand-in for the app's help server, which can't be had here (JDK only, run in-process by the
 * tests and the start): TCP, one UTF request and one UTF reply a connection; accounts and
 * problems live in memory.
 */
package cn.solvetor.publicbicycle.servers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HelpServer extends Thread {
    final ServerSocket serverSocket;
    final Map<String, String> accounts = new HashMap<>();
    final List<String> problems = new ArrayList<>();

    public HelpServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                String request = new DataInputStream(socket.getInputStream()).readUTF();
                new DataOutputStream(socket.getOutputStream()).writeUTF(answer(request));
            } catch (IOException e) {
                // a client that went away, or the server closed
            }
        }
    }

    synchronized String answer(String request) {
        if (request.startsWith("<#LOGOIN_IN#>")) {
            String[] f = request.substring(13).split("\\|", -1);
            return f.length == 2 && f[1].equals(accounts.get(f[0])) ? "<#LOGOIN_OUT_OK#>" + f[0] + "|" : "<#LOGOIN_OUT_FALSE#>";
        }
        if (request.startsWith("<#REGEDIT_IN#>")) {
            String[] f = request.substring(14).split("\\|", -1);
            accounts.put(f[0], f[1]);
            return "<#REGEDIT_OUT_OK#>" + f[0] + "#";
        }
        if (request.startsWith("<#add_problem#>")) {
            problems.add(request.substring(15));
            return "<#add_problem_OK#>";
        }
        if (request.equals("<#RETURN_NUM#>"))
            return "<#RETURN_NUM_OK#>" + problems.size() + "|";
        if (request.equals("<#downData#>"))
            return "<#down#>" + String.join("#", problems);
        return "";
    }

    public void close() throws IOException {
        serverSocket.close();
    }
}
