/*
 * Screen with one switch that mirrors the stored LOCK preference: it starts from the saved value,
 * false by default, and writes the switch's state back on each click.
 */
package com.app.phonecleaner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.kyleduo.switchbutton.SwitchButton;

import sweetedge.preference.PSharedPreference;

public class SmartLocker extends AppCompatActivity {
    SwitchButton lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockscreen_module);
        lock = findViewById(R.id.sb_lock);
        lock.setChecked(PSharedPreference.getBoolean(this, "LOCK", false));
        // The listener is attached after setChecked, so loading the initial state writes nothing.
        lock.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                if (lock.isChecked())
                {
                    //Enable Lock
                    PSharedPreference.setBoolean(SmartLocker.this,"LOCK", true);

                }else{
                    //Disable Lock
                    PSharedPreference.setBoolean(SmartLocker.this,"LOCK", false);
                }
           }
         });

    }
}
