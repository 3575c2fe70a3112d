/*
 * Explains that a permission is needed and offers two buttons: one only closes the screen, and the
 * other opens the system settings page picked by the "source" extra of the starting intent, then
 * closes. Clicks are attached through AdActivity's bind and setClickListener pair, so each bind
 * must be followed directly by its setClickListener.
 */
package com.nordelor.face.messenger;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.nordelor.face.messenger.a.AdActivity;

public class TipsActivity extends AdActivity {

    private TextView disableButton;
    private TextView enableButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        initViews();

        bind(disableButton).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsActivity.this.finish();
            }
        });
        bind(enableButton).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "usage" opens usage-access settings and the second value opens
                // notification-listener settings. Any other or missing source only closes the
                // screen.
                if ("usage".equals(getIntent().getStringExtra("source"))) {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivity(intent);
                } else if ("notificaion".equals(getIntent().getStringExtra("source"))) {
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                }
                TipsActivity.this.finish();
            }
        });
    }


    private void initViews() {
        disableButton = findView(R.id.btn_disable);
        enableButton = findView(R.id.btn_enable);
    }
}
