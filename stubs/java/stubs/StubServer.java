// Stand-in for the feed server (api.sportsdata.example) and the mailer (api.mailer.example), which
// can't be had here. One HTTP server on port 80 of the address that stubs/hosts gives those names:
// it serves the feed from the data files in stubs/data and appends each mail to target/outbox.txt.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer
{
	public static final File OUTBOX = new File("target", "outbox.txt");

	private static HttpServer server;

	public static synchronized void start() throws IOException
	{
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.sportsdata.example"), 80), 0);
		server.createContext("/travel/json/teamsAndStadiums.json.php", ex -> answer(ex, 200, read("teamsAndStadiums.json")));
		server.createContext("/travel/json/appdata.json.php", StubServer::appData);
		server.createContext("/app/sendmail.php", StubServer::sendMail);
		server.start();
	}

	public static synchronized void stop()
	{
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** News, matches, standings and plane tickets; the news are only those of the asked team, with "since" from their date. */
	private static void appData(HttpExchange ex) throws IOException
	{
		String teamId = form(ex.getRequestURI().getRawQuery()).get("teamId");
		if (teamId == null || !teamId.matches("\\d+"))
		{
			answer(ex, 400, "teamId missing");
			return;
		}
		try
		{
			JSONObject data = new JSONObject(read("appdata.json"));
			JSONArray allNews = data.getJSONArray("news");
			JSONArray news = new JSONArray();
			SimpleDateFormat df = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US);
			for (int i = 0; i < allNews.length(); i++)
			{
				JSONObject item = allNews.getJSONObject(i);
				if (item.getInt("team") == Integer.parseInt(teamId))
					news.put(item.put("since", since(df.parse(item.getString("date")))));
			}
			answer(ex, 200, data.put("news", news).toString());
		}
		catch (Exception e)
		{
			answer(ex, 500, e.toString());
		}
	}

	private static String since(Date date)
	{
		long minutes = Math.max(0, (System.currentTimeMillis() - date.getTime()) / 60000);
		if (minutes < 60)
			return minutes + " min siden";
		if (minutes < 24 * 60)
			return minutes / 60 + (minutes < 120 ? " time" : " timer") + " siden";
		return minutes / (24 * 60) + (minutes < 2 * 24 * 60 ? " dag" : " dager") + " siden";
	}

	/** Form fields replytoaddress, subject and body; the mail is appended to the outbox and logged. */
	private static void sendMail(HttpExchange ex) throws IOException
	{
		if (!ex.getRequestMethod().equals("POST"))
		{
			answer(ex, 405, "POST only");
			return;
		}
		Map<String, String> fields = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String mail = "Reply-To: " + fields.get("replytoaddress") + "\nSubject: " + fields.get("subject") + "\n\n" + fields.get("body") + "\n----\n";
		OUTBOX.getParentFile().mkdirs();
		try (Writer w = new FileWriter(OUTBOX, StandardCharsets.UTF_8, true))
		{
			w.write(mail);
		}
		System.out.println("[mailer] " + mail);
		answer(ex, 200, "OK");
	}

	private static Map<String, String> form(String encoded)
	{
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : encoded == null ? new String[0] : encoded.split("&"))
		{
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return fields;
	}

	private static String read(String dataFile) throws IOException
	{
		try (InputStream in = StubServer.class.getResourceAsStream("/" + dataFile))
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void answer(HttpExchange ex, int status, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
