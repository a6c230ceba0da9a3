/*
 * Stand-in for the tracking API (http://api.kdniao.com/Ebusiness/EbusinessOrderHandle.aspx), which
 * can't be reached here: a small HTTP server on loopback that answers the form the app posts
 * (RequestType 2002: which carriers hold a number; 1002: a waybill's state and traces) from a
 * shipments file. The app reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N).
 *
 * Shipments file (UTF-8): a line "number|carrier code|carrier name|state" per waybill, followed by
 * its traces, oldest first, each on an indented line "time|station". Lines starting with # are skipped.
 *
 * Run: java stubs/server/kdniao/TrackingServer.java [port] [shipments file]
 */
package kdniao;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackingServer {

    static class Waybill {
        String number, shipperCode, shipperName, state;
        List<String[]> traces = new ArrayList<>();
    }

    private final List<Waybill> waybills = new ArrayList<>();

    TrackingServer(Path shipments) throws IOException {
        for (String line : Files.readAllLines(shipments, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            String[] parts = line.trim().split("\\|", -1);
            if (Character.isWhitespace(line.charAt(0))) {
                waybills.get(waybills.size() - 1).traces.add(parts);
            } else {
                Waybill waybill = new Waybill();
                waybill.number = parts[0];
                waybill.shipperCode = parts[1];
                waybill.shipperName = parts[2];
                waybill.state = parts[3];
                waybills.add(waybill);
            }
        }
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port). */
    public static HttpServer start(int port, Path shipments) throws IOException {
        TrackingServer api = new TrackingServer(shipments);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] answer = answer(form).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * Reads only RequestType, LogisticCode and ShipperCode, ignoring the EBusinessID and DataSign
     * fields that the real API checks.
     */
    String answer(Map<String, String> form) {
        String number = form.get("LogisticCode");
        if ("2002".equals(form.get("RequestType"))) {
            StringBuilder shippers = new StringBuilder();
            for (Waybill waybill : waybills) {
                if (waybill.number.equals(number)) {
                    shippers.append(shippers.length() == 0 ? "" : ",").append("{\"ShipperCode\":").append(quote(waybill.shipperCode))
                            .append(",\"ShipperName\":").append(quote(waybill.shipperName)).append('}');
                }
            }
            return "{\"Success\":true,\"LogisticCode\":" + quote(number) + ",\"Shippers\":[" + shippers + "]}";
        }
        if ("1002".equals(form.get("RequestType"))) {
            for (Waybill waybill : waybills) {
                if (waybill.number.equals(number) && waybill.shipperCode.equals(form.get("ShipperCode"))) {
                    StringBuilder traces = new StringBuilder();
                    for (String[] trace : waybill.traces) {
                        traces.append(traces.length() == 0 ? "" : ",").append("{\"AcceptTime\":").append(quote(trace[0]))
                                .append(",\"AcceptStation\":").append(quote(trace[1])).append('}');
                    }
                    return "{\"Success\":true,\"LogisticCode\":" + quote(number) + ",\"ShipperCode\":" + quote(waybill.shipperCode)
                            + ",\"State\":" + quote(waybill.state) + ",\"Traces\":[" + traces + "]}";
                }
            }
            return "{\"Success\":false,\"LogisticCode\":" + quote(number) + ",\"Reason\":\"暂无此单号的物流信息\"}";
        }
        return "{\"Success\":false,\"Reason\":\"不支持的RequestType\"}";
    }

    private static String quote(String value) {
        if (value == null) {
            return "null";
        }
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path shipments = Paths.get(args.length > 1 ? args[1] : "stubs/server/shipments.txt");
        HttpServer server = start(port, shipments);
        System.out.println("tracking stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
