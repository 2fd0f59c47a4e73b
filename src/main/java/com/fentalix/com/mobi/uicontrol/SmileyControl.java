/*
 * Builds a five-button smiley rating row for a form and later reads back which rating is set.
 * createControls inflates the layout, colours it, tags each button with the control's tag name
 * plus a digit from 1 to 5, highlights the default rating and wires the taps. readControlValue
 * finds the buttons again by those same tags under a given parent, so it depends on createControls
 * having already added the row beneath that parent. Highlight state lives in a
 * HighlighORUnHighlightImage helper, not in this class.
 */
package com.fentalix.com.mobi.uicontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.gradient.dynamic.HighlighORUnHighlightImage;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.util.control.colors.ControlColors;

public class SmileyControl extends ControlBean{

	/**
	 * Marked transient, so Java serialization of the bean skips it; each createControls call
	 * overwrites it, so it only refers to the most recently built row.
	 */
	private transient LinearLayout view;
	
	public SmileyControl() {
	 
		
	}
	
		public void createControls(final MainActivity cnt, ControlBean value,ViewGroup root, int index) {
		        
				// Inflated without a parent, so the row stays detached until it is added to root
				// near the end of this method.
				view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_smiles, null);
				view.setTag("layout"+value.getControlId());
				View horizontalDivider=view.findViewById(R.id.horizontal_line_view);		
				TextView textViewLabel=MainActivity.setTextViewOrientation(view,MainActivity.formBean.getTextViewLabelOrientation());
				
				textViewLabel.setTag(value.getLevelTagName());
				textViewLabel.setText(value.getControlCaption());

