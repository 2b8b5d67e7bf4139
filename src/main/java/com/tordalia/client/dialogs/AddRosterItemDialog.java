/*
 * Shows a dialog with an address field and a name field. Its OK button hands both trimmed entries
 * to the roster adapter, and an empty address only shows a short notice.
 */
package com.tordalia.client.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.client.adapter.XMPPRosterServiceAdapter;

/**
 * Asks for a user's address and a display name and adds the user to the roster.
 */
public class AddRosterItemDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final XMPPRosterServiceAdapter mServiceAdapter;
	private EditText userInputField;
	private EditText aliasInputField;

	public AddRosterItemDialog(Context context, XMPPRosterServiceAdapter serviceAdapter) {
		super(context);
		mServiceAdapter = serviceAdapter;
		setTitle(R.string.chat_add_roster);
		View group = LayoutInflater.from(context).inflate(R.layout.chat_addrosteritem_dialog, null);
		userInputField = (EditText) group.findViewById(R.id.AddContact_EditTextField);
		aliasInputField = (EditText) group.findViewById(R.id.AddContactAlias_EditTextField);
		setView(group);
		// Only the OK button gets this class as its listener, so onClick runs for OK alone and
		// does not need to check which.
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
		// The cast selects the listener overload of setButton for the null argument, so Cancel
		// runs no code of this class.
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String user = userInputField.getText().toString().trim();
		// The check comes after the trim, so an address of spaces alone counts as empty.
		if (TextUtils.isEmpty(user)) {
			Toast.makeText(getContext(), R.string.chat_roster_user_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// The alias may be "" at this point, and the group is passed as null.
		mServiceAdapter.addRosterItem(user, aliasInputField.getText().toString().trim(), null);
	}
}
