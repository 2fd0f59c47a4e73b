/*
 * Evaluates form formulas. formulaEvaluate matches the stored formulas for the current project by
 * form id and formula id, and turns each space-separated token into a literal, a view's text, a
 * grid cell or a grid column sum. It passes the list to the postfix evaluator compute only when no
 * token was dropped. Grid formulas write into a grid cell and set the activity's isFormula flag,
 * which the non-grid formulas require; those may show a failure alert or write a result and clear
 * the flag.
 */
package com.fentalix.util;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.FormulaBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

/**
 * @Description: This class handles the formula computation logic.
 */


public class PostFixCompute {

	/**
	 * Evaluates the tokens as postfix on a string stack: numbers are pushed, and each binary
	 * operator pops the right operand first, then the left. For example, 2 3 + 4 * gives 5.0 and
	 * then 20.0, returned as 20.0.
	 */
	public String compute(List<String> findList){

		String retString="";
		Stack<String> stack=new Stack<String>();
		Iterator<String> it=findList.iterator();
		while(it.hasNext()){
			String token=it.next();
			// Only unsigned integers or decimals count as numbers, so a token such as -5 or 1e3
			// falls through to the unknown-token case.
			if(token.matches("(\\d+(?:\\.\\d+)?)")){
				stack.push(token);
			}

			else if(token.equals("*")){
				double rs=Double.parseDouble(stack.pop());
				double ls=Double.parseDouble(stack.pop());
				double result=ls*rs;
				stack.push(""+result);
			}
			else if(token.equals("-")){
				double rs=Double.parseDouble(stack.pop());
				double ls=Double.parseDouble(stack.pop());
				double result=ls-rs;
				stack.push(""+result);
			}else if(token.equals("/")){
				double rs=Double.parseDouble(stack.pop());
				double ls=Double.parseDouble(stack.pop());
				double result=ls/rs;
				stack.push(""+result);
			}else if(token.equals("+")){
				double rs=Double.parseDouble(stack.pop());
				double ls=Double.parseDouble(stack.pop());
				double result=ls+rs;
				stack.push(""+result);
			}else if(token.equals("!=")){
				// Comparisons push the strings true or false, which a later arithmetic operator
				// cannot parse, so a comparison only works as the last step.
				double rs=Double.parseDouble(stack.pop());
				double ls=Double.parseDouble(stack.pop());
				boolean result =true;

				if(rs!=ls) {
					result=true;
				}else {
					result =false;
				}
				stack.push(""+result);
			}else if(token.equals(">=")){
				double rs=Double.parseDouble(stack.pop());
				double ls=Double.parseDouble(stack.pop());
				boolean result =false;
				if(ls>=rs) {result =true;}
				stack.push(""+result);
			}else if(token.equals("S+")){
				double ls=Double.parseDouble(stack.pop());
				double result =ls;
				stack.push(""+result);
			}else{
				// unknown token: the expression cannot be evaluated
				return "";
			}
		}

		String last=stack.pop();
		if(last.equals("true")||last.equals("false")){
			return last;
		}
		double catchres=Double.parseDouble(last);
		// Rounds to two decimals: 1 / 3 gives 0.3333, times 100 is 33.33, which rounds to 33, then
		// divides back to 0.33.
		double result=Math.round(catchres*100.0)/100.0;
		retString+=""+result;

		return retString;
	}

