/*
 * Carries everything one homework submission needs in one object: the Answer, the Module it
 * belongs to, a position, download info and the user id; AnswerCardActivity fills it and passes it
 * to AnswerCardManager.submit.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.util.download.DownLoadInfo;

public class HomeWorkCommitInfo{

	/**
	 * Module and answer start as fresh empty objects, so their getters return non-null unless a
	 * setter is handed null; mDownLoadInfo starts null.
	 */
	private com.caldario.epaper.modules.epaper.bean.Module mModule = new com.caldario.epaper.modules.epaper.bean.Module();

	private Answer answer = new Answer();

	private int position;

	private DownLoadInfo mDownLoadInfo;

	private long userId;

	public Answer getAnswer()
	{
		return answer;
	}

	public int getPosition()
	{
		return position;
	}

	public long getUserId()
	{
		return userId;
	}

	public DownLoadInfo getmDownLoadInfo()
	{
		return mDownLoadInfo;
	}

	public com.caldario.epaper.modules.epaper.bean.Module getmModule()
	{
		return mModule;
	}

	public void setAnswer(Answer answer)
	{
		this.answer = answer;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	public void setmDownLoadInfo(DownLoadInfo mDownLoadInfo)
	{
		this.mDownLoadInfo = mDownLoadInfo;
	}

	public void setmModule(com.caldario.epaper.modules.epaper.bean.Module mModule)
	{
		this.mModule = mModule;
	}

}
