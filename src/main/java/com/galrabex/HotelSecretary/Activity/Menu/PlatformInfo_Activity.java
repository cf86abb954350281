/*
 * Static information screen: it inflates the platform layout and sets the action bar title, with
 * no further behaviour.
 */
package com.galrabex.HotelSecretary.Activity.Menu;

import android.os.Bundle;

import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;

/**
 * 平台说明
 */

public class PlatformInfo_Activity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_platform);
        initActionBar("平台介绍");
    }
}
