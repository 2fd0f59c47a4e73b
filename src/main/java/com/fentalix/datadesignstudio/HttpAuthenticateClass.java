/*
 * Sends a SOAP 1.1 request with a UserCredentials header holding a user name and a password, and
 * returns the response as a SoapObject. Both methods build the same header and envelope, post it
 * with the configured connection timeout, close the connection and cast the result. Network and
 * SOAP faults propagate to the caller as exceptions.
 */
package com.fentalix.datadesignstudio;

import com.fentalix.ws.network.error.WSURLConstants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * This class is used to get http response after successful authentication.
 */
class HttpAuthenticateClass {
    /**
     * This is used to check authentication.
     */
    static SoapObject checkAuthentication(String SOAP_ACTION, String METHOD, SoapObject request) throws Exception {
        Element h = new Element().createElement("http://tempuri.org/", "UserCredentials");
        Element h1 = new Element().createElement("http://tempuri.org/", "userName");
        h1.addChild(Node.TEXT, "demo_user");
        h.addChild(Node.ELEMENT, h1);
        Element h2 = new Element().createElement("http://tempuri.org/", "password");
        h2.addChild(Node.TEXT, "PASSWORD_PLACEHOLDER");
        h.addChild(Node.ELEMENT, h2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Turns on ksoap2's .NET compatibility mode for encoding the request.
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = h;


        // Despite the parameter names, SOAP_ACTION is used as the endpoint URL and METHOD is sent
        // as the SOAP action.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ACTION, WSURLConstants.WEBSERVICE_CONNECTION_TIMEOUT);

        androidHttpTransport.call(METHOD, envelope);
        androidHttpTransport.getServiceConnection().disconnect();

        // The cast throws ClassCastException when the response body holds a primitive value rather
        // than an object.
        return (SoapObject) envelope.getResponse();
    }

    /**
     * Calls the web service with the user credentials sent in the SOAP header.
     */
    static SoapObject webServiceAuthentication(String SOAP_ACTION, String METHOD, SoapObject request) throws Exception {
        Element h = new Element().createElement("http://tempuri.org/", "UserCredentials");
        Element h1 = new Element().createElement("http://tempuri.org/", "userName");
        h1.addChild(Node.TEXT, "demo_user");
        h.addChild(Node.ELEMENT, h1);
        Element h2 = new Element().createElement("http://tempuri.org/", "password");
        h2.addChild(Node.TEXT, "PASSWORD_PLACEHOLDER");
        h.addChild(Node.ELEMENT, h2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = h;

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ACTION, WSURLConstants.WEBSERVICE_CONNECTION_TIMEOUT);
        androidHttpTransport.call(METHOD, envelope);

        androidHttpTransport.getServiceConnection().disconnect();

        return (SoapObject) envelope.getResponse();
    }
}
