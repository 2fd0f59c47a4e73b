/*
 * Stand-in for the app's SOAP web service, for the start class and the tests: an HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver) that answers POST /DataDesignStudio_WebService.asmx in the
 * shapes the app reads, each method doing its work on the in-memory store below and on the sample
 * project in stubs/server/sample-project.xml, and serves GET /files/<name> from stubs/server/files.
 * It also stands in for the payment pages (see payment()): the merchant's RSA key and response pages
 * and the payment gateway, which is billing and leaves every order unpaid.
 */
package com.fentalix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {
	/** The setting WSURLConstants.getSoapAddress() reads. */
	public static final String ADDRESS_PROPERTY = "dds.soap.address";
	/** The settings read where CheckoutActivity names the merchant's payment pages and WebViewActivity the gateway. */
	public static final String PAYMENT_PROPERTY = "dds.payment.address", GATEWAY_PROPERTY = "dds.gateway.address";
	static final File DIR = new File("stubs/server");

	public static class User {
		public String mobile, name, email, password, state, country, source, otp, imei;
		public boolean verified;
	}

	public static class Survey {
		public String formId, uniqueId, eventControlId, xml, orderId;
		/** CONTROL ID -> VALUE of the survey's top-level controls. */
		public final Map<String, String> values = new LinkedHashMap<String, String>();
	}

	public static class UploadedFile {
		public String uniqueId, fileName, controlId, formId, tagValue;
		public byte[] bytes;
	}

	// The store: what the server was sent and what it issued. Kept across stop()/start().
	/** Registered users by mobile number (each with the OTP issued for it). */
	public static final Map<String, User> users = new ConcurrentHashMap<String, User>();
	public static final List<Survey> surveys = new CopyOnWriteArrayList<Survey>();
	public static final List<UploadedFile> files = new CopyOnWriteArrayList<UploadedFile>();
	/** The inputxml of each GetRelationalDataA request, in order. */
	public static final List<String> lookups = new CopyOnWriteArrayList<String>();
	/** Orders by ORDER_ID: ORDER_ID, FORM_ID, UNIQUEID, TOTAL_AMOUNT, then the checkout fields, STATUS, TRANSACTION_ID (GATEWAY_MESSAGE after the gateway). */
	public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	/** Device (FCM) ids by user id. */
	public static final Map<String, String> deviceIds = new ConcurrentHashMap<String, String>();
	/** When set, DeviceUniqueIdRegistrationA refuses every device id (answers false). */
	public static volatile boolean refuseDeviceIds;
	/** Milliseconds GetContainingPolygonWithUserA takes to answer, as a slow network would (a test that sets it sets it back to 0). */
	public static volatile long polygonDelay;

	private static final Random random = new Random();
	private static HttpServer server;
	private static int port;
	private static String base;
	private static Element sample;
	private static KeyPair rsa;

	/**
	 * Starts the server (once; after stop() again on the same port), points the app at it and
	 * returns its base URL, http://127.0.0.1:port.
	 */
	public static synchronized String start() {
		if (server == null) {
			try {
				if (sample == null) {
					sample = parse(new InputSource(new File(DIR, "sample-project.xml").toURI().toString())).getDocumentElement();
				}
				// The first start binds port 0, a free port the system picks; later starts reuse
				// the saved port, so base stays the same after stop().
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.createContext("/", StubServer::handle);
				server.createContext("/ddstest/PaymentGetaway/", StubServer::payment);
				server.createContext("/transaction/", StubServer::payment);
				server.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			port = server.getAddress().getPort();
			base = "http://127.0.0.1:" + port;
			System.setProperty(ADDRESS_PROPERTY, base + "/DataDesignStudio_WebService.asmx");
			System.setProperty(PAYMENT_PROPERTY, base);
			System.setProperty(GATEWAY_PROPERTY, base);
		}
		return base;
	}

	/** The sample project the server answers from (after start()); a test that changes it undoes its change. */
	public static Element sample() {
		return sample;
	}

	/** Closes the port: calls fail to connect until start() again. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String type = "text/xml; charset=utf-8";
		byte[] reply;
		if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
			File file = new File(new File(DIR, "files"), path.substring(7));
			if (path.contains("..") || !file.isFile()) {
				status = 404;
				reply = "Not found".getBytes("UTF-8");
			} else {
				reply = Files.readAllBytes(file.toPath());
				type = URLConnection.guessContentTypeFromName(file.getName());
			}
		} else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/DataDesignStudio_WebService.asmx")) {
			String text;
			try {
				text = soap(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				text = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
						+ "<faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(e)) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
			}
			reply = text.getBytes("UTF-8");
		} else {
			status = 404;
			reply = "Not found".getBytes("UTF-8");
		}
		reply(exchange, status, type == null ? "application/octet-stream" : type, reply);
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] reply) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// Each connection serves one request: said in the reply, so no client reuses a closed one.
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** The whole request body. */
	private static byte[] body(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	/** Reads the envelope, runs the method named by the Body's element and wraps its result. */
	private static String soap(HttpExchange exchange) throws Exception {
		Document request = parse(new InputSource(new java.io.ByteArrayInputStream(body(exchange))));
		Element body = (Element) request.getElementsByTagNameNS("*", "Body").item(0);
		Element call = body == null ? null : children(body).stream().findFirst().orElse(null);
		String method;
		Map<String, String> p = new HashMap<String, String>();
		if (call != null) {
			method = call.getLocalName();
			for (Element parameter : children(call)) {
				boolean nil = "true".equals(parameter.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"));
				p.put(parameter.getLocalName(), nil ? "" : parameter.getTextContent());
			}
		} else {
			String action = exchange.getRequestHeaders().getFirst("SOAPAction");
			method = action == null ? "" : action.substring(action.lastIndexOf('/') + 1).replace("\"", "");
		}
		System.out.println("StubServer <- " + method + " " + p.keySet());
		String result;
		switch (method) {
			case "RegisterUserWithOTPA": result = register(p); break;
			case "ValidateOTPA": result = validateOtp(p); break;
			case "DeviceUniqueIdRegistrationA": result = deviceId(p); break;
			// Only the first PROJECT's id in the sample can match; any other PROJECTID gets a
			// Response element with no Result inside.
			case "GetProjectDetailsA": result = projectId(p.get("PROJECTID")) ? xml(child(sample, "PROJECTS")) : null; break;
			case "ValidateProjectLoginA": result = login(p); break;
			case "GetFormsA": result = projectId(p.get("PROJECTID")) ? xml(child(sample, "FORMS")) : null; break;
			case "GetControlsA": result = projectId(p.get("PROJECTID")) ? xml(child(sample, "DATA")) : null; break;
			case "ResetPasswordA": result = esc(resetPassword(p)); break;
			case "ForgetPasswordA": result = esc(forgetPassword(p)); break;
			case "GetRelationalDataA": result = relationalData(p.get("inputxml")); break;
			case "UploadSurveyDataNewA": result = uploadSurvey(p); break;
			case "UploadSurveyDataA": result = uploadSurvey(p); break;
			case "UploadFileA": result = uploadFile(p); break;
			case "GetContainingPolygonWithUserA": result = polygon(p); break;
			case "SaveCheckOutData": result = saveCheckout(p); break;
			case "UpdateCheckOutData": result = updateCheckout(p); break;
			default: throw new IllegalArgumentException("Unknown method " + method);
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
				+ method + "Response xmlns=\"http://tempuri.org/\">" + (result == null ? "" : "<" + method + "Result>" + result + "</" + method + "Result>")
				+ "</" + method + "Response></soap:Body></soap:Envelope>";
	}

	private static String register(Map<String, String> p) {
		String mobile = p.get("MOBILENO");
		String password = p.get("PASSWORD");
		if (mobile == null || !mobile.matches("\\d{10}")) {
			return status("1", "Mobile number must have 10 digits");
		}
		if (password == null || password.length() < 6) {
			return status("1", "Password must have at least 6 characters");
		}
		User user = users.get(mobile);
		if (user != null && user.verified) {
			return status("2", "Mobile number " + mobile + " is already registered");
		}
		user = new User();
		user.mobile = mobile;
		user.name = p.get("USERNAME");
		user.email = p.get("EMAILID");
		user.password = password;
		user.state = p.get("STATE");
		user.country = p.get("COUNTRY");
		user.source = p.get("SOURCE");
		// The six-digit OTP, e.g. 000417 when the draw is 417, is kept only on the user and sent
		// nowhere, whatever the reply says; it can be read from users.
		user.otp = String.format("%06d", random.nextInt(1000000));
		users.put(mobile, user);
		return status("0", "OTP sent to " + mobile);
	}

	private static String validateOtp(Map<String, String> p) {
		User user = users.get(String.valueOf(p.get("MOBILENO")));
		// The OTP never expires and still matches after it has been used, and wrong tries are not
		// counted.
		if (user == null || user.otp == null || !user.otp.equals(p.get("OTP"))) {
			return status("1", "Invalid OTP");
		}
		user.verified = true;
		user.imei = p.get("IMEINO");
		return status("0", "OTP verified");
	}

	private static String deviceId(Map<String, String> p) {
		String token = p.get("DeviceUniqueId");
		String userId = p.get("UserId");
		// Any non-empty token with a user id is stored, a later one replacing the earlier one;
		// only refuseDeviceIds makes the answer false.
		boolean stored = !refuseDeviceIds && token != null && !token.isEmpty() && userId != null;
		if (stored) {
			deviceIds.put(userId, token);
		}
		return "<RESULTS>" + stored + "</RESULTS>";
	}

	private static String login(Map<String, String> p) {
		User user = user(p.get("PROJECTLOGIN"));
		boolean ok = projectId(p.get("PROJECTID")) && user != null && user.password != null && user.password.equals(p.get("PASSWORD"));
		return "<LOGIN><STATUS>" + (ok ? 1 : 0) + "</STATUS><MESSAGE>" + (ok ? "OK" : "Invalid login id or password")
				+ "</MESSAGE><COMPANYID>" + (ok ? sample.getAttribute("COMPANYID") : "0") + "</COMPANYID></LOGIN>";
	}

	private static String resetPassword(Map<String, String> p) {
		User user = user(p.get("loginId"));
		if (user == null) {
			return "User not registered";
		}
		if (user.password == null || !user.password.equals(p.get("OldPassword"))) {
			return "Old password is incorrect";
		}
		// The new password is stored with no length check, unlike the six-character rule in
		// register.
		user.password = p.get("NewPassword");
		return "Password changed successfully";
	}

	private static String forgetPassword(Map<String, String> p) {
		User user = user(p.get("EmailId"));
		// Nothing is sent; the reply only names the stored email.
		return user == null ? "User id is not registered" : "Password has been sent to " + user.email;
	}

	/** GetRelationalDataA: V2 (VERSION attribute) answers one DATA per Child, V1 the rows of the Child. */
	private static String relationalData(String inputXml) {
		// Every request is recorded here, even one that then fails to parse.
		lookups.add(String.valueOf(inputXml));
		Element request;
		try {
			request = parse(new InputSource(new StringReader(inputXml))).getDocumentElement();
		} catch (Exception e) {
			return "<RESULTS/>";
		}
		StringBuilder b = new StringBuilder("<RESULTS>");
		if (request.hasAttribute("VERSION")) {
			for (Element child : children(request)) {
				if (child.getTagName().equals("Child")) {
					String id = child.getAttribute("Control_Id");
					b.append("<DATA CHILDCONTROLID=\"").append(esc(id)).append("\">").append(rows(id, child)).append("</DATA>");
				}
			}
		} else {
			Element child = child(request, "Child");
			b.append(child == null ? "" : rows(child.getAttribute("Control_Id"), request));
		}
		return b.append("</RESULTS>").toString();
	}

	/** The lookup rows of a child control whose PARENT (if any) has VALUE among the Parent elements under scope. */
	private static String rows(String childId, Element scope) {
		Map<String, String> parents = new HashMap<String, String>();
		Map<String, String> yValues = new HashMap<String, String>();
		Map<String, String> xValues = new HashMap<String, String>();
		NodeList list = scope.getElementsByTagName("Parent");
		for (int i = 0; i < list.getLength(); i++) {
			Element parent = (Element) list.item(i);
			parents.put(parent.getAttribute("Control_Id"), parent.getAttribute("Value"));
			yValues.put(parent.getAttribute("Control_Id"), parent.getAttribute("YValue"));
			xValues.put(parent.getAttribute("Control_Id"), parent.getAttribute("XValue"));
		}
		StringBuilder b = new StringBuilder();
		for (Element lookup : children(child(sample, "LOOKUPS"))) {
			if (!lookup.getAttribute("CHILD").equals(childId)) {
				continue;
			}
			for (Element row : children(lookup)) {
				if (row.hasAttribute("PARENT") && !row.getAttribute("VALUE").equals(parents.get(row.getAttribute("PARENT")))) {
					continue;
				}
				if (row.hasAttribute("YVALUE") && !row.getAttribute("YVALUE").equals(yValues.get(row.getAttribute("PARENT")))) {
					continue;
				}
				if (row.hasAttribute("XVALUE") && !row.getAttribute("XVALUE").equals(xValues.get(row.getAttribute("PARENT")))) {
					continue;
				}
				b.append("<ROW>");
				for (Element cell : children(row)) {
					if (cell.hasAttribute("FORMAT_FROM")) {
						// A report in the format the request's report parent names.
						List<String> lines = Arrays.asList(cell.getTextContent().split("\\|"));
						b.append('<').append(cell.getTagName()).append('>').append("PDF".equals(parents.get(cell.getAttribute("FORMAT_FROM")))
								? Base64.getEncoder().encodeToString(pdf(lines)) : esc("<p>" + String.join("</p><p>", lines) + "</p>"))
								.append("</").append(cell.getTagName()).append('>');
						continue;
					}
					write(cell, b);
				}
				b.append("</ROW>");
			}
		}
		return b.toString();
	}

	private static String uploadSurvey(Map<String, String> p) throws Exception {
		Document document = parse(new InputSource(new StringReader(p.get("xmlString"))));
		Element root = document.getDocumentElement();
		Element form = null;
		for (Element row : children(child(sample, "FORMS"))) {
			if (text(row, "FORM_ID").equals(root.getAttribute("ID"))) {
				form = row;
			}
		}
		if (form == null) {
			return "<RESULTS><RESULT>0</RESULT><RESULTMESSAGE>Form " + esc(root.getAttribute("ID")) + " is not part of this project</RESULTMESSAGE></RESULTS>";
		}
		Survey survey = new Survey();
		survey.formId = root.getAttribute("ID");
		survey.eventControlId = p.get("EventControlID");
		survey.xml = p.get("xmlString");
		Element unique = (Element) document.getElementsByTagName("UNIQUEID").item(0);
		survey.uniqueId = unique == null ? "" : unique.getAttribute("VALUE");
		NodeList controls = document.getElementsByTagName("CONTROL");
		for (int i = 0; i < controls.getLength(); i++) {
			Element control = (Element) controls.item(i);
			survey.values.put(control.getAttribute("ID"), control.getAttribute("VALUE"));
		}
		String cart = "";
		if (text(form, "FORMTYPE").equals("C")) {
			List<String> totalIds = new ArrayList<String>();
			for (Element row : children(child(sample, "CARTS"))) {
				if (row.getAttribute("FORM_ID").equals(survey.formId)) {
					totalIds = Arrays.asList(row.getAttribute("TOTAL").split(","));
				}
			}
			BigDecimal total = BigDecimal.ZERO;
			NodeList all = root.getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++) {
				Element e = (Element) all.item(i);
				if (totalIds.contains(e.getAttribute("ID")) && !e.getAttribute("VALUE").trim().isEmpty()) {
					// Totals add exactly: TOTAL="A,B" with values 12.50 and 3 gives 15.50; a value
					// that is not a number throws, and the call ends in a Fault.
					total = total.add(new BigDecimal(e.getAttribute("VALUE").trim()));
				}
			}
			// Order ids follow the map's size: the first cart upload gives ORD1, the next ORD2.
			survey.orderId = "ORD" + (orders.size() + 1);
			Map<String, String> order = new LinkedHashMap<String, String>();
			order.put("ORDER_ID", survey.orderId);
			order.put("FORM_ID", survey.formId);
			order.put("UNIQUEID", survey.uniqueId);
			order.put("TOTAL_AMOUNT", total.toPlainString());
			orders.put(survey.orderId, order);
			cart = "<ORDERID>" + survey.orderId + "</ORDERID><TOTALAMOUNT>" + total.toPlainString() + "</TOTALAMOUNT>";
		}
		String receipt = "";
		Element receipts = child(sample, "RECEIPTS");
		for (Element row : receipts == null || !cart.isEmpty() ? new ArrayList<Element>() : children(receipts)) {
			if (row.getAttribute("FORM_ID").equals(survey.formId)) {
				List<String> lines = new ArrayList<String>(Arrays.asList("Form " + survey.formId, "Unique id " + survey.uniqueId));
				for (Map.Entry<String, String> value : survey.values.entrySet()) {
					lines.add(value.getKey() + ": " + value.getValue());
				}
				receipt = "<RESULTREPORT>" + Base64.getEncoder().encodeToString(pdf(lines)) + "</RESULTREPORT>";
			}
		}
		surveys.add(survey);
		return "<RESULTS><RESULT>1</RESULT><RESULTMESSAGE>Survey saved</RESULTMESSAGE>" + cart + receipt + "</RESULTS>";
	}

	/** A minimal valid one-page PDF (Helvetica, one text line per entry, Latin-1). */
	public static byte[] pdf(List<String> lines) {
		StringBuilder text = new StringBuilder("BT /F1 12 Tf 14 TL 50 800 Td");
		for (String line : lines) {
			text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
		}
		text.append(" ET");
		String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
				"<< /Length " + text.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream"};
		StringBuilder b = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			// Latin-1: one byte a character, so the builder's length is the byte offset.
			xref.append(String.format("%010d 00000 n \n", b.length()));
			b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = b.length();
		b.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return b.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	private static String uploadFile(Map<String, String> p) {
		String uniqueId = p.get("UNIQUEID");
		boolean known = false;
		for (Survey survey : surveys) {
			known |= survey.uniqueId.equals(uniqueId);
		}
		if (!known || p.get("FILENAME") == null || p.get("FILEBYTE") == null) {
			return "<STATUS>0</STATUS><MESSAGE>No survey " + esc(String.valueOf(uniqueId)) + " for this file</MESSAGE>";
		}
		UploadedFile file = new UploadedFile();
		file.uniqueId = uniqueId;
		file.fileName = p.get("FILENAME");
		file.controlId = p.get("CONTROL_ID");
		file.formId = p.get("FORM_ID");
		file.tagValue = p.get("TAG_VALUE");
		// The decoded bytes stay in memory only; nothing is written to disk.
		file.bytes = Base64.getMimeDecoder().decode(p.get("FILEBYTE"));
		files.add(file);
		return "<STATUS>1</STATUS><MESSAGE>File " + esc(file.fileName) + " saved</MESSAGE>";
	}

	/** The first sample polygon holding the point (ray casting), with its attributes and vertices. */
	private static String polygon(Map<String, String> p) throws Exception {
		// An artificial wait of polygonDelay milliseconds, 0 unless a test sets it, stands in for
		// a slow network.
		Thread.sleep(polygonDelay);
		double lat = Double.parseDouble(p.get("latitude"));
		double lng = Double.parseDouble(p.get("longitude"));
		for (Element polygon : children(child(sample, "POLYGONS"))) {
			List<Element> points = children(polygon);
			boolean inside = false;
			for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
				double yi = Double.parseDouble(points.get(i).getAttribute("LAT")), xi = Double.parseDouble(points.get(i).getAttribute("LNG"));
				double yj = Double.parseDouble(points.get(j).getAttribute("LAT")), xj = Double.parseDouble(points.get(j).getAttribute("LNG"));
				if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
					inside = !inside;
				}
			}
			if (inside) {
				StringBuilder b = new StringBuilder("<POLYGON STATUS=\"FOUND\"");
				NamedNodeMap attributes = polygon.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++) {
					b.append(' ').append(attributes.item(i).getNodeName()).append("=\"").append(esc(attributes.item(i).getNodeValue())).append('"');
				}
				b.append('>');
				for (Element point : points) {
					b.append("<P LAT=\"").append(esc(point.getAttribute("LAT"))).append("\" LNG=\"").append(esc(point.getAttribute("LNG"))).append("\"/>");
				}
				return b.append("</POLYGON>").toString();
			}
		}
		return "<POLYGON STATUS=\"NOTFOUND\"/>";
	}

	private static String saveCheckout(Map<String, String> p) throws Exception {
		Element control = child(parse(new InputSource(new StringReader(p.get("CHECKOUTDATA")))).getDocumentElement(), "Control");
		Map<String, String> order = control == null || !projectId(p.get("PROJECT_ID")) ? null : orders.get(text(control, "ORDER_ID"));
		if (order != null) {
			for (Element field : children(control)) {
				order.put(field.getTagName(), field.getTextContent());
			}
		}
		return "<RESULT><STATUS>" + (order == null ? 0 : 1) + "</STATUS></RESULT>";
	}

	private static String updateCheckout(Map<String, String> p) {
		Map<String, String> order = orders.get(String.valueOf(p.get("ORDER_ID")));
		if (order == null || !projectId(p.get("PROJECT_ID"))) {
			return "<RESULT><STATUS>0</STATUS><MESSAGE>Unknown order or project</MESSAGE></RESULT>";
		}
		// STATUS and TRANSACTION_ID are stored as sent, without checking them against what the
		// gateway recorded.
		order.put("STATUS", p.get("STATUS"));
		order.put("TRANSACTION_ID", p.get("TRANSACTION_ID"));
		return "<RESULT><STATUS>1</STATUS><MESSAGE>Order updated</MESSAGE></RESULT>";
	}

	/**
	 * The payment pages. The merchant's GetRSA.aspx answers the public key (Base64 X.509) of a real RSA key pair
	 * for a known order_id, and its ccavResponseHandler.aspx the order's gateway status page. The gateway's
	 * initTrans decrypts enc_val (amount and currency) with the private key and checks it against the order; it is
	 * billing, so it records the order unpaid (STATUS N) and redirects to the order's redirect_url.
	 */
	private static void payment(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = form(exchange.getRequestURI().getRawQuery() + "&" + new String(body(exchange), "UTF-8"));
		Map<String, String> order = orders.get(String.valueOf(form.get("order_id")));
		int status = 200;
		String text = "Not found";
		try {
			synchronized (StubServer.class) {
				if (rsa == null) {
					// One RSA key pair is made on the first payment request and kept for the
					// process, across stop() and start(), so every order gets the same public key.
					rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
				}
			}
			if (path.endsWith("/GetRSA.aspx")) {
				text = order == null ? "ERROR: unknown order" : Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
			} else if (path.endsWith("/initTrans") && order != null) {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
				Map<String, String> enc = form(new String(cipher.doFinal(Base64.getDecoder().decode(form.get("enc_val"))), "UTF-8"));
				// No payment is ever made: STATUS is always N, and the message only tells whether
				// the decrypted amount equals TOTAL_AMOUNT as text, so 15.5 against 15.50 reads as
				// a mismatch.
				order.put("STATUS", "N");
				order.put("GATEWAY_MESSAGE", String.valueOf(enc.get("amount")).equals(order.get("TOTAL_AMOUNT"))
						? "Failure: the payment of " + enc.get("currency") + " " + enc.get("amount") + " did not go through"
						: "Aborted: the amount does not match the order");
				status = 303;
				text = "";
				exchange.getResponseHeaders().set("Location", form.get("redirect_url") + "?order_id=" + order.get("ORDER_ID"));
			} else if (path.endsWith("/ccavResponseHandler.aspx") && order != null && order.containsKey("GATEWAY_MESSAGE")) {
				// The status page exists only after initTrans has run for the order, since only
				// initTrans adds GATEWAY_MESSAGE.
				text = "<html><body><h3>Order " + esc(order.get("ORDER_ID")) + "</h3><p>" + esc(order.get("GATEWAY_MESSAGE")) + "</p></body></html>";
			} else {
				status = 404;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			text = "ERROR: " + e;
		}
		reply(exchange, status, text.startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8", text.getBytes("UTF-8"));
	}

	/** The fields of a form-encoded text. */
	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static String status(String status, String message) {
		return "<RESULT><STATUS>" + status + "</STATUS><MESSAGE>" + esc(message) + "</MESSAGE></RESULT>";
	}

	/** A registered user whose mobile number or user name is the given login id. */
	private static User user(String loginId) {
		for (User user : users.values()) {
			if (loginId != null && (loginId.equals(user.mobile) || loginId.equals(user.name))) {
				return user;
			}
		}
		return null;
	}

	private static boolean projectId(String id) {
		return text(child(child(sample, "PROJECTS"), "PROJECT"), "PROJECTID").equals(id);
	}

	private static Document parse(InputSource source) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Expanded at once, so tests may read sample() while the server thread reads it too.
		factory.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(null);
		return builder.parse(source);
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				list.add((Element) node);
			}
		}
		return list;
	}

	private static Element child(Element parent, String name) {
		for (Element element : children(parent)) {
			if (element.getTagName().equals(name)) {
				return element;
			}
		}
		return null;
	}

	private static String text(Element parent, String name) {
		Element element = child(parent, name);
		return element == null ? "" : element.getTextContent();
	}

	private static String xml(Element element) {
		StringBuilder b = new StringBuilder();
		write(element, b);
		return b.toString();
	}

	/** Writes sample data without whitespace-only text, empty elements as <X/>, {BASE} replaced. */
	private static void write(Node node, StringBuilder b) {
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
			if (!node.getNodeValue().trim().isEmpty()) {
				b.append(esc(node.getNodeValue().replace("{BASE}", base)));
			}
		} else if (node instanceof Element) {
			b.append('<').append(((Element) node).getTagName());
			NamedNodeMap attributes = node.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				b.append(' ').append(attributes.item(i).getNodeName()).append("=\"")
						.append(esc(attributes.item(i).getNodeValue().replace("{BASE}", base))).append('"');
			}
			b.append('>');
			int start = b.length();
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				write(child, b);
			}
			if (b.length() == start) {
				b.setLength(start - 1);
				b.append("/>");
			} else {
				b.append("</").append(((Element) node).getTagName()).append('>');
			}
		}
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
