package net.brasalia.emidapos.global;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Amount field that takes digits only: the digits typed fill the amount from the right, as
 * cents for the pattern "#.##" ("0,00", typing 1, 2, 5 gives "0,01", "0,12", "1,25"). The
 * pattern's fraction digits set the decimals; the decimal mark shown is a comma.
 */
public class NumberTextWatcher implements TextWatcher {

    private final EditText editText;
    private final DecimalFormat format;
    private final int fractionDigits;
    private boolean formatting = false;

    public NumberTextWatcher(EditText editText, String pattern) {
        this.editText = editText;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        this.format = new DecimalFormat(pattern, symbols);
        this.format.setGroupingUsed(false);
        this.fractionDigits = format.getMaximumFractionDigits();
        this.format.setMinimumFractionDigits(fractionDigits);
        this.format.setMinimumIntegerDigits(1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("[^0-9]", "");
        BigDecimal amount = digits.isEmpty() ? BigDecimal.ZERO : new BigDecimal(digits).movePointLeft(fractionDigits);
        String formatted = format.format(amount);
        if (!formatted.equals(s.toString())) {
            formatting = true;
            editText.setText(formatted);
            editText.setSelection(formatted.length());
            formatting = false;
        }
    }
}
