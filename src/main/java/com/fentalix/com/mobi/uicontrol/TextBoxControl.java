/*
 * Builds and wires a labelled single-line text field for one form control, and fills or reads it
 * later. createControls inflates the layout, applies colours, registers the bean with the
 * activity, then picks the field's starting content and its input behaviour from the bean's
 * default value, control id and data type. Date, month, time and year types make the field
 * unfocusable and open a picker whose result is written back as text. The two populateControl
 * overloads and getControlValue read or write the same EditText by control id, and createInputXml
 * appends its text to XML strings held on the activity.
 */
package com.fentalix.com.mobi.uicontrol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.hdropdowncontrol.HDropDownListDefaultValuesBean;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.FormControlForValidation;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

@SuppressLint("SimpleDateFormat") 
public class TextBoxControl extends ControlBean {
	 
	/**
	 * Set by createControls to the inflated layout; getControlValue and the list-based
	 * populateControl search it, so they need createControls to have run first.
	 */
	private transient LinearLayout layout;
	private transient LinearLayout view;
	private  Calendar calendar = Calendar.getInstance();
	/**
	 * Inflates the layout, sets the label and colours, and registers the bean in cnt.saControlBean
	 * under its control id. It then chooses the field's initial state and picker behaviour, adds
	 * the field to cnt.viewsOnForm at index i when it is mandatory, and appends the layout to
	 * root. The setFilters calls for date-like types replace the max-length filter set earlier
	 * with a fixed length of 11.
	 */
	@SuppressLint("InflateParams") public  void createControls(final MainActivity cnt,final ControlBean value,ViewGroup root,int i){
		 view = (LinearLayout)LayoutInflater.from(cnt).inflate(R.layout.layout_edit_textview, null);
		this.layout = view	;
		view.setTag("layout"+value.getControlId());
		View horizontalDivider = view.findViewById(R.id.horizontal_line_view);
		TextView textViewLabel  = MainActivity.setTextViewOrientation(view,MainActivity.formBean.getTextViewLabelOrientation());
	     textViewLabel.setTag(value.getLevelTagName());
	     textViewLabel.setText(value.getControlCaption());
	     final EditText editTextView= (EditText)view.findViewById(R.id.editTextView1);
		// Colours come from MainActivity.pb when it is set, otherwise from the shared-preference
		// colour store.
		if(MainActivity.pb!=null)
	     {
		 view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
		 horizontalDivider.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());
	     }
		else
		{
			 view.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundColor());
			 horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());
		}
		 ControlColors.setLabelText(cnt,MainActivity.pb, textViewLabel);
		  ControlColors.setEditTextColors(cnt,MainActivity.pb,editTextView);
		System.out.println("Edit TextView Tag Name "+value.getControlTagName()+" Cation "+value.getControlType());
		// The tag set here is what the DATETIME click handler copies into
		// MainActivity.dateTimeTag.
		editTextView.setTag(value.getControlTagName());
		editTextView.setId(value.getControlId());
		cnt.saControlBean.append(value.getControlId(), value);
		editTextView.setFilters(new InputFilter[] {
           new InputFilter.LengthFilter(value.getMaxLength())
		});
	    editTextView.addTextChangedListener(new TextWatcher() {
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before, int count) {
		        }
		        @Override
		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		      
		        }
		        @Override
		        public void afterTextChanged(Editable s) {
		        	// Clears any error mark whenever the control is mandatory or the text is empty
		        	// or only whitespace; in every other case an existing error is left as it is.
		        	if(value.getMendatoryControl().equalsIgnoreCase("Y") || editTextView.getText().toString().equals("") || editTextView.getText().toString().trim().length()==0){
		        		editTextView.setError(null);
		        	}
		        }
		    });
	    String setDfaultValue = cnt.validateDefaultValues(value);
	    System.out.println("setDfaultValue "+setDfaultValue); 
	    View visualView = null;
	   // Exactly one branch applies, in this order: a default value wins; the associated control
	   // without a default gets a companion checkbox view and is disabled; the child-count control
	   // on form 20 is fixed at "0" and disabled; any other field only gets an "Enter <caption>"
	   // hint.
	   if(setDfaultValue!=null)
	   {
		   editTextView.setText(setDfaultValue);
		   if(value.getControlId() == cnt.ASSOCIATED_CONTROL)
		   {
			   // Records the associated control's default in a static field, so the value is
			   // shared across instances.
			   HDropDownListDefaultValuesBean.previousCurrentPoleID = setDfaultValue;
		   }
	  }
	   else if(value.getControlId() == cnt.ASSOCIATED_CONTROL)
	   {
		  
		   // The returned view is added to root just after this layout, near the end of the
		   // method.
		   visualView = cnt.addCheckBoxOnBehalfOfHdropDown(editTextView,cnt.hdripDownSpinner);
		 	editTextView.setEnabled(false);
		   editTextView.setClickable(false);
	   }
	   
	   else if( value.getControlId() == cnt.CHILD_COUNT_CONTROL && value.getFormId() == 20)
	   {
		   	editTextView.setText("0");
		   	editTextView.setEnabled(false);
		   	editTextView.setClickable(false);
	   }
	   else
	   {
	   
		   	editTextView.setHint("Enter "+value.getControlCaption());
		   
	   }
	   
	   if(value.getControlDataType().equalsIgnoreCase("DATETIME"))
	   {
		   editTextView.setFocusable(false);
		   editTextView.setFilters(new InputFilter[] {
	           new InputFilter.LengthFilter(11)
			});
		   editTextView.setOnClickListener(new OnClickListener() {
			    
				@Override
				public void onClick(View v) {
					// Stores the tapped field's tag in a static field, so the date picker fragment
					// can locate the field it should fill.
					MainActivity.dateTimeTag=v.getTag().toString();
					DialogFragment newFragment = new MainActivity.DatePickerFragment();
					    newFragment.show(cnt.getSupportFragmentManager(), "datePicker");
					
				}
		    });
	   }
	   if(value.getControlDataType().equalsIgnoreCase("MONTH"))
	   {
		   
		   editTextView.setFocusable(false);
		   editTextView.setFilters(new InputFilter[] {
	           new InputFilter.LengthFilter(11)
			});
		   // Month and year are read from the calendar built with this object, so the picker
		   // starts at the month of construction, not of the click.
		   final int month = calendar.get(Calendar.MONTH);
		   final int year = calendar.get(Calendar.YEAR);
		   editTextView.setOnClickListener(new OnClickListener() {
			    
				@Override
				public void onClick(View v) {
					
					// On Lollipop and later the picker layout is hosted in an AlertDialog that
					// supplies its own buttons. Older versions use a plain Dialog and make the
					// layout's own set and cancel buttons visible.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
					{
						final AlertDialog.Builder builder = new AlertDialog.Builder(cnt);
						LinearLayout vi =  (LinearLayout) LinearLayout.inflate(cnt, R.layout.month_year_picker, null);
						// Inflate and set the layout for the dialog
						// Pass null as the parent view because its going in the dialog layout
						                builder.setView(vi);
										 builder.setTitle("Set Month");
										 final NumberPicker np_month = (NumberPicker) vi.findViewById(R.id.month);
										 final NumberPicker np_year = (NumberPicker) vi.findViewById(R.id.year);
										 
										 final String[] s = new String[] { "Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec" };
										 np_month.setMaxValue(11);
										 np_month.setMinValue(0);
										 np_month.setDisplayedValues(s);
										 np_month.setValue(month);

										 np_year.setMaxValue(3000);
										 np_year.setMinValue(1800);
										 np_year.setWrapSelectorWheel(true);
										 np_year.setValue(year);
										 np_month.setWrapSelectorWheel(true);
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   
					        	   // Writes "01-<abbrev>-<year>", for example a picker value of 2
					        	   // gives "01-Mar-" followed by the year. The result is 2+1+3+1+4
					        	   // = 11 characters, which fits the length filter of 11.
					        	   editTextView.setText("01-"+s[np_month.getValue()]+"-"+np_year.getValue());
					        	   dialog.dismiss();
					           }
					       });
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	  dialog.dismiss();
					           }
					       });
						
						 builder.show();

					}
					else
					{
					final Dialog dialog = new Dialog(cnt);
					dialog.setTitle("Set Month");
					
					dialog.setContentView(R.layout.month_year_picker);
					 final NumberPicker np_month = (NumberPicker) dialog.findViewById(R.id.month);
					 final NumberPicker np_year = (NumberPicker) dialog.findViewById(R.id.year);
					 
					 final String[] s = new String[] { "Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec" };
					 np_month.setMaxValue(11);
					 np_month.setMinValue(0);
					 np_month.setDisplayedValues(s);
					 np_month.setValue(month);

					 np_year.setMaxValue(3000);
					 np_year.setMinValue(1800);
					 np_year.setWrapSelectorWheel(true);
					 np_year.setValue(year);
					 np_month.setWrapSelectorWheel(true);

					 Button set = (Button) dialog.findViewById(R.id.set_button);
					 Button cancel = (Button) dialog.findViewById(R.id.cancel_button);
							 
					  set.setVisibility(View.VISIBLE);
					  cancel.setVisibility(View.VISIBLE);
					  set.setOnClickListener(new OnClickListener() {

					   @Override
					   public void onClick(View v) {
						   
						    editTextView.setText("01-"+s[np_month.getValue()]+"-"+np_year.getValue());
						    dialog.dismiss();
					    }
					   });
					  cancel.setOnClickListener(new OnClickListener() {

						   @Override
						   public void onClick(View v) {
							   
							    
							    dialog.dismiss();
						    }
						   });
					  dialog.show();

					
					}
				}
		    });
		   
	   }
	   if(value.getControlDataType().equalsIgnoreCase("TIME"))
	   {
		   editTextView.setFocusable(false);
		   editTextView.setFilters(new InputFilter[] {
	           new InputFilter.LengthFilter(11)
			});
		   editTextView.setOnClickListener(new OnClickListener() {
			    
				@Override
				public void onClick(View v) {
					  
					   // The hour and minute also come from the construction-time calendar; the
					   // final false argument to the dialog selects 12-hour display.
					   int mHour = calendar.get(Calendar.HOUR_OF_DAY);
					   int mMinute = calendar.get(Calendar.MINUTE);
					   TimePickerDialog timePickerDialog = new TimePickerDialog(cnt, new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								// Numbers are not zero-padded: hour 9 and minute 5 give "9:5:00".
								editTextView.setText(hourOfDay+":"+minute+":00");
							}
					    }, mHour, mMinute, false);
					    timePickerDialog.show();
					   
				}
		    });
	   }
	   
	   if(value.getControlDataType().equalsIgnoreCase("YEAR"))
	   {
		   editTextView.setFocusable(false);
		   editTextView.setFilters(new InputFilter[] {
	           new InputFilter.LengthFilter(11)
			});
		   editTextView.setOnClickListener(new OnClickListener() {
			    
				@Override
				public void onClick(View v) {
					
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
					{
						final AlertDialog.Builder builder = new AlertDialog.Builder(cnt);
						LinearLayout vi =  (LinearLayout) LinearLayout.inflate(cnt, R.layout.year_picker, null);
										 builder.setView(vi);
										 builder.setTitle("Set Year");
										 final NumberPicker np = (NumberPicker) vi.findViewById(R.id.year);
										np.setMaxValue(3000);
										np.setMinValue(1800);
										 np.setWrapSelectorWheel(true);
										int year = calendar.get(Calendar.YEAR);
										np.setValue(year);
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   // The year picker covers 1800–3000 and wraps, and the chosen
					        	   // year is stored as "01-Jan-<year>".
					        	   editTextView.setText("01-Jan-"+np.getValue());
					        	   dialog.dismiss();
					           }
					       });
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	  dialog.dismiss();
					           }
					       });
						
						 builder.show();

					}
					else
					{
						final Dialog dialog = new Dialog(cnt);
						dialog.setTitle("Set Year");
						
						dialog.setContentView(R.layout.year_picker);
						final NumberPicker np = (NumberPicker) dialog.findViewById(R.id.year);
						np.setMaxValue(3000);
						np.setMinValue(1800);
						 np.setWrapSelectorWheel(true);
						int year = calendar.get(Calendar.YEAR);
						 np.setValue(year);
	
						 // This layout's button ids differ from the month layout's (setbutton
						 // rather than set_button).
						 Button set = (Button) dialog.findViewById(R.id.setbutton);
						 Button cancel = (Button) dialog.findViewById(R.id.cancelbutton);
								 
						  set.setVisibility(View.VISIBLE);
						  cancel.setVisibility(View.VISIBLE);
						  set.setOnClickListener(new OnClickListener() {

						   @Override
						   public void onClick(View v) {
							   
							    
							    editTextView.setText("01-Jan-"+np.getValue());
							    
							    dialog.dismiss();
						    }
						   });
						  cancel.setOnClickListener(new OnClickListener() {

							   @Override
							   public void onClick(View v) {
								   
								    
								    dialog.dismiss();
							    }
							   });
						  dialog.show();

					}
				}
		    });
	   }
	   
	  
	   
	  
	   if(value.getMendatoryControl().equalsIgnoreCase("Y"))
	   {
		   FormControlForValidation f = new FormControlForValidation();
		   f.setCaption(value.getControlCaption());
		   f.setView(editTextView);
		   f.setType("EditText");
		   // Registered under the caller's index i so form validation can find the field and its
		   // caption.
		   cnt.viewsOnForm.append(i,f);
	   }
	   
	   if(value.getControlDataType().equalsIgnoreCase("INTEGER"))
		{
		 editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
		 
		}

		else if(value.getControlDataType().equalsIgnoreCase("NUMERIC"))
		{
			editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else if(value.getControlDataType().equalsIgnoreCase("DECIMAL"))
		{
			editTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

			
		}
		
		 // Swallow the Enter key on numeric fields
		 if (editTextView.getInputType() == InputType.TYPE_CLASS_NUMBER || editTextView.getInputType() == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
			 // Returning true for Enter consumes the key so it triggers nothing further; all other
			 // keys return false and are handled normally.
			 editTextView.setOnKeyListener(new OnKeyListener() {
			        public boolean onKey(View v, int keyCode, KeyEvent event) {
			            if (keyCode == KeyEvent.KEYCODE_ENTER){
			                return true;
			            }
			            return false;
			        }
			    });
			 }
		root.addView(view);
		if(visualView !=null)
		{
		
			root.addView(visualView);
		}
		// The layout is added to root first and hidden afterwards, so a hidden control still takes
		// its place in the hierarchy.
		if(value.getVisibility().equalsIgnoreCase("N"))
		{
			view.setVisibility(View.GONE);
		}
	
	}
	/**
	 * Finds the EditText by this bean's control id inside the stored layout and returns its
	 * current text.
	 */
	public String getControlValue(){
		EditText editTextView=(EditText)layout.findViewById(getControlId());
        return editTextView.getText().toString();
	}
	@Override
    public String readControlValue(MainActivity context, ViewGroup layout, ControlBean ControlBeanObj){
		// Always returns null.
		return null;
	}
	/**
	 * Does nothing for an empty list. Otherwise it posts to the UI thread, because it changes a
	 * view, and writes the first entry's value from the first row into the field. If that row has
	 * no entries the text is left unchanged.
	 */
	public void populateControl(final ViewGroup root,final int controlID,final ArrayList<LinkedHashMap<String, String>> gridDataContainer,final MainActivity cnt){
		if (gridDataContainer.size() != 0) {
			
			cnt.runOnUiThread(new Runnable() {
                @Override
                public void run() {
			EditText editTextView=(EditText)root.findViewById(controlID);
			LinkedHashMap<String, String> itemValues = gridDataContainer.get(0);
						 		Set<?> set = itemValues.entrySet();
						 	     
						 		Iterator<?> i = set.iterator();
						 	     if (i.hasNext()) {
						 	        Map.Entry me = (Map.Entry)i.next();
						 	        editTextView.setText(me.getValue().toString()); 
						 	     }
		                        }
                            });
		}
	}
	
	public String createInputXml(MainActivity cnt,ViewGroup root,int parentID){
		  EditText editTextView=(EditText)root.findViewById(parentID);
		  // Both strings grow with every call because the new element is appended and nothing here
		  // resets them. The field text is HTML-encoded before it is placed inside the XML.
		  cnt.parentNode = cnt.parentNode + "<Parent Control_Id=\""+parentID+"\" Value=\""+TextUtils.htmlEncode(editTextView.getText().toString())+"\" />";
		  cnt.NewparentNode = cnt.NewparentNode + "<PARENTS><PARENT><ID>"+parentID+"</ID><VALUE>"+TextUtils.htmlEncode(editTextView.getText().toString())+"</VALUE><DATASOURCEID></DATASOURCEID></PARENT></PARENTS>";
		  return cnt.parentNode;
	}
	/**
	 * Uses the stored layout and this bean's control id, then sets the field to the first string
	 * of the first entry in the first row. An empty list changes nothing.
	 */
	public void populateControl(ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer){
		if (gridDataContainer.size() != 0) {
			ViewGroup view= layout;
			int controlID=getControlId();
			EditText editTextView=(EditText)view.findViewById(controlID);
			LinkedHashMap<String, ArrayList<String>> itemValues = gridDataContainer.get(0);
						 		Set<?> set = itemValues.entrySet();
						 	     
						 		Iterator<?> i = set.iterator();
						 	     if (i.hasNext()) {
						 	        Map.Entry<?, ?> me = (Map.Entry<?, ?>)i.next();
						 	       ArrayList<String> listString = (ArrayList<String>)me.getValue();
						 	      editTextView.setText(listString.get(0)); 
						 	       
						 	     }
		         
		}
	}
}
