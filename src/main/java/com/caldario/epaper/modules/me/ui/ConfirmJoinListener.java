/*
 * Dismisses the confirmation dialog, then has the activity held by the callback join the class
 * using the stored apply code.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.DialogInterface;

class ConfirmJoinListener implements DialogInterface.OnClickListener {
	final JoinClassCallback callback;

	ConfirmJoinListener(final JoinClassCallback c) {
		callback = c;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		callback.activity.joinClass(callback.applyCode);
	}
}
