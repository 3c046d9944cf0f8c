/*
 * Stand-in for the app's game (shop) server and photo server (not the real ones): a JDK
 * HttpServer on 127.0.0.1:8080, started in-process by the tests and runs that need it. It
 * answers the app's form posts (a=b&c=d, Windows-1251, not URL-encoded) and the multipart
 * photo upload, keeps what it was told, and lets a test read what each path received.
 *
 *   /animals/createwal    userId                        -> the user's wallet, "0x" + 40 hex, also
 *                                                          stored with its file name in users/<userId>
 *   /animals/catch        userId, animalId              -> records the catch
 *   /animals/checkbalance userId, walletnumber, animalId -> a purchase: refused until a test
 *                                                          calls setPaid(walletnumber)
 *   /animals/adopt        userId, animalId              -> records the sale
 *   /dating2/user         multipart/form-data           -> keeps the text fields, saves files
 */
package gameserver;

import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GameServer {
    private static final Charset FORM_CHARSET = Charset.forName("windows-1251");

    private final HttpServer server;
    private final File uploadDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, String> wallets = new HashMap<>();
    private final Set<String> paidWallets = new HashSet<>();

    private GameServer() throws IOException {
        uploadDir = Files.createTempDirectory("gameserver-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 8080), 0);
        for (String path : new String[] {"/animals/createwal", "/animals/catch", "/animals/checkbalance", "/animals/adopt"}) {
            server.createContext(path, this::serveForm);
        }
        server.createContext("/dating2/user", this::serveUpload);
    }

    /** Starts a server on 127.0.0.1:8080; fails while the last one still runs. */
    public static GameServer start() throws IOException {
        GameServer gameServer = new GameServer();
        gameServer.server.start();
        return gameServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** What each request to path carried (form fields, or multipart text fields), oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> requests = received.get(path);
        return requests == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(requests);
    }

    /** From now on the wallet counts as having paid, so its purchases go through. */
    public synchronized void setPaid(String walletNumber) {
        paidWallets.add(walletNumber);
    }

    private synchronized void record(String path, Map<String, String> fields) {
        if (!received.containsKey(path)) {
            received.put(path, new ArrayList<Map<String, String>>());
        }
        received.get(path).add(fields);
    }

    private synchronized String walletFor(String userId) {
        if (!wallets.containsKey(userId)) {
            byte[] bytes = new byte[20];
            random.nextBytes(bytes);
            StringBuilder hex = new StringBuilder("0x");
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            wallets.put(userId, hex.toString());
        }
        return wallets.get(userId);
    }

    private void serveForm(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(IOUtils.toByteArray(exchange.getRequestBody()), FORM_CHARSET).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        record(path, form);
        String userId = form.get("userId");
        String animalId = form.get("animalId");
        String wallet = form.get("walletnumber");
        if (userId == null || (animalId == null && !path.endsWith("createwal"))) {
            answer(exchange, 400, "userId and animalId are needed");
        } else if (path.endsWith("createwal")) {
            String walletNumber = walletFor(userId);
            Map<String, Object> walletFields = new HashMap<>();
            walletFields.put("walletnumber", walletNumber);
            walletFields.put("walletFileName", walletNumber.substring(2) + ".json");
            FirebaseDatabase.getInstance().getReference("users/" + userId).updateChildren(walletFields);
            answer(exchange, 200, walletNumber);
        } else if (path.endsWith("catch")) {
            answer(exchange, 200, "Recorded: user " + userId + " caught animal " + animalId);
        } else if (path.endsWith("adopt")) {
            answer(exchange, 200, "Sold: animal " + animalId + " of user " + userId + " is sold");
        } else if (isPaid(wallet)) {
            answer(exchange, 200, "Paid: animal " + animalId + " is bought by user " + userId);
        } else {
            answer(exchange, 200, "Not paid: wallet " + wallet + " has not paid for animal " + animalId);
        }
    }

    private synchronized boolean isPaid(String wallet) {
        return paidWallets.contains(wallet);
    }

    /** Text parts become fields; a file part is saved in a folder and its path kept as "<name>.file". */
    private void serveUpload(final HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            Map<String, List<FileItem>> parts = new FileUpload(new DiskFileItemFactory()).parseParameterMap(new RequestContext() {
                public String getCharacterEncoding() {
                    return "UTF-8";
                }

                public String getContentType() {
                    return exchange.getRequestHeaders().getFirst("Content-Type");
                }

                @Deprecated
                public int getContentLength() {
                    return -1;
                }

                public InputStream getInputStream() {
                    return exchange.getRequestBody();
                }
            });
            for (List<FileItem> items : parts.values()) {
                for (FileItem item : items) {
                    if (item.isFormField()) {
                        fields.put(item.getFieldName(), item.getString("UTF-8"));
                    } else {
                        File file = File.createTempFile("upload", "-" + new File(item.getName()).getName(), uploadDir);
                        item.write(file);
                        fields.put(item.getFieldName() + ".file", file.getPath());
                    }
                }
            }
        } catch (Exception e) {
            answer(exchange, 400, e.toString());
            return;
        }
        record("/dating2/user", fields);
        answer(exchange, 200, "ok");
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(FORM_CHARSET);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
