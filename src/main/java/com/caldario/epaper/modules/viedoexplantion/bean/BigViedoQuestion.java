/*
 * Bean for one group of a video explanation: its sub-items, a module type name and URL, and an
 * sid; ViedoExplantion holds a list of these.
 */
package com.caldario.epaper.modules.viedoexplantion.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class BigViedoQuestion extends BaseBean{
	/**
	 * The element type is Object, so Gson fills this list with generic maps, lists, strings and
	 * numbers rather than typed objects.
	 */
	private List<Object> smallViedoQuestions;
	private String module_type_name;
	private String module_type_url;
	private int sid;
	public List<Object> getSmallViedoQuestions() {
		return smallViedoQuestions;
	}
	public void setSmallViedoQuestions(List<Object> smallViedoQuestions) {
		this.smallViedoQuestions = smallViedoQuestions;
	}
	public String getModule_type_name() {
		return module_type_name;
	}
	public void setModule_type_name(String module_type_name) {
		this.module_type_name = module_type_name;
	}
	public String getModule_type_url() {
		return module_type_url;
	}
	public void setModule_type_url(String module_type_url) {
		this.module_type_url = module_type_url;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	
	
}
