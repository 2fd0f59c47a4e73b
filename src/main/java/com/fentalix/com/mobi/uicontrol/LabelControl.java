/*
 * Renders a read-only caption and value pair and fills or reads its value text. createControls
 * inflates and colors the layout, sets the caption in italics, gives the value TextView the bean's
 * control id and registers the bean in the activity's saControlBean before adding the layout to
 * root. getControlValue and the list-based populateControl search the stored layout by this bean's
 * control id, so createControls must have run on the same instance with a matching id. The
 * string-based populateControl searches a root passed in and posts its update to the UI thread.
 * createInputXml appends the value to two string buffers on the activity.
 */
package com.fentalix.com.mobi.uicontrol;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class LabelControl extends ControlBean {
	
	/**
	 * Set by createControls; transient, so Java serialization of the bean skips it.
	 */
	private transient LinearLayout layout;

	public void createControls(MainActivity cnt, ControlBean value,
			ViewGroup root, int index) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(cnt).inflate(
				R.layout.layout_label_textview, null);
		layout = view;
		view.setTag("layout" + value.getControlId());
		View horizontalDivider = view.findViewById(R.id.horizontal_line_view);

		/* Setting colors for heading Text View */
		if (MainActivity.pb != null) {
			view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
			horizontalDivider.setBackgroundColor(MainActivity.pb
					.getCntlBgStrokeColor());
		} else {
			view.setBackgroundColor(MainActivity.sharedPrefClassForColors
					.getControlBackgroundColor());
			horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors
					.getControlBackgroundStorkeColor());
		}

		TextView textViewCaption = (TextView) view
				.findViewById(R.id.textView1_horizontal_caption);
		TextView textViewValue = (TextView) view
				.findViewById(R.id.textView1_horizontal_value);

		if (cnt.poli != null) {
			if (value.getControlCaption().equalsIgnoreCase("you are in beat-")) {
				textViewValue.setText(cnt.poli.getBeat());
			}
			if (value.getControlCaption().equalsIgnoreCase("Police Station")) {
				textViewValue.setText(cnt.poli.getPoliceStation());
			}
			if (value.getControlCaption().equalsIgnoreCase(
					"Your Beat in Charge is")) {
				textViewValue.setText(cnt.poli.getBeatOfficer());
			}

		}

		textViewCaption.setVisibility(View.VISIBLE);
		textViewValue.setVisibility(View.VISIBLE);

		String label = value.getControlCaption();
		System.out.println("controlcaption: " + value.getControlCaption());
		// The italic span covers the whole caption, from 0 to its length.
		SpannableString spanString = new SpannableString(label);
		spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0,
				spanString.length(), 0);
		textViewCaption.setText(spanString);

		/* Setting colors for label Text View - Caption Text Label */
		ControlColors.setLabelText(cnt, MainActivity.pb, textViewCaption);

		// The value view takes the control id so the lookups by getControlId can find it.
		textViewValue.setId(value.getControlId());

		// A default of "anytype{}", in any case, shows as empty text.
		if (value.getControlDefaultValues().equalsIgnoreCase("anytype{}"))
			textViewValue.setText("");
		else
			textViewValue.setText(value.getControlDefaultValues());

		textViewValue.setTag(value.getControlTagName());

		// Registers the bean under its control id, where other controls such as
		// ImageControl.populateControl look beans up.
		cnt.saControlBean.append(value.getControlId(), value);

		root.addView(view);

		if (value.getVisibility().equalsIgnoreCase("N")) {
			view.setVisibility(View.GONE);
		}

	}

	@Override
	public String readControlValue(MainActivity context, ViewGroup parent,
			ControlBean controlBeanObject) {
		return null;
	}
	/**
	 * Reads the value view inside the layout saved by createControls.
	 */
	public String getControlValue(){
		TextView textViewValue = (TextView) layout.findViewById(getControlId());
		return textViewValue.getText().toString();
		
	}

	public void populateControl(
			ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer) {
		String modifiedText;
		ArrayList<String> listString;
		// An empty container leaves the text unchanged.
		if (gridDataContainer.size() != 0) {
			ViewGroup view = layout;
			int controlID = getControlId();
			TextView editTextView = (TextView) view.findViewById(controlID);

			LinkedHashMap<String, ArrayList<String>> itemValues = gridDataContainer
					.get(0);
			Iterator<Map.Entry<String, ArrayList<String>>> entryIterator = itemValues
					.entrySet().iterator();
			if (entryIterator.hasNext()) {
				Map.Entry<String, ArrayList<String>> entry = entryIterator.next();
				listString = entry.getValue();
				modifiedText = listString.get(0);
				System.out.println("modifiedText:" + modifiedText);

				int index = 0;
				HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
				// MONTH input is split on "/" and needs at least three parts: "3/15/2021 10:00"
				// gives tokens 3, 15 and "2021 10:00", shown as "Mar-2021".
				if (getControlDataType().equalsIgnoreCase("MONTH")) {
					String[] monthName = { "Jan", "Feb", "Mar", "Apr", "May",
							"June", "July", "Aug", "Sep", "Oct", "Nov", "Dec" };

					StringTokenizer stringTokenizer = new StringTokenizer(
							modifiedText, "/");
					while (stringTokenizer.hasMoreElements()) {
						String token = stringTokenizer.nextElement().toString();
						hashMap.put(index, token);
						index++;
					}
					// The first token must be a month number from 1 to 12 to index monthName.
					String name = monthName[Integer.parseInt(hashMap.get(0)) - 1];

					String subText = hashMap.get(2);
					StringTokenizer stringTokenizer2 = new StringTokenizer(
							subText, " ");
					editTextView.setText(name + "-"
							+ stringTokenizer2.nextElement().toString());

					System.out
							.println("month name:" + name + "-" + hashMap.get(2));

				} else if (getControlDataType().equalsIgnoreCase("YEAR")) {
					// YEAR input is split the same way and shows only the first word of the third
					// part: "3/15/2021 10:00" gives "2021".
					StringTokenizer stringTokenizer = new StringTokenizer(
							modifiedText, "/");
					while (stringTokenizer.hasMoreElements()) {
						String token = stringTokenizer.nextElement().toString();
						hashMap.put(index, token);
						index++;
					}
					String subText = hashMap.get(2);
					StringTokenizer stringTokenizer2 = new StringTokenizer(
							subText, " ");

					editTextView.setText(stringTokenizer2.nextElement()
							.toString());

				} else {
					// Any other data type shows the first string unchanged.
					editTextView.setText(listString.get(0));
				}
			}

		}
	}

	public void populateControl(final ViewGroup root, final int controlID,
			final ArrayList<LinkedHashMap<String, String>> gridDataContainer,
			final MainActivity context) {

		if (gridDataContainer.size() != 0) {
			// Posted to the UI thread, so this may be called from a background thread.
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					TextView editTextView = (TextView) root
							.findViewById(controlID);
					LinkedHashMap<String, String> itemValues = gridDataContainer
							.get(0);
					Iterator<Map.Entry<String, String>> entryIterator = itemValues
							.entrySet().iterator();
					if (entryIterator.hasNext()) {
						Map.Entry<String, String> entry = entryIterator.next();
						// Only the first value of the first map is shown.
						editTextView.setText(entry.getValue().toString());
					}
				}
			});
		}

	}

	public String createInputXml(MainActivity context, ViewGroup parent,
			int parentControlIdForEvent) {
		TextView editTextView1 = (TextView) parent
				.findViewById(parentControlIdForEvent);
		// Control id 12 with text A&B appends <Parent Control_Id="12" Value="A&amp;B" />.
		context.parentNode = context.parentNode + "<Parent Control_Id=\""
				+ parentControlIdForEvent + "\" " + "Value=\""
				+ escapeXml(editTextView1.getText().toString()) + "\" />";

		// Appends to both buffers on every call, so they grow until the caller resets them.
		context.NewparentNode = context.NewparentNode
				+ "<PARENTS><PARENT><ID>" + parentControlIdForEvent
				+ "</ID><VALUE>" + escapeXml(editTextView1.getText().toString())
				+ "</VALUE><DATASOURCEID></DATASOURCEID></PARENT></PARENTS>";
		// Returns the whole accumulated parentNode, not just this control's element.
		return context.parentNode;
	}

	/* Escapes user text so it can be embedded in XML content or attributes */
	private static String escapeXml(String text) {
		// The & is replaced first so the entities added afterward are not escaped again: "<"
		// becomes "&lt;", not "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
}
