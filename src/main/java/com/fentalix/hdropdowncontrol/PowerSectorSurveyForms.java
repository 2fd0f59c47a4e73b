package com.fentalix.hdropdowncontrol;

import com.fentalix.database.SharedPrefClass;

public class PowerSectorSurveyForms {

	/**
	 * this method is used for generating the sequence id prefix for 33 and 11 kv
	 * forms this id will be used in the form of poll code
	 */
	public static String getSequenceCodeIDFor33and11KV(final int number) {
		String sequence_id = null;
		// Only lengths 1 to 4 match. Just the dash and the zeros that pad the number to four digits
		// come back, without the number, which the caller appends: 7 gives "-000" and 1234 gives
		// "-". Five or more digits give null. A minus sign counts toward the length, so -5 gives "-00".
		switch (String.valueOf(number).length()) {
		case 1:
			sequence_id = "-000";
			break;
		case 2:
			sequence_id = "-00";
			break;
		case 3:
			sequence_id = "-0";
			break;
		case 4:
			sequence_id = "-";
			break;
		}

		return sequence_id;
	}

	/**
	 * this method is used for generating the zero padding of a sequence id;
	 * a three digit number needs none
	 */
	public static String getSequenceID(final int number) {
		String sequence_id = null;
		// 1 digit gives "00", 2 digits give "0" and 3 digits give "", the zeros that pad the
		// number, which the caller appends, to three digits. Other lengths give null.
		switch (String.valueOf(number).length()) {
		case 1:
			sequence_id = "00";
			break;
		case 2:
			sequence_id = "0";
			break;
		case 3:
			sequence_id = "";
			break;

		}

		return sequence_id;
	}

	/**
	 * Static, so every caller shares it. It holds the counter value last used by
	 * getSequenceCodeIDForLT_LineSurvey.
	 */
	private static int lastCounterForLTLineSurvey = 0;

	public static void setLastCounterForLTLineSurvey(
			final int lastCounterForLTLineSurvey) {
		PowerSectorSurveyForms.lastCounterForLTLineSurvey = lastCounterForLTLineSurvey;
	}

	/**
	 * this method is used for generating the sequence id for LT-Line Survey
	 * Form this id will be used in the form of poll code
	 */
	public static String getSequenceCodeIDForLT_LineSurvey(final int number) {
		String sequence_id = null;
		// The counter is first raised by one and padded with zeros to five digits, so 41 gives the
		// division code plus "000" plus "42", and 9 gives the code plus "000" plus "10". A raised
		// counter of any other length gives null and leaves the counter as it was.
		switch (String.valueOf(number + 1).length()) {
		case 1: {
			int nextCounter = number + 1;
			System.out.println("Intial value " + nextCounter);
			PowerSectorSurveyForms.setLastCounterForLTLineSurvey(nextCounter);
			sequence_id = SharedPrefClass.getUserAndDivisionCode() + "0000" + nextCounter;
			break;
		}
		case 2: {
			int nextCounter = number + 1;
			PowerSectorSurveyForms.setLastCounterForLTLineSurvey(nextCounter);
			sequence_id = SharedPrefClass.getUserAndDivisionCode() + "000" + nextCounter;
			break;
		}
		case 3: {
			int nextCounter = number + 1;
			PowerSectorSurveyForms.setLastCounterForLTLineSurvey(nextCounter);
			sequence_id = SharedPrefClass.getUserAndDivisionCode() + "00" + nextCounter;
			break;
		}
		case 4: {
			int nextCounter = number + 1;
			PowerSectorSurveyForms.setLastCounterForLTLineSurvey(nextCounter);
			sequence_id = SharedPrefClass.getUserAndDivisionCode() + "0" + nextCounter;
			break;
		}
		case 5: {
			int nextCounter = number + 1;
			PowerSectorSurveyForms.setLastCounterForLTLineSurvey(nextCounter);
			sequence_id = SharedPrefClass.getUserAndDivisionCode()
					+ String.valueOf(nextCounter);
			break;
		}

		}

		return sequence_id;
	}

}
