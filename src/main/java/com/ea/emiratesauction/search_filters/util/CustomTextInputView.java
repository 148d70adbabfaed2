package com.ea.emiratesauction.search_filters.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ea.emiratesauction.R;

/**
 * Compound input that shows a hint label over an EditText. The EditText stays GONE until it is
 * focused or holds text, and the container background swaps between the focused and unfocused
 * drawables.
 */
public class CustomTextInputView extends ConstraintLayout {
    
    private TextView hintTextView;
    private EditText editText;
    private ConstraintLayout parentView;
    private String hintText = "";
    private SpannableStringBuilder hintSpannable = null;
    private boolean isFocused = false;
    
    // Custom drawable resources
    private Drawable focusedDrawable;
    private Drawable unfocusedDrawable;
  
    
    public CustomTextInputView(Context context) {
        super(context);
        init();
    }
    
    public CustomTextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
        // Inflating with attachToRoot true makes the layout children of this view. The lookups
        // below rely on hint_text, edit_text and parent_view existing in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_text_input_view, this, true);
        
        hintTextView = findViewById(R.id.hint_text);
        editText = findViewById(R.id.edit_text);
        parentView = findViewById(R.id.parent_view);
        
        // Load custom drawables
        focusedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.custom_input_focused);
        unfocusedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.custom_input_unfocused);
        
        // The views and drawables must be assigned before these calls, since each setup step and
        // its listeners read them.
        setupView();
        setupEditText();
        setupClickHandling();
    }

    private void setupView(){
        // Remove default focus highlight on API 26+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            setDefaultFocusHighlightEnabled(false);
        }
        
        // Make sure this view is clickable
        setClickable(true);
    }

    private void setupEditText() {
        editText.setClickable(true);
        
        // Handle focus changes
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // isFocused is only written here. It must be set before the two updates below, because
            // both read it.
            isFocused = hasFocus;
            updateViewBackground();
            updateHintVisibility();
            
            if (hasFocus) {
                // When EditText gets focus, show the cursor
                editText.setCursorVisible(true);
            } else {
                // When focus is lost, hide the cursor and force keyboard to hide
                editText.setCursorVisible(false);
                
                // Force hide keyboard
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });
        
        // Initially hide the cursor
        editText.setCursorVisible(false);
        
        // Re-checking visibility after every edit means that clearing the text while unfocused
        // hides the EditText again.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            
            @Override
            public void afterTextChanged(Editable s) {
                updateHintVisibility();
            }
        });
    }
    
    private void setupClickHandling() {
        // Make hint text clickable to open keyboard
        hintTextView.setOnClickListener(v -> focusEditText());
        
        // Handle clicks on the container to focus EditText
        parentView.setOnClickListener(v -> focusEditText());
        
        editText.setOnClickListener(v -> focusEditText());
    }
    
    private void focusEditText() {
        // A GONE view cannot take focus, so it is made visible before requestFocus.
        editText.setVisibility(VISIBLE);
        editText.requestFocus();
        editText.setCursorVisible(true);
        
        // Show keyboard on the next frame so that focus is set first
        post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
    
    /**
     * A null drawable leaves the previous background on parentView in place.
     */
    private void updateViewBackground() {
        if (isFocused) {
            if (focusedDrawable != null) {
                parentView.setBackground(focusedDrawable);
            }
        } else {
            if (unfocusedDrawable != null) {
                parentView.setBackground(unfocusedDrawable);
            }
        }
    }
    
    /**
     * Rule: the EditText is GONE exactly when it is unfocused and empty. The hint label's
     * visibility is never changed here.
     */
    private void updateHintVisibility() {
        // Hide EditText if not focused and no text is entered
        // Show EditText if focused or text is entered
        boolean hasText = editText.getText() != null && editText.getText().length() > 0;
        if (!isFocused && !hasText) {
            editText.setVisibility(GONE);
        } else {
            editText.setVisibility(VISIBLE);
        }
    }
    
    /**
     * Returning true sends every touch, including taps that land on the EditText, to onTouchEvent
     * below instead of to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept all touch events first before they reach children
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN focuses the field. Consuming it keeps the rest of the gesture coming to
        // this view, and other actions fall through to ConstraintLayout.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            focusEditText();
            return true;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Dropping the spannable makes getHintSpannable return null after a plain-text hint.
     */
    public void setHint(String hint) {
        this.hintText = hint;
        this.hintSpannable = null; // Clear any previous spannable
        hintTextView.setText(hint);
        updateHintVisibility();
    }
    
    /**
     * hintSpannable must be non-null, because toString() is called on it. hintText keeps a plain
     * copy.
     */
    public void setHint(SpannableStringBuilder hintSpannable) {
        this.hintSpannable = hintSpannable;
        this.hintText = hintSpannable.toString();
        hintTextView.setText(hintSpannable);
        updateHintVisibility();
    }
    
    public void setText(String text) {
        editText.setText(text);
        updateHintVisibility();
    }
    
    public String getText() {
        return editText.getText().toString();
    }
    
    /**
     * Get the underlying EditText for advanced customization
     * @return The internal EditText component
     */
    public EditText getEditText() {
        return editText;
    }
    
    /**
     * Set hint text color
     * @param color Hint color
     */
    public void setHintColor(int color) {
        hintTextView.setTextColor(color);
        editText.setHintTextColor(color);
    }
    
    /**
     * Set text color
     * @param color Text color
     */
    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    /**
     * Set hint text size
     * @param textSize Text size in SP
     */
    public void setHintTextSize(float textSize) {
        hintTextView.setTextSize(textSize);
    }
    
    /**
     * Set text size
     * @param textSize Text size in SP
     */
    public void setTextSize(float textSize) {
        editText.setTextSize(textSize);
    }

    
    /**
     * Set font family
     * @param typeface Typeface to apply
     */
    public void setFontFamily(android.graphics.Typeface typeface) {
        hintTextView.setTypeface(typeface);
        editText.setTypeface(typeface);
    }

    /**
     * Get the hint spannable if it was set using SpannableStringBuilder
     * @return The hint spannable or null if not set
     */
    public SpannableStringBuilder getHintSpannable() {
        return hintSpannable;
    }

    public void focus() {
        focusEditText();
    }

    /**
     * Only the EditText loses focus. Its focus listener then hides the cursor and keyboard, swaps
     * the background and updates isFocused before the visibility check here.
     */
    @Override
    public void clearFocus() {
        editText.clearFocus();
        editText.setCursorVisible(false);
        updateHintVisibility();
    }

    /**
     * Set the focused state drawable
     * @param drawable The drawable to use when focused
     */
    public void setFocusedDrawable(Drawable drawable) {
        // The stored drawable is also what updateViewBackground applies to parentView on the next
        // focus change.
        this.focusedDrawable = drawable;
        if (isFocused) {
            parentView.setBackground(drawable);
        }
    }
    
    /**
     * Set the unfocused state drawable
     * @param drawable The drawable to use when not focused
     */
    public void setUnfocusedDrawable(Drawable drawable) {
        this.unfocusedDrawable = drawable;
        if (!isFocused) {
            parentView.setBackground(drawable);
        }
    }
    
    /**
     * Set the focused state drawable from resource ID
     * @param drawableRes Resource ID of the drawable to use when focused
     */
    public void setFocusedDrawable(int drawableRes) {
        setFocusedDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
    }
    
    /**
     * Set the unfocused state drawable from resource ID
     * @param drawableRes Resource ID of the drawable to use when not focused
     */
    public void setUnfocusedDrawable(int drawableRes) {
        setUnfocusedDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
    }
    
}
