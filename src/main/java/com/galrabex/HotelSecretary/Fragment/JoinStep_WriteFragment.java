/*
 * Inflates one fixed layout and returns it as the fragment's view; nothing here reads input or
 * reacts to clicks, so all content comes from that layout.
 */
package com.galrabex.HotelSecretary.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrabex.HotelSecretary.R;

/**
 * 秘书加盟第一步: 填写特长和录音
 */
public class JoinStep_WriteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_joinstep_write, null);
    }
}
