/*
 * Auto-resizing text view that takes the platform button style as its default and reports itself
 * to accessibility services as a Button, so it is announced like a standard button.
 */
package com.selrorex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonAutoResizeText extends AutoResizeTextView {
    public ButtonAutoResizeText(Context context) {
        this(context, null);
    }

    public ButtonAutoResizeText(Context context, AttributeSet attrs) {
        // Passing the button style attribute as the default is what gives the view button visuals
        // when the layout sets no style.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ButtonAutoResizeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }
}
