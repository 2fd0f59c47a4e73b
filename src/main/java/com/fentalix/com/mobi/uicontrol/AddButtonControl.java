/*
 * Builds a two-button widget for a dynamic form: one button shows a running count, and the other
 * collects values from other controls when clicked. On click it scans the global event list for
 * events bound to this button's id on the current form. It reads each mapped source control
 * (label, dropdown, textbox, RFID or a formula) and fills either a cart entry or a grid row,
 * depending on cnt.isAddCart. Cart entries accumulate in a list saved through the
 * shared-preferences helper, while a complete grid row is handed to
 * cnt.populateControlFromRelationalData. Shared activity flags (checkMendatoryFields, isIdflag,
 * isFormula, counterr) carry state between these steps.
 */
package com.fentalix.com.mobi.uicontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ChieldControlBean;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.ControlBeanEvent;
import com.fentalix.util.PostFixCompute;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class AddButtonControl extends ControlBean {
	/**
	 * Root of the inflated layout; transient, so Java serialization of the bean skips it.
	 */
	private transient LinearLayout view;

	public void createControls(final MainActivity cnt, ControlBean value, final ViewGroup root, int formId) {

		// initialize Layout button add
		view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_button_add, null);
		// The tag is "layout" plus the control id, so id 7 gives "layout7" and the row can be
		// located with findViewWithTag.
		view.setTag("layout"+String.valueOf(value.getControlId()));
		final Animation animation = AnimationUtils.loadAnimation(cnt, R.anim.anim_blink);
		// gridMap and cartList are created once per createControls call and captured by the click
		// listener, so they outlive a single click. cartList grows with every accepted cart entry,
		// and gridMap keeps earlier values, with each click overwriting them key by key.
		final LinkedHashMap<String, String> gridMap = new LinkedHashMap<String, String>();
		final ArrayList<LinkedHashMap<String, String>> cartList = new ArrayList<LinkedHashMap<String, String>>();
		final Button showButton = (Button) view.findViewById(R.id.show_add_button);
		cnt.saControlBean.append(value.getControlId(), value);
		showButton.setTag(value.getLevelTagName());
		// The counter button starts at the activity's shared counterr, which every successful add
		// increments.
		showButton.setText(Integer.toString(cnt.counterr));
		ControlColors.setButtonBackground(cnt, MainActivity.pb, showButton);

		// initialize all settings of add Button..
		final Button addButton = (Button) view.findViewById(R.id.add_button1);
		cnt.saControlBean.append(value.getControlId(), value);
		addButton.setTag(value.getLevelTagName());
		// The button id is the control id, and the click handler matches events by comparing
		// getEventControl() with v.getId(), so this line ties the button to its events.
		addButton.setId(value.getControlId());
		addButton.setText(value.getControlCaption());
		ControlColors.setButtonBackground(cnt, MainActivity.pb, addButton);

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh cart entry is made on each click; unlike gridMap, it carries no values
				// over from earlier clicks.
				LinkedHashMap<String, String> cartMap = new LinkedHashMap<String, String>();
				// This is reset before scanning; any empty required dropdown or textbox sets it
				// back to true and blocks both commits below.
				cnt.checkMendatoryFields = false;
				ControlBean gridCB = cnt.saControlBean.get(cnt.gridId);
				System.out.println("gridcb_child: " + gridCB); // grid control

				ArrayList<ChieldControlBean> childgridCB = new ArrayList();

				// In cart mode no grid is consulted and childgridCB stays empty; otherwise the
				// grid registered under cnt.gridId supplies the columns to fill.
				if (!cnt.isAddCart) {
					childgridCB = gridCB.getChildControl(); // coming only
															// when we are
															// having grid
				}

				// Holds the formula list of the last zero-id mapping seen; it stays empty when
				// there is none, so the formula loops after a commit then do nothing.
				ArrayList<String> idFormula = new ArrayList<String>();
				for (int k = 0; k < MainActivity.controlBeanEventArrayList.size(); k++) {
					ControlBeanEvent eventObject = MainActivity.controlBeanEventArrayList.get(k);
					String[] strId = new String[2];
					// An event qualifies only when its tag is one of these two, it belongs to the
					// current form, its mapping is not the text "[anyType{}]" and its control is
					// this button.
					if (eventObject.getEventTag().equalsIgnoreCase("On Button Click")
							|| eventObject.getEventTag().equalsIgnoreCase("Add To Cart")) {
						if (eventObject.getFormId() == MainActivity.formBean.getFormId()) {

							if (!eventObject.getMapping().toString().equalsIgnoreCase("[anyType{}]")) {

								if (eventObject.getEventControl() == v.getId()) {
									ArrayList<String> mapping = eventObject.getMapping();
									System.out.println("mapping add: " + mapping.toString());

									if (cnt.isAddCart) {
										for (int l = 0; l < mapping.size(); l++) {

											String s = mapping.get(l);

											// Each mapping is colon-separated, and str[2] is the
											// source control id with an optional dot suffix; for
											// "4:x:12.TEXT" the split gives strId ["12","TEXT"]
											// and str[2] becomes "12".
											String str[] = s.split(":");

											System.out.println(
													"mapping String: " + str[0] + "-" + str[1] + "-" + str[2]);
											
											// isIdflag is set for each mapping: false with a
											// suffix, true without one.
											if(str[2].contains(".")){
												strId = str[2].split("\\.");
												System.out.println("add Value Text: " + strId[0]+"--"+strId[1]);
												str[2]=strId[0];
												System.out.println("String str changes: " + str[2]);
												cnt.isIdflag = false;
											}else{
												cnt.isIdflag = true;
											}	

											// Id 0 means the value is computed: each formula of
											// the event is evaluated and stored under "TOTAL
											// PRICE: ", so with several formulas only the last
											// result remains. isFormula always ends true here,
											// which enables the re-evaluation after a cart commit.
											if (Integer.parseInt(str[2]) == 0) {
												idFormula = eventObject.getFormula();
												for (String formulaId : idFormula) {
													PostFixCompute fixComp = new PostFixCompute();
													String Amt = fixComp.formulaEvaluate(formulaId, null, cnt);
													System.out.println("Amount formula: " + Amt);

													cartMap.put("TOTAL PRICE: ", Amt);

													cnt.isFormula = false;
												}
												cnt.isFormula = true;

											} else if (cnt.saControlBean.get(Integer.parseInt(str[2])).getControlType()
													.equalsIgnoreCase("LABEL")) {
												// The control id doubles as the view id, so the
												// label is found in root by the mapped id and its
												// shown text is stored under the control's caption.
												TextView tView = (TextView) root.findViewById(Integer.parseInt(str[2]));
												cartMap.put(
														cnt.saControlBean.get(Integer.parseInt(str[2]))
																.getControlCaption(),
														tView.getText().toString());
												System.out.println("valuefound: " + tView.getText().toString()
														+ " control name: "
														+ cnt.saControlBean.get(Integer.parseInt(str[2]))
																.getControlName());

											} else if(cnt.saControlBean.get(Integer.parseInt(str[2])).getControlType().equalsIgnoreCase("DROPDOWNLIST")){
												

												final LinkedHashMap<String, String> itemValuesExisting = cnt.saControlBean
														.get(Integer.parseInt(str[2])).getSpinnerAdapterMapping();
												System.out.println("spinner data of add: " + itemValuesExisting);
												Spinner sp = (Spinner) root.findViewById(Integer.parseInt(str[2]));

												// An unselected spinner marks a missing required
												// field and breaks out of the mapping loop, so later
												// mappings of this event are not read.
												if (sp.getSelectedItem().toString().equals("--Select--")||sp.getSelectedItem().toString().equalsIgnoreCase("anyType{}")) {
													sp.setFocusable(true);
													cnt.checkMendatoryFields = true;
													break;
												}
												// This is a reverse lookup in a key-to-display-text
												// map, where the entry whose text equals the
												// selection decides what is stored. A TEXT suffix
												// stores the display text under the caption, any
												// other suffix stores the key under the caption plus
												// "VAL", and no suffix stores the key under the
												// plain caption.
												for (String key : itemValuesExisting.keySet()) {

													// compare selected spinner
													// value and set it..

												
														if (sp.getSelectedItem().toString()
																.equals(itemValuesExisting.get(key))) {

															System.out.println("selected value id: "+ itemValuesExisting.get(key));
															
															if(!cnt.isIdflag){
																if(strId[1].equalsIgnoreCase("TEXT")){
																	cartMap.put(
																			cnt.saControlBean.get(Integer.parseInt(str[2])).getControlCaption(),
																			itemValuesExisting.get(key));
																		}else{
																			cartMap.put(
																					cnt.saControlBean.get(Integer.parseInt(str[2])).getControlCaption()
																					+ "VAL",
																					key);
																		}
															
															}else{
																cartMap.put(
																		cnt.saControlBean.get(Integer.parseInt(str[2])).getControlCaption(),
																		key);
															}
														}
												}
											}else if (cnt.saControlBean.get(Integer.parseInt(str[2])).getControlType().equalsIgnoreCase("TEXTBOX")) {

												EditText editTextView = (EditText) root.findViewById(Integer.parseInt(str[2]));

												// An empty textbox is handled the same way as an
												// unselected dropdown: the flag is raised and the
												// mapping loop ends.
												if (editTextView.length() == 0) {
													editTextView.setFocusable(true);
													cnt.checkMendatoryFields = true;
													break;

												} else {
													cartMap.put(
															cnt.saControlBean.get(Integer.parseInt(str[2]))
																	.getControlCaption(),
															editTextView.getText().toString());

												}
											}
										}
									} else {

										// In grid mode, each grid column is filled only by
										// mappings whose first field equals that column's control
										// id, and values are keyed by the column's control name
										// rather than a caption.
										for (int j = 0; j < childgridCB.size(); j++) { // Grid

											for (int l = 0; l < mapping.size(); l++) {

												String s = mapping.get(l);
												String str[] = s.split(":");

												System.out.println(
														"mapping String: " + str[0] + "-" + str[1] + "-" + str[2]);
												if(str[2].contains(".")){
													strId = str[2].split("\\.");
													System.out.println("add Value Text: " + strId[0]+"--"+strId[1]);
													str[2]=strId[0];
													System.out.println("String str changes: " + str[2]);
													cnt.isIdflag = false;
												}else{
													cnt.isIdflag = true;
												}
												
												if (childgridCB.get(j).getControlId() == Integer.parseInt(str[0])) {
												
												if (Integer.parseInt(str[2]) == 0) {
													idFormula = eventObject.getFormula();
													for (String formulaId : idFormula) {
														PostFixCompute fixComp = new PostFixCompute();
														String Amt = fixComp.formulaEvaluate(formulaId, null, cnt);
														System.out.println("Amount formula: " + Amt);
														// isFormula lets only the first formula result of
														// this mapping into the column, and it is restored
														// to true after the loop.
														if (cnt.isFormula) {
															gridMap.put(
																	childgridCB.get(j).getControlName(),
																	Amt);
															cnt.isFormula = false;
														}
													}
													cnt.isFormula = true;
													
												} else if (cnt.saControlBean.get(Integer.parseInt(str[2]))
														.getControlType().equalsIgnoreCase("LABEL")) {
													TextView tView = (TextView) root
															.findViewById(Integer.parseInt(str[2]));
													gridMap.put(
															childgridCB.get(j).getControlName(),
															tView.getText().toString());
													System.out.println("valuefound: " + tView.getText().toString()
															+ " control name: "
															+ cnt.saControlBean.get(Integer.parseInt(str[2]))
																	.getControlName());
												} else if (cnt.saControlBean.get(Integer.parseInt(str[2]))
														.getControlType().equalsIgnoreCase("RFID")) {
													// For an RFID control the text is read not from the
													// view itself but from the EditText kept in its tag
													// under SECONDARY_VIEW.
													EditText rfid = (EditText) root.findViewById(Integer.parseInt(str[2]))
															.getTag(R.id.SECONDARY_VIEW);
													gridMap.put(childgridCB.get(j).getControlName(),
															rfid.getText().toString());

												} else if(cnt.saControlBean.get(Integer.parseInt(str[2])).getControlType().equalsIgnoreCase("DROPDOWNLIST")){
													

													final LinkedHashMap<String, String> itemValuesExisting = cnt.saControlBean
															.get(Integer.parseInt(str[2])).getSpinnerAdapterMapping();
													System.out.println("spinner data of add: " + itemValuesExisting);
													Spinner sp = (Spinner) root.findViewById(Integer.parseInt(str[2]));

													if (sp.getSelectedItem().toString().equals("--Select--")||sp.getSelectedItem().toString().equalsIgnoreCase("anyType{}")) {
														sp.setFocusable(true);
														cnt.checkMendatoryFields = true;
														// Here break leaves only the mapping loop, so the
														// next grid column is still processed, but the
														// raised flag still blocks the grid commit.
														break;
													}
													for (String key : itemValuesExisting.keySet()) {

														// compare selected spinner
														// value and set it..

													
															if (sp.getSelectedItem().toString()
																	.equals(itemValuesExisting.get(key))) {

																System.out.println("selected value id: "+ itemValuesExisting.get(key));
																
																// The suffix rules match cart mode, except that a
																// non-TEXT suffix stores the key under the column
																// name with no "VAL" variant.
																if(!cnt.isIdflag){
																	if(strId[1].equalsIgnoreCase("TEXT")){
																		gridMap.put(
																				childgridCB.get(j).getControlName(),
																				itemValuesExisting.get(key));
																			}else{//for id only
																				gridMap.put(
																						childgridCB.get(j).getControlName(),
																						key);
																			}
																
																}else{//for id only
																	gridMap.put(
																			childgridCB.get(j).getControlName(),
																			key);
																}
															}
															

													}

												
												}else if (cnt.saControlBean.get(Integer.parseInt(str[2])).getControlType().equalsIgnoreCase("TEXTBOX")) {

													EditText editTextView = (EditText) root
															.findViewById(Integer.parseInt(str[2]));

													if (editTextView.length() == 0) {
														editTextView.setFocusable(true);
														cnt.checkMendatoryFields = true;
														break;

													} else {
														gridMap.put(
																childgridCB.get(j).getControlName(),
																editTextView.getText().toString());
													}
												}
												}

											}
										}
									}
								}
							}
						System.out.println("gridMap: " + String.valueOf(gridMap)); //for edit add !!
						}
						
					}
				}
				// A cart entry counts only if at least one value was collected and no required
				// dropdown or textbox was left empty.
				if (!cartMap.isEmpty() && cnt.isAddCart && !cnt.checkMendatoryFields) {
					// Commit: the shared counter is bumped, the count button blinks and is
					// relabelled, and the entry is appended. Because cartList keeps previous
					// entries, each save writes the whole cart for the selected project.
					cnt.counterr++;
					showButton.startAnimation(animation);
					showButton.setText(Integer.toString(cnt.counterr));
					cartList.add(cartMap);

					MainActivity.sharedPrefClass.saveAddCart(cartList, MainActivity.selectedProjectId);
					// Formulas from a zero-id mapping are evaluated once more here, and their
					// results are discarded.
					if(cnt.isFormula){
						for (String formulaId : idFormula) {
							PostFixCompute fixComp = new PostFixCompute();
							fixComp.formulaEvaluate(formulaId, null, cnt);
						}
					}

				}

				// A grid row is committed only when every column got a value (map size equals
				// column count), no required field was empty, no cart entries exist and cart mode
				// is off. With 3 columns and only 2 filled, nothing is added.
				if (gridMap.size() == childgridCB.size()&& !cnt.checkMendatoryFields && cartList.isEmpty() && !cnt.isAddCart) {
					if(cnt.isFormula){
						for (String formulaId : idFormula) {
							PostFixCompute fixComp = new PostFixCompute();
							String res = fixComp.formulaEvaluate(formulaId, null, cnt);
							// A formula result of "exit", in any letter case, aborts the add
							// before the counter changes.
							if(res.equalsIgnoreCase("exit"))
								return;
						}
						
					}

					cnt.counterr++;
					showButton.startAnimation(animation);
					showButton.setText(Integer.toString(cnt.counterr));
					ArrayList<LinkedHashMap<String, String>> listMap = new ArrayList<LinkedHashMap<String, String>>();
					listMap.add(gridMap);
					// isAdd is set before the row is handed over as a one-element list to
					// populateControlFromRelationalData for the grid at cnt.gridId.
					cnt.isAdd = true;
					cnt.populateControlFromRelationalData(listMap, cnt.gridId); // for
																				// edit
																				// form
																				// !!
				}

			}
		});

		root.addView(view);
		// A visibility of "N" keeps the row in the layout but hides it with GONE.
		if (value.getVisibility().equalsIgnoreCase("N"))
			view.setVisibility(View.GONE);
	}

	
	@SuppressWarnings("static-access")
	@Override
	public String readControlValue(MainActivity context, final ViewGroup parent, ControlBean controlBeanObject) {

		

		// Returns null, so the widget contributes no value of its own when form values are read.
		return null;
	}
}
