/*
 * Fetches grid rows from a SOAP service and shows each row as a stack of key/value views. onCreate
 * reads the request XML from the intent and starts FillGridDataReader. That task's doInBackground
 * runs on a worker thread and flattens the nested SOAP response into an ordered list of
 * column-to-value maps. Its onPostExecute runs on the UI thread and passes the list to
 * createDynamicListView, which inflates the views. The activity's ProgressDialog is shared with
 * the task: it is shown before the call and dismissed once the result has been handled.
 */
package com.fentalix.datadesignstudio;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.database.SharedPrefClassForColors;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.ws.network.error.WSURLConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ShowGridTable extends AppCompatActivity {

	private SharedPrefClassForColors sharedPrefClassForColors;
	/**
	 * Created in onCreate before the task is started, so onPreExecute can show it; the task
	 * dismisses it on both the empty and the filled path.
	 */
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_grid_parent);
		pd = new ProgressDialog(this);
		sharedPrefClassForColors = new SharedPrefClassForColors(this);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(sharedPrefClassForColors.getAppActionBarBackgroundColor()));

		int formID = getIntent().getExtras().getInt("FORM_ID");
		int controlID = getIntent().getExtras().getInt("CONTROL_ID");
		String inputXML = getIntent().getExtras().getString("INPUT_XML");

		// The XML is passed as the task's single parameter, so doInBackground reads it as
		// params[0].
		new FillGridDataReader().execute(inputXML);
	}

	class FillGridDataReader extends AsyncTask<String, Void, String>
	{
		/**
		 * One entry per response row; a LinkedHashMap keeps the columns in the order the server
		 * sent them, which is the order they are drawn.
		 */
		private ArrayList<LinkedHashMap<String, String>> gridDataContainer = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading....");
			// Non-cancelable, so the user cannot dismiss it while the request is still running.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Clears rows left over if this task instance has run before.
			gridDataContainer.clear();
			String errorMessage = null;
			try
			{
				String inputxml = params[0];

				SoapObject request = new SoapObject("http://tempuri.org/", "GetRelationalDataA");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Switches ksoap2 to its .NET compatibility mode, which changes how the request
				// parameter is serialized.
				envelope.dotNet = true;


				PropertyInfo p = new PropertyInfo();
				p.setName("inputxml");
				System.out.println("Value :: "+inputxml);
				p.setValue(inputxml);
				p.setType(String.class);
				//add the property to request object
				envelope.setOutputSoapObject(request);
				request.addProperty(p);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(WSURLConstants.getSoapAddress());
				androidHttpTransport.call("http://tempuri.org/GetRelationalDataA", envelope);
				
				// Cast to SoapObject; if the response has another shape, the ClassCastException
				// falls through to the generic catch below.
				SoapObject soapResponse = (SoapObject) envelope.getResponse();

				if(soapResponse != null)
				{
					System.out.println("SOAP RESPONSE "+ soapResponse.toString());
					System.out.println("soapResponse.getPropertyCount = "+soapResponse.getPropertyCount());
					// The response is walked as response → property 0 → each child → its property
					// 0 → each row. Every row's properties are its columns.
					SoapObject data = (SoapObject) soapResponse.getProperty(0);
					System.out.println("data "+data.getPropertyCount());

					for (int i = 0; i < data.getPropertyCount(); i++)
					{
						SoapObject serverdata = (SoapObject) data.getProperty(i);

						SoapObject sObj = (SoapObject) serverdata.getProperty(0);

						for (int x = 0; x < sObj.getPropertyCount(); x++)
						{
							SoapObject sObj1 = (SoapObject) sObj.getProperty(x);
							LinkedHashMap<String, String> getRefrencedControlValues = new LinkedHashMap<>();

							for (int k = 0; k < sObj1.getPropertyCount(); k++)
							{
								PropertyInfo propertyInfo = new PropertyInfo();
								sObj1.getPropertyInfo(k, propertyInfo);


								// ksoap2 renders an empty element as "anyType{}". Such values are
								// stored as "--", so a row Name=Pump, Status=anyType{} becomes
								// {Name=Pump, Status=--}. A repeated column name overwrites the
								// earlier value but keeps the first position.
								if(sObj1.getProperty(k).toString().equalsIgnoreCase("anytype{}")){
									getRefrencedControlValues.put(propertyInfo.name, "--");
								}
								else {
									getRefrencedControlValues.put(propertyInfo.name, sObj1.getProperty(k).toString());
								}
							}
							// Rows with no properties are dropped, so every stored map has at
							// least one column.
							if (getRefrencedControlValues.size()>0)
							{
								gridDataContainer.add(getRefrencedControlValues);
							}
						}
					}
					
					
					
				}
			}
			catch(HttpResponseException e)
			{
				e.printStackTrace();
				errorMessage = "Desired response is not coming from server.";
			}
			catch (IOException e)
			{
				e.printStackTrace();
				errorMessage = "Faild to connect with server. Network is unreachable";
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
				errorMessage = "Error occured while parsing response.";
			} catch (Exception e)
			{
				e.printStackTrace();
				errorMessage = "Response error! Try after some time.";
			}

			// Null means the call and parsing completed; otherwise it holds the message set in the
			// matching catch.
			return errorMessage;
		}

		@Override
		protected void onPostExecute(String errorMsg) {
			super.onPostExecute(errorMsg);
			System.out.println("gridDataContainer " + gridDataContainer);
			// The toast depends only on the row count. A failure before any row is added shows the
			// same "Data Not Available" message as an empty result.
			if (gridDataContainer.size() == 0)
			{
				pd.dismiss();
				Toast.makeText(getBaseContext(), "Data Not Available ", Toast.LENGTH_SHORT).show();
			}
				else
			{
				// Runs on the UI thread, which is required because it adds views to the activity's
				// layout.
				createDynamicListView(gridDataContainer);
				pd.dismiss();
			}
		}
	}

	/**
	 * Each row gets one inflated container holding one child per column, then one trailing
	 * layout_grid_child_items2 view. The container is added to linear_layout_grid_item_container.
	 */
	public void createDynamicListView(final ArrayList<LinkedHashMap<String, String>> gridDataContainer)
	{
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.linear_layout_grid_item_container);
		for (int i = 0; i < gridDataContainer.size(); i++)
		{
			final LinkedHashMap<String, String> itemValues = gridDataContainer.get(i);
			int counter = 1;
			final LinearLayout rootView = (LinearLayout) LayoutInflater.from(ShowGridTable.this).inflate(R.layout.layout_grid_parent_container, null);

			// Add parent and child view
			for (Map.Entry<String, String> iterator: itemValues.entrySet())
			{
				LinearLayout childViewItems = (LinearLayout) LayoutInflater.from(ShowGridTable.this).inflate(R.layout.layout_grid_child_items, null);
				childViewItems.setBackgroundColor(sharedPrefClassForColors.getControlBackgroundColor());
				TextView itemKey = (TextView) childViewItems.findViewById(R.id.item_key);
				TextView itemValue = (TextView) childViewItems.findViewById(R.id.item_value);

				itemKey.setTextColor(sharedPrefClassForColors.getLabelTextColor());
				itemValue.setTextColor(sharedPrefClassForColors.getLabelTextColor());

				// Tags are built by string concatenation of the row index and the column counter.
				// For row 0, column 1 this gives "textView_tagitemKey01".
				itemKey.setTag("textView_tagitemKey"+i+counter);
				itemValue.setTag("textView_tagitemValue"+i+counter);

				System.out.println(" Key :  "+iterator.getKey() + " value "+iterator.getValue());

				// Falls back to "--" on both texts if either the key or the value is null.
				if(iterator.getValue() != null && iterator.getKey() != null)
				{
					itemKey.setText(iterator.getKey().toString());
					itemValue.setText(iterator.getValue().toString());

				}else{

					itemKey.setText("--");
					itemValue.setText("--");
				}

				childViewItems.setTag("child_view_tag"+i+counter);
				rootView.addView(childViewItems);
				counter++;
			}
			if (itemValues.size()> 0)
			{
				// After a row with 2 columns the counter is already 3. This increment makes it 4,
				// so the trailing view's tag is "child_view_tag04".
				counter++;
				LinearLayout linearLayoutEditTextView = (LinearLayout)LayoutInflater.from(ShowGridTable.this).inflate(R.layout.layout_grid_child_items2, null);
				linearLayoutEditTextView.setTag("child_view_tag"+i+counter);
				rootView.addView(linearLayoutEditTextView);
			}
			// Only containers that received children are attached. Each map here has at least one
			// column, so every row is attached.
			if (rootView.getChildCount() > 0)
			{
				rootView.setTag("RootView"+i);
				viewGroup.addView(rootView);
			}
		}

		System.out.println("gridDataContainer size "+ gridDataContainer.size());
		System.out.println("GroupCount "+ viewGroup.getChildCount());
	}

}
