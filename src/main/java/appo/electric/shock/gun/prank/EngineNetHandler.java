/*
 * Blocking HTTP helpers that each send one request carrying the user agent from
 * Splash.AD_USERAGENT: one decodes an image, two return the response body as text, and one only
 * makes the request. Exceptions raised while a request runs are caught and turned into a null
 * result, so callers must check for null.
 */
package appo.electric.shock.gun.prank;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class EngineNetHandler {

	/**
	 * Returns null when the connection fails or when BitmapFactory cannot decode the bytes; the
	 * call blocks until the whole image is read.
	 */
	public static Bitmap get_AdsImagesFromUrl(final String imageURL) {
		Bitmap bitmap = null;
		try {
			URL my_imageURL = new URL(imageURL);
			HttpURLConnection con = (HttpURLConnection) my_imageURL
					.openConnection();
			con.setRequestProperty("User-Agent", Splash.AD_USERAGENT);
			con.setDoInput(true);
			con.connect();
			InputStream inputStream = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			con.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Joins lines read with readLine, which drops the line breaks, so a body of "a\nb" comes back
	 * as "ab". Returns null if executing or reading the request fails.
	 */
	public static String getAppDataFrmUrl(final String url) {
		HttpClient client = new DefaultHttpClient();
		HttpGet http_get = new HttpGet(url);
		http_get.setHeader("User-Agent", Splash.AD_USERAGENT);
		try {
			HttpResponse http_res = client.execute(http_get);
			InputStream is = http_res.getEntity().getContent();
			InputStreamReader inputStrReader = new InputStreamReader(is);

			BufferedReader buffered_Reader = new BufferedReader(inputStrReader);
			StringBuilder string_Builder = new StringBuilder();
			String bufferedStrChunk = null;
			while ((bufferedStrChunk = buffered_Reader.readLine()) != null) {
				string_Builder.append(bufferedStrChunk);
			}
			buffered_Reader.close();
			client.getConnectionManager().shutdown();
			return string_Builder.toString();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;

	}

	/**
	 * Sends a GET, closes the body unread and returns null in every case, so its only effect is
	 * the request itself.
	 */
	public static String get_DataFrmUrl2(String url) {
		HttpClient http_Client = new DefaultHttpClient();
		
		HttpGet http_Get = new HttpGet(url);
		http_Get.setHeader("User-Agent", Splash.AD_USERAGENT);
		try {
			HttpResponse http_Response = http_Client.execute(http_Get);
			
			InputStream input_Stream =  http_Response.getEntity().getContent();
			input_Stream.close();
			http_Client.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Posts every map entry as a form field; HashMap order is not fixed, so field order in the
	 * body can vary. Values are URL-encoded, so {b=x y} is sent as b=x+y. Reply lines are joined
	 * without breaks, and any failure gives null.
	 */
	public static String sendAppPostData(final String _url,
			final HashMap<String, String> _param) {

		HttpClient http_Client = new DefaultHttpClient();
		HttpPost http_Post = new HttpPost(_url);
		http_Post.setHeader("User-Agent", Splash.AD_USERAGENT);
		try {
			// 2 is only the starting capacity; the list grows to hold every entry, and an empty
			// map sends an empty body.
			List<NameValuePair> nameValues = new ArrayList<NameValuePair>(2);
			Set<String> _keys = _param.keySet();
			Iterator<String> _iterator = _keys.iterator();

			while (_iterator.hasNext()) {
				String _key = _iterator.next();
				nameValues.add(new BasicNameValuePair(_key, _param.get(_key)));
			}
			http_Post.setEntity(new UrlEncodedFormEntity(nameValues));
			HttpResponse http_Response = http_Client.execute(http_Post);

			InputStream input_Stream = http_Response.getEntity().getContent();
			InputStreamReader inputStrReader = new InputStreamReader(
					input_Stream);
			
			BufferedReader bufferedReader1 = new BufferedReader(inputStrReader);

			StringBuilder string_Builder = new StringBuilder();
			String _line = null;
			while ((_line = bufferedReader1.readLine()) != null) {
				string_Builder.append(_line);
			}
			bufferedReader1.close();
			http_Client.getConnectionManager().shutdown();
			return string_Builder.toString();
		} catch (Exception e) {
			e.getLocalizedMessage();
		} 
		return null;

	}
}
