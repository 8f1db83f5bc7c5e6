/*
 * Stand-in for the public current-weather web service (OpenWeatherMap style) that the app's
 * WeatherEngine asks. It is a small HTTP server on loopback, built on the JDK's
 * com.sun.net.httpserver, that answers GET /data/2.5/weather?lat=..&lon=..&units=..&lang=.. with
 * the weather held in its own settings, in the JSON form JsonParserEngine.parserWeatherInfo reads.
 * Runs and tests point the app at it with the system property "weather.url" (see url()).
 */
package lwd9000.terratest.de.terratestlwd9000.sim;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherServerStandIn {

    private static final String PATH = "/data/2.5/weather";

    // the weather this server reports, in degrees Celsius, with its description and icon code
    public volatile double temperatureCelsius = 18.4;
    public volatile String description = "scattered clouds";
    public volatile String icon = "03d";

    private final HttpServer server;

    public WeatherServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            int status = 200;
            String body;
            try {
                double lat = Double.parseDouble(query.get("lat"));
                double lon = Double.parseDouble(query.get("lon"));
                body = answer(lat, lon, query.get("units"));
            } catch (RuntimeException e) {
                status = 400;
                body = "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The endpoint to give the app as the system property "weather.url". */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(double lat, double lon, String units) {
        double temp = temperatureCelsius;
        if ("imperial".equals(units)) {
            temp = temp * 9 / 5 + 32;
        } else if (!"metric".equals(units)) {
            temp = temp + 273.15; // the service's default unit is Kelvin
        }
        return String.format(Locale.US,
                "{\"coord\":{\"lon\":%.4f,\"lat\":%.4f},\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}],"
                        + "\"main\":{\"temp\":%.2f}}",
                lon, lat, description, icon, temp);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
