/*
 * Settings screen that binds three switches to stored boolean preferences and offers a shortcut
 * button. Each switch starts from its stored value, true by default for temperature and false for
 * the others, and writes its new state back on every change. The charging switch also starts or
 * stops the MyChargingReceiver service, and the button passes this activity to ShortcutClass.show.
 */
package com.app.phonecleaner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;

import sweetedge.preference.PSharedPreference;

public class Settings extends AppCompatActivity {
    SwitchButton sb_chargin,sb_notif,sb_temp;
    Button add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        sb_chargin=findViewById(R.id.sb_chargin);
        sb_notif=findViewById(R.id.sb_notification);
        sb_temp=findViewById(R.id.sb_temp);
        add=findViewById(R.id.addshorcut);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortcutClass.show(true,Settings.this,Settings.this);
            }
        });
        // Initial values are set before the listeners are attached, so loading them triggers no
        // writes and does not start or stop the service.
        sb_chargin.setChecked(PSharedPreference.getBoolean(Settings.this,"S_Charge",false));
        sb_notif.setChecked(PSharedPreference.getBoolean(Settings.this,"S_Notif",false));
        sb_temp.setChecked(PSharedPreference.getBoolean(Settings.this,"S_TempC",true));
        sb_chargin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PSharedPreference.setBoolean(Settings.this,"S_Charge",sb_chargin.isChecked());
                // Starting and stopping use the same component, so switching off stops what
                // switching on started.
                if(sb_chargin.isChecked())
                    startService(new Intent(Settings.this,MyChargingReceiver.class));
                else
                    stopService(new Intent(Settings.this,MyChargingReceiver.class));

            }
        });
        sb_notif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PSharedPreference.setBoolean(Settings.this,"S_Notif",sb_notif.isChecked());
            }
        });
        sb_temp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PSharedPreference.setBoolean(Settings.this,"S_TempC",sb_temp.isChecked());
            }
        });
    }
}
