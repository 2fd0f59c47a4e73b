/*
 * Builds a submenu of buttons from the forms list passed in the intent. Only forms whose parent
 * caption matches the tapped menu's ButtonText are included. Colours come from the project details
 * when getProjectDetail returns one, and from the shared-preference palette otherwise; the same
 * rule is used in onCreate, addButtonViews and onCreateOptionsMenu. Each button opens MainActivity
 * with the chosen form and the full form and event lists. The scroll callbacks record the scroll
 * offset and hide or show the action bar when a gesture ends.
 */
package com.fentalix.datadesignstudio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.database.SharedPrefClassForColors;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.java_beans.ControlBeanEvent;
import com.fentalix.java_beans.FormBean;
import com.fentalix.java_beans.ProjectBean;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;

public class SubMenuActivity extends AppCompatActivity implements ObservableScrollViewCallbacks
{

	ViewGroup parent;
	SharedPrefClassForColors sharedPrefClassForColors;
	String buttonText;
	private boolean isActivityStartedForEditing;
	/**
	 * Read from the intent but not passed on: the buttons always send SAVE_DATA_ON_ACTUAL_STATE.
	 */
	private SavedFileLocationStatus EDITABLE_FILE_MODE;
	private ArrayList<FormBean> formBeanArrayList;
	private ArrayList<ControlBeanEvent> controleBeanEventArrayList;
	private SharedPrefClass sharedPrefClass;
	/**
	 * Null means no project details are stored, which selects the shared-preference colours
	 * everywhere they are applied.
	 */
	ProjectBean pb;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView. With the overlay, content lies beneath the
		// action bar, so hiding the bar does not resize the layout.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_survey_types);
		parent = (ViewGroup) findViewById(R.id.button_layout);
		sharedPrefClass = new SharedPrefClass(getBaseContext());
		getSupportActionBar().setTitle(sharedPrefClass.getSelectedProjectName());
		pb=sharedPrefClass.getProjectDetail("24");
		// The extras are Serializable lists cast back unchecked. The forms list must be present
		// because addButtonViews calls size() on it.
		formBeanArrayList = (ArrayList<FormBean>) getIntent().getSerializableExtra("FORMS_BEAN_ARRAYLIST");
		controleBeanEventArrayList = (ArrayList<ControlBeanEvent>) getIntent().getSerializableExtra("CONTROL_BEAN_EVENT_ARRAYLIST");
		isActivityStartedForEditing = getIntent().getExtras().getBoolean("START_ACTIVITY_FLAG");
		EDITABLE_FILE_MODE = (SavedFileLocationStatus)getIntent().getExtras().getSerializable("EDITABLE_FILE_MODE");
		// Must be non-null: addButtonViews calls equalsIgnoreCase on it for each form.
		buttonText = getIntent().getExtras().getString("ButtonText");

