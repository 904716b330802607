import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Process Assistant (CPA), the Prolog-style server that Tools > Assistant >
 * Check Process talks to. It is not the real assistant: it keeps the facts the editor sends on one
 * connection and checks whether their orderings are consistent.
 *
 * Protocol, one line each way: add_node(n). add_before(p,q). add_equal(p,q). are each answered by
 * "end"; check_process. by the result lines, then "end"; bye. ends the connection. A point p is
 * begin_point(n) or end_point(n). Every node's begin point comes before its end point, points
 * joined by add_equal are one point, and add_before orders two points.
 *
 * Run: java stubs/CpaStub.java [port]   (port 6792 when none is given)
 */
public class CpaStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6792;
        ServerSocket server = new ServerSocket(port);
        System.out.println("CPA stand-in listening on port " + server.getLocalPort());
        while (true) {
            Socket s = server.accept();
            new Thread(() -> serve(s)).start();
        }
    }

    static void serve(Socket s) {
        CpaStub facts = new CpaStub();
        try (s;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
             PrintStream out = new PrintStream(s.getOutputStream(), true)) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.equals("bye.")) break;
                if (line.equals("check_process.")) {
                    for (String answer : facts.check()) out.println(answer);
                } else {
                    facts.add(line);
                }
                out.println("end");
            }
        } catch (IOException e) {
            System.out.println("connection lost: " + e.getMessage());
        }
    }

    final Set<String> nodes = new LinkedHashSet<>();
    final Set<String> linked = new LinkedHashSet<>();
    final List<String[]> befores = new ArrayList<>();
    final Map<String, String> joined = new HashMap<>();

    /** Records one fact line; other lines are ignored. */
    void add(String line) {
        int open = line.indexOf('(');
        if (open < 0 || !line.endsWith(").")) return;
        String command = line.substring(0, open);
        String body = line.substring(open + 1, line.length() - 2);
        if (command.equals("add_node")) {
            nodes.add(body);
            return;
        }
        int split = body.indexOf("),") + 1;
        if (split <= 0) return;
        String p = body.substring(0, split), q = body.substring(split + 1);
        for (String point : new String[] {p, q}) {
            String node = point.substring(point.indexOf('(') + 1, point.length() - 1);
            nodes.add(node);
            linked.add(node);
        }
        if (command.equals("add_before")) befores.add(new String[] {p, q});
        else if (command.equals("add_equal")) joined.put(find(p), find(q));
    }

    /** The representative of the points joined with p. */
    String find(String p) {
        while (joined.containsKey(p) && !joined.get(p).equals(p)) p = joined.get(p);
        return p;
    }

    /** The result lines of check_process. */
    List<String> check() {
        // points, each named by all the points joined into it
        Map<String, Set<String>> names = new LinkedHashMap<>();
        Map<String, Set<String>> after = new LinkedHashMap<>();
        List<String[]> orders = new ArrayList<>(befores);
        for (String n : nodes) {
            orders.add(new String[] {"begin_point(" + n + ")", "end_point(" + n + ")"});
        }
        for (String[] o : orders) {
            for (String p : o) {
                names.computeIfAbsent(find(p), k -> new LinkedHashSet<>()).add(p);
                after.computeIfAbsent(find(p), k -> new LinkedHashSet<>());
            }
            after.get(find(o[0])).add(find(o[1]));
        }
        Map<String, Integer> inDegree = new HashMap<>();
        for (String p : after.keySet()) inDegree.putIfAbsent(p, 0);
        for (Set<String> next : after.values()) {
            for (String q : next) inDegree.merge(q, 1, Integer::sum);
        }

        List<String> answer = new ArrayList<>();
        List<String> order = new ArrayList<>();
        List<String> ready = new ArrayList<>();
        for (String p : after.keySet()) if (inDegree.get(p) == 0) ready.add(p);
        while (!ready.isEmpty()) {
            String p = ready.remove(0);
            order.add(String.join("=", names.get(p)));
            for (String q : after.get(p)) {
                if (inDegree.merge(q, -1, Integer::sum) == 0) ready.add(q);
            }
        }
        if (order.size() < after.size()) {
            // every point left over still has a predecessor left over: walking back along
            // them must repeat a point, and the walk from it back to itself is a cycle
            List<String> walk = new ArrayList<>();
            String p = null;
            for (String r : after.keySet()) if (inDegree.get(r) > 0) { p = r; break; }
            while (!walk.contains(p)) {
                walk.add(p);
                for (String r : after.keySet()) {
                    if (inDegree.get(r) > 0 && after.get(r).contains(p)) { p = r; break; }
                }
            }
            List<String> cycle = new ArrayList<>();
            for (String c : walk.subList(walk.indexOf(p), walk.size())) {
                cycle.add(0, String.join("=", names.get(c)));
            }
            cycle.add(cycle.get(0));
            answer.add("process is inconsistent: the orderings form a cycle");
            answer.add("cycle: " + String.join(" < ", cycle));
        } else {
            answer.add("process is consistent");
            answer.add("order: " + String.join(" < ", order));
        }
        Set<String> unlinked = new LinkedHashSet<>(nodes);
        unlinked.removeAll(linked);
        if (!unlinked.isEmpty()) answer.add("unlinked nodes: " + String.join(", ", unlinked));
        return answer;
    }
}
