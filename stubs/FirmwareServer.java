// Stands in for the firmware server, which can't be had here. `java stubs/FirmwareServer.java`, run from the
// project folder, answers GET /firmware?type=ID with that type's entries in stubs/firmware.tsv as JSON, or 404.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.StringJoiner;

public class FirmwareServer {
    public static void main(String[] args) throws Exception {
        List<String> rows = Files.readAllLines(Path.of("stubs/firmware.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8095), 0);
        server.createContext("/firmware", exchange -> {
            String type = String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^type=", "");
            StringJoiner json = new StringJoiner(",", "[", "]").setEmptyValue("");
            for (String row : rows) {
                String[] f = row.split("\t");
                if (f[0].equals(type)) {
                    json.add(String.format("{\"firmware_id\":\"%s\",\"version\":\"%s\",\"date\":\"%s\",\"description\":\"%s\"}",
                            f[1], f[2], f[3], f[4]));
                }
            }
            byte[] body = json.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Firmware server on http://127.0.0.1:8095/firmware");
    }
}
