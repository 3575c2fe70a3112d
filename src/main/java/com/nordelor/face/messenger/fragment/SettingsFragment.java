/*
 * Settings page that shows the app version, opens the privacy policy screen, and keeps two
 * switches whose states live in the "switch_settings" preferences under "switch_notification" and
 * "switch_screen". Each switch is set from its saved value before its listener is attached, so
 * restoring a value does not write it back. Every later change is saved at once.
 */
package com.nordelor.face.messenger.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordelor.face.messenger.PrivActivity;
import com.nordelor.face.messenger.R;
import com.nordelor.face.messenger.a.BaseFragment;

public class SettingsFragment extends BaseFragment {

    private TextView versionText;
    private RelativeLayout privacyItem;
    private SwitchCompat notificationSwitch;
    private SwitchCompat screenSwitch;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private RelativeLayout adLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_settings, container, false);
        versionText = view.findViewById(R.id.text_version_name);
        privacyItem = view.findViewById(R.id.relative_priacy_policy);
        notificationSwitch = view.findViewById(R.id.switch_notification);
        screenSwitch = view.findViewById(R.id.switch_screen);
        adLayout=view.findViewById(R.id.relative_ad_13);

        versionText.setText(getVersionName());

        privacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PrivActivity on top of the current screen.
                Intent intent = new Intent(getActivity(), PrivActivity.class);
                startActivity(intent);
            }
        });


        // A key that was never written counts as true, so both switches start on for a new
        // install.
        prefs = getActivity().getSharedPreferences("switch_settings", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        if (prefs.getBoolean("switch_notification", true)) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply saves without blocking the main thread. The setChecked call that follows
                // passes the state the switch already has, so it changes nothing and fires no
                // second callback.
                prefsEditor.putBoolean("switch_notification", isChecked);
                prefsEditor.apply();
                notificationSwitch.setChecked(isChecked);
            }
        });

        if (prefs.getBoolean("switch_screen", true)) {
            screenSwitch.setChecked(true);
        } else {
            screenSwitch.setChecked(false);
        }
        screenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsEditor.putBoolean("switch_screen", isChecked);
                prefsEditor.apply();
                screenSwitch.setChecked(isChecked);
            }
        });

        return view;
    }

    /**
     * 获取当前应用版本号
     */
    public String getVersionName() {
        try {
            String pkName = getActivity().getPackageName();
            String versionName =
                    getActivity().getPackageManager().getPackageInfo(pkName, 0).versionName;
            return "v" + versionName;
        } catch(Exception e) {
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
