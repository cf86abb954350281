// Stand-in for FlycoDialog (com.flyco.dialog): a list of choices at the bottom of the screen with a cancel
// button; a click on a choice goes to the OnOperItemClickL.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * onCreateView builds a white list of the items above a separate cancel row, sent to the bottom of
 * the window. setUiBeforShow wires item clicks to the listener and cancel to dismiss(), so it
 * relies on those views already existing. An unset listener makes item clicks do nothing.
 */
public class ActionSheetDialog extends BaseDialog {

    private final String[] items;
    private ListView listView;
    private TextView cancel;
    private OnOperItemClickL onOperItemClickL;

    /** animateView: a view the library would animate along with the sheet; the stand-in leaves it be. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    @Override
    public View onCreateView() {
        widthScale(0.95f);
        getWindow().setGravity(Gravity.BOTTOM);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, pad, 0, pad);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        root.addView(listView);
        cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.rgb(0x44, 0x89, 0xF2));
        cancel.setTextSize(18);
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setPadding(pad, pad * 2, pad, pad * 2);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(cancel, lp);
        return root;
    }

    @Override
    public boolean setUiBeforShow() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return false;
    }
}
