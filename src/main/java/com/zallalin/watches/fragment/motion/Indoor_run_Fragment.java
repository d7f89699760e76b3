/*
 * A fragment with a goal label and a start button. onCreateView inflates the layout, records the
 * label's layout text and sets the click listeners, and onResume, run after onCreateView by the
 * lifecycle, refills the label from the stored time and calorie goals. A tap on the label opens
 * AddTargetActivity. A tap on start clears MainActivity.isdev and launches CountdownActivity with
 * the start time, motiontype "3" and a motionstat decided by the "automap" setting.
 */
package com.zallalin.watches.fragment.motion;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zallalin.watches.R;
import com.zallalin.watches.Tool.SPUtil;

import app.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import motion.AddTargetActivity;
import motion.CountdownActivity;

import main.MainActivity;

public class Indoor_run_Fragment extends Fragment {
    TextView runing_walk_start, target_tx;
    /**
     * The label's layout text is kept here so that onResume can restore it when no goal is set.
     */
    private CharSequence target_default;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_indoor_run_, container, false);
        target_tx = view.findViewById(R.id.target_tx);
        // It is captured before onResume first writes goal text, so it keeps the layout's own
        // text, and it is captured again for each new view.
        target_default = target_tx.getText();
        // This must be assigned before initclick runs, since initclick sets the start listener on
        // it.
        runing_walk_start=view.findViewById(R.id.runing_walk_start);
        initclick();
        target_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goal label is built again in onResume, when the goal screen closes.
                startActivity(new Intent(getActivity(), AddTargetActivity.class));
            }
        });

        initclick();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only parts that are not "0" are shown. For example, time "45" and calories "300" give
        // "45Min 300Cal ". If both are "0", the layout's own text is shown again.
        String shows = "";
        if (!PrefsHelper.getMotionTime(getActivity()).equals("0")) {
            shows = shows + PrefsHelper.getMotionTime(getActivity()) + "Min ";
        }
        if (!PrefsHelper.getMotionCal(getActivity()).equals("0")) {
            shows = shows + PrefsHelper.getMotionCal(getActivity()) + "Cal ";
        }
        // The string is empty exactly when both goals are "0".
        if (!shows.equals("")&&shows!=null) {
            target_tx.setText(shows);
        } else {
            target_tx.setText(target_default);
        }
    }

    private void initclick() {
        runing_walk_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.isdev=false;
                // The pattern is day-month-year followed by a 24-hour time with seconds, in the
                // default locale.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                long time = System.currentTimeMillis();
                Date date = new Date(time);
                Intent intent = new Intent(getActivity(), CountdownActivity.class);
                intent.putExtra("starttime", format.format(date));
                intent.putExtra("motiontype", "3");
                // "0" remains when no case below matches or when reading the setting throws.
                intent.putExtra("motionstat", "0");
                try{
                    // Of the values handled, only "2" sets motionstat to "1", and any unlisted
                    // value leaves "0". A thrown exception is printed, and the countdown is still
                    // started with "0".
                    switch(SPUtil.get(getActivity(), "automap", "0").toString()){
                        case "0"://谷歌
                            intent.putExtra("motionstat", "0"); break;
                        case "1"://百度
                            intent.putExtra("motionstat", "0"); break;
                        case "2"://无地图
                            intent.putExtra("motionstat", "1"); break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
    }
}