		sharedPrefClassForColors = new SharedPrefClassForColors(getBaseContext());
		ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scrollView1);
		// Registers this activity for the scroll and gesture callbacks at the end of the class.
		scrollView.setScrollViewCallbacks(this);
		FrameLayout frameLayout=(FrameLayout)findViewById(R.id.container);
		if(pb == null)
		{
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
					sharedPrefClassForColors.getAppActionBarBackgroundColor()));
			frameLayout.setBackgroundColor(sharedPrefClassForColors.getAppBackgroundColor());
		}
		else
		{
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(pb.getActBarBgColor()));
			frameLayout.setBackgroundColor(pb.getAppBgColor());
		}

		// Runs last, after pb, the lists and buttonText have been loaded.
		addButtonViews();
	}

	private void addButtonViews()
	{
		LinearLayout buttonsView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_buttons_for_surveytype2, null);
		ToggleButton toggleButton = (ToggleButton) buttonsView.findViewById(R.id.dynamicFormButton);
		LinearLayout linear_layout_menu_container = (LinearLayout)buttonsView.findViewById(R.id.linear_layout_menu_container);
		// The template's own toggle is hidden; only its menu container receives the per-form
		// buttons.
		toggleButton.setVisibility(ToggleButton.GONE);

		for (int i = 0; i < formBeanArrayList.size(); i++)
		{
			final FormBean menuFormBean = formBeanArrayList.get(i);
			System.out.println("menuiterator: "+menuFormBean);
			// Case-insensitive match, so a ButtonText of "Reports" selects forms whose parent
			// caption is "reports" or "REPORTS".
			if(buttonText.equalsIgnoreCase(menuFormBean.getFormPARENT_CAPTION_NAME()))
			{
				LinearLayout childMenuView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_buttons_for_surveytype_child_menu_item, null);
				ToggleButton toggleButton2 = (ToggleButton) childMenuView.findViewById(R.id.dynamicFormButton2);
				toggleButton2.setText(menuFormBean.getFormCaption());
				toggleButton2.setTextOn(menuFormBean.getFormCaption());
				// The caption is set for both checked states, so toggling never changes the label.
				toggleButton2.setTextOff(menuFormBean.getFormCaption());

				// An image is fetched only for a non-empty URL. A null bitmap leaves the button
				// without an image.
				if(menuFormBean.getImageUrl() != null && !menuFormBean.getImageUrl().isEmpty())
				{
					String imageURL = menuFormBean.getImageUrl();
					Bitmap bitmap = ImageManager.getIuvImage(imageURL, sharedPrefClass, getApplicationContext());
					if (bitmap != null)
					{
						Drawable imageDrawable = new BitmapDrawable(getResources(), bitmap);
						System.out.println("imagefind: " + menuFormBean.getImagePosition() + "drw: " + imageDrawable);
						// Any position other than the five listed falls to default, and the
						// fetched image is not used.
						switch (menuFormBean.getImagePosition())
						{
							case "Left":
								toggleButton2.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
								break;
							case "Right":
								toggleButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, imageDrawable, null);
								break;
							case "Top":
								toggleButton2.setCompoundDrawablesWithIntrinsicBounds(null, imageDrawable, null, null);
								break;
							case "Bottom":
								toggleButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, imageDrawable);
								break;
							// The colour below is then left off, so this drawable stays the
							// background.
							case "Background":
								System.out.println("inback");
								toggleButton2.setBackgroundDrawable(imageDrawable);
								break;
							default:
								break;
						}
					}
				}
				if(toggleButton2.getBackground() instanceof BitmapDrawable) {
					// the form's image is the background
				}
				else if(pb!=null) {
					// Project colour for the button's selected state.
					toggleButton2.setBackgroundColor(pb.getBtnBgSelStateColor());
				}
				else {
					toggleButton2.setBackgroundColor(sharedPrefClassForColors
							.getButtonBackgroundSelectedColor());
				}
				// pb is passed even when it is null.
				ControlColors.setButtonText(getApplicationContext(), pb, toggleButton2);
				// Fires on every change of checked state, so each tap, whether it checks or
				// unchecks the button, starts MainActivity.
				toggleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						Intent intent = new Intent(SubMenuActivity.this, MainActivity.class);
						intent.putExtra("SELECTED_FROM", menuFormBean);
						intent.putExtra("FORMS_BEAN_ARRAYLIST", formBeanArrayList);
						intent.putExtra("CONTROL_BEAN_EVENT_ARRAYLIST", controleBeanEventArrayList);
						// Always opens MainActivity in this mode, whatever flag and mode this
						// activity received.
						intent.putExtra("START_ACTIVITY_FLAG", false);
						intent.putExtra("EDITABLE_FILE_MODE", SavedFileLocationStatus.SAVE_DATA_ON_ACTUAL_STATE);
						startActivity(intent);

						overridePendingTransition(R.anim.from_middle,R.anim.to_middle);

					}
				});
				linear_layout_menu_container.addView(childMenuView);
			}
		}
		// Added once after the loop. If no form matches, an empty menu container is shown.
		parent.addView(buttonsView);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Reapplies the action bar colour. No menu resource is inflated, so no menu items appear.
		if(pb!= null)
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
					pb.getActBarBgColor()));
		else
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
					sharedPrefClassForColors.getAppActionBarBackgroundColor()));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}




	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Uses the same transition as the forward navigation in the button listener.
		overridePendingTransition(R.anim.from_middle,R.anim.to_middle);
	}



	@Override
	public void onDownMotionEvent() {
	}


    /**
     * Starts nonzero, so an UP gesture before any scroll callback hides the bar.
     */
    int scroll=10;
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging)
	{
		// Keeps the latest vertical offset for onUpOrCancelMotionEvent.
		scroll = scrollY;
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState)
	{
		ActionBar mActionBar = getSupportActionBar();

		if (mActionBar != null)
		{
			if (scrollState == ScrollState.UP)
			{

				if (mActionBar.isShowing())
				{
					// At the very top (offset 0) the bar stays visible; anywhere else an UP
					// gesture hides it.
					if(scroll == 0)
						mActionBar.show();
					else
						mActionBar.hide();
				}
			}
			else if (scrollState == ScrollState.DOWN)
			{

				// A DOWN gesture brings the bar back only if it is hidden.
				if (!mActionBar.isShowing())
				{
					mActionBar.show();

				}
			}

		}
	}

}
