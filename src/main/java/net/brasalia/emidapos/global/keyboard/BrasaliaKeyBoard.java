/*
 * Turns taps on the pad's buttons into edits on whatever InputConnection was last passed to
 * setInputConnection. Each key handler first returns quietly if no connection is set, then hides
 * the system keyboard through the activity from setActivity, and only then edits. The two setters
 * may be called in either order and again at any time. Until setActivity is called, the system
 * keyboard is simply left alone.
 */
package net.brasalia.emidapos.global.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import net.brasalia.emidapos.databinding.BrasaliaKeyboardBinding;

/**
 * On-screen number pad (layout brasalia_keyboard) that types into the field whose input
 * connection it is given: the digit keys type their digit, button_remove deletes the character
 * before the cursor (or the selection), and button_21 is the enter key. The system keyboard of
 * the activity is kept hidden while the pad is used.
 */
public class BrasaliaKeyBoard extends LinearLayout {

    /**
     * Null until setInputConnection is called, and while it is null every key press does nothing.
     */
    private InputConnection inputConnection;
    /**
     * Null until setActivity is called; hideSystemKeyboard then skips hiding, but typing still
     * works.
     */
    private Activity activity;

    public BrasaliaKeyBoard(Context context) {
        this(context, null);
    }

    public BrasaliaKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated layout to this view, so the pad's buttons become its
        // own children.
        BrasaliaKeyboardBinding binding = BrasaliaKeyboardBinding.inflate(LayoutInflater.from(context), this, true);
        Button[] digits = {binding.button0, binding.button1, binding.button2, binding.button3,
                binding.button4, binding.button5, binding.button6, binding.button7, binding.button8,
                binding.button9};
        // The array index equals the digit, so button i types String.valueOf(i); reordering the
        // array would relabel the keys.
        for (int i = 0; i < digits.length; i++) {
            final String digit = String.valueOf(i);
            digits[i].setOnClickListener(v -> type(digit));
        }
        binding.buttonRemove.setOnClickListener(v -> delete());
        binding.button21.setOnClickListener(v -> enter());
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    private void type(String digit) {
        if (inputConnection == null) {
            return;
        }
        hideSystemKeyboard();
        inputConnection.commitText(digit, 1);
    }

    private void delete() {
        if (inputConnection == null) {
            return;
        }
        hideSystemKeyboard();
        // getSelectedText(0) gives plain text, or null or empty when nothing is selected. With no
        // selection, one character before the cursor is deleted; otherwise committing empty text
        // replaces the selection.
        CharSequence selected = inputConnection.getSelectedText(0);
        if (TextUtils.isEmpty(selected)) {
            inputConnection.deleteSurroundingText(1, 0);
        } else {
            inputConnection.commitText("", 1);
        }
    }

    private void enter() {
        if (inputConnection == null) {
            return;
        }
        hideSystemKeyboard();
        // Sends IME_ACTION_DONE so the field's editor action listener runs as if Done were pressed
        // on a soft keyboard.
        inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private void hideSystemKeyboard() {
        if (activity == null) {
            return;
        }
        // Hiding needs the focused view's window token, so with no focused view nothing is hidden.
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
