// Stand-in for the public weather web service the launcher queries (not reachable here): a small
// local HTTP server that answers the request the launcher sends (a YQL-style query naming the city
// in text="..." and the unit in u='c' or u='f') in the JSON shape the launcher reads
// (query.results.channel: location, item.condition, item.forecast with seven days). Every figure
// is computed from the city table beside this file; an unknown city gets no results.
// Run alone: java -cp target/classes weatherservice.WeatherServiceStandIn [port] [table]
package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherServiceStandIn {
    private static final Pattern CITY = Pattern.compile("text=\"([^\"]*)\"");
    private static final Pattern UNIT = Pattern.compile("u='([a-zA-Z])'");
    private static final int[] DAY_SHIFT = {0, 1, -1, 2, 0, -2, 1};

    private final HttpServer server;
    private final List<String> table;

    private WeatherServiceStandIn(int port, Path table) throws IOException {
        this.table = Files.readAllLines(table, StandardCharsets.UTF_8);
        // Bound to the loopback address, so unlike the public service, only this machine can reach
        // it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Starts on the given port (0: any free one) with the city table at the given path. */
    public static WeatherServiceStandIn start(int port, Path table) throws IOException {
        return new WeatherServiceStandIn(port, table);
    }

    /** The address to store under the launcher's weather service setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/public/yql";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        byte[] body = reply(query).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String reply(String query) {
        Matcher city = CITY.matcher(query);
        Matcher unit = UNIT.matcher(query);
        boolean fahrenheit = unit.find() && unit.group(1).equalsIgnoreCase("f");
        String[] row = city.find() ? find(city.group(1).trim()) : null;
        if (row == null) {
            return "{\"query\":{\"count\":0,\"results\":null}}";
        }
        StringBuilder forecast = new StringBuilder();
        LocalDate day = LocalDate.now();
        for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
            forecast.append(i == 0 ? "" : ",")
                    .append("{\"day\":\"").append(day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US))
                    .append("\",\"low\":\"").append(degrees(row[5], DAY_SHIFT[i], fahrenheit))
                    .append("\",\"high\":\"").append(degrees(row[6], DAY_SHIFT[i], fahrenheit)).append("\"}");
        }
        // The channel holds only the location, the current condition and the forecast; the public
        // service's reply also carried fields such as units, wind, atmosphere and astronomy.
        return "{\"query\":{\"count\":1,\"results\":{\"channel\":{"
                + "\"location\":{\"city\":\"" + row[0] + "\",\"region\":\"" + row[1] + "\",\"country\":\"" + row[2] + "\"},"
                + "\"item\":{\"condition\":{\"temp\":\"" + degrees(row[3], 0, fahrenheit) + "\",\"text\":\"" + row[4] + "\"},"
                + "\"forecast\":[" + forecast + "]}}}}}";
    }

    private String[] find(String city) {
        for (String line : table.subList(1, table.size())) {
            String[] row = line.split(",");
            if (row[0].equalsIgnoreCase(city)) {
                return row;
            }
        }
        return null;
    }

    private static long degrees(String celsius, int shift, boolean fahrenheit) {
        double value = Integer.parseInt(celsius) + shift;
        return Math.round(fahrenheit ? value * 9 / 5 + 32 : value);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path table = Paths.get(args.length > 1 ? args[1] : "stubs/weatherservice/cities.csv");
        System.out.println("weather service stand-in at " + start(port, table).url());
    }
}