				// Colours from MainActivity.pb take priority; the stored colour preferences are
				// used only when pb is null.
				if(MainActivity.pb!=null){
		       		view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
		    		horizontalDivider.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());
		    	}else{
		    		view.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundColor());
		    		horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());
				}
				
				ControlColors.setLabelText(cnt, MainActivity.pb,textViewLabel);
				
				final Button smileButton1=(Button) view.findViewById(R.id.smileButton1);
				final Button smileButton2=(Button) view.findViewById(R.id.smileButton2);
				final Button smileButton3=(Button) view.findViewById(R.id.smileButton3);
				final Button smileButton4=(Button) view.findViewById(R.id.smileButton4);
				final Button smileButton5=(Button) view.findViewById(R.id.smileButton5);
				
				// The tag is the control's tag name plus the button's digit, such as name + "3"
				// for the third button. readControlValue rebuilds the same strings to find the
				// buttons, so both methods must keep this format in step.
				smileButton1.setTag(value.getControlTagName()+"1");
				smileButton2.setTag(value.getControlTagName()+"2");
				smileButton3.setTag(value.getControlTagName()+"3");
				smileButton4.setTag(value.getControlTagName()+"4");
				smileButton5.setTag(value.getControlTagName()+"5");
				
				// A single helper instance is shared by the default-value highlighting and all
				// five click listeners below.
				final HighlighORUnHighlightImage highlighORUnHighlightImage=new HighlighORUnHighlightImage();
				
				// Only the exact strings "1" to "5" pick a button to highlight; null or any other
				// value leaves all five inactive.
				String setDfaultValue = cnt.validateDefaultValues(value);
				
				System.out.println("setDfaultValue :[[[[ "+setDfaultValue);
				// Highlight the smiley matching the default value, if any
				if(setDfaultValue != null){
					switch (setDfaultValue) {
					case "1":
						highlighORUnHighlightImage.setViewInActive(smileButton1, smileButton2, smileButton3, smileButton4, smileButton5);
						highlighORUnHighlightImage.setViewActive(smileButton1);
						break;
					case "2":
						highlighORUnHighlightImage.setViewInActive(smileButton1, smileButton2, smileButton3, smileButton4, smileButton5);
						highlighORUnHighlightImage.setViewActive(smileButton2);
						break;
					case "3":
						highlighORUnHighlightImage.setViewInActive(smileButton1, smileButton2, smileButton3, smileButton4, smileButton5);
						highlighORUnHighlightImage.setViewActive(smileButton3);
						break;
					case "4":
						highlighORUnHighlightImage.setViewInActive(smileButton1, smileButton2, smileButton3, smileButton4, smileButton5);
						highlighORUnHighlightImage.setViewActive(smileButton4);
						break;
					case "5":
						highlighORUnHighlightImage.setViewInActive(smileButton1, smileButton2, smileButton3, smileButton4, smileButton5);
						highlighORUnHighlightImage.setViewActive(smileButton5);
						break;
	
					default:
						highlighORUnHighlightImage.setViewInActive(smileButton1, smileButton2, smileButton3, smileButton4, smileButton5);
						break;
					}
				}else{
					highlighORUnHighlightImage.setViewInActive(smileButton1, smileButton2, smileButton3, smileButton4, smileButton5);
				}
				// Each listener clears all five buttons before activating the tapped one, so only
				// the tapped button is left active.
				smileButton1.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						highlighORUnHighlightImage.setViewInActive(smileButton1, smileButton2, smileButton3, smileButton4, smileButton5);
						highlighORUnHighlightImage.setViewActive((Button)v);
					}
				});
				
				smileButton2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						highlighORUnHighlightImage.setViewInActive(smileButton1, smileButton2, smileButton3, smileButton4, smileButton5);
						highlighORUnHighlightImage.setViewActive((Button)v);
					}
				});
				
				smileButton3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						highlighORUnHighlightImage.setViewInActive(smileButton1, smileButton2, smileButton3, smileButton4, smileButton5);
						highlighORUnHighlightImage.setViewActive((Button)v);
					}
				});
				
				smileButton4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						highlighORUnHighlightImage.setViewInActive(smileButton1, smileButton2, smileButton3, smileButton4, smileButton5);
						highlighORUnHighlightImage.setViewActive((Button)v);
					}
				});
				
				smileButton5.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						highlighORUnHighlightImage.setViewInActive(smileButton1, smileButton2, smileButton3, smileButton4, smileButton5);
						highlighORUnHighlightImage.setViewActive((Button)v);
					}
				});
				// The row is added to root before the visibility check, so a hidden control still
				// has its views in the tree for later lookups by tag.
				root.addView(view);
				// A visibility of "N", in either case, hides the row with GONE, so it takes up no
				// layout space.
				if(value.getVisibility().equalsIgnoreCase("N")){
					view.setVisibility(View.GONE);
				}
		}

		/**
		* This method is used for reading control value 
		*/
		@Override
		public String readControlValue(MainActivity context,ViewGroup parent, ControlBean controlBeanObject) {
			// Returned unchanged when no button passes the checks below.
			String smileSelectedValue="0";		
			// findViewWithTag searches parent and all of its descendants and returns the first
			// match, so each control on the same form needs its own tag name.
			Button smileButton1=(Button) parent.findViewWithTag(controlBeanObject.getControlTagName()+"1");
			Button smileButton2=(Button) parent.findViewWithTag(controlBeanObject.getControlTagName()+"2");
			Button smileButton3=(Button) parent.findViewWithTag(controlBeanObject.getControlTagName()+"3");
			Button smileButton4=(Button) parent.findViewWithTag(controlBeanObject.getControlTagName()+"4");
			Button smileButton5=(Button) parent.findViewWithTag(controlBeanObject.getControlTagName()+"5");
			
			// Buttons are tested in order from 1 to 5, and the first whose text equals its own
			// digit, ignoring case, decides the result. For example, if button 2's text is not "2"
			// but button 3's text is "3", the method returns "3" without checking buttons 4 and 5.
			if(smileButton1.getText().toString().equalsIgnoreCase("1")){
				smileSelectedValue=smileButton1.getText().toString();
			}else if(smileButton2.getText().toString().equalsIgnoreCase("2")){
				smileSelectedValue=smileButton2.getText().toString();
			}else if(smileButton3.getText().toString().equalsIgnoreCase("3")){
				smileSelectedValue=smileButton3.getText().toString();
			}else if(smileButton4.getText().toString().equalsIgnoreCase("4")){
				smileSelectedValue=smileButton4.getText().toString();
			}else if(smileButton5.getText().toString().equalsIgnoreCase("5")){
				smileSelectedValue=smileButton5.getText().toString();
			}
			
			return smileSelectedValue;			
		}
		
	
}
