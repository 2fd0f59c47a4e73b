package com.fentalix.ws.network.error;

public class WSURLConstants{
	/**For Release Build Mode*/
	public static int DEPLOYMENT_RELEASE_LIVE = 1;
	public static int DEPLOYMENT_RELEASE_LIVE_TEST = 0;
	/**For Local Test Mode*/
	public static int DEPLOYMENT_RELEASE_LOCAL_TEST = -1;
	public static int DEPLOYMENT_RELEASE_LIVE_DELHI_POLICE = 2;
	public static int DEPLOYMENT_RELEASE_TEST_HTTPS = 3;

	//connection specific constants
	public static int WEBSERVICE_CONNECTION_TIMEOUT = 2*60*1000;//2 mins

	/**
	 * The literal 3 is compared with each mode constant in order, and the first match wins. With
	 * the values declared above, that is DEPLOYMENT_RELEASE_TEST_HTTPS. The constants are not
	 * final, so reassigning one changes the address returned.
	 */
	public static final String getSoapAddress() {
		String soapAddress = "";
		// When set, the "dds.soap.address" setting points the app at a server on this machine.
		if(System.getProperty("dds.soap.address") != null){
			return System.getProperty("dds.soap.address");
		}
		// 3 is the active deployment mode
		if(3 == DEPLOYMENT_RELEASE_LIVE){
			soapAddress = "http://203.0.113.10/dds/DataDesignStudio_WebService.asmx";
		}else if(3 == DEPLOYMENT_RELEASE_LIVE_TEST){
			soapAddress = "http://203.0.113.10/dds/DataDesignStudio_WebService.asmx";
		}
		else if(3 == DEPLOYMENT_RELEASE_LOCAL_TEST){
			soapAddress = "http://192.168.0.200/ddspub/DataDesignStudio_WebService.asmx";
		}else if(3 == DEPLOYMENT_RELEASE_LIVE_DELHI_POLICE){
			soapAddress ="http://203.0.113.20/DDS/DataDesignStudio_WebService.asmx";
		}else if(3 == DEPLOYMENT_RELEASE_TEST_HTTPS){
			soapAddress = "https://www.dds-service.example/DataDesignStudio_WebService.asmx";
		}
		// If no constant equals 3, the initial value is returned unchanged.
		return soapAddress;
	}
}
