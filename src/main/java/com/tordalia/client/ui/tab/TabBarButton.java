/*
 * A tab bar radio button that hides the standard radio circle and draws a left icon instead,
 * swapping between a normal and a selected image by checked state, with centered white label text.
 */
package com.tordalia.client.ui.tab;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.RadioButton;

import com.apai.napeiCarcouplet.R;

public class TabBarButton extends RadioButton {
    Context context;
    /**
     * Size in sp, since setTextSize(float) uses scaled pixels.
     */
    private static int TEXTSIZE = 15;

    public TabBarButton(Context context) {
        super(context);
        this.context = context;
    }


    public void setImageDrawables(String label, int iconIdnormal, int iconIdpress) {
        Resources resource = getResources();
        Drawable normalDrawable = resource.getDrawable(iconIdnormal);
        Drawable pressDrawable = resource.getDrawable(iconIdpress);
        StateListDrawable drawables = new StateListDrawable();
        int stateChecked = android.R.attr.state_checked;
        int stateFocused = android.R.attr.state_focused;
        // The list is matched top down and the first match wins. The selected image shows whenever
        // the button is checked and the normal one whenever it is not, so focus never changes the
        // icon.
        drawables.addState(new int[] { stateChecked, stateFocused }, pressDrawable);
        drawables.addState(new int[] { -stateChecked, stateFocused }, normalDrawable);
        drawables.addState(new int[] { stateChecked }, pressDrawable);
        drawables.addState(new int[] { -stateChecked }, normalDrawable);
        // A transparent button drawable removes the default radio circle.
        setButtonDrawable(android.R.color.transparent);
        // The state list is placed left of the text at its intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(drawables, null, null, null);
        setGravity(Gravity.CENTER);
        // Horizontal padding comes from dimension resources, with no vertical padding.
        setPadding((int)getResources().getDimension(R.dimen.chat_tab_padleft), 0, (int)getResources().getDimension(R.dimen.chat_tab_padright), 0);
        setText(label);
        setTextColor(Color.WHITE);
        setTextSize(TEXTSIZE);
    }

}
