// Stand-in for the game server, which is not rebuilt here: it answers get_table_details and
// quit_table for the tables in stubs/tables.txt on 127.0.0.1 at the engine's port, and invents no
// events: each line typed on its standard input (one <event .../> element) goes to every client
// that asked for a known table's details and has not quit. It prints each request it reads.
// Start: java stubs/GameServer.java [port] [tables file]
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {

    static final int SUCCESS = 200;
    static final Map<String, String[]> tables = new HashMap<>();
    static final Set<PrintWriter> seated = ConcurrentHashMap.newKeySet();
    static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:'([^']*)'|\"([^\"]*)\")");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String file = args.length > 1 ? args[1] : "stubs/tables.txt";
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] table = line.split("\\|", -1);
                tables.put(table[0].trim(), table);
            }
        }
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket client = server.accept();
                    new Thread(() -> serve(client)).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        acceptor.start();
        System.out.println("Game server stand-in listening on 127.0.0.1:" + port + " with " + tables.size() + " tables");
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = stdin.readLine()) != null) {
            if (!line.isBlank()) {
                for (PrintWriter client : seated) {
                    client.println(line.trim());
                }
                System.out.println("event sent to " + seated.size() + " clients");
            }
        }
    }

    static void serve(Socket socket) {
        PrintWriter out = null;
        try (Socket client = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8), true);
            System.out.println("client connected from " + client.getRemoteSocketAddress());
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("request: " + line);
                Map<String, String> request = new HashMap<>();
                Matcher m = ATTRIBUTE.matcher(line);
                while (m.find()) {
                    request.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
                }
                String command = request.getOrDefault("command", "");
                String tableId = request.getOrDefault("table_id", "");
                String head = "<response command='" + escape(command) + "' msg_uuid='"
                        + escape(request.getOrDefault("msg_uuid", "")) + "' table_id='" + escape(tableId) + "'";
                String[] table = tables.get(tableId);
                if (command.equals("get_table_details") && table != null) {
                    out.println(head + " code='" + SUCCESS + "'><table_details split_type='" + escape(table[2])
                            + "' streamname='" + escape(table[3]) + "' table_cost='" + escape(table[4]) + "'/></response>");
                    seated.add(out);
                } else if (command.equals("get_table_details")) {
                    out.println(head + " code='404' error_message='No table with id " + escape(tableId) + "'/>");
                } else if (command.equals("quit_table")) {
                    seated.remove(out);
                    out.println(head + " code='" + SUCCESS + "'/>");
                } else {
                    out.println(head + " code='400' error_message='Unknown command " + escape(command) + "'/>");
                }
            }
        } catch (Exception e) {
            System.out.println("client error: " + e);
        } finally {
            if (out != null) {
                seated.remove(out);
            }
        }
    }

    static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
    }
}
