/*
 * Fills the shared list of OpenListDialog with four fixed fuel options, with ids "0", "90", "93"
 * and "97" and names taken from string resources.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

import com.apai.napeiCarcouplet.R;

public class VehicleFuelTypeListDialog extends OpenListDialog {

    private Context context;

    public VehicleFuelTypeListDialog(Context context, String title) {
        super(context, title);
        this.context = context;
    }

    @Override
    public void getListInfo() {
        data.clear();

        ListInfo info = new ListInfo();
        info.id = "0";
        info.name = context.getString(R.string.zeroOil);
        data.add(info);

        info = new ListInfo();
        info.id = "90";
        info.name = context.getString(R.string.nineZeroOil);
        data.add(info);

        info = new ListInfo();
        info.id = "93";
        info.name = context.getString(R.string.nineThreeOil);
        data.add(info);

        info = new ListInfo();
        info.id = "97";
        info.name = context.getString(R.string.nineSevenOil);
        data.add(info);

        // The list is built locally without a request, so the loading footer is removed and the
        // adapter refreshed right away.
        mListview.removeFooterView(mFootView);
        mAdapter.notifyDataSetChanged();
    }
}