	/**
	 * Returns the last computed result, an empty string when nothing matched or a token was
	 * missing, or exit when a validation formula failed.
	 */
	public String  formulaEvaluate(String fID,String position, MainActivity context){
		String res="";
		ArrayList<FormulaBean> fb=MainActivity.sharedPrefClass.getFormulaBeanArrayList(MainActivity.selectedProjectId);

		System.out.println("formula bean: "+fb.toString());
		List<String>findList=new ArrayList<String>();
		for(int k=0;k<fb.size();k++){
			try{
				// Both the form id and the parsed fID must match. A non-numeric fID throws inside
				// the try and is logged once for each formula.
				if(fb.get(k).getForm_ID() == MainActivity.formBean.getFormId() &&fb.get(k).getFormulaID() == Integer.parseInt(fID)){
					if(fb.get(k).getControlID().contains(".")){
						String []idTextinGrid=fb.get(k).getControlID().split("\\.");
						String str[]=fb.get(k).getFormula().split(" ");
						for(int i=0;i<str.length;i++){

							if(str[i].matches("\\[(.*?)\\]")){
								String out = str[i].substring(str[i].indexOf("[") + 1, str[i].indexOf("]"));
								findList.add(out);
							}
							else if(str[i].matches("[0-9]*") ){
								TextView ex1=null;
								ex1 = (TextView) MainActivity.parent.findViewById(Integer.parseInt(str[i]));
								if(ex1.getText().length()==0){
								}else{
									findList.add(ex1.getText().toString());
								}
							}else if(str[i].contains(".")){

								String []gridChildId1=str[i].split("\\.");
								// Grid cells are found by tag: token 12.34 with position 2 looks
								// up the tag 34grid2.
								String editTxtId1=gridChildId1[1]+"grid"+position;
								View v = MainActivity.parent.findViewWithTag(editTxtId1);
								if (v instanceof EditText) {
									EditText exp1=null;
									exp1 = (EditText)  MainActivity.parent.findViewWithTag(editTxtId1);
									findList.add(exp1.getText().toString());
								}else{
									TextView exp1=null;
									exp1 = (TextView)  MainActivity.parent.findViewWithTag(editTxtId1);
									findList.add(exp1.getText().toString());
								}
							}else{

								findList.add(str[i]);
							}

						}

						if(findList.size()==str.length){
							res=compute(findList);
						}
						System.out.println("Formula result: "+res);

						if(position!=null){

							View result = MainActivity.parent.findViewWithTag(idTextinGrid[1]+"grid"+position);
							if (result instanceof EditText) {
								EditText fylres=null;
								fylres = (EditText)  MainActivity.parent.findViewWithTag(idTextinGrid[1]+"grid"+position);
								fylres.setText(res);
							}else{
								TextView fylres=null;
								fylres = (TextView)  MainActivity.parent.findViewWithTag(idTextinGrid[1]+"grid"+position);
								fylres.setText(res);
							}
						}
						context.isFormula=true;

					}else{
						if(context.isFormula){	
							String str[]=fb.get(k).getFormula().split(" ");
							double chres=0.0;
							double finalchres=0.0;
							findList=new ArrayList<String>();
							for(int i=0;i<str.length;i++){
								if(str[i].matches("[0-9]*") ){
									ControlBean cb=context.saControlBean.get(Integer.parseInt(str[i]));
									if(cb.getControlType().equalsIgnoreCase("LABEL")){
										TextView ex1=null;
										ex1 = (TextView) MainActivity.parent.findViewById(Integer.parseInt(str[i]));
										if(ex1.getText().length()==0){
										}else{
											findList.add(ex1.getText().toString());
										}

									}else if(cb.getControlType().equalsIgnoreCase("DROPDOWNLIST")){
										Spinner sp= (Spinner) MainActivity.parent.findViewById(Integer.parseInt(str[i]));
										LinkedHashMap<String,String> itemValuesExisting=cb.getSpinnerAdapterMapping();
										for(String key : itemValuesExisting.keySet()){
											if(sp.getSelectedItem().toString().equals(itemValuesExisting.get(key))){
												findList.add(key);

											}
										}
									}else if(cb.getControlType().equalsIgnoreCase("TEXTBOX")){
										EditText editTextView = (EditText) MainActivity.parent.findViewById(Integer.parseInt(str[i]));
										if(editTextView.getText().length()==0){
										}else{
											findList.add(editTextView.getText().toString());
										}
									}
								}else if(str[i].matches("\\[(.*?)\\]")){
									String out = str[i].substring(str[i].indexOf("[") + 1, str[i].indexOf("]"));
									findList.add(out);
								}else if(str[i].contains(".")){
									String []chilId=str[i].split("\\.");
									finalchres=0.0;
									// Sums the column over rows gridrowCount-1 down to 0, counting
									// missing or blank cells as 0; cells holding 2, blank and 3.5
									// give 5.5.
									for(int l=context.gridrowCount-1;l>=0;--l){
										chres=0.0;
										TextView tv = (TextView) MainActivity.parent.findViewWithTag(chilId[1]+"grid"+l);
										if(tv!=null) {
											if(!tv.getText().toString().equalsIgnoreCase("")){
												chres=Double.parseDouble(tv.getText().toString());
											}
										}
										finalchres+=chres;
									}
									if(fb.get(k).getFormulaType().equalsIgnoreCase("A")){
										findList.add(String.valueOf(finalchres));
									}else{
										// The 0.# pattern keeps one decimal with half-even
										// rounding, so 5.25 becomes 5.2 and 7.0 becomes 7.
										DecimalFormat format=new DecimalFormat("0.#");
										findList.add(format.format(finalchres));
									}
								}else{
									findList.add(str[i]);
								}
							}
							//compute formula values
							if(findList.size()==str.length){
								res=compute(findList);
							}

							// A false comparison shows the formula's fail message and returns exit
							// at once, skipping the remaining formulas.
							if(res.equalsIgnoreCase("false")){
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage(fb.get(k).getFailMsg())
								.setCancelable(false)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

								AlertDialog alert = builder.create();
								alert.show();
								return "exit";
							}

							//result of formula
							if(fb.get(k).getFormulaType().equalsIgnoreCase("A")){
								TextView exp1;
								exp1 = (TextView)  MainActivity.parent.findViewById(Integer.parseInt(fb.get(k).getControlID()));
								exp1.setText(res);
								context.isFormula=false;
							}
						}
					}
				}
			}catch(Exception e){
				// Any exception ends work on this formula only, and the loop moves on to the next
				// one.
				Log.i("TAG_FORMULA", e.toString());
			}
		}
		return res;
	}

}
