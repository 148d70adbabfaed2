package com.ea.emiratesauction.search_filters.util.graph;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.util.CustomTypefaceSpan;
import com.ea.emiratesauction.search_filters.util.NumberFormatUtil;

import java.util.ArrayList;

/**
 * Compound view: inflates filter_component into itself and shows a title, a RangeChartView, and
 * min/max labels for the selected bucket bounds.
 */
public class FilterView extends LinearLayout {

    private static final String TAG = "FilterView";
    private RangeChartView chartView;
    private TextView tvTitle, tvMin, tvMax;
    private Long leftThumbValue, rightThumbValue;

    public int getLeftThumbIndex() {
        return chartView.getLeftThumbIndex();
    }

    public int getRightThumbIndex() {
        return chartView.getRightThumbIndex();
    }

    public void setThumbIndices(int leftIndex, int rightIndex) {
        chartView.setThumbIndices(leftIndex, rightIndex);
    }

    public FilterView(Context context) {
        super(context);
        init(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflate the layout
        setOrientation(VERTICAL);
        // 0 is fully transparent ARGB, so this view draws no background of its own.
        int transparentColor = 0;
        setBackgroundColor(transparentColor);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below find them here.
        LayoutInflater.from(context).inflate(R.layout.filter_component, this, true);

        // Initialize views
        tvTitle = findViewById(R.id.tv_title);
        chartView = findViewById(R.id.chart);
        tvMin = findViewById(R.id.tv_min);
        tvMax = findViewById(R.id.tv_max);
        TextView tvFilterViewMinimum = findViewById(R.id.tvFilterViewMinimum);
        TextView tvFilterViewMaximum = findViewById(R.id.tvFilterViewMaximum);
        tvFilterViewMinimum.setText(PhrasesManager.getInstance().getPhrase("lblMinRangeTitle"));
        tvFilterViewMaximum.setText(PhrasesManager.getInstance().getPhrase("lblMaxRangeTitle"));

        // Apply layout direction for the current language
        applyRTLLayout();

        // Retrieve attributes from XML
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.filterView, 0, 0);
            try {
                // Set title text
                String title = typedArray.getString(R.styleable.filterView_title);
                int selectedColor = typedArray.getColor(R.styleable.filterView_selectedBarColor,
                        getResources().getColor(R.color.black,context.getTheme())  );
                int unselectedColor = typedArray.getColor(R.styleable.filterView_unSelectedBarColor,
                        getResources().getColor(R.color.unselected_chart,getContext().getTheme()  ));

                // Both default to 0, and setData treats 0 as "not set", so an XML thumb value of 0
                // is never applied.
                leftThumbValue = (long) typedArray.getInteger(R.styleable.filterView_leftThumbValue, 0);
                rightThumbValue = (long) typedArray.getInteger(R.styleable.filterView_rightThumbValue, 0);

                if (title != null) {
                    tvTitle.setText(title);
                }
                chartView.setBarColors(selectedColor, unselectedColor);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                typedArray.recycle();
            }
        }

        // Set up the callback for when the range changes
        chartView.setOnRangeChangeListener(this::updateValueDisplay);
        // The public setters further down pass their listeners to these same two chart slots.
        chartView.setOnRangeChangeListenerNew(this::updateValueDisplay);

