/*
 * Checkbox preference that tints an extra line view in its row: green when checked and white when
 * not, each in a disabled variant when the checkbox widget is disabled.
 */
package com.selrorex.app.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;

import com.selrorex.app.R;

public class CheckPreference extends CheckBoxPreference {
    public CheckPreference(Context context) {
        super(context);
    }

    public CheckPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CheckPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The bound layout must contain a check_preference_line view; otherwise lineView is null
        // and the calls below fail.
        final View lineView = holder.findViewById(R.id.check_preference_line);
        // mChecked is the inherited checked state, while the enabled state is read from the
        // checkbox widget rather than from the preference. For example, checked with a disabled
        // widget selects the green disable color.
        if (mChecked) {
            lineView.setBackgroundResource(holder.findViewById(android.R.id.checkbox).isEnabled()
                    ? R.color.check_preference_line_green : R.color.check_preference_line_green_disable);
        } else {
            lineView.setBackgroundResource(holder.findViewById(android.R.id.checkbox).isEnabled()
                    ? R.color.check_preference_line_white : R.color.check_preference_line_white_disable);
        }
    }
}
