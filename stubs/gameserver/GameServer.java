/*
 * Stand-in for the app's game (shop) server and photo server (not the real ones): a JDK
 * HttpServer on 127.0.0.1:8080, started in-process by the tests and runs that need it. It
 * answers the app's form posts (a=b&c=d, Windows-1251, not URL-encoded) and the multipart
 * photo upload, keeps what it was told, and lets a test read what each path received.
 *
 *   /animals/createwal    userId                        -> the user's wallet, "0x" + 40 hex
 *   /animals/catch        userId, animalId              -> records the catch
 *   /animals/checkbalance userId, walletnumber, animalId -> a purchase: refused until a test
 *                                                          calls setPaid(walletnumber)
 *   /animals/adopt        userId, animalId              -> records the sale
 *   /dating2/user         multipart/form-data           -> keeps the text fields, saves files
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameServer {
    public static final int PORT = 8080;

    private static final Charset FORM_CHARSET = Charset.forName("windows-1251");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern PART_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^;\"\\s]+)");

    private final HttpServer server;
    private final File uploadDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, String> wallets = new HashMap<>();
    private final Set<String> paidWallets = new HashSet<>();
    private final Map<String, List<String>> caught = new HashMap<>();
    private final Map<String, List<String>> bought = new HashMap<>();
    private final Map<String, List<String>> sold = new HashMap<>();
    private int uploads;

    private GameServer() throws IOException {
        uploadDir = Files.createTempDirectory("gameserver-uploads").toFile();
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        server = HttpServer.create(new InetSocketAddress(loopback, PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** Starts a server on 127.0.0.1:8080; fails if the port is taken (stop the last one). */
    public static GameServer start() {
        try {
            GameServer gameServer = new GameServer();
            gameServer.server.start();
            return gameServer;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start the game server on port " + PORT, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** What each request to path carried (form fields, or multipart text fields), oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> copy = new ArrayList<>();
        List<Map<String, String>> requests = received.get(path);
        if (requests != null) {
            for (Map<String, String> fields : requests) {
                copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(fields)));
            }
        }
        return copy;
    }

    /** From now on the wallet counts as having paid, so its purchases go through. */
    public synchronized void setPaid(String walletNumber) {
        paidWallets.add(walletNumber);
    }

    /** The wallet made for userId by /animals/createwal, or null. */
    public synchronized String walletOf(String userId) {
        return wallets.get(userId);
    }

    /** The animal ids caught, bought and sold by userId, in order. */
    public synchronized List<String> caught(String userId) {
        return copyOf(caught.get(userId));
    }

    public synchronized List<String> bought(String userId) {
        return copyOf(bought.get(userId));
    }

    public synchronized List<String> sold(String userId) {
        return copyOf(sold.get(userId));
    }

    /** Where the files of /dating2/user uploads are saved. */
    public File uploadDir() {
        return uploadDir;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "Only POST is served here");
            return;
        }
        if ("/dating2/user".equals(path)) {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> fields;
            try {
                fields = parseMultipart(contentType, body);
            } catch (IllegalArgumentException e) {
                answer(exchange, 400, e.getMessage());
                return;
            }
            record(path, fields);
            answer(exchange, 200, "ok");
            return;
        }
        if (!path.equals("/animals/createwal") && !path.equals("/animals/catch")
                && !path.equals("/animals/checkbalance") && !path.equals("/animals/adopt")) {
            answer(exchange, 404, "No such page: " + path);
            return;
        }
        Map<String, String> form = parseForm(new String(body, FORM_CHARSET));
        record(path, form);
        String userId = form.get("userId");
        String animalId = form.get("animalId");
        String walletNumber = form.get("walletnumber");
        if (userId == null || userId.isEmpty()) {
            answer(exchange, 400, "The userId is missing");
            return;
        }
        if (path.equals("/animals/createwal")) {
            answer(exchange, 200, walletFor(userId));
            return;
        }
        if (animalId == null || animalId.isEmpty()) {
            answer(exchange, 400, "The animalId is missing");
            return;
        }
        if (path.equals("/animals/catch")) {
            add(caught, userId, animalId);
            answer(exchange, 200, "Recorded: user " + userId + " caught animal " + animalId);
        } else if (path.equals("/animals/adopt")) {
            add(sold, userId, animalId);
            answer(exchange, 200, "Sold: animal " + animalId + " of user " + userId + " is sold");
        } else {
            if (walletNumber == null || walletNumber.isEmpty()) {
                answer(exchange, 400, "The walletnumber is missing");
            } else if (isPaid(walletNumber)) {
                add(bought, userId, animalId);
                answer(exchange, 200, "Paid: animal " + animalId + " is bought by user " + userId);
            } else {
                answer(exchange, 200, "Not paid: wallet " + walletNumber
                        + " has not paid for animal " + animalId);
            }
        }
    }

    private synchronized void record(String path, Map<String, String> fields) {
        List<Map<String, String>> requests = received.get(path);
        if (requests == null) {
            requests = new ArrayList<>();
            received.put(path, requests);
        }
        requests.add(fields);
    }

    private synchronized String walletFor(String userId) {
        String wallet = wallets.get(userId);
        if (wallet == null) {
            byte[] bytes = new byte[20];
            random.nextBytes(bytes);
            StringBuilder hex = new StringBuilder("0x");
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            wallet = hex.toString();
            wallets.put(userId, wallet);
        }
        return wallet;
    }

    private synchronized boolean isPaid(String walletNumber) {
        return paidWallets.contains(walletNumber);
    }

    private synchronized void add(Map<String, List<String>> table, String userId, String animalId) {
        List<String> animals = table.get(userId);
        if (animals == null) {
            animals = new ArrayList<>();
            table.put(userId, animals);
        }
        animals.add(animalId);
    }

    private static List<String> copyOf(List<String> list) {
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** a=b&c=d, taken as it is (the app does not URL-encode). */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            if (equals < 0) {
                fields.put(pair, "");
            } else {
                fields.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return fields;
    }

    /**
     * Text parts become fields; a file part is saved in uploadDir and becomes the field
     * "<name>.file" holding the saved file's path.
     */
    private Map<String, String> parseMultipart(String contentType, byte[] body) throws IOException {
        Matcher boundaryMatch = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (contentType == null || !contentType.startsWith("multipart/form-data")
                || !boundaryMatch.find()) {
            throw new IllegalArgumentException("Expected multipart/form-data with a boundary");
        }
        String boundary = boundaryMatch.group(1) != null ? boundaryMatch.group(1) : boundaryMatch.group(2);
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);

        Map<String, String> fields = new LinkedHashMap<>();
        int position = indexOf(body, first, 0);
        if (position < 0) {
            throw new IllegalArgumentException("No part starts with the boundary");
        }
        position += first.length;
        while (true) {
            if (position + 1 < body.length && body[position] == '-' && body[position + 1] == '-') {
                break; // closing delimiter
            }
            if (position + 1 < body.length && body[position] == '\r' && body[position + 1] == '\n') {
                position += 2;
            }
            int end = indexOf(body, next, position);
            if (end < 0) {
                throw new IllegalArgumentException("A part is not closed by the boundary");
            }
            int dataStart = indexOf(body, headerEnd, position);
            if (dataStart < 0 || dataStart > end) {
                throw new IllegalArgumentException("A part has no header end");
            }
            String headers = new String(body, position, dataStart - position, StandardCharsets.ISO_8859_1);
            dataStart += headerEnd.length;
            readPart(headers, body, dataStart, end, fields);
            position = end + next.length;
        }
        return fields;
    }

    private void readPart(String headers, byte[] body, int start, int end, Map<String, String> fields)
            throws IOException {
        String disposition = null;
        String partType = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            if (name.equalsIgnoreCase("Content-Disposition")) {
                disposition = line.substring(colon + 1).trim();
            } else if (name.equalsIgnoreCase("Content-Type")) {
                partType = line.substring(colon + 1).trim();
            }
        }
        Matcher nameMatch = PART_NAME.matcher(disposition == null ? "" : disposition);
        if (!nameMatch.find()) {
            throw new IllegalArgumentException("A part has no name");
        }
        String name = nameMatch.group(1);
        Matcher fileMatch = PART_FILENAME.matcher(disposition);
        if (fileMatch.find()) {
            File saved = saveUpload(fileMatch.group(1), body, start, end);
            fields.put(name + ".file", saved.getAbsolutePath());
        } else {
            Charset charset = StandardCharsets.UTF_8;
            Matcher charsetMatch = CHARSET.matcher(partType == null ? "" : partType);
            if (charsetMatch.find()) {
                charset = Charset.forName(charsetMatch.group(1));
            }
            fields.put(name, new String(body, start, end - start, charset));
        }
    }

    private synchronized File saveUpload(String fileName, byte[] body, int start, int end)
            throws IOException {
        String safeName = new File(fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(uploadDir, (++uploads) + "-" + safeName);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(body, start, end - start);
        } finally {
            out.close();
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(FORM_CHARSET);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=windows-1251");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
