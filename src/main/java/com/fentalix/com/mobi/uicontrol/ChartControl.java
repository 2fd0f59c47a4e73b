/*
 * Builds and fills a chart control on a form screen. createControls inflates a layout that holds a
 * WebView and an expand icon, registers the bean in the activity's sparse array, and adds the
 * layout to the parent. Data arrives later through one of two populateControl overloads. For the
 * BUTTON data type, each data row becomes a tinted button and the WebView is hidden. For other
 * types, readChartControl turns the rows into an HTML page that draws the chart with the Google
 * Charts loader, or with Chart.js doughnuts for PDONUT, and keeps that page in chartHtml and
 * rotateHtml for the expand dialog and the orientation listener. Taps inside the page call back
 * through the WebAppInterface bridge named "Android", which fills xValue, yValue and zValue and
 * starts the "On Graph Click" events bound to the chart.
 */
package com.fentalix.com.mobi.uicontrol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.SensorManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.ProjectBean;
import com.fentalix.ws.network.error.CheckNetworkConnection;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of this control bean carry the current chart page and the last selection between the
 * view builders, the listeners and the JavaScript bridge, so one instance must be used for
 * creation, population and reading.
 */
public class ChartControl extends ControlBean {
	/**
	 * Set only by createControls, and later read by graphClick, the bridge and the list-based
	 * populateControl, so createControls must run on this same instance first.
	 */
	private transient MainActivity context;
	/**
	 * The selection parts read back through the getters, plus the page used when the device is
	 * rotated. These are transient, so Java serialization of the bean skips them.
	 */
	public transient String xValue = "", yValue = "", zValue = "",rotateHtml="";
	/**
	 * The inflated root tagged "layout" plus the control id; the list-based populateControl
	 * searches for the WebView and the button container under it.
	 */
	private transient LinearLayout layout;
	/**
	 * Static, so all chart instances share one listener; each list-based populate on a form of
	 * type "R" replaces whatever listener was stored before.
	 */
	public static OrientationEventListener myOrientationEventListener = null;
	/**
	 * Baseline zoom, where 0 means not captured yet; the first onScaleChanged stores its scale
	 * here, and a rotation reload resets it to 0 so the new page captures its own baseline.
	 */
	float initialscale = 0.0f;
	/**
	 * Latest WebView scale; the touch listener treats the chart as zoomed in when this is above
	 * initialscale.
	 */
	float scale;
	/**
	 * 10 is a marker for "no rotation recorded"; Display.getRotation only yields 0 to 3, so the
	 * first orientation callback always sees it as unset.
	 */
	int previousOrientation = 10;
	/**
	 * The last page built by readChartControl. It stays empty until then, so the expand dialog
	 * shows a blank page if opened before any data arrived.
	 */
	String chartHtml = "";
	/**
	 * Inflates the chart layout, sizes and configures the WebView, wires the expand dialog, and
	 * registers the bean. It must run before either populateControl, because those find the views
	 * by the tag and id set here and read the bean from saControlBean.
	 */
	public void createControls(final MainActivity cnt, ControlBean value,
			final ViewGroup root, int index) {
		// The control id is captured as a final local so the anonymous click listener can pass it
		// to the dialog's bridge.
		final  int idControl=value.getControlId();
		context = cnt;
		// Project settings are looked up under key "24"; when none are stored, the divider color
		// falls back to the shared color preferences.
		ProjectBean pb = MainActivity.sharedPrefClass.getProjectDetail("24");
		LinearLayout view = (LinearLayout) LayoutInflater.from(cnt).inflate(
				R.layout.layout_charts, null);
		layout = view;
		// populateControl finds this container with findViewWithTag("layout" + controlID) and adds
		// the buttons to it, so the tag format must stay in step.
		layout.setTag("layout" + value.getControlId());
		View lableBottomLine = view.findViewById(R.id.horizontal_line_view);
		if (pb != null) {
			lableBottomLine.setBackgroundColor(pb.getBtnStrokeColor());
		} else {
			lableBottomLine.setBackgroundColor(MainActivity.sharedPrefClassForColors
					.getControlBackgroundStorkeColor());
		}
		final WebView chartView = (WebView) view.findViewById(R.id.chart1);

		ImageView expand = (ImageView) view.findViewById(R.id.expand);

		// The WebView's view id becomes the control id, which is how both populateControl
		// overloads find it with findViewById; ids therefore have to be unique within root.
		chartView.setId(value.getControlId());
		// This tag is only provisional; populateControl overwrites it with the control's data
		// type.
		chartView.setTag(value.getLevelTagName());

		// Full screen width by half the screen height. For example, a 1080 by 1920 display gives a
		// 1080 by 960 chart; the orientation listener reapplies the same formula after a turn.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cnt.getResources()
				.getDisplayMetrics().widthPixels, (int) (cnt.getResources()
				.getDisplayMetrics().heightPixels * 0.50));
		chartView.setLayoutParams(params);
		// Pinch zoom is enabled without the on-screen buttons; the zoom level it produces drives
		// the parent scroll handling installed in onScaleChanged.
		chartView.getSettings().setBuiltInZoomControls(true);
		chartView.getSettings().setDisplayZoomControls(false);   
		chartView.getSettings().setJavaScriptEnabled(true);
		chartView.setFocusableInTouchMode(true);
		chartView.setFocusable(true);

		// Opens a full-window dialog that shows the current chart page again in its own WebView,
		// with its own bridge.
		expand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = new Dialog(cnt);
				dialog.setTitle("CHART");
				dialog.setContentView(R.layout.activity_webview);
				WebView wb = (WebView) dialog.findViewById(R.id.webview);
				wb.getSettings().setLoadWithOverviewMode(true);
				wb.getSettings().setUseWideViewPort(true);
				wb.getSettings().setJavaScriptEnabled(true);
				wb.getSettings().setBuiltInZoomControls(true);
				// The bridge is bound to the same control id, so a tap inside the enlarged chart
				// triggers the same events as a tap inside the inline one.
				wb.addJavascriptInterface(new WebAppInterface(context,idControl), "Android");
				// Starts at the lowest initial scale, as the inline view does, so that with wide
				// viewport and overview mode the whole page is visible at first.
				wb.setInitialScale(1);

				// Both pages are read at click time, so the dialog reflects the latest
				// readChartControl call. Any value other than 0 counts as rotated, including the
				// unset marker 10, so an "R" form shows rotateHtml until a portrait rotation is
				// recorded.
				if(previousOrientation!=0 && MainActivity.formBean.getFormType().equalsIgnoreCase("R")){
					wb.loadData(rotateHtml,"text/html", "UTF-8");
				}else{
						wb.loadData(chartHtml,"text/html", "UTF-8");
				}

