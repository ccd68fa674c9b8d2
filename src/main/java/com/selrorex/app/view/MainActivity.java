package com.selrorex.app.view;

/**
 * The main screen declared in the manifest; all behaviour is in BaseMainActivity.
 */
public final class MainActivity extends BaseMainActivity {
}
