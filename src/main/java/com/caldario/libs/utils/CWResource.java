/*
 * Looks up app resources by their string names, resolving each name to an id through
 * Resources.getIdentifier within the package of a statically held Context. setContext must be
 * called first; until then mContext is null and every lookup fails. The Id methods return the id
 * itself, and getColor, getDimension, getDrawable, getInteger and getString then fetch the value
 * for that id.
 */
package com.caldario.libs.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class CWResource{
	protected static Context mContext;

	/**
	 * getIdentifier returns 0 for an unknown name, and fetching a value for id 0 throws
	 * Resources.NotFoundException.
	 */
	public static int getColor(String resource){
		return getResources().getColor(getColorId(resource));
	}

	public static int getColorId(String resource){
		return getResources().getIdentifier(resource, "color",mContext.getPackageName());
	}

	public static Context getContext()
	{
		return mContext;
	}

	public static float getDimension(String resource){
		return getResources().getDimension(getDimensionId(resource));
	}

	public static int getDimensionId(String resource){
		return getResources().getIdentifier(resource, "dimen", mContext.getPackageName());
	}
	
	public static Drawable getDrawable(String resource) {
		return getResources().getDrawable(getDrawableId(resource));
	}

	public static int getDrawableId(String resource) {
		return getResources().getIdentifier(resource, "drawable", mContext.getPackageName());
	}

	public static int getId(String resource) {
		return getResources().getIdentifier(resource, "id", mContext.getPackageName());
	}

	/**
	 * The second argument is the resource type, such as "color" or "layout", for types without
	 * their own helper.
	 */
	public static int getIdentifier(String itemString, String itemParentString) {
		return getResources().getIdentifier(itemString, itemParentString,
				mContext.getPackageName());
	}

	public static int getInteger(String resource) {
		return getResources().getInteger(getIntegerId(resource));
	}

	public static int getIntegerId(String resource) {
		return getResources().getIdentifier(resource, "integer", mContext.getPackageName());
	}

	/**
	 * Returns only the layout id; nothing is inflated here.
	 */
	public static int getLayout(String resource){
		return getResources().getIdentifier(resource, "layout",mContext.getPackageName());
	}

	private static Resources getResources()
	{
		return mContext.getResources();
	}

	public static String getString(String resource){
		return getResources().getString(getStringId(resource));
	}

	public static int getStringId(String resource){
		return getResources().getIdentifier(resource, "string",mContext.getPackageName());
	}

	public static int getStyles(String resource)
	{
		return getResources().getIdentifier(resource, "style",mContext.getPackageName());
	}

	public static void setContext(Context context)
	{
		mContext = context;
	}
}
