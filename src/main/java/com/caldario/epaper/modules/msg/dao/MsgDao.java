/*
 * Lazily created singleton whose methods pass their arguments unchanged to the matching static
 * MsgRequest calls; answers reach the given callback.
 */
package com.caldario.epaper.modules.msg.dao;

import com.caldario.mobilelib.i.RequestCallback;

/**
 * The message screens' access to the messages on the server (MsgRequest).
 */
public class MsgDao {
	private static MsgDao instance;

	private MsgDao() {
	}

	/**
	 * Synchronized so that threads calling at the same time still share one instance.
	 */
	public static synchronized MsgDao getInstance() {
		if (instance == null) {
			instance = new MsgDao();
		}
		return instance;
	}

	public void getMessageListNew(String postJson, RequestCallback callBack) {
		MsgRequest.getMessageListNew(postJson, callBack);
	}

	public void getMsgsBySenderId(int brandId, long userId, int msgGroup, int page, int pageSize,
			RequestCallback callBack) {
		MsgRequest.getMsgsBySenderId(brandId, userId, msgGroup, page, pageSize, callBack);
	}

	public void getDoWorkInfoFromNet(String doWorkId, RequestCallback callBack) {
		MsgRequest.getDoWorkInfo(doWorkId, callBack);
	}
}
