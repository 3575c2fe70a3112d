/*
 * Sets activity_priv as the content once AdActivity's onCreate has run; PagesTest finds the
 * privacy_policy string as its only visible text.
 */
package com.nordelor.face.messenger;

import android.os.Bundle;

import com.nordelor.face.messenger.a.AdActivity;

/**
 * Shows the privacy policy.
 */
public class PrivActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_priv);
    }
}
