/*
 * Returns a child view by id, caching each lookup in a SparseArray kept in the parent's tag so
 * repeat calls skip findViewById.
 */
package com.caldario.mobilelib.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewUtils {

	
	public static <T extends View> T findView(View parent, int resId){
		// The parent's tag must be unused or already this cache; any other tag object fails the
		// cast.
		SparseArray<View> sparseArray = (SparseArray<View>)parent.getTag();
		if(sparseArray == null){
			sparseArray = new SparseArray<View>();
			parent.setTag(sparseArray);
		}
		View _view = sparseArray.get(resId);
		if(_view == null){
			_view = parent.findViewById(resId);
			sparseArray.put(resId, _view);
		}
		return (T)_view;
	}
	
}
