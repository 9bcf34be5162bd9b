// Stand-in for the apps.example server, which can't be had here. It answers the home screen's
// user-of-the-day request from apps.txt and records the crash reports that the app posts.
// From the project root, as root (port 80): java stubs/server/AppsServer.java [data file] [crash log]
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class AppsServer {
	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/apps.txt");
		Path crashLog = Paths.get(args.length > 1 ? args[1] : "crash_reports.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/apps_versions_info/number_verhandler.ashx", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String query = String.valueOf(exchange.getRequestURI().getQuery());
			String reply;
			if (query.contains("code=crash")) {
				String report = "stack_trace: " + form.get("stack_trace") + "\napp_detail: " + form.get("app_detail") + "\n";
				System.out.print(report);
				Files.writeString(crashLog, report, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				reply = "OK";
			} else if (query.contains("code=uday")) {
				System.out.println("user day: imei_no=" + form.get("imei_no") + " app_id=" + form.get("app_id") + " app_vcode=" + form.get("app_vcode"));
				reply = userDay(Files.readAllLines(data), LocalDate.now());
			} else {
				reply = "F";
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("apps.example stand-in on 127.0.0.1:80");
	}

	/** The link, the user of the day picked by the date, and the users whose birthday is today. */
	static String userDay(List<String> lines, LocalDate today) {
		String[] link = { "", "", "" };
		List<String[]> users = new ArrayList<>();
		for (String line : lines) {
			String[] fields = line.split("\\|");
			if (fields[0].equals("link")) {
				link = fields;
			} else if (fields[0].equals("user")) {
				users.add(fields);
			}
		}
		String uname = users.isEmpty() ? "" : users.get(today.getDayOfYear() % users.size())[1];
		StringJoiner birthdays = new StringJoiner(", ");
		for (String[] user : users) {
			if (user[2].endsWith(today.toString().substring(4))) {
				birthdays.add(user[1]);
			}
		}
		return "<reply><link><btn_name>" + xml(link[1]) + "</btn_name><btn_url>" + xml(link[2]) + "</btn_url></link><uday><uname>"
				+ xml(uname) + "</uname></uday><bdays><list>" + xml(birthdays.toString()) + "</list></bdays></reply>";
	}

	static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}
}
