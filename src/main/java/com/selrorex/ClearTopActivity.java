/*
 * Activity that clears the current task, then closes itself when the user comes back to it. A
 * static flag set by start tells onResume which path to take. In the started path, the first
 * resume only marks the instance, and the second resume finishes it and resets the flag. Any other
 * launch goes to the application's main activity instead.
 */
package com.selrorex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.selrorex.arch.Provider;
import com.selrorex.model.config.ConfigUseCase;

/**
 * Started in a cleared task; finishes itself on the second resume.
 * When started without {@link #start(Context)}, relaunches the main activity.
 */
public final class ClearTopActivity extends AppCompatActivity {

    /**
     * Static, so it lives for the whole process and is shared by every instance; only start sets
     * it, and only the second resume of a started instance clears it.
     */
    private static boolean clearTop;

    /**
     * Per instance: false until the first resume, so the same instance finishes only on a later
     * resume.
     */
    private boolean started;

    public static void start(@NonNull Context context) {
        clearTop = true;
        Intent intent = new Intent(context, ClearTopActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity from the target task, so this
        // activity ends up alone in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The colour comes from the ads configuration; if it is empty, the default window
        // background stays.
        String color = Provider.get(ConfigUseCase.class).getConfig().getAdsConfig().getClearTopWindowColor();
        if (!TextUtils.isEmpty(color)) {
            try {
                // Color.parseColor throws on a string it cannot parse; the catch keeps the default
                // background instead of crashing onCreate.
                getWindow().getDecorView().setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (clearTop) {
            if (started) {
                clearTop = false;
                finish();
            } else {
                started = true;
            }
        } else {
            // Reached whenever clearTop is false; with NEW_TASK and CLEAR_TOP, activities above an
            // existing main activity are removed rather than stacking a second copy.
            Intent intent = new Intent(this, ((BaseVpnApplication) getApplication()).getMainActivity());
            //noinspection unchecked
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
