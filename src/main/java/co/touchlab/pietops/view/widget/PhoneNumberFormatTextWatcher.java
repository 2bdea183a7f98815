/*
 * Reformats the whole text after each edit by feeding its digits and plus signs, one by one, to a
 * US as-you-type formatter, then puts the cursor back after the same digit. beforeTextChanged only
 * records a one-character deletion of a formatting character; afterTextChanged first removes the
 * digit before it, then rebuilds. A flag stops the watcher's own replace from starting the work
 * again.
 */
package co.touchlab.pietops.view.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Formats a US phone number as it is typed, e.g. "(555) 123-4567". Deleting a formatting
 * character deletes the digit before it, and the cursor stays after the same digit.
 */
public class PhoneNumberFormatTextWatcher implements TextWatcher {
    private final AsYouTypeFormatter formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter("US");

    /**
     * Set while this watcher rewrites the text, so its own edits are not formatted again.
     */
    private boolean selfChange;
    /**
     * Index of a deleted formatting character, or -1 when the last edit was not one.
     */
    private int deletedSeparatorAt = -1;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // count 1 with after 0 means exactly one character was removed and nothing inserted.
        if (!selfChange && count == 1 && after == 0 && !isDialable(s.charAt(start))) {
            deletedSeparatorAt = start;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (selfChange) {
            return;
        }
        selfChange = true;

        if (deletedSeparatorAt >= 0) {
            int digitEnd = Math.min(deletedSeparatorAt, s.length());
            // Skips back over any other formatting characters. In "(555) 123", deleting the space
            // leaves "(555)123" with index 5; ')' at 4 is skipped and the '5' at 3 goes, giving
            // "(55)123".
            while (digitEnd > 0 && !isDialable(s.charAt(digitEnd - 1))) {
                digitEnd--;
            }
            // With no digit before it, as when deleting a leading "(", nothing more is removed.
            if (digitEnd > 0) {
                s.delete(digitEnd - 1, digitEnd);
            }
            deletedSeparatorAt = -1;
        }

        int cursor = Selection.getSelectionEnd(s);
        // A negative end means the text has no selection, so the cursor is taken to be at the end.
        if (cursor < 0) {
            cursor = s.length();
        }

        // The formatter keeps state between calls, so it is cleared and the whole number fed again
        // from the first digit.
        formatter.clear();
        String formatted = "";
        boolean cursorAfterDigit = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (isDialable(c)) {
                if (i < cursor) {
                    // Each call moves the remembered position, so the last digit before the cursor
                    // decides where the cursor goes back.
                    formatted = formatter.inputDigitAndRememberPosition(c);
                    cursorAfterDigit = true;
                } else {
                    formatted = formatter.inputDigit(c);
                }
            }
        }

        // When the text has no dialable character, formatted stays empty and the text is cleared
        // with the cursor at 0.
        if (!formatted.contentEquals(s)) {
            int newCursor = cursorAfterDigit ? formatter.getRememberedPosition() : 0;
            s.replace(0, s.length(), formatted);
            Selection.setSelection(s, Math.min(newCursor, s.length()));
        }

        selfChange = false;
    }

    private static boolean isDialable(char c) {
        return Character.isDigit(c) || c == '+';
    }
}
