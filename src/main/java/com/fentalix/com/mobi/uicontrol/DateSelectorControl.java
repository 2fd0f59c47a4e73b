/*
 * Builds a date-range selector row and keeps the range the user picks. createControls inflates the
 * row, colours it, registers the spinner with the activity and attaches one item-selected
 * listener. Each spinner choice resets the from/to fields, then shows only the fields that preset
 * needs and wires taps to a DatePickerDialog or a custom month or year dialog. Those callbacks
 * write the start date into xValue and the day after the last included day into yValue, as
 * day-month-year strings. The listener is the only writer of these fields, so the getters return
 * null until createControls has run and a choice has set them.
 */
package com.fentalix.com.mobi.uicontrol;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.util.control.colors.ControlColors;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A form control whose state is the chosen date range rather than a value read back from its
 * views.
 */
public class DateSelectorControl extends ControlBean {

	// first date
	private transient String xValue;
	// second date
	private transient String yValue;
	
	private transient String zValue;
	
	// layout in xml files used
	private transient LinearLayout view;
	
	
	
	/**
	 * Start of the chosen range, or null when nothing is chosen or "None" was picked.
	 */
	public String getxValue() {
		return xValue;
	}

	/**
	 * Exclusive end of the range: the day after the last day the user sees in the "to" field.
	 */
	public String getyValue() {
		return yValue;
	}

	public String getzValue() {
		return zValue;
	}
	
	@SuppressWarnings("deprecation")
	public void createControls(MainActivity cnt, ControlBean value, ViewGroup root, final int index){
		
		// Inflated with no parent so the row can be coloured and wired before addView attaches it
		// to root.
		view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_dateselector, null);
		
		View horizontalDivider = view.findViewById(R.id.horizontal_line_view);
		
		final TextView labelView=MainActivity.setTextViewOrientation(view, MainActivity.formBean.getTextViewLabelOrientation());


