/*
 * Attached as a TextWatcher, it trims the editable in place after each change so the integer part
 * and the fraction part stay within their limits.
 */
package com.rentevan.clean.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入的整数位数和小数位数
 */
public class DecimalTextWatcher implements TextWatcher {

    private int integerDigits;
    private int decimalDigits;

    public DecimalTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        int intLength = dot < 0 ? text.length() : dot;
        // 删除超出的部分会再次触发本方法，直到符合要求
        if (intLength > integerDigits) {
            // Example with limits 5 and 2: 123456.7 has six integer digits, so index 5 to 6 is
            // deleted, giving 12345.7. For 1.234, the last digit goes, giving 1.23.
            s.delete(integerDigits, intLength);
        } else if (dot >= 0 && text.length() - dot - 1 > decimalDigits) {
            s.delete(dot + 1 + decimalDigits, text.length());
        }
    }
}
