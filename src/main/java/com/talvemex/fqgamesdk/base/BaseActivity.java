/*
 * An empty FragmentActivity subclass that adds no fields or behavior of its own.
 */
package com.talvemex.fqgamesdk.base;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