				// Each link followed inside the dialog is loaded into the same WebView instead of
				// being handed to another app.
				wb.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return super.shouldOverrideUrlLoading(view, url);
					}
				});

				// The size is set after show(); the attributes are copied from the window first,
				// so only width and height change to fill the screen.
				dialog.show();
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				dialog.getWindow().setAttributes(lp);

			}
		});
		// populateControl and readChartControl look up the data type and showSelect flag under
		// this id, so registering must happen before the first populate call.
		cnt.saControlBean.append(value.getControlId(), value);
		root.addView(view);

		// A hidden control is still registered and added, so it can be populated and read even
		// though it takes no space.
		if (value.getVisibility().equalsIgnoreCase("N")) {
			view.setVisibility(LinearLayout.GONE);
		}

	}

	/**
	 * A chart contributes no typed input value, so this returns null; selections are exposed
	 * through getxValue, getyValue and getzValue instead.
	 */
	@Override
	public String readControlValue(MainActivity cntx, ViewGroup root,
			ControlBean d) {
		return null;

	}

	/**
	 * Fills a chart from rows of column-to-string maps. Everything runs inside runOnUiThread, so
	 * it may be called from a worker thread. root must contain the layout made by createControls
	 * for this controlID, and the bean must already be in saControlBean.
	 */
	public void populateControl(ViewGroup root, final int controlID,
			 final ArrayList<LinkedHashMap<String, String>> gridDataContainer,
			final MainActivity context) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LinearLayout viewGroup1 = (LinearLayout) root
						.findViewWithTag("layout" + controlID);

				final WebView chartView = (WebView) root
						.findViewById(controlID);

				// The BUTTON type draws no chart: each row becomes a button that fires the
				// graph-click event with the row's id.
				if (context.saControlBean.get(controlID).getControlDataType()
						.equalsIgnoreCase("BUTTON")) {

					// Index into the seven-color palette; rows 0 to 6 take colors 0 to 6, and on
					// row 7 the index is reset to 0 so the palette repeats.
					int l = 0;
					LinkedHashMap<String, String> itemValue;
					for (int i = 0; i < gridDataContainer.size(); i++) {
						itemValue = gridDataContainer.get(i);
						// The values are taken in the map's insertion order. Position 0 must be an
						// integer id and positions 1 and 2 form the label; a row with fewer than
						// three values throws.
						String[] chartVal = new String[itemValue.values()
								.size()];
						itemValue.values().toArray(chartVal);
						String[] color = { "#337AB7", "#5CB85C", "#F0AD4E",
								"#D9534F", "#16A085", "#E74C3C", "#6C3483" };
						Button btnGraph = new Button(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// The negative top and bottom margins pull the stacked buttons closer
						// together.
						params.setMargins(5, -5, 5, -5); // left, top, right,
						// bottom
						btnGraph.setLayoutParams(params);
						// cycle through the button colors
						if (l == color.length)
							l = 0;

						// A MULTIPLY filter tints the default button background with the palette
						// color instead of replacing the drawable.
						btnGraph.getBackground().setColorFilter(
								Color.parseColor(color[l]),
								PorterDuff.Mode.MULTIPLY);
						l++;
						btnGraph.setText(chartVal[1] + " : " + chartVal[2]);
						btnGraph.setTextColor(Color.WHITE);
						// Integer.parseInt throws NumberFormatException when the first value is
						// not a whole number; graphClick later reads this id back as xValue.
						btnGraph.setId(Integer.parseInt(chartVal[0]));
						btnGraph.setOnClickListener(graphClick);
						// graphClick parses this tag back to an int to match event definitions, so
						// it must stay the numeric control id.
						btnGraph.setTag(controlID);
						viewGroup1.addView(btnGraph);

						// This runs on every row but only needs to take effect once; when the
						// container is empty, the WebView is never hidden.
						chartView.setVisibility(View.GONE);
					}
				} else {

					// Builds the page from the bean stored in saControlBean; this also updates
					// chartHtml and rotateHtml for the dialog.
					String htmlChart = readChartControl(context,
							context.saControlBean, controlID, gridDataContainer);
					Log.i("chart_html", htmlChart);

					boolean calcInitialScale = context.saControlBean
							.get(controlID).getControlDataType()
							.equalsIgnoreCase("Gantt");

					// setInitialScale takes a percentage, so every type starts at 1 and only Gantt
					// is then raised to 175 percent.
					chartView.setInitialScale(1);

					if (calcInitialScale) {
						// Gantt charts start zoomed in
						chartView.setInitialScale(175);

					}

					// The settings below must come before loadData so the first render uses them.
					chartView.getSettings().setRenderPriority(
							WebSettings.RenderPriority.HIGH);
					chartView.getSettings().setSupportMultipleWindows(false);
					chartView.getSettings().setPluginState(WebSettings.PluginState.ON);
					// Other webView options
					chartView.getSettings().setBlockNetworkLoads(false);
				// Network loads stay allowed so the page can fetch its chart script; with no
				// cache, each load fetches that script again.
				chartView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					// Overview mode with a wide viewport fits the page's width into the view at
					// the initial scale.
					chartView.getSettings().setLoadWithOverviewMode(true);
					chartView.getSettings().setUseWideViewPort(true);

					// Replaces the tag set in createControls with the data type.
					chartView.setTag(context.saControlBean.get(controlID)
							.getControlDataType());
					// The generated scripts call Android.setValue, so the interface name must stay
					// "Android".
					chartView.addJavascriptInterface(new WebAppInterface(
							context, controlID), "Android");

					// Software rendering is used for this view only.
					chartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					System.out.println("Display size: "
							+ context.getResources().getDisplayMetrics().heightPixels);
					// The page is handed over as a string; clearing the cache and history
					// afterwards keeps the back stack from holding an older chart.
					chartView.loadData(htmlChart, "text/html", "UTF-8");
					chartView.clearCache(true);
					chartView.clearHistory();
				}

			}
		});

	}

	/**
	 * Turns rows of string maps into a complete HTML page. It maps the data type to a chart class
	 * and package, builds a header row from the first row's keys, joins every row into a
	 * JavaScript array, and then emits one of three pages: a Chart.js doughnut page for PDONUT,
	 * one pie per row for TDONUT, or a single Google chart otherwise. The result is stored in
	 * chartHtml and rotateHtml and returned. gridContainer must not be empty, and for BUTTON the
	 * previous chartHtml is returned unchanged.
	 */
	public String readChartControl(MainActivity cnt,
			SparseArray<ControlBean> saControlBean, int controlID,
			ArrayList<LinkedHashMap<String, String>> gridContainer) {
		// Defaults to the corechart package, which covers line, pie, column and the other chart
		// types derived in the final else branch.
		String chartType = "", chartPackage = "corechart", chartOptn = "";
		String chartColor = "";

		saControlBean.get(controlID).getControlCaption();
		// Hooks the generated selectHandler to chart selection; Gantt clears it, so Gantt taps
		// never reach the bridge.
		String eventClick = "google.visualization.events.addListener(chart, 'select', selectHandler);\n";
		String minDate = "";

		if (saControlBean.get(controlID).getControlDataType()
				.equalsIgnoreCase("GAUGE")) {
			chartType = "Gauge";
			chartPackage = "gauge";
		} else if (saControlBean.get(controlID).getControlDataType()
				.equalsIgnoreCase("LINE")) {
			chartType = "LineChart";
		} else if (saControlBean.get(controlID).getControlDataType()
				.equalsIgnoreCase("DONUT")) {
			chartType = "PieChart";
			// A pieHole of 0.4 makes Google's PieChart render as a donut.
			chartOptn = "'pieHole': '0.4',\n";
		}

		else if (saControlBean.get(controlID).getControlDataType()
				.equalsIgnoreCase("TDONUT")) {
			chartType = "PieChart";
		} else if (saControlBean.get(controlID).getControlDataType()
				.equalsIgnoreCase("GANTT")) {
			chartType = "Gantt";
			chartPackage = "gantt";
			eventClick = "";
		}

		else if (saControlBean.get(controlID).getControlDataType()
				.equalsIgnoreCase("Column")) {
			// Column charts get their own four-color list and a startup animation.
			chartColor = "colors: [ '#3366CC','#0A0','#A00','#d95f02']";
			chartOptn = "animation: {startup: true, duration: 1000,easing: 'in'},";
			String dataType = saControlBean.get(controlID).getControlDataType()
					.toLowerCase();
			// The class name is derived from the type. For example, "Column" is lowercased to
			// "column", its first letter is raised again, and "Chart" is appended, giving
			// "ColumnChart".
			chartType = Character.toUpperCase(dataType.charAt(0))
					+ dataType.substring(1) + "Chart";

		}

		else if (saControlBean.get(controlID).getControlDataType()
				.equalsIgnoreCase("PDONUT")) {

		}

		else {
			// default

			chartColor = "colors:['#3366CC','#FF9900','#109618','#990099','#0099C6','#DD4477','#66AA00','#0000AA','#FACB89','#C8D6E4','#FA9FFB','#AAAA11','#AAAA11',]";
			// The same derivation handles any other type; "bar" becomes "BarChart". An empty data
			// type makes charAt(0) throw.
			String dataType = saControlBean.get(controlID).getControlDataType()
					.toLowerCase();
			chartType = Character.toUpperCase(dataType.charAt(0))
					+ dataType.substring(1) + "Chart";

		}

		// This holds one slot per row only when showSelect is "Y"; each slot then keeps that row's
		// first value.
		String[] dataID = new String[] { "" };
		// chartHtml is the field, which the expand icon's dialog shows.
		String html = "";
		String chartValue = "", valueChart = "";
		String bodyID = "";
		String chartCall = "";

		// The first row's keys name the columns, so every later row must have the same keys in the
		// same order; an empty list makes get(0) throw.
		LinkedHashMap<String, String> itemValue = gridContainer.get(0);

		String chartCol = itemValue.keySet().toString();
		String[] chartColArr = new String[itemValue.keySet().size()];
		itemValue.keySet().toArray(chartColArr);

		// Builds the quoted header row. For example, keys ID, Name and Sales with showSelect "Y"
		// start at index 1 and give "['Name','Sales'],". When there is no column to emit, it stays
		// at its opening text.
		String colChart = "['";
		int l = 0;
		int m = chartColArr.length;

		// TDONUT leaves the last key out of the header, because values past the second become
		// their own slice rows.
		if (saControlBean.get(controlID).getControlDataType()
				.equalsIgnoreCase("TDONUT"))
			m -= 1;

		// With showSelect on, the first column is a row id: it is skipped in the chart and kept in
		// dataID so a tap can report it.
		if (saControlBean.get(controlID).getShowSelect()
				.equalsIgnoreCase("Y")) {
			l = 1;
			dataID = new String[gridContainer.size()];
		}

		for (int i = l; i < m; i++) {
			colChart += chartColArr[i] + "'";
			if (i == m - 1) {
				colChart += "],";
			} else {
				colChart += ",'";
			}
		}

		System.out.println("Columns: " + colChart);

		String chartColStrt = chartCol.replace("[", "['");
		String chartColMid = chartColStrt.replace(", ", "', '");
		String chartColEnd = chartColMid.replace("]", "']");
		chartCol = chartColEnd + ",";

		// Each row is appended to valueChart as a bracketed JavaScript array; for TDONUT, each row
		// instead gets its own script block.
		for (int i = 0; i < gridContainer.size(); i++) {
			itemValue = gridContainer.get(i);
			System.out.println("date in map: " + itemValue.toString());

			// The values come in key order, parallel to chartColArr, and are inserted unquoted
			// into the script, so text cells must already be valid JavaScript.
			String[] chartVal = new String[itemValue.values().size()];
			itemValue.values().toArray(chartVal);
			int totalValue = 0;
			String totalRow = "";
			valueChart += "[";

			if (saControlBean.get(controlID).getShowSelect()
					.equalsIgnoreCase("Y")) {
				// Requires that dataID was resized above, which happens under the same showSelect
				// check.
				dataID[i] = chartVal[0];
			}

			for (int j = l; j < chartVal.length; j++) {

				if (saControlBean.get(controlID).getControlDataType()
						.equalsIgnoreCase("TDONUT")) {

					// For two values, the first is written and the second is turned into the
					// remainder of 100. For example, 70 gives totalValue 30 and totalRow
					// ",['Total',30]". A non-integer second value throws.
					if (chartVal.length == 2) {
						if (j == l) {
							valueChart += chartVal[j];
						} else {
							totalValue = 100 - Integer.parseInt(chartVal[j]);
						}

						totalRow = ",['Total'," + totalValue + "]";

					} else {
						// For three or more values, the first two form the first slice row. Every
						// further value becomes its own row labelled with its header key; for
						// example, keys Title, Done and Left with values T, 60 and 40 give
						// "[T,60],['Left' ,40]".
						if (j == l) {
							valueChart += chartVal[j];
						} else if (j == l + 1) {
							valueChart += "," + chartVal[j] + "]";
						} else {
							valueChart += ",['" + chartColArr[j] + "' ,"
									+ chartVal[j] + "]";

						}

					}
				} else {
					// An empty cell becomes the literal null, which Google's arrayToDataTable
					// reads as a missing value.
					if (!"".equals(chartVal[j])) {
						valueChart += chartVal[j];
					} else {
						valueChart += null;
					}

				}
				if (!saControlBean.get(controlID).getControlDataType()
						.equalsIgnoreCase("TDONUT")) {
					// Closes the row after its last value and separates the values before it.
					if (j == chartVal.length - 1) {
						valueChart += "]";
					} else {
						valueChart += ",";
					}

				}

			}

			// script for T-Donut charts
			if (saControlBean.get(controlID).getControlDataType()
					.equalsIgnoreCase("TDONUT")) {
				// Each TDONUT row gets its own data array, a chart_i function, and a PieChart
				// drawn into div ch_chart_i. Slice 0 is painted green and slice 1 transparent.
				// chartVal[0] goes into the title raw, as a JavaScript expression.
				html += "        <script type=\"text/javascript\">\n"
						+ "\t\t\t var chartData_" + i + " =[" + colChart
						+ valueChart + totalRow + "];\n"
						+ "function chart_"
						+ i
						+ "() \n"
						+ "                                    {\n"
						+ "                                        var data = google.visualization.arrayToDataTable(chartData_"
						+ i
						+ ");"
						+ "\t\t\t\t\t\t\t\t\t\tvar options = { title : "
						+ chartVal[0]
						+ "\n"
						+ "                                                    ,'pieHole': '0.4',slices: {\n"
						+ "                                                                0: { color: 'green' },\n"
						+ "                                                                1: { color:  'transparent'  }}};\n "
						+ "\t\t\t\t\t\t\t\t\t\tvar Piechart_"
						+ i
						+ " = new google.visualization.PieChart(document.getElementById('ch_chart_"
						+ i + "'));      "
						+ "\t\t\t\t\t\t\t\t\t\t\tPiechart_" + i
						+ ".draw(data, options); " + "}" + "</script>\n";
				// Collects the chart_i calls; the page's demo function runs them all once the
				// loader callback fires.
				chartCall += "chart_" + i + "();";
				// Clears the row data so the next TDONUT row's array starts empty.
				valueChart = "";
				// One div per row, matching the id used by that row's chart_i function.
				bodyID += "        <div id=\"ch_chart_"
						+ i
						+ "\" style=\"width: 100%; height: 100%; display: inline-block;\"></div>\n";

			}

			chartValue += itemValue.values().toString();
			// Rows are joined with commas except after the last; for example, two rows give
			// "[a,1],[b,2]". TDONUT rows are self-contained, so they get no separator.
			if (i != gridContainer.size() - 1) {
				chartValue += ",";
				if (!saControlBean.get(controlID).getControlDataType()
						.equalsIgnoreCase("TDONUT"))
					valueChart += ",";
			}

			String chartValStrt = chartValue.replace("[", "['");
			String chartValMid = chartValStrt.replace(", ", "', ");

		}

		// Debug print of the row ids that will be written into the page.
		System.out.println("dataIDs: " + Arrays.toString(dataID));

		// PDONUT draws one Chart.js doughnut per row instead of a Google chart.
		if (saControlBean.get(controlID).getControlDataType()
				.equalsIgnoreCase("PDONUT")) {

			// Takes the text between the first "[" and the first "," of valueChart, which is the
			// first value of the first row: "[7,T,100,40]" gives "7". If there is no comma,
			// substring throws.
			xValue = valueChart.substring(valueChart.indexOf("[") + 1,
					valueChart.indexOf(","));

			// In the page script, column 3 of each row is the completed amount and column 2 the
			// total, raised to at least column 3. Each row becomes a colored slice, a gray slice,
			// and the captions "TOTAL : " plus the total and the row's title. Canvas ids count
			// from 1, so clicking a canvas looks up that data row and sends "?RowId=" plus its
			// first value; for example, first value 7 yields "?RowId=7".
			chartHtml = "<html>\n"
					+ "<head>\n"
					+

					"    <title>CHART_TITLE</title>\n"
					+ "    <script type=\"text/javascript\" src=\"https://cdnjs.cloudflare.com/ajax/libs/Chart.js/1.0.2/Chart.js\"></script>\n"
					+

					// Donut Style Sheet

					"    <style type=\"text/css\">\n"
					+ "        #container {\n"
					+ "        display: inline-block;\n"
					+ "        }\n"
					+ "        #completed {\n"
					+ "        margin-top:-35%;  text-align: center;  font-size:30px;color:#224488;\n"
					+ "        }\n"
					+ "        #title {\n"
					+ "        margin-top: 37%; text-align: center; font-size:30px; color:#FF9900\n"
					+ "        }\n"
					+ "        .misc-wrap {\n"
					+ "        width: 100%;\n"
					+ "        margin: 0 auto;\n"
					+ "        position: relative;\n"
					+ "        border: 1px solid #FFF;\n"
					+ "        box-sizing: border-box;\n"
					+ "        padding: 30px 0;\n"
					+ "        border-radius: 90px;\n"
					+ "        }\n" + "    </style>\n" +

					"<script>\n" + "\t\t\t var chartData =[" + colChart
					+ valueChart + "];\n" + "    var preparedChartData = [];\n"
					+ "    var colors = [\"#109618\", \"#3366CC\", \"#FF9900\", "
					+
					"\"#1BAB25\", \"#FFDE00\", \"#990099\", \"#0099C6\", \"#DD4477\"];\n"
					+ "    for(var row in chartData){\n"
					+ "        if (row == 0) continue;\n"
					+ "        if(chartData[row][3] > chartData[row][2]){\n"
					+ "            chartData[row][2] = chartData[row][3];\n"
					+ "        }\n"
					+ "        preparedChartData[preparedChartData.length] = [{\n"
					+ "                                                       value: chartData[row][3],\n"
					+ "                                                       color: colors[row%colors.length],\n"
					+ "                                                       label:chartData[row][1]\n"
					+ "                                                       }, {\n"
					+ "                                                       value: chartData[row][3]-chartData[row][2],\n"
					+ "                                                       color: '#E3E3E3',\n"
					+ "                                                       label:chartData[row][1]\n"
					+ "                                                       }, {\n"
					+ "                                                       total : \"TOTAL : \"+chartData[row][2],\n"
					+ "                                                       value : \"\"+chartData[row][3],\n"
					+ "                                                       title : chartData[row][1]\n"
					+ "                                                       }];\n"
					+ "    }\n"
					+ "window.onload = function(){\n"
					+ "    for(var donutindex in preparedChartData){\n"
					+ "        var doughnutInfo = preparedChartData[donutindex];\n"
					+ "        var chartData = [doughnutInfo[0],doughnutInfo[1]];\n"
					+ "         createChart(parseInt(donutindex)+1,\"container\",\n"
					+ "                    \"\"+doughnutInfo[2].value,\n"
					+ "                    doughnutInfo[2].total,\n"
					+ "                     addNewLineToBraces(doughnutInfo[2].title),\n"
					+ "                    chartData);\n" + "    }\n" + "};\n"

					+ "var addNewLineToBraces = function (str) {\n"
					+ "   str = str.replace(\"(\",\"<br/>(\");\n"
					+ "   if (str.indexOf(\"<br/>\") == -1) {\n"
					+ "   str = str + \"<br/>&nbsp;\";\n" + "   }\n"
					+ "return str;\n" + "};"

					+ "var createChart = function(chartId,containerId,completed,total,title,data){\n"
					+ "    var chartContainer = createElement(\"div\",containerId);\n"
					+ "    var chartDiv = createElement(\"canvas\",chartId,chartContainer);\n"
					+ "    var completedPara = createElement(\"p\",\"completed\",chartContainer);\n"
					+ "    var titlePara = createElement(\"p\",\"title\",chartContainer);\n"
					+ "    completedPara.innerHTML = completed;\n"
					+ "    titlePara.innerHTML = title;\n"
					+ "    addStyle(chartContainer,\"width:50%;height:50%;\");\n"
					+ "    addStyle(chartDiv,\"width:60%;height:40%;\");\n"
					+ "    drawChart(chartDiv,data,\n" + "              {\n"
					+ "              showTooltips: false,\n"
					+ "              responsive: true,\n"
					+ "              percentageInnerCutout: 60,\n"
					+ "              animationEasing: 'easeOutBounce',\n"
					+ "              animateScale: false\n"
					+ "              });\n"
					+ "};\n"

					+ "var drawChart = function(element,data,options) {\n"
					+ "    if (!window.charts) {window.charts = []};\n"
					+ "    var ctx = element.getContext(\"2d\");\n"
					+ "    var donutChart = new Chart(ctx).Doughnut(data, options);\n"
					+ "    window.charts[window.charts.length] = donutChart;\n"
					+ "    element.onclick = function (event) {\n"

					+ "        var selectedData = chartData[event.target.id].slice();\n"
					+ "        if (selectedData.length) {\n"
					+ "            var titles = chartData[0].slice();\n"
					+ "            titles[0] = \"RowId\";\n"
					+ "            titles.length = 1;\n"
					+ "            selectedData.length = 1;\n"
					+ "            sendObjectMessage(titles,selectedData);\n"
					+ "        }\n" + "    }\n" + "};\n"

					+ "var sendObjectMessage = function(titles,parameters) {\n"
					+ "               Android.setValue(arrayToQuery(titles,parameters));\n"
					+ "};\n"

					+ "var arrayToQuery = function(titles,array) {\n"
					+ "    array = array.map(function(val,index){\n"
					+ "                      return titles[index]+'='+val;\n"
					+ "                      });\n"
					+ "                      console.log('?' + array.join('&'));\n"
					+ "                      return '?' + array.join('&')\n"
					+ "};\n"

					+ "var createElement = function (type,id,parent) {\n"
					+ "    var chartDiv = document.createElement(type);\n"
					+ "    var chartIdAttrib = document.createAttribute('id');\n"
					+ "    chartIdAttrib.value = id;\n"
					+ "    chartDiv.setAttributeNode(chartIdAttrib);\n"
					+ "    if (parent) {\n"
					+ "        parent.appendChild(chartDiv);\n"
					+ "    } else {\n"
					+ "        document.getElementById(\"container\").appendChild(chartDiv);\n"
					+ "    }\n" + "    return chartDiv;\n" + "};\n"

					+ "var addStyle = function (element,style) {\n"
					+ "    var elementStyle = document.createAttribute('style');\n"
					+ "    elementStyle.value = style;\n"
					+ "    element.setAttributeNode(elementStyle);\n" + "};\n"

					+

					"</script>\n"
					+ "</head>\n"
					+ "<body>\n"
					+ "<div id=\"container\" class=\"misc-wrap\">\n"
					+

					"</div>\n" + "</body>\n" + "</html>\n";

		} else if (saControlBean.get(controlID).getControlDataType()
				.equalsIgnoreCase("TDONUT")) {

			// The TDONUT page loads Google's loader with the default corechart package and runs
			// demo, which draws every per-row pie; the row scripts go in the head and their divs
			// in the body.
			chartHtml = "<html>\n"
					+

					// Google Script Header

					"    <head>\n"
					+ "        <script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>\n"
					+ "<script type=\"text/javascript\">"
					+ "google.charts.load('current', {'packages':['"
					+ chartPackage
					+ "']});"
					+ "google.charts.setOnLoadCallback(demo);"
					+ "function demo(){"
					+ chartCall
					+ "}"
					+ "</script>"
					+
					// Donut Header

					html + " </head>\n" +

					// Google Body Start

					"<body>\n"
					+ bodyID
					+ "</body>\n" + "</html>";

		} else {
			// BUTTON rows were drawn as native buttons, so no page is built and chartHtml keeps
			// its previous value.
			if (!saControlBean.get(controlID).getControlDataType()
					.equalsIgnoreCase("BUTTON")) {
				// In the single-chart page, dataIds is written with Arrays.toString, so the ids
				// appear unquoted (ids 5 and 9 give [5, 9]). selectHandler keeps the last
				// selection and defaults to row 0, column 0. It sends the header and cell of that
				// column, reading row + 1 to skip the header, and adds RowId from dataIds.
				// sendObjectMessage only calls the bridge when dataIds is non-empty, and
				// arrayToQuery joins the pairs with "&", without a leading "?".
				chartHtml = "<html>\n"
						+

						// Google Script Header

						"    <head>\n"
						+ "        <script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>\n"
						+ "        <script type=\"text/javascript\">\n"
						+ "            var postData = {};\n"
						+ "            var dataIds = "
						+ Arrays.toString(dataID)
						+ ";\n"
						+ "            var selection = {row:0,column:0};\n"
						+ "            var trackStatus = undefined;\n"
						+ "\t\t\t var chartData =["
						+ colChart
						+ valueChart
						+ "];\n"
						+ "            google.charts.load('current', {'packages':['"
						+ chartPackage
						+ "']});\n"
						+ "            google.charts.setOnLoadCallback(drawChart);\n"
						+ "            function drawChart() {\n"
						+ "                var data = google.visualization.arrayToDataTable(chartData);\n"
						+ "                                                                  var options = {\n"
						+ chartOptn
						+ "'legend':{ position: 'top', maxLines: '6'},"
						+
						"                                                                 chartArea:{top:'5%',width:'80%',height:'80%'},"
						+ chartColor
						+ " };\n"
						+ "                                                                  var chart = new google.visualization."
						+ chartType
						+ "(document.getElementById('chart_draw'));\n"
						+ eventClick
						+ "\n"
						+ minDate
						+ "                chart.draw(data, options);\n"
						+ "                function selectHandler(){\n"
						+ "                    if (chart.getSelection()[0]) {\n"
						+ "                        selection = chart.getSelection()[0]\n"
						+ "                    }\n"
						+ "               var selectionTitles = [chartData[0][0+selection.column]];\n"
						+ "                var selectionInfo = [chartData[selection.row+1][0+selection.column]];\n"
						+ "                if (dataIds.length) {\n"
						+ "                    selectionTitles[selectionTitles.length] = \"RowId\";\n"
						+ "                    selectionInfo[selectionInfo.length] = dataIds[selection.row];\n"
						+ "                }\n"
						+ "                sendObjectMessage(selectionTitles,selectionInfo);\n"
						+ "                };\n"
						+ "            };\n"
						+ "        var sendObjectMessage = function(titles,parameters) {\n"
						+

						"            if (dataIds.length) "
						+
						"" +

						"               Android.setValue(arrayToQuery(titles,parameters));\n"
						+ "        };\n"
						+ "        var arrayToQuery = function(titles,array) {\n"
						+ "            array = array.map(function(val,index){\n"
						+ "                              return titles[index]+'='+val;\n"
						+ "                              });\n"
						+ "                              return array.join('&')\n"
						+ "        };\n" + "        </script>\n"
						+ "    </head>\n" +

				// Google Body Start

						"    <body>\n"
						+ "        <div id=\"chart_draw\" style=\"width: 100%; height: 100%;\"></div>\n"
						+ "    </body>\n" + "</html>";

			}
		}

		// no rotated layout here: the expand icon on a rotating form shows the same page
		rotateHtml = chartHtml;
		// The same page is returned and kept in chartHtml, so the caller and the expand dialog
		// show identical content.
		return chartHtml;

	}

	/**
	 * Fills the chart from rows whose cells are lists, with the value at index 0 and a type tag at
	 * index 3. The id and data type come from this bean's own inherited fields, and the views are
	 * looked up under the layout field, so createControls must have run on this instance. There is
	 * no thread switch, so it must be called on the UI thread. An empty list does nothing.
	 */
	public void populateControl(
			ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer) {
		if(gridDataContainer.size()!=0){
			ViewGroup view = layout;
			final int controlID =  getControlId();
		LinearLayout viewGroup1 = (LinearLayout) view.findViewWithTag("layout" + controlID);
		final WebView chartView = (WebView) view.findViewById(controlID);
		// BUTTON is read from the registered bean, while the page branch below reads
		// getControlDataType from this instance, so both must hold the same type.
		if (context.saControlBean.get(controlID).getControlDataType()
				.equalsIgnoreCase("BUTTON")) {
			// The palette index runs across rows and resets to 0 after the seventh color, as in
			// the string-map overload.
			int k = 0;
			for (int i = 0; i < gridDataContainer.size(); i++) {
				LinkedHashMap<String, ArrayList<String>> itemValues = gridDataContainer.get(i);

				// Only the first element of each cell list is used, in key order: position 0 is
				// the integer id and positions 1 and 2 form the label.
				String[] chartVal = new String[itemValues.values().size()];

				String[] color = { "#337AB7", "#5CB85C", "#F0AD4E", "#D9534F",
						"#16A085", "#E74C3C", "#6C3483" };
				int l = 0;

				for (final Map.Entry<String, ArrayList<String>> pair : itemValues
						.entrySet()) {
					chartVal[l] = pair.getValue().get(0);

					l++;

				}

					l = 0;

				Button btnGraph = new Button(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(5, -5, 5, -5); // left, top, right, bottom
				btnGraph.setLayoutParams(params);
				// cycle through the button colors
				if (k == color.length)
					k = 0;

				btnGraph.getBackground().setColorFilter(
						Color.parseColor(color[k]), PorterDuff.Mode.MULTIPLY);
				k++;
				// Fewer than three cells throws here, and a non-integer first cell throws in
				// parseInt.
				btnGraph.setText(chartVal[1] + " : " + chartVal[2]);
				btnGraph.setTextColor(Color.WHITE);
				btnGraph.setId(Integer.parseInt(chartVal[0]));
				btnGraph.setOnClickListener(graphClick);
				btnGraph.setTag(controlID);
				viewGroup1.addView(btnGraph);

				chartView.setVisibility(View.GONE);
			}

		}

		else {

			// Besides returning the page, this sets chartHtml and, for every type except BUTTON,
			// rotateHtml, which the listener below reloads.
			String htmlChart =readChartControl(gridDataContainer);

			boolean calcInitialScale = getControlDataType().equalsIgnoreCase("Gantt");

			// A percentage: 1 for most types, raised to 175 for Gantt.
			chartView.setInitialScale(1);

			if (calcInitialScale) {
				// Gantt charts start zoomed in
				chartView.setInitialScale(175);

			}

			chartView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			chartView.getSettings().setSupportMultipleWindows(false);
			chartView.getSettings().setPluginState(WebSettings.PluginState.ON);
			// Other webView options
			chartView.getSettings().setBlockNetworkLoads(false);
		chartView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			chartView.getSettings().setLoadWithOverviewMode(true);
			chartView.getSettings().setUseWideViewPort(true);

			chartView.setTag(getControlDataType());
			chartView.addJavascriptInterface(new WebAppInterface(context,
					controlID), "Android");

			chartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			// Only forms of type "R" follow device rotation; on other forms the chart keeps the
			// page loaded below.
			if(MainActivity.formBean.getFormType().equalsIgnoreCase("R")) {
			// On each sensor callback, the WebView is resized to the current width and half the
			// height, and the display rotation is compared with the last one recorded.
			myOrientationEventListener = new OrientationEventListener(context,
					SensorManager.SENSOR_DELAY_NORMAL) {
				@Override
				public void onOrientationChanged(int orientation) {

					Display d = ((WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay();
					int rotation = d.getRotation();

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							context.getResources().getDisplayMetrics().widthPixels,
							(int) (context.getResources().getDisplayMetrics().heightPixels * 0.50));
					chartView.setLayoutParams(params);
					System.out.println("Orientation Changes--" + rotation);
					// The first callback only records the current rotation, so the initial page is
					// not reloaded.
					if (previousOrientation == 10) {
						previousOrientation = rotation;
					}
					// Rotation 0 loads chartHtml and rotations 1 to 3 load rotateHtml;
					// initialscale is cleared so the next scale change captures the new page's
					// baseline.
					if (rotation != previousOrientation) { // if
																// orientation
																// changes
						previousOrientation = rotation;
						if (rotation != 0) {
							chartView.loadData(rotateHtml,"text/html", "UTF-8");
					
						} else {
							chartView.loadData(chartHtml,
									"text/html", "UTF-8");
					
						}
						// The page is reloaded right after loading it and then reset to the lowest
						// initial scale, as on first display.
						chartView.reload();
						chartView.setInitialScale(1);

						initialscale = 0.0f;
						} 

				}

			};

			// When the device has no usable orientation sensor, a toast is shown and the whole
			// activity is finished.
			if (myOrientationEventListener.canDetectOrientation()) {
				myOrientationEventListener.enable();

			} else {
				Toast.makeText(context, "Can't DetectOrientation",
						Toast.LENGTH_LONG).show();
				context.finish();
			}
			}

			chartView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Overview mode and wide viewport are reapplied after each page finishes
					// loading, including the pages reloaded on rotation.
					view.getSettings().setLoadWithOverviewMode(true);
					view.getSettings().setUseWideViewPort(true);

				}

				// This keeps the baseline and current scale in the fields and installs, or
				// replaces, the touch listener on each scale change.
				@Override
				public void onScaleChanged(WebView view, float oldScale,
						float newScale) {
					super.onScaleChanged(view, oldScale, newScale);

					if (initialscale == 0) {
						// Only the first scale after a load is kept as the baseline, because
						// initialscale is non-zero from then on until a rotation resets it.
						initialscale = newScale; // initial scale is the scale
												// when chart is load for the
												// page
					}
					System.out.println("SCALE | " + oldScale + "|" + newScale);
					scale = newScale;

					// The listener exists only after the first scale change; until then, the
					// parent intercepts touches by its default rules.
					view.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// a second pointer means a multi-touch gesture
							int pointerId = event.getActionIndex();

							int touchAction = event.getAction();

							boolean touchReq = false;
							// getActionIndex returns 1 when a second finger went down, which marks
							// a pinch.
							if (pointerId == 1) {
								touchReq = true;
								System.out.println("mutli");
							}

							// let the parent scroll only while the chart is not zoomed
							if ((touchAction == MotionEvent.ACTION_DOWN || touchAction == MotionEvent.ACTION_UP)
									&& !touchReq && initialscale == scale) {
								// A single finger going down or up on an unzoomed chart lets the
								// parent scroll; for example, baseline 1.0 and scale 1.0 match
								// here.
								v.getParent()
										.requestDisallowInterceptTouchEvent(
												false);

							} else if (touchReq || initialscale < scale) {
								// During a pinch, or when zoomed past the baseline (scale 1.5
								// against 1.0), the WebView keeps the events so it can pan and
								// zoom. A scale below the baseline on a move event changes
								// nothing.
								v.getParent()
										.requestDisallowInterceptTouchEvent(
												true);

							}

							// Returning false still lets the WebView handle every touch itself.
							return false;
						}
					});

				}
			});

			// Loaded after the client is set, so onPageFinished and onScaleChanged apply to this
			// first page too.
			chartView.loadData(htmlChart, "text/html", "UTF-8");
			chartView.reload();
			chartView.clearCache(true);
			chartView.clearHistory();

		}
		}
	}

	/**
	 * Builds the page from list cells, reading the type and showSelect from this bean. Each cell
	 * is converted by the tag at index 3: DATE becomes a JavaScript Date, STRING is quoted,
	 * anything else is inserted raw. Rows, header and page shapes otherwise follow the string-map
	 * builder. For PDONUT it also builds a separate rotated layout, for TDONUT and the
	 * single-chart page rotateHtml equals chartHtml, and BUTTON leaves both unchanged.
	 */
	public String readChartControl(ArrayList<LinkedHashMap<String, ArrayList<String>>> gridContainer) {
		String chartType = "", chartPackage = "corechart", chartOptn = "";
		String chartColor = "";

		String eventClick = "google.visualization.events.addListener(chart, 'select', selectHandler);\n";
		String minDate = "";

		if (getControlDataType().equalsIgnoreCase("GAUGE")) {
			chartType = "Gauge";
			chartPackage = "gauge";
		} 
		else if (getControlDataType().equalsIgnoreCase("DONUT")) {
			chartType = "PieChart";
			chartOptn = "'pieHole': '0.4',\n";
		}

		else if (getControlDataType().equalsIgnoreCase("TDONUT")) {
			chartType = "PieChart";
		} else if (getControlDataType().equalsIgnoreCase("GANTT")) {
			chartType = "Gantt";
			chartPackage = "gantt";
			eventClick = "";
		}

		else if (getControlDataType().equalsIgnoreCase("Column")) {
			chartColor = "colors: [ '#3366CC','#0A0','#A00','#d95f02']";
			// Column charts get a startup animation and their own color list.
			chartOptn = "vAxix: {logScale: true},\n\n"
					+ "animation: {startup: true, duration: 1000,easing: 'in'},";
			String dataType = getControlDataType().toLowerCase();
			chartType = Character.toUpperCase(dataType.charAt(0))
					+ dataType.substring(1) + "Chart";

		}

		else if (getControlDataType().equalsIgnoreCase("PDONUT")) {

		}

		else {
			// default

			chartColor = "colors:['#3366CC','#FF9900','#109618','#990099','#0099C6','#DD4477','#66AA00','#0000AA','#FACB89','#C8D6E4','#FA9FFB','#AAAA11','#AAAA11',]";
			String dataType = getControlDataType().toLowerCase();
			// Class names are derived as in the other builder; "line" becomes "LineChart", for
			// example, since LINE has no branch of its own here.
			chartType = Character.toUpperCase(dataType.charAt(0))
					+ dataType.substring(1) + "Chart";

		}

		String[] dataID = new String[] { "" };
		String html = "";
		String chartValue = "", valueChart = "";
		String bodyID = "";
		String chartCall = "";

		// The first row's keys are the header, so the list must not be empty and every row must
		// use the same keys in the same order.
		LinkedHashMap<String, ArrayList<String>> itemValue = gridContainer.get(0);

		String chartCol = itemValue.keySet().toString();
		String[] chartColArr = new String[itemValue.keySet().size()];
		itemValue.keySet().toArray(chartColArr);

		String colChart = "['";
		int l = 0;
		int m = chartColArr.length;

		if (getControlDataType().equalsIgnoreCase("TDONUT"))
			m -= 1;

		if (getShowSelect().equalsIgnoreCase("Y")) {
			l = 1;
			dataID = new String[gridContainer.size()];
		}

		// Builds the same quoted header as the string-map builder, starting after the id column
		// when showSelect is "Y".
		for (int i = l; i < m; i++) {
			colChart += chartColArr[i] + "'";
			if (i == m - 1) {
				colChart += "],";
			} else {
				colChart += ",'";
			}
		}

		System.out.println("Columns: " + colChart);

		for (int i = 0; i < gridContainer.size(); i++) {
			LinkedHashMap<String, ArrayList<String>> itemValues = gridContainer.get(i);
			System.out.println("date in map: " + itemValues.toString());

			// One slot per cell, filled in key order; a cell whose date fails to parse leaves its
			// slot null.
			String[] chartVal = new String[itemValues.size()];
			int j=0;
			ArrayList<String> listString = null ;
			for (final Map.Entry<String, ArrayList<String>> pair : itemValues
					.entrySet()) {
				    // Every cell list needs at least four elements, because the type tag is read
				    // at index 3.
				    listString =  pair.getValue();
				    
				    if(listString.get(3).equalsIgnoreCase("DATE")){
				
				  try {
					// Dashes become slashes, so day-month-year text in either form is parsed and
					// then written month first inside new Date('...'), the order the JavaScript
					// Date constructor reads.
					String date = listString.get(0).toString().replace("-", "/");
					DateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy");
					  Date date_chart = inputFormatter.parse(date);
				DateFormat formatter = new SimpleDateFormat(
				"MM/dd/yyyy");

				String str = formatter.format(date_chart);
				chartVal[j] = "new Date('" + str+"')";
				 } catch (ParseException e) {
					// On a parse failure the slot stays null, and concatenation later writes it
					// into the script as null.
					e.printStackTrace();
			} 
				}else if(listString.get(3).equalsIgnoreCase("STRING")){
					// STRING cells are wrapped in single quotes so they become JavaScript string
					// literals.
					chartVal[j] = "'" + listString.get(0)+"'";
				}
				else
				chartVal[j] = listString.get(0);
				j++;
			}
			int totalValue = 0;
			String totalRow = "";
			valueChart += "[";

			// With showSelect on, the converted first cell is kept as the row id; STRING ids keep
			// their quotes when dataIds is printed.
			if (getShowSelect().equalsIgnoreCase("Y")) {
				dataID[i] = chartVal[0];
			}

			for (int k = l; k < chartVal.length; k++) {

				if (getControlDataType().equalsIgnoreCase("TDONUT")) {

					// The TDONUT layout is the same as in the string-map builder; the second cell
					// goes through parseInt, so it must be an untagged whole number.
					if (chartVal.length == 2) {
						if (k == l) {
							valueChart += chartVal[k];
						} else {
							totalValue = 100 - Integer.parseInt(chartVal[k]);
						}

						totalRow = ",['Total'," + totalValue + "]";

					} else {
						if (k == l) {
							valueChart += chartVal[k];
						} else if (k == l + 1) {
							valueChart += "," + chartVal[k] + "]";
						} else {
							valueChart += ",['" + chartColArr[k] + "' ,"
									+ chartVal[k] + "]";

						}

					}
				} else {
					// An empty value, or a null left by a failed date, both end up as null in the
					// script.
					if (!"".equals(chartVal[k])) {
						valueChart += chartVal[k];
					} else {
						valueChart += null;
					}

				}
				if (!getControlDataType().equalsIgnoreCase("TDONUT")) {
					if (k == chartVal.length - 1) {
						valueChart += "]";
					} else {
						valueChart += ",";
					}

				}

			}

			// script for T-Donut charts
			if (getControlDataType().equalsIgnoreCase("TDONUT")) {
				// Same per-row pie script as the string-map builder; a STRING first cell is
				// already quoted, so the title is a string literal.
				html += "        <script type=\"text/javascript\">\n"
						+ "\t\t\t var chartData_" + i + " =[" + colChart
						+ valueChart + totalRow + "];\n"
						+ "function chart_"
						+ i
						+ "() \n"
						+ "                                    {\n"
						+ "                                        var data = google.visualization.arrayToDataTable(chartData_"
						+ i
						+ ");"
						+ "\t\t\t\t\t\t\t\t\t\tvar options = { title : "
						+ chartVal[0]
						+ "\n"
						+ "                                                    ,'pieHole': '0.4',slices: {\n"
						+ "                                                                0: { color: 'green' },\n"
						+ "                                                                1: { color:  'transparent'  }}};\n "
						+ "\t\t\t\t\t\t\t\t\t\tvar Piechart_"
						+ i
						+ " = new google.visualization.PieChart(document.getElementById('ch_chart_"
						+ i + "'));      "
						+ "\t\t\t\t\t\t\t\t\t\t\tPiechart_" + i
						+ ".draw(data, options); " + "}" + "</script>\n";
				chartCall += "chart_" + i + "();";
				valueChart = "";
				bodyID += "        <div id=\"ch_chart_"
						+ i
						+ "\" style=\"width: 100%; height: 100%; display: inline-block;\"></div>\n";

			}

			chartValue += listString.get(0).toString();
			// Rows are separated by commas except after the last; TDONUT rows are self-contained
			// and get none.
			if (i != gridContainer.size() - 1) {
				chartValue += ",";
				if (!getControlDataType().equalsIgnoreCase("TDONUT"))
					valueChart += ",";
			}

			String chartValStrt = chartValue.replace("[", "['");
			String chartValMid = chartValStrt.replace(", ", "', ");

		}

		// Debug print of the row ids and the joined row data.
		System.out.println("dataIDs: " + Arrays.toString(dataID)+"--"+valueChart);

		if (getControlDataType().equalsIgnoreCase("PDONUT")) {

			// Takes the first value of the first row, as in the string-map builder; a quoted
			// STRING cell keeps its quotes here.
			xValue = valueChart.substring(valueChart.indexOf("[") + 1, valueChart.indexOf(","));

			// The portrait PDONUT page uses the same script as the string-map builder but a larger
			// caption layout. Its media query narrows each doughnut container to a quarter width
			// on devices at least 568 pixels wide.
			chartHtml = "<html>\n"
					+ "<head>\n"
					+

					"    <title>CHART_TITLE</title>\n"
					+ "    <script type=\"text/javascript\" src=\"https://cdnjs.cloudflare.com/ajax/libs/Chart.js/1.0.2/Chart.js\"></script>\n"
					+

					// Donut Style Sheet

					"    <style type=\"text/css\">\n"
					+ "        #container {\n"
					+ "        display: inline-block;\n"
					+ "        position: relative; \n"
					+ "        }\n"
					+ "        #completed {\n"
					+ "           position: relative;\n"
					+ "    vertical-align: middle;\n"
					+ "           margin-top:-35%;\n"
					+ "           text-align: center;  \n"
					+ "           font-size:250%;\n"
					+ "       font-weight: bold;\n"
					+ "           color:#224488;        }\n"
					+ "        #title {\n"
					+ "           position: relative;            margin-top: 30%; "
					+ "          text-align: center;            font-size:150%; "
					+ "           font-weight: bold;            color:#FF9900\n"
					+ "        }\n" + "        .misc-wrap {\n"
					+ "       display: inline-block;\n"
					+ "        width: 100%;\n" + "        margin: 0 auto;\n"
					+ "        position: relative;\n"
					+ "        border: 1px solid #FFF;\n"
					+ "        box-sizing: border-box;\n"
					+ "        padding: 10px 0;\n"
					+ "        border-radius: 10px;\n"
					+ "        }\n"
					+ "@media(min-device-width : 568px){\n"
					+ "    #completed {\n"
					+ "        font-size:100% !important;\n"
					+ "    }\n"
					+ "    #container {\n"
					+ "        width: 25% !important;\n" + "    }\n" + "}\n"
					+ "    </style>\n" +

					"<script>\n" + "\t\t\t var chartData =["
					+ colChart + valueChart + "];\n"
					+ "    var preparedChartData = [];\n"
					+ "    var colors = [\"#109618\", \"#3366CC\", \"#FF9900\", \""
					+ "#1BAB25\", \"#FFDE00\", \"#990099\", \"#0099C6\", \"#DD4477\"];\n"
					+ "    for(var row in chartData){\n"
					+ "        if (row == 0) continue;\n"
					+ "        if(chartData[row][3] > chartData[row][2]){\n"
					+ "            chartData[row][2] = chartData[row][3];\n"
					+ "        }\n"
					+ "        preparedChartData[preparedChartData.length] = [{\n"
					+ "                                                       value: chartData[row][3],\n"
					+ "                                                       color: colors[row%colors.length],\n"
					+ "                                                       label:chartData[row][1]\n"
					+ "                                                       }, {\n"
					+ "                                                       value: chartData[row][3]-chartData[row][2],\n"
					+ "                                                       color: '#E3E3E3',\n"
					+ "                                                       label:chartData[row][1]\n"
					+ "                                                       }, {\n"
					+ "                                                       total : \"TOTAL : \"+chartData[row][2],\n"
					+ "                                                       value : \"\"+chartData[row][3],\n"
					+ "                                                       title : chartData[row][1]\n"
					+ "                                                       }];\n"
					+ "    }\n"
					+ "window.onload = function(){\n"
					+ "    for(var donutindex in preparedChartData){\n"
					+ "        var doughnutInfo = preparedChartData[donutindex];\n"
					+ "        var chartData = [doughnutInfo[0],doughnutInfo[1]];\n"
					+ "         createChart(parseInt(donutindex)+1,\"container\",\n"
					+ "                    \"\"+doughnutInfo[2].value,\n"
					+ "                    doughnutInfo[2].total,\n"
					+ "                     addNewLineToBraces(doughnutInfo[2].title),\n"
					+ "                    chartData);\n" + "    }\n" + "};\n"

					+ "var addNewLineToBraces = function (str) {\n"
					+ "   str = "
					+ "str.replace(\"(\",\"<br/>(\");\n"
					+ "   if (str.indexOf(\"<br/>\") == -1) {\n"
					+ "   str = str + \"<br/>&nbsp;\";\n" + "   }\n"
					+ "return str;\n" + "};"

					+ "var createChart = function(chartId,containerId,completed,total,title,data){\n"
					+ "    var chartContainer = createElement(\"div\",containerId);\n"
					+ "    var chartDiv = createElement(\"canvas\",chartId,chartContainer);\n"
					+ "    var completedPara = createElement(\"p\",\"completed\",chartContainer);\n"
					+ "    var titlePara = createElement(\"p\",\"title\",chartContainer);\n"
					+ "    completedPara.innerHTML = completed;\n"
					+ "    titlePara.innerHTML = title;\n"
					+ "    addStyle(chartContainer,\"width:50%;height:50%;\");\n"
					+ "    addStyle(chartDiv,\"width:52%;height:40%;\");\n"
					+ "    drawChart(chartDiv,data,\n" + "              {\n"
					+ "              showTooltips: false,\n"
					+ "              responsive: true,\n"
					+ "              percentageInnerCutout: 60,\n"
					+ "              animationEasing: 'easeOutBounce',\n"
					+ "              animateScale: false\n"
					+ "              });\n"
					+ "};\n"

					+ "var drawChart = function(element,data,options) {\n"
					+ "    if (!window.charts) {window.charts = []};\n"
					+ "    var ctx = element.getContext(\"2d\");\n"
					+ "    var donutChart = new Chart(ctx).Doughnut(data, options);\n"
					+ "    window.charts[window.charts.length] = donutChart;\n"
					+ "    element.onclick = function (event) {\n"

					+ "        var selectedData = chartData[event.target.id].slice();\n"
					+ "        if (selectedData.length) {\n"
					+ "            var titles = chartData[0].slice();\n"
					+ "            titles[0] = \"RowId\";\n"
					+ "            titles.length = 1;\n"
					+ "            selectedData.length = 1;\n"
					+ "            sendObjectMessage(titles,selectedData);\n"
					+ "        }\n" + "    }\n" + "};\n"

					+ "var sendObjectMessage = function(titles,parameters) {\n"
					+ "               Android.setValue(arrayToQuery(titles,parameters));\n"
					+ "};\n"

					+ "var arrayToQuery = function(titles,array) {\n"
					+ "    array = array.map(function(val,index){\n"
					+ "                      return titles[index]+'='+val;\n"
					+ "                      });\n"
					+ "                      console.log('?' + array.join('&'));\n"
					+ "                      return '?' + array.join('&')\n"
					+ "};\n"

					+ "var createElement = function (type,id,parent) {\n"
					+ "    var chartDiv = document.createElement(type);\n"
					+ "    var chartIdAttrib = document.createAttribute('id');\n"
					+ "    chartIdAttrib.value = id;\n"
					+ "    chartDiv.setAttributeNode(chartIdAttrib);\n"
					+ "    if (parent) {\n"
					+ "        parent.appendChild(chartDiv);\n"
					+ "    } else {\n"
					+ "        document.getElementById(\"container\").appendChild(chartDiv);\n"
					+ "    }\n" + "    return chartDiv;\n" + "};\n"

					+ "var addStyle = function (element,style) {\n"
					+ "    var elementStyle = document.createAttribute('style');\n"
					+ "    elementStyle.value = style;\n"
					+ "    element.setAttributeNode(elementStyle);\n" + "};\n"

					+

					"</script>\n"
					+ "</head>\n"
					+ "<body>\n"
					+ "<div id=\"container\" class=\"misc-wrap\">\n"
					+

					"</div>\n" + "</body>\n" + "</html>\n";
			
			// The rotated PDONUT page has the same data and script, but uses quarter-size
			// containers and places the completed number absolutely over the ring. The orientation
			// listener loads it for rotations 1 to 3, and the expand dialog on "R" forms uses it
			// too.
			rotateHtml = "<html>\n"
					+ "<head>\n"
					+

					"    <title>CHART_TITLE</title>\n"
					+ "    <script type=\"text/javascript\" src=\"https://cdnjs.cloudflare.com/ajax/libs/Chart.js/1.0.2/Chart.js\"></script>\n"
					+

					// Donut Style Sheet

					"    <style type=\"text/css\">\n"
					+ "        #container {\n"
					+ "        display: inline-block;\n"
					+ "        position: relative;\n"
					+ "        }\n"
					+ "        #completed {\n"
					+ "         position: absolute;\n"
					+ "    left: 25%;\n"
					+ "    top: 75%;\n"
					+ "    width: 50%;\n"
					+ "    height: 50%;\n"
					+ "    vertical-align: middle;\n"
					+ "    text-align: center;\n"
					+ "    font-size:250%;\n"
					+ "    font-weight: bold;\n"
					+ "    color:#224488;\n"
					+ "        }\n"
					+ "        #title {\n"
					+ "        position: relative;\n"
					+ "    text-align: center;" + " "
					+ "font-size:100% !important;" + " "
					+ "color:#FF9900\n" + "        }\n"
					+ "        .misc-wrap {\n" + "        display: inline-block;\n"
					+ "    width: 100%;\n" + "    margin: 0 auto;\n"
					+ "    position: relative;\n"
					+ "    border: 1px solid #FFF;\n"
					+ "    box-sizing: border-box;\n" + "    padding: 10px 0;\n"
					+ "    border-radius: 10px;\n" + "        }\n" + "    </style>\n"

					+ "<script>\n" + "\t\t\t var chartData =["
					+ colChart + valueChart + "];\n"
					+ "    var preparedChartData = [];\n"
					+ "    var colors = [\"#109618\", \"#3366CC\", \"#FF9900\", \""
					+ "#1BAB25\", \"#FFDE00\", \"#990099\", \"#0099C6\", \"#DD4477\"];\n"
					+ "    for(var row in chartData){\n"
					+ "        if (row == 0) continue;\n"
					+ "        if(chartData[row][3] > chartData[row][2]){\n"
					+ "            chartData[row][2] = chartData[row][3];\n"
					+ "        }\n"
					+ "        preparedChartData[preparedChartData.length] = [{\n"
					+ "                                                       value: chartData[row][3],\n"
					+ "                                                       color: colors[row%colors.length],\n"
					+ "                                                       label:chartData[row][1]\n"
					+ "                                                       }, {\n"
					+ "                                                       value: chartData[row][3]-chartData[row][2],\n"
					+ "                                                       color: '#E3E3E3',\n"
					+ "                                                       label:chartData[row][1]\n"
					+ "                                                       }, {\n"
					+ "                                                       total : \"TOTAL : \"+chartData[row][2],\n"
					+ "                                                       value : \"\"+chartData[row][3],\n"
					+ "                                                       title : chartData[row][1]\n"
					+ "                                                       }];\n"
					+ "    }\n"
					+ "window.onload = function(){\n"
					+ "    for(var donutindex in preparedChartData){\n"
					+ "        var doughnutInfo = preparedChartData[donutindex];\n"
					+ "        var chartData = [doughnutInfo[0],doughnutInfo[1]];\n"
					+ "         createChart(parseInt(donutindex)+1,\"container\",\n"
					+ "                    \"\"+doughnutInfo[2].value,\n"
					+ "                    doughnutInfo[2].total,\n"
					+ "                     addNewLineToBraces(doughnutInfo[2].title),\n"
					+ "                    chartData);\n" + "    }\n" + "};\n"

					+ "var addNewLineToBraces = function (str) {\n"
					+ "   str = str.replace(\"(\",\"<br/>(\");\n"
					+ "   if (str.indexOf(\"<br/>\") == -1) {\n"
					+ "   str = str + \"<br/>&nbsp;\";\n" + "   }\n"
					+ "return str;\n" + "};"

					+ "var createChart = function(chartId,containerId,completed,total,title,data){\n"
					+ "    var chartContainer = createElement(\"div\",containerId);\n"
					+ "    var chartDiv = createElement(\"canvas\",chartId,chartContainer);\n"
					+ "    var completedPara = createElement(\"p\",\"completed\",chartContainer);\n"
					+ "    var titlePara = createElement(\"p\",\"title\",chartContainer);\n"
					+ "    completedPara.innerHTML = completed;\n"
					+ "    titlePara.innerHTML = title;\n"
					+ "    addStyle(chartContainer,\"width:25%;height:25%;\");\n"
					+ "    addStyle(chartDiv,\"width:25%;height:80%;\");\n"
					+ "    drawChart(chartDiv,data,\n" + "              {\n"
					+ "              showTooltips: false,\n"
					+ "              responsive: true,\n"
					+ "              percentageInnerCutout: 60,\n"
					+ "              animationEasing: 'easeOutBounce',\n"
					+ "              animateScale: false\n"
					+ "              });\n"
					+ "};\n"

					+ "var drawChart = function(element,data,options) {\n"
					+ "    if (!window.charts) {window.charts = []};\n"
					+ "    var ctx = element.getContext(\"2d\");\n"
					+ "    var donutChart = new Chart(ctx).Doughnut(data, options);\n"
					+ "    window.charts[window.charts.length] = donutChart;\n"
					+ "    element.onclick = function (event) {\n"

					+ "        var selectedData = chartData[event.target.id].slice();\n"
					+ "        if (selectedData.length) {\n"
					+ "            var titles = chartData[0].slice();\n"
					+ "            titles[0] = \"RowId\";\n"
					+ "            titles.length = 1;\n"
					+ "            selectedData.length = 1;\n"
					+ "            sendObjectMessage(titles,selectedData);\n"
					+ "        }\n" + "    }\n" + "};\n"

					+ "var sendObjectMessage = function(titles,parameters) {\n"
					+ "               Android.setValue(arrayToQuery(titles,parameters));\n"
					+ "};\n"

					+ "var arrayToQuery = function(titles,array) {\n"
					+ "    array = array.map(function(val,index){\n"
					+ "                      return titles[index]+'='+val;\n"
					+ "                      });\n"
					+ "                      console.log('?' + array.join('&'));\n"
					+ "                      return '?' + array.join('&')\n"
					+ "};\n"

					+ "var createElement = function (type,id,parent) {\n"
					+ "    var chartDiv = document.createElement(type);\n"
					+ "    var chartIdAttrib = document.createAttribute('id');\n"
					+ "    chartIdAttrib.value = id;\n"
					+ "    chartDiv.setAttributeNode(chartIdAttrib);\n"
					+ "    if (parent) {\n"
					+ "        parent.appendChild(chartDiv);\n"
					+ "    } else {\n"
					+ "        document.getElementById(\"container\").appendChild(chartDiv);\n"
					+ "    }\n" + "    return chartDiv;\n" + "};\n"

					+ "var addStyle = function (element,style) {\n"
					+ "    var elementStyle = document.createAttribute('style');\n"
					+ "    elementStyle.value = style;\n"
					+ "    element.setAttributeNode(elementStyle);\n" + "};\n"

					+

					"</script>\n"
					+ "</head>\n"
					+ "<body>\n"
					+ "<div id=\"container\" class=\"misc-wrap\">\n"
					+

					"</div>\n" + "</body>\n" + "</html>\n";
		} else if (getControlDataType().equalsIgnoreCase("TDONUT")) {

			// The TDONUT page is built as in the string-map builder: the loader runs demo, which
			// draws each row's pie.
			chartHtml = "<html>\n"
					+

					// Google Script Header

					"    <head>\n"
					+ "        <script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>\n"
					+ "<script type=\"text/javascript\">"
					+ "google.charts.load('current', {'packages':['"
					+ chartPackage
					+ "']});"
					+ "google.charts.setOnLoadCallback(demo);"
					+ "function demo(){"
					+ chartCall
					+ "}"
					+ "</script>"
					+
					// Donut Header

					html + " </head>\n" +

					// Google Body Start

					"<body>\n"
					+ bodyID
					+ "</body>\n" + "</html>";
			// Portrait and rotated views share this page, so a rotation reload shows the same pies
			// resized to the new width.
			rotateHtml = chartHtml;

		} else {
			if (!getControlDataType().equalsIgnoreCase("BUTTON")) {
				// Single-chart page with the same selection and bridge script as the string-map
				// builder.
				chartHtml = "<html>\n"
						+

						// Google Script Header

						"    <head>\n"
						+ "        <script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>\n"
						+ "        <script type=\"text/javascript\">\n"
						+ "            var postData = {};\n"
						+ "            var dataIds = "
						+ Arrays.toString(dataID)
						+ ";\n"
						+ "            var selection = {row:0,column:0};\n"
						+ "            var trackStatus = undefined;\n"
						+ "\t\t\t var chartData =["
						+ colChart
						+ valueChart
						+ "];\n"
						+ "            google.charts.load('current', {'packages':['"
						+ chartPackage
						+ "']});\n"
						+ "            google.charts.setOnLoadCallback(drawChart);\n"
						+ "            function drawChart() {\n"
						+ "                var data = google.visualization.arrayToDataTable(chartData);\n"
						+ "                                                                  var options = {\n"
						+ chartOptn
						+ "'legend':{ position: 'top', maxLines: '6'},"
						+
						"                                                                 chartArea:{top:'5%',width:'80%',height:'80%'},"
						+ chartColor
						+ " };\n"
						+ "                                                                  var chart = new google.visualization."
						+ chartType
						+ "(document.getElementById('chart_draw'));\n"
						+ eventClick
						+ "\n"
						+ minDate
						+ "                chart.draw(data, options);\n"
						+ "                function selectHandler(){\n"
						+ "                    if (chart.getSelection()[0]) {\n"
						+ "                        selection = chart.getSelection()[0]\n"
						+ "                    }\n"
						+ "               var selectionTitles = [chartData[0][0+selection.column]];\n"
						+ "                var selectionInfo = [chartData[selection.row+1][0+selection.column]];\n"
						+ "                if (dataIds.length) {\n"
						+ "                    selectionTitles[selectionTitles.length] = \"RowId\";\n"
						+ "                    selectionInfo[selectionInfo.length] = dataIds[selection.row];\n"
						+ "                }\n"
						+ "                sendObjectMessage(selectionTitles,selectionInfo);\n"
						+ "                };\n"
						+ "            };\n"
						+ "        var sendObjectMessage = function(titles,parameters) {\n"
						+

						"            if (dataIds.length) "
						+
						"" +

						"               Android.setValue(arrayToQuery(titles,parameters));\n"
						+ "        };\n"
						+ "        var arrayToQuery = function(titles,array) {\n"
						+ "            array = array.map(function(val,index){\n"
						+ "                              return titles[index]+'='+val;\n"
						+ "                              });\n"
						+ "                              return array.join('&')\n"
						+ "        };\n" + "        </script>\n"
						+ "    </head>\n" +

				// Google Body Start

						"    <body>\n"
						+ "        <div id=\"chart_draw\" style=\"width: 100%; height: 100%;\"></div>\n"
						+ "    </body>\n" + "</html>";
				// Shared by both orientations, so a rotation only refits the page to the resized
				// view.
				rotateHtml = chartHtml;

			}
		}

		// For BUTTON, this returns whatever chartHtml held before the call.
		return chartHtml;
	}

	/**
	 * Shared by every row button. It stores the button id as xValue and reads the control id from
	 * the tag. Every event defined for that control on the current form with the tag "On Graph
	 * Click" is then sent, so several matching events each start a request.
	 */
	public View.OnClickListener graphClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			System.out.println("button graph clicked: " + v.getId());
			xValue = String.valueOf(v.getId());
			String eventTag = v.getTag().toString();
			// Plain scan over all event definitions; none is skipped after a match.
			for (int i = 0; i < MainActivity.controlBeanEventArrayList.size(); i++) {
				if (MainActivity.controlBeanEventArrayList.get(i)
						.getEventControl() == Integer.parseInt(eventTag)) {
					if (MainActivity.controlBeanEventArrayList.get(i)
							.getFormId() == MainActivity.formBean.getFormId()) {
						if (MainActivity.controlBeanEventArrayList.get(i)
								.getEventTag().equals("On Graph Click")) {

							// Builds the request body for the event's control; the activity reads
							// the selection through this control's getters.
							String relXml = context.createXMLInputStringV2(""
									+ MainActivity.controlBeanEventArrayList
											.get(i).getEventControl());
							// With no connection, the user only gets a toast and the request is
							// not queued.
							if (CheckNetworkConnection
									.isConnectingToInternet(context))
								context.new DropDownTask().execute(relXml, "", ""
										+ MainActivity.controlBeanEventArrayList
												.get(i).getEventControl());
							else
								Toast.makeText(context,
										"Network Problem!! Check connection and try again.",
										Toast.LENGTH_SHORT).show();

						}
					}
				}

			}

		}
	};
	/**
	 * Last selection value: set by a button click, by a bridge call, or by the PDONUT page build.
	 */
	public String getxValue() {
		return xValue;
	}

	/**
	 * Only set by the bridge when the query holds an "&": the first pair's name, such as "Sales".
	 */
	public String getyValue() {
		return yValue;
	}

	/**
	 * Only set by the bridge when the query holds an "&": the first pair's value, such as "40".
	 */
	public String getzValue() {
		return zValue;
	}

	/**
	 * This inner class is not static, so bridge calls write straight into the enclosing chart's
	 * selection fields.
	 */
	public class WebAppInterface {
		/**
		 * Raw query string from the last setValue call.
		 */
		private String scriptVal;
		MainActivity cnt;
		int chartID;

		/**
		 * Keeps the activity for building requests and the chart id used to match events.
		 */
		public WebAppInterface(MainActivity context, int chartId) {
			cnt = context;
			chartID = chartId;
		}

		/**
		 * Runs on the WebView's JavaScript bridge thread, not the UI thread.
		 */
		@JavascriptInterface
		public void setValue(String val) {
			scriptVal = val;
			System.out
					.println("script value: " + scriptVal + "--" + chartID);
			String[] xyzpart;
			// A query without "&" is split on "=" only; "?RowId=7" gives "?RowId" and "7", so
			// xValue becomes "7". Text with no "=" at all leaves one part and throws at the xValue
			// line.
			if (!scriptVal.contains("&")) {
				xyzpart = scriptVal.split("=");

			} else {
				// For "Sales=40&RowId=9", the parts are "Sales=40" and "RowId=9". yValue becomes
				// "Sales", zValue "40", and the line below sets xValue to "9".
				xyzpart = scriptVal.split("&");
				String[] yzpart  = xyzpart[0].split("=");
				yValue = yzpart[0];
				zValue = yzpart[1];
				System.out.println("x&yValue"
						+ xyzpart[0].substring(xyzpart[0].lastIndexOf("=") + 1));
			}
			// Takes the text after the last "=" of the second part, so a RowId value may itself
			// contain "=" only before its last occurrence.
			xValue = xyzpart[1].substring(xyzpart[1].lastIndexOf("=") + 1);
			// Unlike graphClick, this scan does not compare form ids; it matches on the chart id
			// and the "On Graph Click" tag only.
			for (int i = 0; i < MainActivity.controlBeanEventArrayList.size(); i++) {
				if (MainActivity.controlBeanEventArrayList.get(i)
						.getEventControl() == chartID) {

					if (MainActivity.controlBeanEventArrayList.get(i)
							.getEventTag().equals("On Graph Click")) {

						String relXml = cnt
								.createXMLInputStringV2(""
										+ MainActivity.controlBeanEventArrayList
												.get(i).getEventControl());
						System.out.println("chart value: " + relXml);
						if (CheckNetworkConnection.isConnectingToInternet(cnt))
							cnt.new DropDownTask().execute(relXml, "", ""
									+ MainActivity.controlBeanEventArrayList
											.get(i).getEventControl());
						else
							Toast.makeText(
									cnt,
									"Network Problem!! Check connection and try again.",
									Toast.LENGTH_SHORT).show();
					}

				}

			}

		}

		/**
		 * Lets page scripts show a short toast with text the page supplies.
		 */
		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(cnt, toast, Toast.LENGTH_SHORT).show();
		}
	}

}
