/*
 * A compound view that inflates the edit_dialog layout into itself and exposes its text field and
 * message label through small setters and a getter, so a dialog can show a prompt, hint and preset
 * text and read back what the user typed.
 */
package com.tordalia.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;

@SuppressLint("ViewConstructor")
public class EditDialogView extends LinearLayout {

	private EditText inputEdit;
	private TextView msgText;

	public EditDialogView(Context context) {
		super(context);
		init(context);
	}

	public EditDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		// Passing this as root attaches the inflated views as children, which is why findViewById
		// on this finds them on the next lines.
		LayoutInflater.from(context).inflate(R.layout.edit_dialog, this);
		inputEdit = (EditText) findViewById(R.id.dialogEdit);
		msgText = (TextView) findViewById(R.id.msgText);
	}

	public void setInputHint(String hint) {
		inputEdit.setHint(hint);
	}

	public void setMsgInfo(String msg) {
		msgText.setText(msg);
	}

	public void setInput(String input) {
		inputEdit.setText(input);
	}

	public String getInput() {
		return inputEdit.getText().toString();
	}
}
