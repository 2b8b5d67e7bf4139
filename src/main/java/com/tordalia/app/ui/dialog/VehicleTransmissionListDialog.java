/*
 * Fills the shared list of OpenListDialog with five fixed transmission options, ids "0" to "4", in
 * the order AT, MT, CVT, DSG, AMT, with labels from string resources.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

import com.apai.napeiCarcouplet.R;

public class VehicleTransmissionListDialog extends OpenListDialog {

    private Context context;

    public VehicleTransmissionListDialog(Context context, String title) {
        super(context, title);
        this.context = context;
    }

    @Override
    public void getListInfo() {
        data.clear();

        ListInfo info = new ListInfo();
        info.id = "0";
        info.name = context.getString(R.string.AT);
        data.add(info);

        info = new ListInfo();
        info.id = "1";
        info.name = context.getString(R.string.MT);
        data.add(info);

        info = new ListInfo();
        info.id = "2";
        info.name = context.getString(R.string.CVT);
        data.add(info);

        info = new ListInfo();
        info.id = "3";
        info.name = context.getString(R.string.DSG);
        data.add(info);

        info = new ListInfo();
        info.id = "4";
        info.name = context.getString(R.string.AMT);
        data.add(info);
        // The list is filled locally with no request, so the loading footer is removed and the
        // adapter refreshed at once.
        mListview.removeFooterView(mFootView);
        mAdapter.notifyDataSetChanged();
    }
}
