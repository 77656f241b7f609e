/*
 * Stand-ins for the app's HTTP servers, which can't be had here (JDK only, run in-process by the
 * tests and the start): the station server (station list and counts as GIFs), the weather server
 * (forecast and icons) and the update server (files of a folder).
 */
package cn.solvetor.publicbicycle.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.imageio.ImageIO;

public final class HttpStubs {

    /**
     * Station server on stations.txt, a station a line: id|name|lat|lng|bikes|docks.
     * /map/zjmap/ibikestation.asp answers a 12-character prefix, then the stations as JSON;
     * /map/zjmap/ibikegif.asp?id=N&flag=1 (bikes) or flag=2 (docks) a GIF of that number.
     */
    public static HttpServer station(int port, Path stationsFile) throws IOException {
        List<String> lines = Files.readAllLines(stationsFile, StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/map/zjmap/ibikestation.asp", exchange -> {
            StringBuilder json = new StringBuilder("var ibike = {\"station\":[");
            for (String line : lines) {
                String[] f = line.split("\\|");
                if (json.charAt(json.length() - 1) == '}')
                    json.append(',');
                json.append("{\"id\":").append(f[0]).append(",\"name\":").append(quote(f[1]))
                        .append(",\"lat\":").append(quote(f[2])).append(",\"lng\":").append(quote(f[3])).append('}');
            }
            respond(exchange, 200, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/map/zjmap/ibikegif.asp", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String id = query.replaceAll(".*\\bid=(\\d+).*", "$1");
            int column = query.contains("flag=2") ? 5 : 4;
            for (String line : lines) {
                String[] f = line.split("\\|");
                if (f[0].equals(id)) {
                    respond(exchange, 200, gif(f[column], Color.WHITE));
                    return;
                }
            }
            respond(exchange, 404, new byte[0]);
        });
        server.start();
        return server;
    }

    /**
     * Weather server on a forecast in a properties file (city, week, weather1..5, temp1..5,
     * wind1..5, img1..10): /data/101190301.html answers {"weatherinfo":{...}}, /img/bN.gif a plain
     * icon, a colour for each N.
     */
    public static HttpServer weather(int port, Path forecastFile) throws IOException {
        Properties forecast = new Properties();
        try (Reader reader = Files.newBufferedReader(forecastFile, StandardCharsets.UTF_8)) {
            forecast.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/101190301.html", exchange -> {
            StringBuilder json = new StringBuilder("{\"weatherinfo\":{");
            for (String key : new TreeSet<>(forecast.stringPropertyNames()))
                json.append(quote(key)).append(':').append(quote(forecast.getProperty(key))).append(',');
            json.setCharAt(json.length() - 1, '}');
            respond(exchange, 200, json.append('}').toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/img/", exchange -> {
            String n = exchange.getRequestURI().getPath().replaceAll("\\D", "");
            respond(exchange, 200, gif("", Color.getHSBColor(Integer.parseInt(n) / 32f, 0.7f, 0.9f)));
        });
        server.start();
        return server;
    }

    /** Update server: /fileOperate/download.do?storeName=NAME answers the file NAME of folder. */
    public static HttpServer update(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/fileOperate/download.do", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getQuery().replaceFirst("^storeName=", ""));
            if (Files.isRegularFile(file))
                respond(exchange, 200, Files.readAllBytes(file));
            else
                respond(exchange, 404, new byte[0]);
        });
        server.start();
        return server;
    }

    /** The address of a server started here, e.g. http://127.0.0.1:8085 */
    public static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /** A 70x40 GIF: text in black on background. */
    private static byte[] gif(String text, Color background) throws IOException {
        BufferedImage image = new BufferedImage(70, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, 70, 40);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(text, 8, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
