package stats;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's stats, redeem-code and save server, which the game reaches as
 * http://stats.example:8090 (a hosts file maps the name to this machine). It keeps per player (by
 * the "imei" field) what the game sends, in memory:
 *   POST /csdy/userinfo      the figures HUD.openUrl uploads (form fields)
 *   POST /csdy/save          the saved island and figures ApiManager.saveGameToServer posts
 *                            (GameState.toHashMap plus imei and rankingname)
 *   POST /csdy/purchase      purchases ApiManager.sendPurchaseSuccessToServer reports
 *   GET  /opcode/Daoyu?...&opcode=CODE   redeems CODE from its table: answers the code's digit
 *                            (1..7, what HUD.getExchange grants) once, then 0; unknown codes 0
 *   GET  /csdy/ranking?imei=ID  first line: that player's place (0 if not listed), then one
 *                            "name TAB level" line per player with figures, highest level first,
 *                            then most xp
 * Run: java -cp target/classes stats.StatsServer [codes file]; the file holds "CODE DIGIT" lines and
 * loses each line when its code is redeemed.
 */
public class StatsServer {

	private final HttpServer server;
	private final Path codeFile;
	private final Map<String, String> codes = new LinkedHashMap<String, String>();
	private final Map<String, Map<String, String>> players = new LinkedHashMap<String, Map<String, String>>();

	private StatsServer(Path codeFile) throws IOException {
		this.codeFile = codeFile;
		if (codeFile != null) {
			for (String line : Files.readAllLines(codeFile, StandardCharsets.UTF_8)) {
				String[] parts = line.trim().split("\\s+");
				if (parts.length == 2 && !parts[0].startsWith("#")) codes.put(parts[0], parts[1]);
			}
		}
		server = HttpServer.create(new InetSocketAddress(8090), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on port 8090, with the redeem table from codeFile (or empty when null). */
	public static StatsServer start(Path codeFile) throws IOException {
		return new StatsServer(codeFile);
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds a code to the redeem table: it grants what HUD.getExchange gives for that digit. */
	public synchronized void addCode(String code, int digit) {
		codes.put(code, String.valueOf(digit));
	}

	/** What the server holds for a player: all the fields uploaded and saved, the latest of each. */
	public synchronized Map<String, String> player(String imei) {
		return players.get(imei);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
		String answer;
		synchronized (this) {
			if (path.equals("/opcode/Daoyu")) {
				answer = redeem(query.get("opcode"));
			} else if (path.equals("/csdy/ranking")) {
				answer = ranking(query.get("imei"));
			} else if (path.matches("/csdy/(userinfo|save|purchase)") && ex.getRequestMethod().equals("POST")) {
				Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				Map<String, String> player = players.computeIfAbsent(form.getOrDefault("imei", ""), k -> new HashMap<String, String>());
				if (path.endsWith("purchase")) {
					// purchases add up; the rest replaces what was stored
					String before = player.get("purchases");
					player.put("purchases", (before == null ? "" : before + ",") + form.get("purchases"));
				} else {
					player.putAll(form);
				}
				answer = "1";
			} else {
				answer = null;
			}
		}
		byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private String redeem(String code) throws IOException {
		String digit = code == null ? null : codes.remove(code);
		if (digit == null) return "0";
		if (codeFile != null) {
			List<String> lines = new ArrayList<String>();
			for (Map.Entry<String, String> e : codes.entrySet()) lines.add(e.getKey() + " " + e.getValue());
			Files.write(codeFile, lines, StandardCharsets.UTF_8);
		}
		return digit;
	}

	private String ranking(String imei) {
		// players who uploaded or saved their figures; purchase reports alone rank no one
		List<Map.Entry<String, Map<String, String>>> list = new ArrayList<Map.Entry<String, Map<String, String>>>();
		for (Map.Entry<String, Map<String, String>> e : players.entrySet()) if (e.getValue().containsKey("level")) list.add(e);
		list.sort((a, b) -> {
			int byLevel = Long.compare(number(b.getValue(), "level"), number(a.getValue(), "level"));
			return byLevel != 0 ? byLevel : Long.compare(number(b.getValue(), "xp"), number(a.getValue(), "xp"));
		});
		int place = 0;
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> p = list.get(i).getValue();
			if (list.get(i).getKey().equals(imei)) place = i + 1;
			String name = p.get("rankingname") == null ? "" : p.get("rankingname").replaceAll("[\t\n\r]", " ");
			lines.append('\n').append(name).append('\t').append(number(p, "level"));
		}
		return place + lines.toString();
	}

	private static long number(Map<String, String> player, String key) {
		try {
			return Long.parseLong(player.get(key).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> map = new HashMap<String, String>();
		if (form == null) return map;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Paths.get(args[0]) : null);
		System.out.println("Stats stand-in listening on port 8090");
	}
}
