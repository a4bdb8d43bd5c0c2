/*
 * Lets the user toggle type and area filters held in the static lists of CalendarDateViewModel.
 * onCreate inflates one checkbox row per FilterModel, checked from its selected flag and tagged
 * with the model itself. When the activity finishes, each checkbox state is written back into its
 * tagged model, so the shared lists carry the new selection to whoever reads them next.
 */
package com.privovex.website;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.privovex.website.model.FilterModel;
import com.privovex.website.viewmodel.CalendarDateViewModel;

import java.util.ArrayList;

public class CalendarFilterTypeActivity extends BaseActivity {

	private LinearLayout types_layout;
	private LinearLayout areas_layout;
	/**
	 * These fields refer to the same list objects as CalendarDateViewModel, so changes to their
	 * models are seen there too.
	 */
	private ArrayList<FilterModel> type_filter = CalendarDateViewModel.type_filter;
	private ArrayList<FilterModel> area_filter = CalendarDateViewModel.area_filter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_filter_type);
		findViews();
		setCheckBoxView(types_layout, type_filter);
		setCheckBoxView(areas_layout, area_filter);
	}
	
	private void findViews() {
		types_layout = (LinearLayout)findViewById(R.id.calendar_filter_type_typelist);
		areas_layout = (LinearLayout)findViewById(R.id.calendar_filter_type_arealist);
	}
	
	private void setCheckBoxView(LinearLayout layout, ArrayList<FilterModel> model_list) {
		for(int i=0; i<model_list.size(); i++) {
			LinearLayout type_layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_checkbox_calendar_filter, null);
			type_layout.setPadding(20, 20, 20, 20);
			CheckBox checkbox = (CheckBox)type_layout.findViewById(R.id.bv_checkbox);
			float scale = getResources().getDisplayMetrics().density;
			// Adds 10 dp of left padding, converted to pixels with rounding. At density 2.0 that
			// is 10*2.0+0.5 = 20.5, cast to 20 px.
			checkbox.setPadding(checkbox.getPaddingLeft()+ (int) (10.0f * scale + 0.5f), checkbox.getPaddingTop(), checkbox.getPaddingRight(), checkbox.getPaddingBottom());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.FILL_PARENT);
			checkbox.setLayoutParams(layoutParams);
			FilterModel model = model_list.get(i);
			checkbox.setText(model.name);
			checkbox.setChecked(model.selected);
			checkbox.setTag(model);
			layout.addView(type_layout);
		}
	}
	
	@Override
	public void finish() {
		// Saving here, before super.finish, commits the selection whenever the screen closes
		// through finish.
		saveCheckStatus(types_layout);
		saveCheckStatus(areas_layout);
		super.finish();
	}
	
	private void saveCheckStatus(LinearLayout layout) {
		for(int i=0; i<layout.getChildCount(); i++) {
			LinearLayout type_layout = (LinearLayout) layout.getChildAt(i);
			// The first child of each row is taken as the checkbox whose tag setCheckBoxView set
			// to the matching FilterModel.
			CheckBox checkbox = (CheckBox)type_layout.getChildAt(0);
			FilterModel model = (FilterModel)checkbox.getTag();
			model.selected = checkbox.isChecked();
		}
	}
}
