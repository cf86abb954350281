/*
 * Inflates the activity_subconversationlist layout as its whole screen and adds nothing else to
 * BaseActivity: it sets no title, views or listeners.
 */
package com.galrabex.HotelSecretary.Activity.Chat;

import android.os.Bundle;

import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;

public class SubConversationListActivtiy extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subconversationlist);
    }
}
