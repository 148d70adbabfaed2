package com.ea.emiratesauction.cardpayments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cardpayments.utils.CardUtils;
import com.ea.emiratesauction.manager.PhrasesManager;

import java.util.Calendar;
import java.util.Locale;

public class AddCardValidationDialog extends Dialog {
    /**
     * Must be non-null, since onCreate calls equals and isEmpty on it. Placeholder values are
     * replaced with defaults there.
     */
    private String selectedValue;
    private final CardValidateType cardValidateType;
    private final Activity activity;
    private final onMonthYearSelectionListener monthYearSelectionListener;
    public AddCardValidationDialog(Activity activity, CardValidateType cardValidateType, String selectedValue,onMonthYearSelectionListener monthYearSelectionListener) {
        super(activity);
        this.activity=activity;
        this.cardValidateType=cardValidateType;
        this.selectedValue=selectedValue;
        this.monthYearSelectionListener=monthYearSelectionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.spinnermonth);
        PhrasesManager phrasesManager = PhrasesManager.getInstance();

        NumberPicker pickerView = (NumberPicker) findViewById(R.id.pickerView);
        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        TextView tvApply = (TextView) findViewById(R.id.tvApply);
        TextView tvAlertTitle = (TextView) findViewById(R.id.tvAlertTitle);

        // Pads the shown value to two digits, so month 3 shows as "03". Four-digit years are
        // unaffected.
        pickerView.setFormatter(value -> String.format(Locale.ENGLISH,"%02d", value));

        if(cardValidateType.equals(CardValidateType.CARD_MONTH)){
            // "00" is treated as no month chosen, so January is preselected.
            if(selectedValue.equals("00"))
                selectedValue = "01";
            tvAlertTitle.setText(phrasesManager.getPhrase("lblSelectExpiryMonth"));
            pickerView.setMinValue(1);
            pickerView.setMaxValue(12);
        }else{
            // "0000" is treated as no year chosen, so the current year is preselected.
            if(selectedValue.equals("0000"))
                selectedValue=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            tvAlertTitle.setText(phrasesManager.getPhrase("lblSelectExpiryYear"));
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            pickerView.setMinValue(currentYear);
            // If the current year is Y, the choices are Y through Y+10, eleven years.
            pickerView.setMaxValue(currentYear + 10);

        }
        // The caller's value is applied only if it is numeric and inside the picker range.
        // Otherwise the picker keeps the value it has after the range was set.
        if (!selectedValue.isEmpty()) {
            try {
                int value = Integer.parseInt(selectedValue);
                if (value >= pickerView.getMinValue() && value <= pickerView.getMaxValue()) {
                    pickerView.setValue(value);
                }
            } catch (NumberFormatException e) {
                // ignore invalid values
            }
        }
        tvApply.setOnClickListener(v -> {
            // Reports the raw int without the display padding, so picking "03" delivers "3" to the
            // listener.
            String selectedValue = String.valueOf(pickerView.getValue());
            if (monthYearSelectionListener != null) {
                monthYearSelectionListener.onDatesSelected(selectedValue);
            }
            dismiss();
        });
        pickerView.setOnClickListener(v -> CardUtils.hideKeyboard(activity,pickerView));

        // Returning true consumes the long press after hiding the keyboard.
        pickerView.setOnLongClickListener(v -> {
            CardUtils.hideKeyboard(activity,pickerView);
            return true;
        });

        tvCancel.setText(phrasesManager.getPhrase("btnCancel"));
        tvApply.setText(phrasesManager.getPhrase("btnConfirm"));

        tvCancel.setOnClickListener(v -> dismiss());

        // Run after setContentView so the window exists. It widens the dialog to full screen
        // width.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Receives the chosen month or year as an unpadded decimal string.
     */
    public interface onMonthYearSelectionListener {
        void onDatesSelected(String Value);
    }
    /**
     * Only CARD_MONTH selects month mode; any other value gets the year range.
     */
    public enum CardValidateType {
        CARD_MONTH,
        CARD_YEAR
    }
}