        addEditTextListeners();
    }

    /**
     * Apply RTL (Right-to-Left) layout based on current language
     */
    private void applyRTLLayout() {
        // Any language code other than 0 gets right-to-left layout. The chart's direction is set
        // separately from this container's.
        if (Consts.CURRENTLANGUAGE != 0) {
            // Right-to-left layout
            setLayoutDirection(LAYOUT_DIRECTION_RTL);
            if (chartView != null) {
                chartView.setLayoutDirection(LAYOUT_DIRECTION_RTL);
            }
        } else {
            // Left-to-right layout
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
            if (chartView != null) {
                chartView.setLayoutDirection(LAYOUT_DIRECTION_LTR);
            }
        }
    }

    /**
     * Add text change listeners to the min and max fields
     */
    private void addEditTextListeners() {
        tvMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * The callback arguments are ignored. The labels show the chart's current bucket start and
     * end, formatted, rather than the raw thumb values.
     */
    private void updateValueDisplay(long leftValue, long rightValue, long sumValue) {
        // Format the current bucket bounds for display
        long min = chartView.getCurrentBucketStart();
        long max = chartView.getCurrentBucketEnd();
        String minValue = NumberFormatUtil.formatLargeNumber(min);
        String maxValue = NumberFormatUtil.formatLargeNumber(max);


        // Only update if value has changed
        if (!tvMin.getText().toString().equals(minValue)) {
            tvMin.setText(minValue);
        }

        if (!tvMax.getText().toString().equals(maxValue)) {
            tvMax.setText(maxValue);
        }
    }

    public void setGraphBarsNumber(int numbOfBars) {
        if (chartView!=null) {
            chartView.setNumberOfBars(numbOfBars);
        }

    }

    /**
     * An empty list throws. A null list throws NullPointerException from isEmpty.
     */
    public void setData(ArrayList<Long> data) {
        if (data.isEmpty()) {
            throw new IllegalArgumentException("the data can not e empty");
        } else {
            chartView.setData(data);
         // Thumb positions need the measured chart, so they are applied on the next global layout
         // pass. The listener removes itself, so it runs once per setData call.
         chartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Remove the listener when layout is complete
                    chartView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // This will be executed after the view has been laid out
                    // Now we can safely set the thumb values
                    // Set left and right thumb positions if they were set in XML
                    if (leftThumbValue != null && leftThumbValue != 0) {
                        chartView.setLeftThumbValue(leftThumbValue);
                    }
                    if (rightThumbValue != null && rightThumbValue != 0) {
                        chartView.setRightThumbValue(rightThumbValue);
                    }

                    // Update text fields with selected values
                    updateValueDisplay(chartView.getLeftValue(), chartView.getRightValue(),
                            chartView.getSumValue());
                }
            });


        }
    }

    public void setOnRangeChangeListener(RangeChartView.OnRangeChangeListener listener) {
        chartView.setOnRangeChangeListener(listener);
    }
    public void setOnRangeChangeListenerNew(RangeChartView.OnRangeChangeListenerNew listenerNew) {
        chartView.setOnRangeChangeListenerNew(listenerNew);
    }

    /**
     * Equal values are allowed. The range is applied on the next layout pass, so the thumb index
     * getters return the old values until then.
     */
    public void setSelectedRange(long leftValue, long rightValue) {
        if (rightValue < leftValue) {
            throw new IllegalArgumentException("The right value should be greater than the left value");
        }

        // Wait for the view to be laid out before setting the range
        chartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener to avoid multiple calls
                chartView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                
                // Now set the range after the view is properly laid out
                chartView.setSelectedRange(leftValue, rightValue);
            }
        });
    }

    /**
     * Sets the title and optionally appends " (AED)" with special formatting
     *
     * @param title The title text to display
     * @param showCurrency Whether to append " (AED)" to the title
     */
    public void setTitle(String title, boolean showCurrency) {
        // Example: "Price" becomes "Price (AED)". currencyStart is 5, and the span covers indices
        // 6 to 11, which is "(AED)" without the space.
        if (showCurrency) {
            String fullTitle = title + " (AED)";
            SpannableStringBuilder spannableString = new SpannableStringBuilder(fullTitle);

            // Find the position of "(AED)" in the string
            int currencyStart = fullTitle.lastIndexOf(" (AED)");
            if (currencyStart >= 0) {
                // Apply "AED regular" font to the currency part
                Typeface font = ResourcesCompat.getFont(getContext(), R.font.aed_regular);

                // If the font cannot be loaded, the suffix still shows in the default font.
                if (font != null) {
                    CustomTypefaceSpan aedTypefaceSpan = new CustomTypefaceSpan("aed", font);
                    spannableString.setSpan(
                            aedTypefaceSpan,
                            currencyStart + 1, // +1 to skip the space
                            currencyStart + 6, // " (AED)" length is 6
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }

            tvTitle.setText(spannableString);
        } else {
            // If not showing currency, just set the text normally
            tvTitle.setText(title);
        }
    }
    /**
     * Returns the formatted label text, not a number.
     */
    public String getMinValue() {
        return tvMin.getText().toString();
    }
    public String getMaxValue() {
        return tvMax.getText().toString();
    }
    public void updateRTLLayout() {
        applyRTLLayout();
        // Force a redraw of the chart
        if (chartView != null) {
            chartView.invalidate();
        }
    }
}