		// Colours come from MainActivity.pb when it exists; otherwise they fall back to the values
		// in sharedPrefClassForColors.
		if (MainActivity.pb != null) {
			view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
			horizontalDivider.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());

		} else {
			view.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundColor());
			horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());
		}
		
		ControlColors.setLabelText(cnt,MainActivity.pb,labelView);

		labelView.setTag(value.getLevelTagName());
		labelView.setText(value.getControlCaption());
		
		final Spinner spinner = (Spinner) view.findViewById(R.id.dateselector);
		final TextView first_date_textview= (TextView)view.findViewById(R.id.from_date);
		final TextView last_date_textView=(TextView)view.findViewById(R.id.to_date);
		
		final EditText first_date_editTextView=(EditText)view.findViewById(R.id.from_date_value);
		final EditText last_date_editTextView=(EditText) view.findViewById(R.id.to_date_value);
		
		
		
		// The bean and the spinner are both recorded under the control id, so other code can find
		// this control by id.
		spinner.setId(value.getControlId());
		cnt.saControlBean.append(value.getControlId(), value);
		spinner.setTag(value.getControlTagName());
		cnt.dropdown.append(value.getControlId(), spinner);
		root.addView(view);

		// A hidden row is still added and registered above; only its display is suppressed.
		if (value.getVisibility().equalsIgnoreCase("N")) {
			view.setVisibility(View.GONE);
		}
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// One formatter, pattern dd-MMM-yyyy with the default locale's short month names, is
			// shared by every date callback this listener creates.
			final SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MMM-yyyy");
	        	        
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,
	                int position, long id) {
	        	

	        	
	        	// Indexed by zero-based Calendar month (0 to 11). The hand-built strings below use
	        	// it instead of dateFormat, so their month text can differ from the formatter's.
	        	String[] monthNames={"Jan","Feb","Mar","Apr","May","June","July","Aug","Sep","Oct","Nov","Dec"};
	        	// Created on each selection, so every picker and dialog opened from this choice
	        	// starts at the date and time the choice was made.
	        	final Calendar newCalendar=Calendar.getInstance();
	        	
	        	// by default everything is not visible
	        	first_date_textview.setVisibility(View.GONE);
	        	last_date_textView.setVisibility(View.GONE);
	    		first_date_editTextView.setVisibility(View.GONE);
	    		last_date_editTextView.setVisibility(View.GONE);
				// The text is cleared on every selection, but xValue and yValue are only reset by
				// "None". Other presets overwrite them once a date is chosen.
				first_date_editTextView.setText("");
	    		last_date_editTextView.setText("");
	        	
	        	/* based on the item selected in the dropdown, the corresponding fields
	        	   will be visible */
				
	        	String selectedItem=parent.getItemAtPosition(position).toString();
	        	
	    		// Matched case-insensitively against the item text, so the spinner entries must
	    		// spell these preset names exactly.
	    		if(selectedItem.equalsIgnoreCase("None")){

	    			xValue = null;
	    			yValue = null;
	    		}
	    			
	    		
	    		else if(selectedItem.equalsIgnoreCase("Select Period"))
	    		{
	    			// Both fields appear, and the user picks each end separately.
	    			first_date_textview.setVisibility(View.VISIBLE);
	    			last_date_textView.setVisibility(View.VISIBLE);
	    			first_date_editTextView.setVisibility(View.VISIBLE);
	    			last_date_editTextView.setVisibility(View.VISIBLE);
	    			
	    			first_date_textview.setText("Select from date");
	    			last_date_textView.setText("Select to date");
	    			
					
	    			// Non-focusable, so a tap goes to the click listener and opens a picker
	    			// instead of a keyboard.
	    			first_date_editTextView.setFocusable(false);
	    			last_date_editTextView.setFocusable(false);
	    			

	    			// A new DatePickerDialog is built on each tap, seeded with newCalendar's date.
	    			first_date_editTextView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DatePickerDialog from_datepickerDialog=new DatePickerDialog(cnt, new DatePickerDialog.OnDateSetListener() {
								
								@Override
								public void onDateSet(DatePicker view, int year, int monthOfYear,
										int dayOfMonth) {
									Calendar newDate=Calendar.getInstance();
									newDate.set(year, monthOfYear, dayOfMonth);
									first_date_editTextView.setText(dateFormat.format(newDate.getTime()));
									// The stored start is the same string the field shows.
									xValue=dateFormat.format(newDate.getTime());
								}
							}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
							from_datepickerDialog.show();
						}
					});
	    			
	    			
	    			last_date_editTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							DatePickerDialog to_datepickerdialog=new DatePickerDialog(cnt, 
									new DatePickerDialog.OnDateSetListener() {
										
										@Override
										public void onDateSet(DatePicker view, int year, int monthOfYear,
												int dayOfMonth) {
											Calendar newDate=Calendar.getInstance();
											newDate.set(year, monthOfYear, dayOfMonth);
											last_date_editTextView.setText(dateFormat.format(newDate.getTime()));
											// end date is exclusive, so store the following day
											newDate.set(year, monthOfYear, dayOfMonth+1);
											yValue=dateFormat.format(newDate.getTime());
										}
									},
									newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
							to_datepickerdialog.show();
						}
					});
	    			// Runs as soon as the branch is chosen, before any picker callback, so it
	    			// prints whatever values are still held from earlier.
	    			System.out.println("xValue: "+xValue+" yValue: "+yValue);
	    		}
	    		else if(selectedItem.equalsIgnoreCase("Today"))
	    		{
	    			
	    			// Today needs no input: only the "from" field appears, and it is filled at
	    			// once.
	    			first_date_textview.setVisibility(View.VISIBLE);
	    			first_date_editTextView.setVisibility(View.VISIBLE);
	    			
	    			first_date_textview.setText("Current date");
	    			// With clicks off and no touch focus, the field only displays the date.
	    			first_date_editTextView.setClickable(false);
	    			first_date_editTextView.setFocusableInTouchMode(false);
	    			
	    			// Sets the calendar to its own date fields, so the time of day is unchanged.
	    			newCalendar.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	    			first_date_editTextView.setText(dateFormat.format(newCalendar.getTime()));
	    			xValue=dateFormat.format(newCalendar.getTime());
	    			// Lenient rollover gives the next day. For example, on 31 Jan, day 32 becomes
	    			// 01 Feb, so the range covers exactly today.
	    			newCalendar.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH)+1);
	    			yValue=dateFormat.format(newCalendar.getTime());
	    		}
	    		else if(selectedItem.equalsIgnoreCase("Month till date"))
	    		{
	    			System.out.println("selected item:month till date");
	    			// Only the "to" field appears at first; picking a date there reveals and fills
	    			// the "from" field.
	    			last_date_textView.setVisibility(View.VISIBLE);
	    			last_date_editTextView.setVisibility(View.VISIBLE);
	    			
	    			last_date_textView.setText("Select month");
	    			last_date_editTextView.setFocusable(false);
	    			last_date_editTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 DatePickerDialog to_datepickerdialog=new DatePickerDialog(cnt, 
										new DatePickerDialog.OnDateSetListener() {
											
											@Override
											public void onDateSet(DatePicker view, int year, int monthOfYear,
													int dayOfMonth) {
												Calendar newDate=Calendar.getInstance();
												newDate.set(year, monthOfYear, dayOfMonth);
												
												
												// The shown day is not zero-padded, so day 5 of
												// March reads "5-Mar-year".
												last_date_editTextView.setText(dayOfMonth+"-"+monthNames[monthOfYear]+"-"+year);
												
												
												first_date_textview.setVisibility(View.VISIBLE);
								    			first_date_editTextView.setVisibility(View.VISIBLE);
								    			
								    			first_date_textview.setText("date from");
								    			first_date_editTextView.setClickable(false);
								    			first_date_editTextView.setFocusableInTouchMode(false);
								    			
								    			first_date_editTextView.setText("01-"+monthNames[monthOfYear]+"-"+year);
								    			// The start is always the first of the picked month.
								    			xValue="1-"+monthNames[monthOfYear]+"-"+year;
								    			
								    			// end date is the day after the selected one
								    			if(monthOfYear==3||monthOfYear==5||monthOfYear==8||monthOfYear==10)
								    			{
								    				// Months 3, 5, 8 and 10 are April, June, September
								    				// and November in Calendar's zero-based numbering.
								    				// Only the 30th rolls into the next month, for
								    				// example 30 June gives "01-July-year".
								    				if(dayOfMonth==30)
								    				{
								    					yValue="01"+"-"+monthNames[monthOfYear+1]+"-"+year;
								    				}
								    				else
								    				{
								    					// The two ints are added before string
								    					// concatenation, so day 15 yields "16-...".
								    					yValue=dayOfMonth+1+"-"+monthNames[monthOfYear]+"-"+year;
								    				}
								    				
								    				
								    					
								    			}
								    			else if(monthOfYear==1)
								    			{
								    				// The condition holds whenever year is a multiple of
								    				// 4. In that case the 29th rolls to March 1 and the
								    				// 28th moves to the 29th.
								    				if((monthOfYear==1&&year%400==0)||year%4==0)
								    				{
								    					if(dayOfMonth==29)
								    					{
								    						yValue="01"+"-"+monthNames[monthOfYear+1]+"-"+year;
								    					}
								    					else if(dayOfMonth==28)
								    					{
								    						yValue="29"+"-"+monthNames[monthOfYear]+"-"+year;
								    					}
								    					else
								    					{
								    						yValue=dayOfMonth+1+"-"+monthNames[monthOfYear]+"-"+year;
								    					}
								    					
								    				}
								    				else
								    				{
								    					yValue=dayOfMonth+1+"-"+monthNames[monthOfYear]+"-"+year;
								    				}
								    			}
								    			else
								    			{
								    				// The remaining months are the 31-day ones. The 31st
								    				// rolls to the next month's first day, and December
								    				// rolls into January of year+1.
								    				if(dayOfMonth==31)
								    				{
								    					if(monthOfYear==11)
								    					{
								    						yValue="01"+"-"+monthNames[0]+"-"+(year+1);
								    					}
								    					else
								    					{
								    						yValue="01"+"-"+monthNames[monthOfYear+1]+"-"+year;
								    					}
								    				}
								    				else
								    				{
								    					yValue=dayOfMonth+1+"-"+monthNames[monthOfYear]+"-"+year;
								    				}
								    			}
								    			// Logs the pair after each pick in this preset.
								    			System.out.println("xValue"+xValue+" : "+yValue); 
								    			
								    			
								    			
								
											}
										},
										
										newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
								to_datepickerdialog.show();
							
						}
					});
	    			
	    		}
	    		else if(selectedItem.equalsIgnoreCase("Year till date"))
	    		{
	    			// Mirrors "Month till date", but the start becomes January 1 of the picked
	    			// date's year.
	    			last_date_textView.setVisibility(View.VISIBLE);
	    			last_date_editTextView.setVisibility(View.VISIBLE);
	    			
	    			last_date_textView.setText("Select date");
	    			last_date_editTextView.setFocusable(false);
	    			last_date_editTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							DatePickerDialog from_datepickerDialog=new DatePickerDialog(cnt, new DatePickerDialog.OnDateSetListener() {
								
								@Override
								public void onDateSet(DatePicker view, int year, int monthOfYear,
										int dayOfMonth) {
									Calendar newDate=Calendar.getInstance();
									newDate.set(year, monthOfYear, dayOfMonth);
									
									first_date_textview.setVisibility(View.VISIBLE);
	    			     			first_date_editTextView.setVisibility(View.VISIBLE);
	    			    			
	    			    			first_date_textview.setText("Select from date");
	    			    			
	    			    			
	    			    			// Fixed to the first of January, whatever day and month were
	    			    			// picked.
	    			    			first_date_editTextView.setText("01-Jan-"+year);
	    			    			first_date_editTextView.setClickable(false);
	    			    			first_date_editTextView.setFocusableInTouchMode(false);
	    			    			xValue="01-Jan-"+year;
	    			    			
	    			    			
									
									last_date_editTextView.setText(dayOfMonth+"-"+monthNames[monthOfYear]+"-"+year);
								
								// end date is the day after the selected one
								if(monthOfYear==3||monthOfYear==5||monthOfYear==8||monthOfYear==10)
								{
									// Same day-after rules as the month preset. For example, 30
									// Sep 2024 gives "01-Oct-2024".
									if(dayOfMonth==30)
		    				        {
		    					       yValue="01"+"-"+monthNames[monthOfYear+1]+"-"+year;
		    				         }
		    				       else
		    				        {
		    					      yValue=dayOfMonth+1+"-"+monthNames[monthOfYear]+"-"+year;
		    				        }
				    			}
				    			else if(monthOfYear==1)
				    			{
				    				if((monthOfYear==1&&year%400==0)||year%4==0)
				    				{
				    					if(dayOfMonth==29)
				    					{
				    						yValue="01"+"-"+monthNames[monthOfYear+1]+"-"+year;
				    					}
				    					else if(dayOfMonth==28)
				    					{
				    						yValue="29"+"-"+monthNames[monthOfYear]+"-"+year;
			    					    }
		    						else
				    					{
				    						yValue=dayOfMonth+1+"-"+monthNames[monthOfYear]+"-"+year;
				    					}
				    				}
				    				else
				    				{
				    					yValue=dayOfMonth+1+"-"+monthNames[monthOfYear]+"-"+year;
				    				}
				    				
				    			}
				    			else
				    			{
				    				if(dayOfMonth==31)
				    				{
				    					if(monthOfYear==11)
				    					{
				    						// Only 31 December crosses a year, so the year is
				    						// incremented here, for example 2023 to "01-Jan-2024".
				    						yValue="01"+"-"+monthNames[0]+"-"+(year+1);
				    					}
				    					else
				    					{
				    						yValue="01"+"-"+monthNames[monthOfYear+1]+"-"+year;
				    					}
				    				}
				    				else
				    				{
				    					yValue=dayOfMonth+1+"-"+monthNames[monthOfYear]+"-"+year;
				    				}
				    			}
				    			// Logs the stored pair after each pick in this preset.
				    			System.out.println("xValue"+xValue+" : "+yValue); 
				    			
	    				        
								}
							}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
							from_datepickerDialog.show();
							
						}
					});
	    			
	    		}
	    		else if(selectedItem.equalsIgnoreCase("Full Month"))
	    		{
	    			// The user picks a month and year, and the range covers that whole month.
	    			System.out.println("selected item:full month");
	    			first_date_textview.setVisibility(View.VISIBLE);
	    			first_date_editTextView.setVisibility(View.VISIBLE);
	    			
	    			first_date_textview.setText("Select Month");
	    			first_date_editTextView.setFocusable(false);
	    			// The "to" field is display-only here; its text comes from the Set button.
	    			last_date_editTextView.setClickable(false);
	    			last_date_editTextView.setFocusableInTouchMode(false);
	    			
	    			
	    			first_date_editTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// A plain Dialog with two NumberPickers, because DatePickerDialog
							// always asks for a day.
							final Dialog dialog= new Dialog(cnt);
							dialog.setTitle("Set Month");
							dialog.setContentView(R.layout.month_year_picker);
							
							
							// The pickers open on the current month and year.
							int month=newCalendar.get(Calendar.MONTH);
							int year=newCalendar.get(Calendar.YEAR);
							final NumberPicker np_month=(NumberPicker)dialog.findViewById(R.id.month);
							final NumberPicker np_year=(NumberPicker)dialog.findViewById(R.id.year);
							// Range 0 to 11 matches the indices of monthNames. monthNames[value+1] is read only when
							// the value is below 11.
							np_month.setMaxValue(11);
							np_month.setMinValue(0);
							
							// The picker shows month names while getValue still returns the 0 to
							// 11 index used below.
							np_month.setDisplayedValues(monthNames);
							np_month.setValue(month);
							np_year.setMaxValue(3000);
							np_year.setMinValue(1800);
							// Without wrapping, the year stops at 1800 and 3000 instead of
							// cycling.
							np_year.setWrapSelectorWheel(false);
							np_year.setValue(year);
							np_month.setWrapSelectorWheel(false);			
							
							Button set_button=(Button)dialog.findViewById(R.id.set_button);
							Button cancel_button=(Button)dialog.findViewById(R.id.cancel_button);
							
							set_button.setVisibility(View.VISIBLE);
							cancel_button.setVisibility(View.VISIBLE);
							
							set_button.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									last_date_textView.setVisibility(View.VISIBLE);
							    	last_date_editTextView.setVisibility(View.VISIBLE);
							    	last_date_editTextView.setClickable(false);
					    			last_date_editTextView.setFocusableInTouchMode(false);
					    			
					    			// The start is the first of the chosen month.
					    			first_date_editTextView.setText("01"+"-"+monthNames[np_month.getValue()]+"-"+np_year.getValue());
					    			xValue="01"+"-"+monthNames[np_month.getValue()]+"-"+np_year.getValue();
					    			
					    			// shows the last day of the month; end date is the first of the next month
					    			if(np_month.getValue()==3||np_month.getValue()==5||np_month.getValue()==8||np_month.getValue()==10)
					    			{
					    				// The display shows the month's last day, while yValue is
					    				// the first of the following month.
					    				last_date_editTextView.setText("30"+"-"+monthNames[np_month.getValue()]+"-"+np_year.getValue());
					    				yValue="01"+"-"+monthNames[np_month.getValue()+1]+"-"+np_year.getValue();	
					    			}
					    			else if(np_month.getValue()==1)
					    			{
					    				// A year divisible by 4 shows 29 February; otherwise 28.
					    				// In both cases the end is 01 March.
					    				if((np_month.getValue()==1&&np_year.getValue()%400==0)||np_year.getValue()%4==0)
					    				{
					    					last_date_editTextView.setText("29"+"-"+monthNames[np_month.getValue()]+"-"+np_year.getValue());
						    				yValue="01"+"-"+monthNames[np_month.getValue()+1]+"-"+np_year.getValue();
					    				}
					    				else
					    				{
					    					last_date_editTextView.setText("28"+"-"+monthNames[np_month.getValue()]+"-"+np_year.getValue());
						    				yValue="01"+"-"+monthNames[np_month.getValue()+1]+"-"+np_year.getValue();
					    				}
					    			}
					    			else
					    			{
					    				last_date_editTextView.setText("31"+"-"+monthNames[np_month.getValue()]+"-"+np_year.getValue());
					    				// December ends on January 1 of the next year. For
					    				// example, month 11 of 2024 gives x "01-Dec-2024" and y
					    				// "01-Jan-2025".
					    				if(np_month.getValue()!=11)
					    				{
					    					yValue="01"+"-"+monthNames[np_month.getValue()+1]+"-"+np_year.getValue();
					    				}
					    				else
					    				{
					    					yValue="01"+"-"+monthNames[0]+"-"+(np_year.getValue()+1);
					    				}
					    				
					    			}
					    			// Dismissed only after both values are written, so closing the
					    			// dialog means the range is set.
					    			dialog.dismiss();
					    			
					    			System.out.println("xValue: "+xValue+" yValue: "+yValue);
								}
							});
							// Cancel closes the dialog without touching the stored values.
							cancel_button.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
	    		}
	    		else if(selectedItem.equalsIgnoreCase("Full Year"))
	    		{
	    			// The user picks a year, and the range spans that whole year.
	    			first_date_textview.setVisibility(View.VISIBLE);
	    			first_date_editTextView.setVisibility(View.VISIBLE);
	    			
	    			first_date_textview.setText("Select Year");
	    			first_date_editTextView.setFocusable(false);
	    			
	    			last_date_editTextView.setClickable(false);
	    			last_date_editTextView.setFocusableInTouchMode(false);
	    			
	    			first_date_editTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							final Dialog dialog=new Dialog(cnt);
							dialog.setTitle("Set Year");
							dialog.setContentView(R.layout.year_picker);
							
							
							// Same 1800 to 3000 bounds as the month dialog's year picker.
							final NumberPicker np=(NumberPicker)dialog.findViewById(R.id.year);
							np.setMaxValue(3000);
							np.setMinValue(1800);
							np.setWrapSelectorWheel(false);
							int year=newCalendar.get(Calendar.YEAR);
							np.setValue(year);
							
							
							Button setButton=(Button)dialog.findViewById(R.id.setbutton);
							Button cancelButton=(Button)dialog.findViewById(R.id.cancelbutton);
							
							setButton.setVisibility(View.VISIBLE);
							cancelButton.setVisibility(View.VISIBLE);
							
							setButton.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									last_date_textView.setVisibility(View.VISIBLE);
			    	     			last_date_editTextView.setVisibility(View.VISIBLE);
			    	     			last_date_editTextView.setClickable(false);
			    	     			last_date_editTextView.setFocusableInTouchMode(false);
			    	     			// The start is January 1 of the chosen year.
			    	     			first_date_editTextView.setText("01-Jan-"+np.getValue());
			    	     			xValue="01-Jan-"+np.getValue();
			    	     			last_date_editTextView.setText("31-Dec-"+np.getValue());
			    	     			// Exclusive end: the "to" field shows 31 December, but the
			    	     			// stored end is January 1 of the next year, for example 2024
			    	     			// gives "1-Jan-2025".
			    	     			yValue="1-Jan-"+(np.getValue()+1);		     			
			    	     			dialog.dismiss();
			    	     			
			    	     			System.out.println("xValue: "+xValue+" yValue: "+yValue);
								}
							});
							
							cancelButton.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									dialog.dismiss();
								}
							});
							
							dialog.show();
						}
					});
	    			
	    			
	    		}
	        }

	        // No-op, so the previously stored range is kept.
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }

			
	    });
	
		
	}
	
	/**
	 * Always returns null; in this class the chosen range lives in xValue and yValue.
	 */
	@Override
	public String readControlValue(MainActivity context, ViewGroup parent,ControlBean controlBeanObject) {
		return null;
	}
}
