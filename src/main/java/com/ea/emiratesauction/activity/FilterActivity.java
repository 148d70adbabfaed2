/*
 * Builds a price range filter screen. It inflates filter_layout, creates a range seek bar spanning
 * 0 to 50000 in code, and adds the bar to the filter_pricerange_seekbar container. Each change to
 * the selected range is copied into the minimum and maximum edit texts.
 */
package com.ea.emiratesauction.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.view.RangeSeekBar;

public class FilterActivity extends Activity {

	Button btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_layout);
		
		Log.i("LOGTAG", "FilterActivity called");
		final EditText min = (EditText)findViewById(R.id.filter_minaed_et);
		final EditText max = (EditText)findViewById(R.id.filter_maxaed_et);
		
		// Create the range seekbar
		RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<Integer>(0, 50000, this);
		rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// handle changed range values
				Log.i("RANGE BAR", "User selected new range values: MIN=" + minValue + ", MAX=" + maxValue);
				// Values are written as plain text, so dragging to 1000–25000 sets the fields to
				// "1000" and "25000". Text typed into the fields is never read back into the bar.
				min.setText(minValue.toString());
				max.setText(maxValue.toString());
			}

			// Both thumb press callbacks are required by the listener interface and do nothing
			// here.
			@Override
			public void onThumbActionDown() {

			}

			@Override
			public void onThumbActionUp() {

			}
		});
		
		// Add the range seekbar into the layout
		ViewGroup layout = (ViewGroup) findViewById(R.id.filter_pricerange_seekbar);
		// The bar is built in code and appears only once it is added to this container, which must
		// be a ViewGroup.
		layout.addView(rangeSeekBar);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}
}
