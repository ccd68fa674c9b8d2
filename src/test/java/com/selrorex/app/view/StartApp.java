package com.selrorex.app.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrorex.ServerTestBase;
import com.selrorex.app.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): the app starts from its launcher activity under Robolectric, as
 * a phone starts it, against the backend stand-in; it prints what the main screen shows and writes
 * a picture of it to target/main-screen.png. Not part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        final MainActivity main = startFromLauncher().get();

        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);

        System.out.println("screen:     " + main.getSupportFragmentManager().findFragmentById(R.id.content).getClass().getSimpleName());
        System.out.println("title:      " + ((TextView) main.findViewById(R.id.toolbar_title)).getText());
        System.out.println("location:   " + ((TextView) main.findViewById(R.id.btn_location)).getText());
        ToggleButton connect = main.findViewById(R.id.btn_connect);
        System.out.println("connect:    " + connect.getText() + (connect.isChecked() ? " (on)" : " (off)"));
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                System.out.println("menu item:  " + menu.getItem(i).getTitle());
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture:    target/main-screen.png");
    }
}
