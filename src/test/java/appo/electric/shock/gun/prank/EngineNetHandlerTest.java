/*
 * Runs EngineNetHandler's three network helpers against a local JDK HttpServer. One handler serves
 * every path: it records each request's User-Agent, answers /image.png with a 3 by 2 PNG, stores
 * the body of any other POST and answers it with two lines, and answers everything else with the
 * two lines a and b. Each test checks both the returned value and that every request carried
 * Splash.AD_USERAGENT.
 */
package appo.electric.shock.gun.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineNetHandlerTest {

	private HttpServer server;
	private String base;
	private byte[] png;
	private final List<String> agents = new ArrayList<>();
	private String form;

	@Before
	public void serve() throws Exception {
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
		png = image.toByteArray();
		// Port 0 lets the system pick a free port, which is read back into base after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
			byte[] body;
			if (exchange.getRequestURI().getPath().equals("/image.png")) {
				body = png;
			} else if (exchange.getRequestMethod().equals("POST")) {
				form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				body = "ok\nposted".getBytes(StandardCharsets.UTF_8);
			} else {
				body = "a\nb".getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void downloadsImage() {
		Bitmap bitmap = EngineNetHandler.get_AdsImagesFromUrl(base + "/image.png");
		assertEquals(3, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
		// A text body does not decode as an image, so the result is null, though the request is
		// still recorded in agents.
		assertNull(EngineNetHandler.get_AdsImagesFromUrl(base + "/text"));
		assertEquals(Arrays.asList(Splash.AD_USERAGENT, Splash.AD_USERAGENT), agents);
	}

	@Test
	public void getsTextWithoutLineBreaks() {
		// The lines a and b come back joined with no separator.
		assertEquals("ab", EngineNetHandler.getAppDataFrmUrl(base + "/text"));
		assertEquals(Arrays.asList(Splash.AD_USERAGENT), agents);
	}

	@Test
	public void postsForm() {
		HashMap<String, String> params = new HashMap<>();
		params.put("a", "1");
		params.put("b", "x y");
		assertEquals("okposted", EngineNetHandler.sendAppPostData(base + "/post", params));
		// Parameters are form-encoded, the space in x y becoming +; sets are compared because
		// HashMap order is not fixed.
		assertEquals(new HashSet<>(Arrays.asList("a=1", "b=x+y")),
				new HashSet<>(Arrays.asList(form.split("&"))));
		assertEquals(Arrays.asList(Splash.AD_USERAGENT), agents);
		// A null parameter map gives null.
		assertNull(EngineNetHandler.sendAppPostData(base + "/post", null));
	}

	@Test
	public void unreachableServerGivesNull() {
		// With the server stopped every connection fails, and each helper must return null rather
		// than throw.
		server.stop(0);
		assertNull(EngineNetHandler.get_AdsImagesFromUrl(base + "/image.png"));
		assertNull(EngineNetHandler.getAppDataFrmUrl(base + "/text"));
		assertNull(EngineNetHandler.sendAppPostData(base + "/post", new HashMap<String, String>()));
	}
}
