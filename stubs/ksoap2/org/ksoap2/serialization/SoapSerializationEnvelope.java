/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the request as a SOAP 1.1
 * envelope and reads the reply body into SoapObject (elements with child elements, or empty ones,
 * named "anyType") and SoapPrimitive (elements with text).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Writes the method element with a default namespace, and its parameters unprefixed in it. */
	public boolean dotNet;
	/** Set by MarshalBase64.register. */
	boolean base64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The single child of the reply element, or null when it has none. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		// With several children only the first is returned; ksoap2 returns a Vector of them all.
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", XSI);
		writer.setPrefix("d", "http://www.w3.org/2001/XMLSchema");
		writer.setPrefix("c", ENC);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Header");
		if (headerOut != null) {
			for (Element element : headerOut) {
				element.write(writer);
			}
		}
		writer.endTag(ENV, "Header");
		writer.startTag(ENV, "Body");
		SoapObject request = (SoapObject) bodyOut;
		if (dotNet) {
			writer.setPrefix("", request.namespace);
		}
		String parameterNamespace = dotNet ? request.namespace : "";
		writer.startTag(request.namespace, request.name);
		writer.attribute("", "id", "o0");
		writer.attribute(ENC, "root", "1");
		for (PropertyInfo propertyInfo : request.properties) {
			Object value = propertyInfo.getValue();
			writer.startTag(parameterNamespace, propertyInfo.name);
			if (value == null) {
				writer.attribute(XSI, "null", "true");
			} else if (value instanceof String) {
				writer.attribute(XSI, "type", "d:string");
				writer.text((String) value);
			} else if (value instanceof Integer) {
				writer.attribute(XSI, "type", "d:int");
				writer.text(value.toString());
			} else if (value instanceof byte[] && base64) {
				writer.attribute(XSI, "type", "d:base64Binary");
				writer.text(java.util.Base64.getEncoder().encodeToString((byte[]) value));
			} else {
				// Boolean, Long or nested SoapObject values fail here, while ksoap2 serializes
				// them.
				throw new RuntimeException("Cannot serialize: " + value);
			}
			writer.endTag(parameterNamespace, propertyInfo.name);
		}
		writer.endTag(request.namespace, request.name);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	/** Reads the first element of the reply's Body into bodyIn (a SoapFault for a Fault). */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		// The Header is skipped; ksoap2 parses it into headerIn.
		while (parser.next() != XmlPullParser.START_TAG || !parser.getName().equals("Body")) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("No SOAP Body in the reply");
			}
		}
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		boolean fault = parser.getName().equals("Fault");
		Object body = read(parser);
		if (fault) {
			SoapObject detail = (SoapObject) body;
			// Only faultstring survives, as the exception message; ksoap2's SoapFault also keeps
			// faultcode, faultactor and detail.
			bodyIn = new SoapFault(detail.hasProperty("faultstring") ? detail.getPropertyAsString("faultstring") : "SOAP Fault");
		} else {
			bodyIn = body;
		}
	}

	private Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		String[][] attributes = new String[parser.getAttributeCount()][];
		for (int i = 0; i < attributes.length; i++) {
			attributes[i] = new String[]{parser.getAttributeName(i), parser.getAttributeValue(i)};
		}
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject("", "anyType");
				}
				String name = parser.getName();
				object.addProperty(name, read(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		AttributeContainer result = object != null ? object
				: text.length() > 0 ? new SoapPrimitive(text.toString()) : new SoapObject("", "anyType");
		for (String[] attribute : attributes) {
			result.addAttribute(attribute[0], attribute[1]);
		}
		return result;
	}
}
