/*
 * Stand-in for the weather web service that the app calls (its 2.5 API: /find, /weather and
 * /forecast under /data/2.5), answering from the small city list in cities.csv beside this file.
 *
 * Run: java stubs/weather-api/WeatherApi.java [port] [cities.csv]
 * then point the app at it with -Dweather.api.url=http://127.0.0.1:<port>/data/2.5
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherApi {

    private static final String PREFIX = "/data/2.5";

    private record City(int id, String name, String country, double lat, double lon, double kelvin, String icon, int clouds) {
    }

    private static final List<City> sCities = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final String data = args.length > 1 ? args[1] : "stubs/weather-api/cities.csv";
        for (final String line: Files.readAllLines(Paths.get(data), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            final String[] p = line.split(",");
            sCities.add(new City(Integer.parseInt(p[0]), p[1], p[2], Double.parseDouble(p[3]),
                    Double.parseDouble(p[4]), Double.parseDouble(p[5]), p[6], Integer.parseInt(p[7])));
        }
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The real service answers only with an API key (appid) and converts temperatures when
        // asked through units; this stub reads no key, ignores units and answers every request
        // with temperatures in kelvin.
        server.createContext(PREFIX + "/find", exchange -> find(exchange, query(exchange)));
        server.createContext(PREFIX + "/weather", exchange -> weather(exchange, query(exchange)));
        server.createContext(PREFIX + "/forecast", exchange -> forecast(exchange, query(exchange)));
        server.start();
        System.out.println("Weather API stand-in on http://127.0.0.1:" + port + PREFIX);
    }

    /**
     * The cities whose name contains q, case-insensitive.
     */
    private static void find(HttpExchange exchange, Map<String, String> query) throws IOException {
        final String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        final List<String> list = new ArrayList<>();
        for (final City city: sCities) {
            if (!q.isEmpty() && city.name().toLowerCase(Locale.ROOT).contains(q)) {
                list.add(weatherObject(city, now(), city.kelvin()));
            }
        }
        send(exchange, 200, "{\"message\":\"accurate\",\"count\":" + list.size() + ",\"list\":[" + String.join(",", list) + "]}");
    }

    /**
     * By id (404 when unknown), or the city nearest to lat and lon.
     */
    private static void weather(HttpExchange exchange, Map<String, String> query) throws IOException {
        final City city;
        if (query.containsKey("id")) {
            city = byId(query.get("id"));
        } else if (query.containsKey("lat") && query.containsKey("lon")) {
            city = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
        } else {
            city = null;
        }
        if (city == null) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
        } else {
            send(exchange, 200, weatherObject(city, now(), city.kelvin()));
        }
    }

    /**
     * Eight entries 3 hours apart from now, a daily swing around the city's own temperature.
     */
    private static void forecast(HttpExchange exchange, Map<String, String> query) throws IOException {
        final City city = byId(query.get("id"));
        if (city == null) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
            return;
        }
        final List<String> list = new ArrayList<>();
        final long now = now();
        // The real five-day forecast returns 40 entries three hours apart unless cnt limits them;
        // this stub always returns 8 and ignores cnt.
        for (int i = 1; i <= 8; i++) {
            final double kelvin = city.kelvin() + 3D * Math.sin(i * Math.PI / 4D);
            list.add(weatherObject(city, now + i * 3L * 3600L, kelvin));
        }
        send(exchange, 200, "{\"city\":{\"id\":" + city.id() + "},\"list\":[" + String.join(",", list) + "]}");
    }

    /**
     * Each object carries only these fields, far fewer than the real service sends: it has no
     * humidity, pressure or wind, for example.
     */
    private static String weatherObject(City city, long dt, double kelvin) {
        final Object[] status = status(city.icon());
        return String.format(Locale.US, "{\"id\":%d,\"name\":\"%s\",\"dt\":%d,\"coord\":{\"lat\":%.4f,\"lon\":%.4f},"
                        + "\"weather\":[{\"id\":%d,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s\"}],"
                        + "\"main\":{\"temp\":%.2f},\"clouds\":{\"all\":%d},\"sys\":{\"country\":\"%s\"}}",
                city.id(), city.name(), dt, city.lat(), city.lon(), status[1],
                status[0], ((String) status[0]).toLowerCase(Locale.ROOT), city.icon(), kelvin, city.clouds(), city.country());
    }

    /**
     * The status name and code for an icon code.
     */
    private static Object[] status(String icon) {
        switch (icon.substring(0, 2)) {
            case "01": return new Object[]{"Clear", 800};
            case "09": case "10": return new Object[]{"Rain", 500};
            case "11": return new Object[]{"Thunderstorm", 200};
            case "13": return new Object[]{"Snow", 600};
            case "50": return new Object[]{"Mist", 701};
            default: return new Object[]{"Clouds", 803};
        }
    }

    private static City byId(String id) {
        for (final City city: sCities) {
            if (String.valueOf(city.id()).equals(id)) {
                return city;
            }
        }
        return null;
    }

    private static City nearest(double lat, double lon) {
        City nearest = null;
        double best = Double.MAX_VALUE;
        for (final City city: sCities) {
            final double d = (city.lat() - lat) * (city.lat() - lat) + (city.lon() - lon) * (city.lon() - lon);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        return nearest;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        final Map<String, String> map = new HashMap<>();
        final String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (final String pair: raw.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
