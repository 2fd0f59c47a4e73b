// Stand-in for the UHF RFID reader device: there is no radio, so it reports the tags a host or test has
// placed in its field with placeTag/removeTag. A tag's UII is its PC word (EPC length) followed by the EPC.
package com.rscja.deviceapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RFIDWithUHF {

	private static RFIDWithUHF instance;

	/** Tags in the field by EPC: {tid, uii, rssi}. */
	private static final Map<String, String[]> field = new LinkedHashMap<String, String[]>();
	/** Tags not yet reported in the running inventory. */
	private static final List<String[]> buffer = new ArrayList<String[]>();

	private boolean powerOn;
	private boolean inventory;

	public static synchronized RFIDWithUHF getInstance() {
		if (instance == null)
			instance = new RFIDWithUHF();
		return instance;
	}

	/** Puts a tag (hex TID and EPC, EPC a whole number of 16-bit words) in the reader's field. */
	public static void placeTag(String tid, String epc, String rssi) {
		String pc = String.format("%04X", (epc.length() / 4) << 11);
		String[] tag = {tid, pc + epc, rssi};
		synchronized (field) {
			field.put(epc, tag);
			if (instance != null && instance.inventory)
				buffer.add(tag);
		}
	}

	public static void removeTag(String epc) {
		synchronized (field) {
			field.remove(epc);
		}
	}

	public synchronized boolean init() {
		powerOn = true;
		return true;
	}

	public synchronized boolean free() {
		stopInventory();
		powerOn = false;
		return true;
	}

	public synchronized boolean isPowerOn() {
		return powerOn;
	}

	public synchronized boolean startInventoryTag(byte flagAnti, byte initQ) {
		if (!powerOn)
			return false;
		synchronized (field) {
			buffer.clear();
			buffer.addAll(field.values());
			inventory = true;
		}
		return true;
	}

	public synchronized boolean stopInventory() {
		synchronized (field) {
			inventory = false;
			buffer.clear();
		}
		return true;
	}

	/** The next tag read in the running inventory as {tid, uii, rssi}, or null. */
	public String[] readTagFromBuffer() {
		synchronized (field) {
			return buffer.isEmpty() ? null : buffer.remove(0);
		}
	}

	/** The UII of one tag in the field, or null. */
	public synchronized String inventorySingleTag() {
		if (!powerOn)
			return null;
		synchronized (field) {
			return field.isEmpty() ? null : field.values().iterator().next()[1];
		}
	}

	public String convertUiiToEPC(String uii) {
		if (uii == null || uii.length() < 4)
			return "";
		int end = 4 + (Integer.parseInt(uii.substring(0, 4), 16) >> 11) * 4;
		return uii.substring(4, Math.min(end, uii.length()));
	}
}
