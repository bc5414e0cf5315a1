package com.veltaren.android;

import android.app.Activity;

/**
 * The app's main screen; what it holds lies outside this part of the program.
 */
public class MainActivity extends Activity {
}
