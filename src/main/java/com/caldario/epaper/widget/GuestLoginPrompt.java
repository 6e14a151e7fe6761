/*
 * Builds a two-button login prompt for guest accounts as soon as it is constructed, then shows it
 * on demand through show or showPrompt. The positive button dismisses the dialog and logs the user
 * out via LogoutUtil, while the negative one only dismisses. Both first notify loginListener when
 * it is non-null.
 */
package com.caldario.epaper.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.caldario.epaper.util.LogoutUtil;
import com.caldario.mobilelib.widget.CustomDialog;

public class GuestLoginPrompt
{
	private OnClickListener loginListener;
	private Context context;
	private CustomDialog loginDialog;
	
	/**
	 * context must be an Activity. Otherwise the cast in showLoginPrompt fails, the exception is
	 * printed, loginDialog stays null and show does nothing.
	 */
	public GuestLoginPrompt(Context context)
	{
		this.context = context;
		showLoginPrompt();
	}
	
	private void showLoginPrompt()
	{
		try
		{
			loginDialog = new CustomDialog((Activity) context);
			
			loginDialog.setMessage("你现在是游客账号,需登录后才可使用该功能。");
			loginDialog.setPositiveButton("马上登录", new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (loginListener != null)
					{
						// The listener receives loginDialog rather than the dialog argument,
						// together with the matching button constant.
						loginListener.onClick(loginDialog, DialogInterface.BUTTON_POSITIVE);
					}
					loginDialog.dismiss();
					// Logout runs after the dismiss, using the same Activity the dialog was built
					// on.
					LogoutUtil.logout((Activity) context);
					
				}
			});
			loginDialog.setNegativeButton("暂不登录", new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (loginListener != null)
					{
						loginListener.onClick(loginDialog, DialogInterface.BUTTON_NEGATIVE);
					}
					loginDialog.dismiss();
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** Shows the prompt, as show() does. */
	public void showPrompt()
	{
		show();
	}

	public void show()
	{
		try
		{
			// Skips showing if building the dialog failed in the constructor.
			if (loginDialog != null)
			{
				loginDialog.show();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
