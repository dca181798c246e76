/* Stand-in for the game server: answers each command with its stored reply file (JDK only). */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GameServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String GAME_HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>game</title></head>"
            + "<body><p>game</p></body></html>";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        File repliesDir = new File(args.length > 1 ? args[1] : "stubs/server/replies");
        HttpServer server = start(port, repliesDir);
        System.out.println("Game server at http://localhost:" + server.getAddress().getPort() + "/game, replies from "
                + repliesDir.getAbsolutePath());
    }

    public static HttpServer start(int port, final File repliesDir) throws IOException {
        final byte[] png = png();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/game/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                drain(exchange);
                String commandId = exchange.getRequestURI().getPath().substring("/game/".length());
                File reply = new File(repliesDir, commandId + ".json");
                if (commandId.matches("\\d+") && reply.isFile()) {
                    send(exchange, HttpURLConnection.HTTP_OK, JSON, Files.readAllBytes(reply.toPath()));
                } else {
                    send(exchange, HttpURLConnection.HTTP_NOT_FOUND, JSON, ("{\"errorCode\":-1,\"errorMessage\":\"unknown command " + commandId + "\"}")
                            .getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.createContext("/static/img.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                drain(exchange);
                send(exchange, HttpURLConnection.HTTP_OK, "image/png", png);
            }
        });
        server.createContext("/static/game.html", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                drain(exchange);
                send(exchange, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", GAME_HTML.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x11, 0x66, 0xff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void drain(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        while (in.read(buffer) != -1) {
            // the request body is not used
        }
        in.close();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
