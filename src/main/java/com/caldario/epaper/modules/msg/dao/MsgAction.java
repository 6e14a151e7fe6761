package com.caldario.epaper.modules.msg.dao;

import com.caldario.mobilelib.utils.HostConfig;

/**
 * Endpoint URLs of the messages, each built on HOST. Requests pass one of these as
 * REQUEST_ACTION, together with this class's name.
 */
public class MsgAction extends HostConfig {

	/** 消息分组列表 (each group's newest message and unread count) */
	public static final String ACTION_GET_MSG_LIST = HOST + "/v1/message/get_msg_groups";

	/** 一组的消息 (one page) */
	public static final String ACTION_GET_MSGS_BY_SENDER = HOST + "/v1/message/get_msgs_by_sender";

	/** 作业是否已撤回 */
	public static final String ACTION_IS_DEL_WORK = HOST + "/v1/epaperwork/is_del_work";

	/** 做作业信息 */
	public static final String ACTION_GET_DOWORK_INFO = HOST + "/v1/epaperwork/get_dowork_info";

	@Override
	public String getActionUrl(String action) {
		if (action.equals(ACTION_GET_MSG_LIST)) {
			return ACTION_GET_MSG_LIST;
		} else if (action.equals(ACTION_GET_MSGS_BY_SENDER)) {
			return ACTION_GET_MSGS_BY_SENDER;
		} else if (action.equals(ACTION_IS_DEL_WORK)) {
			return ACTION_IS_DEL_WORK;
		} else if (action.equals(ACTION_GET_DOWORK_INFO)) {
			return ACTION_GET_DOWORK_INFO;
		}
		return super.getActionUrl(action);
	}
}
