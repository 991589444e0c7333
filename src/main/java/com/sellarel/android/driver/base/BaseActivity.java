package com.sellarel.android.driver.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's AppCompat activities.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
