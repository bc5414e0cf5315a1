package com.veltaren.android;

import android.app.Activity;

/**
 * The login screen; what it holds lies outside this part of the program.
 */
public class LoginActivity extends Activity {
}
