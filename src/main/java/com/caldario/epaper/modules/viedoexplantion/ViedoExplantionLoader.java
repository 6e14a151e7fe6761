/*
 * Builds the ViedoExplantion for the video-explanation screen by parsing a fixed JSON string with
 * Gson, replacing the freshly constructed instance with Gson's result.
 */
package com.caldario.epaper.modules.viedoexplantion;

import com.caldario.epaper.modules.viedoexplantion.bean.ViedoExplantion;
import com.google.gson.Gson;

public class ViedoExplantionLoader {
	static ViedoExplantion parseDefault() {
		ViedoExplantion result =new ViedoExplantion();
		
		Gson gson = new Gson();
		result = gson.fromJson("", ViedoExplantion.class);
		return result;
	}
}
