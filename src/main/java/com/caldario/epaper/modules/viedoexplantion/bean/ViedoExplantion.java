/*
 * Top-level bean for a video explanation, filled by Gson in ViedoExplantionLoader: an id, a
 * version id, a title, a curriculum id, a reference score and the list of BigViedoQuestion groups.
 */
package com.caldario.epaper.modules.viedoexplantion.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class ViedoExplantion extends BaseBean{
	/**
	 * Gson matches JSON keys to these field names, so renaming a field changes the key it reads;
	 * numeric fields stay 0 when their key is absent.
	 */
	private long id ;
	private long vesion_id ;
	private List<BigViedoQuestion> bigViedoQuestions;
	private String title ;

	private int curriculum_id ;
	private int ref_score ;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getVesion_id() {
		return vesion_id;
	}
	public void setVesion_id(long vesion_id) {
		this.vesion_id = vesion_id;
	}
	public List<BigViedoQuestion> getBigViedoQuestions() {
		return bigViedoQuestions;
	}
	public void setBigViedoQuestions(List<BigViedoQuestion> bigViedoQuestions) {
		this.bigViedoQuestions = bigViedoQuestions;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCurriculum_id() {
		return curriculum_id;
	}
	public void setCurriculum_id(int curriculum_id) {
		this.curriculum_id = curriculum_id;
	}
	public int getRef_score() {
		return ref_score;
	}
	public void setRef_score(int ref_score) {
		this.ref_score = ref_score;
	}
	

}
