/*
 * Stand-in for ksoap2-android's HttpTransportSE: POSTs the envelope as SOAP 1.1 over
 * HttpURLConnection and parses the reply into the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	private HttpURLConnection connection;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * There is no debug mode, so no request or response dump is kept, unlike ksoap2.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		KXmlSerializer writer = new KXmlSerializer();
		writer.setOutput(request, "UTF-8");
		envelope.write(writer);
		writer.flush();
		byte[] body = request.toByteArray();

		envelope.bodyIn = null;
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("Connection", "close");
		connection.setRequestProperty("Accept-Encoding", "gzip");
		connection.setFixedLengthStreamingMode(body.length);
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();

		int status = connection.getResponseCode();
		InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
		if (in == null) {
			throw new HttpResponseException("HTTP request failed, HTTP status: " + status);
		}
		if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
			in = new GZIPInputStream(in);
		}
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, null);
			envelope.parse(parser);
		} catch (XmlPullParserException e) {
			if (status == 200) {
				throw e;
			}
		} finally {
			in.close();
		}
		// Like ksoap2, a fault (HTTP 500) is left in bodyIn and thrown by getResponse().
		if (status != 200 && !(envelope.bodyIn instanceof SoapFault)) {
			throw new HttpResponseException("HTTP request failed, HTTP status: " + status);
		}
	}

	/** The connection of the last call (callers only disconnect it). */
	public HttpURLConnection getServiceConnection() throws IOException {
		// Returns the raw HttpURLConnection, where ksoap2 returns its own ServiceConnection
		// wrapper.
		if (connection == null) {
			connection = (HttpURLConnection) new URL(url).openConnection();
		}
		return connection;
	}
}
