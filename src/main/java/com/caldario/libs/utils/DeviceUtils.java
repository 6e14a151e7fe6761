package com.caldario.libs.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Screen and device facts read from the context set by setContext, which must run first.
 */
public class DeviceUtils {

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	private static DisplayMetrics getDisplayMetrics() {
		return mContext.getResources().getDisplayMetrics();
	}

	/**
	 * Rounds to the nearest pixel, e.g. 15dp at density 1.5 gives 23.
	 */
	public static int dip2px(float dipValue) {
		return (int) (dipValue * getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWdith() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	/**
	 * The first IPv4 address of this device that is not a loopback address, or null when there is
	 * none.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static File getCaldarioRootFolder() {
		return FileUtils.getCaldarioRootFolder();
	}
}
