// Stand-in for the web translation service that MainActivity's translateUrlTemplate names, which
// no machine here reaches: an HTTP server on 127.0.0.1 answering that path with the sl, tl and q
// parameters in the JSON form that MainActivity parses. Element 0 holds one [translated, source]
// entry per sentence of q, each translated word by word through the word list below; unknown
// words stay as they are.
package translateservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslateServer {

	// English and Gujarati words.
	private static final String[][] WORDS = {
			{ "hello", "નમસ્તે" }, { "thank", "આભાર" }, { "you", "તમે" }, { "good", "સારું" },
			{ "morning", "સવાર" }, { "night", "રાત" }, { "day", "દિવસ" }, { "friend", "મિત્ર" },
			{ "water", "પાણી" }, { "house", "ઘર" }, { "i", "હું" }, { "am", "છું" }, { "are", "છો" },
			{ "love", "પ્રેમ" }, { "book", "પુસ્તક" }, { "school", "શાળા" }, { "yes", "હા" },
			{ "no", "ના" } };

	private static final Pattern SENTENCE = Pattern.compile("[^.!?]+[.!?]*\\s*");
	private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}]+");

	/**
	 * Starts the server on a free port and returns the URL template for MainActivity's
	 * translateUrlTemplate, with {1} and {2} kept.
	 */
	public static String start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/translate_a/single", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> params = new HashMap<>();
				for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
					String[] keyValue = pair.split("=", 2);
					params.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "UTF-8"));
				}
				byte[] body = translate(params.get("sl"), params.get("tl"), params.get("q"))
						.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort()
				+ "/translate_a/single?client=gtx&sl={1}&tl={2}&dt=t&ie=UTF-8&oe=UTF-8&q=";
	}

	static String translate(String sourceLanguage, String targetLanguage, String text) {
		Map<String, String> dictionary = new HashMap<>();
		for (String[] word : WORDS) {
			// Only en to gu and gu to en fill the dictionary. Any other pair returns the words
			// unchanged.
			if ("en".equals(sourceLanguage) && "gu".equals(targetLanguage))
				dictionary.put(word[0], word[1]);
			else if ("gu".equals(sourceLanguage) && "en".equals(targetLanguage))
				dictionary.put(word[1], word[0]);
		}
		JSONArray sentences = new JSONArray();
		Matcher sentence = SENTENCE.matcher(text == null ? "" : text);
		while (sentence.find()) {
			Matcher word = WORD.matcher(sentence.group());
			StringBuffer translated = new StringBuffer();
			while (word.find()) {
				String known = dictionary.get(word.group().toLowerCase(Locale.ROOT));
				word.appendReplacement(translated,
						Matcher.quoteReplacement(known != null ? known : word.group()));
			}
			word.appendTail(translated);
			sentences.put(new JSONArray().put(translated.toString()).put(sentence.group()));
		}
		// Element 2 echoes sl as given. The real service reports the detected language there.
		return new JSONArray().put(sentences).put(JSONObject.NULL).put(sourceLanguage).toString();
	}
}
