/*
 * Gives the "me" screens one shared entry point for account, SMS, class, purchased-service,
 * study-record and point operations. Most methods hand their arguments to the matching MeRequest
 * call and pass the caller's RequestCallback through, sometimes wrapped to cache, filter or change
 * the result first. Service details pass through a chain of steps: getServiceDetails fetches the
 * server state, getLocalServiceDetails merges flags from UserCacheManager, and getServiceDetail
 * picks the current entry before the caller is told. Point lookups are posted on a Handler and run
 * DALY_TIME milliseconds later. They then show a reward popup or a toast and send a broadcast.
 */
package com.caldario.epaper.modules.me.dao;

import app.util.FormatUtils;
import app.util.ShareType;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.MCToken;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.IntegralsBean;
import com.caldario.epaper.modules.me.bean.MedalsBean;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.bean.ServiceInfo;
import com.caldario.epaper.modules.me.bean.UserPointMedalsBean;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.ThreadPoolManager;

import app.res2.StringIds;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import toast.ToastHelper;
import reward.PointRewardNotifier;

public class MeDao {
	/**
	 * Lazily created shared instance; it is set by syncInit and cleared by release.
	 */
	private static MeDao instance = null;
	/**
	 * Delay in milliseconds before a point lookup is sent: 1 * 1000 = 1000 ms, read by the private
	 * getUserPoint.
	 */
	private long DALY_TIME = 1 * 1000;

	private MeDao() {
	}

	/**
	 * Double-checked creation: the first null check skips locking on later calls, and syncInit
	 * checks again under the class lock, so two threads that both see null still create one
	 * object.
	 */
	public static MeDao getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new MeDao();
		}
	}

    /**
     * Drops the shared reference, so the next getInstance builds a new MeDao; DALY_TIME is the
     * only instance state, and it starts again at 1000.
     */
    public void release() {
        instance = null;
    }

	/**
	 * Plain forwarder: the callback receives MeRequest's result directly, and the same holds for
	 * the one-line methods below unless a wrapper is shown.
	 */
	public void getUserToken(EApplication application, String mob, String pwd,
			RequestCallback callback) {
		MeRequest.getUserToken(application, mob, pwd, callback);
	}

	public void getUserInforDetail(RequestCallback callback) {
		MeRequest.getUserInforDatile(callback);
	}

	public void getDetailUserInfo(RequestCallback callback) {
		MeRequest.getDetailUserInfo(callback);
	}

	public void getUserInfoBase(String userId, RequestCallback callback) {
		// MeRequest.getUserInfoBase takes the callback first and userId second, the reverse of
		// this method's parameters.
		MeRequest.getUserInfoBase(callback, userId);
	}

	public void getBindInfo(EApplication application, String userId, String bindType,
			RequestCallback callback) {
		MeRequest.getBindInfo(userId, bindType, callback);
	}

	public void BindPhone(String mobile, String smscode, String id,
			String userName, RequestCallback callback) {
		MeRequest.BindPhone(mobile, smscode, id, userName, callback);

	}
	
	public void ModifyPhone(int type, String mobile, RequestCallback callback) {
		MeRequest.ModifyPhone(type, mobile, callback);

	}
	
	public void ValidSmsVerityCode(String mobile, String smscode, String smsType,
			RequestCallback callback) {
		MeRequest.ValidSmsVerityCode(mobile, smscode, smsType, callback);

	}

	public void getSmsVerityCode(String mobile, String templateId, String type,
			RequestCallback callback) {
		MeRequest.getSmsVerityCode(mobile, templateId, type, callback);
	}

	public void getListenWorkCorrect(final String doWorkId,
			final RequestCallback callBack) {
		// Wraps the callback so a success is first written to the cache under a key per work, e.g.
		// doWorkId "42" gives "SHARE_KEY_LISTEN_SPEAK_WORK_CORRECT_ANSWER42".
		MeRequest.getListenWorkCorrect(doWorkId, new RequestCallback() {

			@Override
			public void success(Object result) {
				// The result is stored as its String.valueOf form, so a null result is stored as
				// the text "null"; the cache write is issued before the caller's success runs.
				UserCacheManager.getInstance().putSerializable(
						"SHARE_KEY_LISTEN_SPEAK_WORK_CORRECT_ANSWER"+doWorkId,
						String.valueOf(result));
				callBack.success(result);
			}

			@Override
			public void failed(Object result) {
				// Failures pass through unchanged and write nothing to the cache.
				callBack.failed(result);
			}

			@Override
			public void failed(int errorCode, Object result) {
				callBack.failed(errorCode, result);
			}
		});
	}

	public void getDoWorkReport(int titleId, String targetId,
			RequestCallback callBack) {
		MeRequest.getDoWorkReport(titleId, targetId, callBack);
	}
	public void getDuibaLoginurl(RequestCallback callBack, String redirectUrl) {
		MeRequest.getDuibaLoginurl(callBack, redirectUrl);
	}

	public void getNewspaperBrand(final EApplication application, long userId,
			final RequestCallback callBack) {
		// Reads the cached service and writes it straight back. callBack gets success() without a
		// value on a read and also on either failure.
		UserCacheManager.getInstance().getSerializable("SHARE_KEY_SERVICE",
				new RequestCallback<Service>() {

					@Override
					public void success(Service oldService) {
						UserCacheManager.getInstance().putSerializable(
								"SHARE_KEY_SERVICE", oldService);
						callBack.success();
					}

					@Override
					public void failed(Object result) {
						callBack.success();
					}

					@Override
					public void failed(int errorCode, Object result) {
						callBack.success();
					}
				});
	}

	/**
	 * Returns the String that MeRequest.getServices produces, unchanged; serviceState,
	 * sendBuyService, modifyPossword and getMyParent are returned the same way.
	 */
	public String getServices(int pageSize, int pageIndex,
			RequestCallback callBack) {
		return MeRequest.getServices(pageSize, pageIndex, callBack);
	}

	public String getServiceDetails(final EApplication application,
			final int ServiceId, final long userId, final int ServngState,
			final RequestCallback callBack) {
        // The caller hears failed only if this server call fails; once it succeeds,
        // getLocalServiceDetails and getServiceDetail always end in callBack.success with the
        // list.
        return MeRequest.serviceState(ServiceId, userId,
				ServngState, new RequestCallback<List<ServiceInfo>>() {

					@Override
					public void success(List<ServiceInfo> serviceInfo) {
						// Starts as an empty list, so the later steps get a list even when no
						// ServiceInfo belongs to userId.
						List<ServiceDetail> services = new ArrayList<ServiceDetail>();
						// Takes the first ServiceInfo whose userId matches. services stays empty
						// when no entry matches.
						for (ServiceInfo userInfo : serviceInfo) {
							if (userId == userInfo.getUserId()) {
								services = userInfo.getService();
								break;
							}
						}
						getLocalServiceDetails(application, services, callBack);
					}

					@Override
					public void failed(Object result) {
						callBack.failed(result);
					}

					@Override
					public void failed(int errorCode, Object result) {
						callBack.failed(errorCode, result);
					}
				});
	}

	private void getLocalServiceDetails(final EApplication application,
			final List<ServiceDetail> serviceDetails, final RequestCallback callBack) {
		// Copies the flags a user set locally from the cached list onto the freshly fetched
		// objects; entries are matched by indexOf, which uses ServiceDetail.equals.
		UserCacheManager.getInstance().getSerializable(
				"SHARE_KEY_SERVICE_DETAIL_LIST", new RequestCallback<List<ServiceDetail>>() {

					@Override
					public void success(List<ServiceDetail> cachedServiceDetails) {
						for (ServiceDetail tempServiceDetail : serviceDetails) {
							if (cachedServiceDetails != null) {
								int tempIndex = cachedServiceDetails
										.indexOf(tempServiceDetail);
								if (tempIndex != -1
										&& tempIndex < cachedServiceDetails
												.size()) {
									ServiceDetail serviceDetail = cachedServiceDetails
											.get(tempIndex);
									// An expired entry takes deleted, select and sign from the
									// cache; a current one takes only select and sign, so its
									// deleted state comes from the server.
									if (tempServiceDetail.isbExpired()) {
										tempServiceDetail
												.setDeleted(serviceDetail
														.isDeleted());
										tempServiceDetail
												.setSelect(serviceDetail
														.isSelect());
										tempServiceDetail
												.setSign(serviceDetail.getSign());
									} else {
										tempServiceDetail
												.setSelect(serviceDetail
														.isSelect());
										tempServiceDetail
												.setSign(serviceDetail.getSign());
									}
								}
							}
						}

						// The merged fresh list replaces the cached one, so cached entries the
						// server no longer returns are dropped.
						application.setServiceDetailList(serviceDetails);
						UserCacheManager.getInstance().putSerializable(
								"SHARE_KEY_SERVICE_DETAIL_LIST",
								(Serializable) serviceDetails);
					    getServiceDetail(application, serviceDetails,callBack);
					}

					@Override
					public void failed(Object result) {
						// With no readable cache, the fresh list is stored as the server sent it,
						// with no flags merged.
						application.setServiceDetailList(serviceDetails);
						UserCacheManager.getInstance().putSerializable(
								"SHARE_KEY_SERVICE_DETAIL_LIST",
								(Serializable) serviceDetails);
						getServiceDetail(application, serviceDetails,callBack);
					}

					@Override
					public void failed(int errorCode, Object result) {
						application.setServiceDetailList(serviceDetails);
						UserCacheManager.getInstance().putSerializable(
								"SHARE_KEY_SERVICE_DETAIL_LIST",
								(Serializable) serviceDetails);
						getServiceDetail(application, serviceDetails,callBack);
					}
				});
	}

	/**
	 * 缓存未删除的服务，并沿用已缓存的选中状态
	 * 
	 * @param serviceDetails
	 */
	private void setAddBookServiceDetails(final EApplication application,
			final List<ServiceDetail> serviceDetails, final RequestCallback callBack) {
		// On success, only entries not marked deleted are saved, with select copied from matching
		// saved entries. On failure, the whole list is saved, deleted entries included. Either way
		// getServiceDetail receives the full list.
		UserCacheManager.getInstance().getSerializable("SHARE_KEY_SERVICE_DETAIL_EXIST_LIST",
				new RequestCallback<List<ServiceDetail>>() {

					@Override
					public void success(
							List<ServiceDetail> existServiceDetails) {
						final ArrayList<ServiceDetail> addServiceDetails = new ArrayList<ServiceDetail>();
						for (ServiceDetail serviceDetail : serviceDetails) {
							if (!serviceDetail.isDeleted()) {
								addServiceDetails.add(serviceDetail);
							}
						}

						// Runs as a second pass over the already filtered list, so select is
						// looked up only for entries that are kept.
						for (ServiceDetail addServiceDetail : addServiceDetails) {
							int tempIndex = existServiceDetails
									.indexOf(addServiceDetail);
							if (tempIndex != -1) {
								addServiceDetail
										.setSelect(existServiceDetails.get(
												tempIndex).isSelect());
							}
						}

						UserCacheManager.getInstance().putSerializable(
								"SHARE_KEY_SERVICE_DETAIL_EXIST_LIST",
								addServiceDetails);
						getServiceDetail(application, serviceDetails, callBack);
					}

					@Override
					public void failed(Object result) {
						UserCacheManager.getInstance().putSerializable(
								"SHARE_KEY_SERVICE_DETAIL_EXIST_LIST",
								(Serializable) serviceDetails);
						getServiceDetail(application, serviceDetails, callBack);
					}

					@Override
					public void failed(int errorCode, Object result) {
						UserCacheManager.getInstance().putSerializable(
								"SHARE_KEY_SERVICE_DETAIL_EXIST_LIST",
								(Serializable) serviceDetails);
						getServiceDetail(application, serviceDetails, callBack);
					}
				});
	}

	private void getServiceDetail(final EApplication application,
			final List<ServiceDetail> serviceDetails,
			final RequestCallback callBack) {
		// Picks the current service: the cached current entry if it is still in the list,
		// otherwise the first entry not marked deleted, otherwise null.
		UserCacheManager.getInstance().getSerializable(
				"SHARE_KEY_SERVICE_DETAIL",
				new RequestCallback() {

					@Override
					public void success(Object result) {
						ServiceDetail serviceDetail = null;
						if (serviceDetails != null
								&& !serviceDetails.isEmpty()) {
							// When a match is found, the object from the fresh list is used rather
							// than the cached one, so it carries the newly merged flags. Example:
							// list [A deleted, B, C] with cached C gives index 2 and C; a cached D
							// not in the list skips A and gives B.
							int index = serviceDetails.indexOf(result);
							if (index != -1) {
								serviceDetail = serviceDetails.get(index);
							} else {
								for (ServiceDetail detail : serviceDetails) {
									if (!detail.isDeleted()) {
										serviceDetail = detail;
										break;
									}
								}
							}
						}
						// Stored both on the application and in the cache; a null choice is stored
						// as null too, when the list is null, empty or every entry is deleted.
						application.setServiceDetail(serviceDetail);
						UserCacheManager
								.getInstance()
								.putSerializable(
										"SHARE_KEY_SERVICE_DETAIL",
										serviceDetail);
						callBack.success(serviceDetails);
					}

					@Override
					public void failed(Object result) {
						// This failure branch leaves both the application's current service and
						// the cache unchanged.
						callBack.success(serviceDetails);
					}

					@Override
					public void failed(int errorCode, Object result) {
						// The coded failure branch still chooses the first entry not marked
						// deleted, as if nothing was cached.
						ServiceDetail serviceDetail = null;
						if (serviceDetails != null) {
							for (ServiceDetail detail : serviceDetails) {
								if (!detail.isDeleted()) {
									serviceDetail = detail;
									break;
								}
							}
						}
						application.setServiceDetail(serviceDetail);
						UserCacheManager
								.getInstance()
								.putSerializable(
										"SHARE_KEY_SERVICE_DETAIL",
										serviceDetail);
						callBack.success(serviceDetails);
					}

				});
	}

	public String sendBuyService(long serviceId, int serviceState,
			String serviceIds, float totalFees, int serviceDay,
			RequestCallback callBack) {
		return MeRequest.sendBuyService(serviceId, serviceState, serviceIds,
				totalFees, serviceDay, callBack);
	}

	public void setVerifyInfo(MCToken token, String appId) {
		// Builds the request credentials from the token plus fixed values for OAuth version, scope
		// and term type; expiresIn is turned into a String by concatenation.
		BaseRequest.VerifyInfo verifyInfo = new BaseRequest.VerifyInfo();
		verifyInfo.setAccessToken(token.getAccessToken());
		verifyInfo.setClientId(appId);
		// The client IP is read from the device at the time of the call.
		verifyInfo.setClientIp(DeviceUtils.getLocalIpAddress());
		verifyInfo.setOauthVersion("2.0");
		verifyInfo.setScope("all");
		verifyInfo.setTokenType(token.getTokenType());
		verifyInfo.setRefreshToken(token.getRefreshToken());
		verifyInfo.setExpiresIn(token.getExpiresIn() + "");
		verifyInfo.setOpenId(token.getOpenId());
		verifyInfo.setTermType(5);
		try {
			CWSys.setSharedSerializable("SHARE_KEY_VERITIFY_INFO",
					verifyInfo);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so BaseRequest uses the new credentials even if saving them to
			// shared storage throws an IOException.
			BaseRequest.setVerifyInfo(verifyInfo);
			CWLog.e("debug", "verifyInfo: " + verifyInfo);
		}
	}

	public String modifyPossword(String oldPassword, String newPassword,
			RequestCallback callBack) {
		return MeRequest
				.modifyPossword(oldPassword, newPassword, callBack);
	}

	public void queryMyStudyRecord(final int isOnline,
			final RequestCallback callBack) {
		// The database query runs on the small thread pool, and the callback is called from within
		// that task, not on the calling thread.
		ThreadPoolManager.getInstance().executeSmall(new Runnable() {

			@Override
			public void run() {
				ArrayList<Answer> answers = StudyRecordDB
						.queryAllWorkList(isOnline);
				// A null callback is allowed: the query still runs and the answers are thrown
				// away.
				if (callBack != null) {
					callBack.success(answers);
				}
			}
		}, 10);
	}

	public void updateUserInfo(String param, RequestCallback callback) {
		MeRequest.updateUserInfo(param, callback);
	}

	public void updateUserToken(String mToken, RequestCallback callBack) {
		MeRequest.updateToken(mToken, callBack);
	}

	public void toRefPlayState(int courseId, String courseName,
			RequestCallback callBack) {
		MeRequest.toRefPlayState(courseId, courseName, callBack);
	}

	public String getMyParent(long userId, RequestCallback callback) {
		return MeRequest.getMyParent(userId, callback);
	}

	public String openExperiment(long userId, int packageID, int businessID,
			int sourceID, RequestCallback callback) {
		// Passes a fixed 1 as an extra argument after sourceID.
		return MeRequest.openExperiment(userId, packageID, businessID,
				sourceID, 1, callback);
	}

	public void registerUser(String token, String bindId, String bindType,
			String username, String password, String schoolId,
			String areaSchId, RequestCallback callback) {
		MeRequest.registerUser(token, bindId, bindType, username, password,
				schoolId, areaSchId, callback);
	}

	public void updateUserBgInfo(String type, boolean isBoy,
			RequestCallback callBack) {
		MeRequest.updateUserBgInfo(type, isBoy, callBack);
	}

	public void getServicePirce(int map, int score, RequestCallback callback) {
		MeRequest.getServicePirce(map, score, callback);
	}

	public void getUserIdByPhone(final int homeId, final String time,
			RequestCallback callback) {
		MeRequest.getUserIdByPhone(homeId, time, callback);
	}

	public void addFeedbackLog(int feedType, String fromType, String userInfo,
			String problemText, String recordId, int userId,
			String hardware, String phoneVersion, RequestCallback callback) {
		MeRequest.addFeedbackLog(feedType, fromType, userInfo, problemText,
				recordId, userId, hardware, phoneVersion, callback);
	}

	public void getDuibaLogin(int userId, String userName,
			RequestCallback callback) {
		MeRequest.getDuibaLogin(userId, userName, callback);

	}


	public void getMyWrongQuestion(String clazzId,
			RequestCallback callback) {
		MeRequest.getMyWrongQuestion(clazzId, callback);
	}
	public void getMyStudyRecord(int seplayId, int aid, int userId,
			int type, RequestCallback callBack) {
		MeRequest.getMyStudyRecord(seplayId, aid, userId, type,
				callBack);
	}
	
	public void getSchoolInfo(RequestCallback callback){
		MeRequest.getSchoolInfo(callback);
	}
	

	public void getUserPointRank(final String version, final int rankType,
			RequestCallback callback) {
	}

	/**
	 * 获取当前用户的积分，并提示
	 */
	public void getUserPoint() {
		// Does nothing when no user is signed in; otherwise the numeric id is turned into a String
		// for the overload below.
		UserInfoBase user = EApplication.getInstance2().getUserInfo();
		if (user != null) {
			getUserPoint(String.valueOf(user.getUserId()));
		}
	}
	private UserPointMedalsBean makeUserPointMedalsBean() {
		// Builds a fixed bean in memory without a request. Example: i = 0 adds integral 1000 and i
		// = 1 adds integral 1001, so there are 2 integrals, while each MedalsBean is added twice,
		// giving 4 medals made of 2 objects.
		UserPointMedalsBean userPointMedalsBean = new UserPointMedalsBean();
		List<IntegralsBean> integrals = new ArrayList<IntegralsBean>();
		List<MedalsBean> medals = new ArrayList<MedalsBean>();
		for (int i = 0; i < 2; i++) {
			IntegralsBean item = new IntegralsBean();
			item.setIntegral(1000 + i);
			item.setTypeName("提交作业添加积分" + i);
			integrals.add(item);

			MedalsBean medalsBean = new MedalsBean();
			medalsBean.setMedalName("十年寒窗Ⅰ级" + i);
			medalsBean.setMedalType("在星光课堂提交自己的第1份作业" + i);
			medalsBean.setRemark("在星光课堂提交自己的第1份作业" + i);
			medalsBean.setRarity(i);

			medals.add(medalsBean);
			medals.add(medalsBean);
		}
		userPointMedalsBean.setIntegrals(integrals);
		userPointMedalsBean.setMedals(medals);
		return userPointMedalsBean;
	}
	public void getIssued(Context context, String seplayId, String taskId,
			String userId, final com.caldario.epaper.util.RequestCallback callBack) {
		// The callback type here is com.caldario.epaper.util.RequestCallback, not the mobilelib
		// RequestCallback that the other methods take.
		MeRequest.getIssued(context, seplayId, taskId, userId, callBack);

	}

	public void reSetPSW(String identificationCode, String mobile,
			String nPassword, String smsVerityCode, String smsType,
			RequestCallback callBack) {
		MeRequest.reSetPSW(identificationCode, mobile, nPassword,
				smsVerityCode, smsType, callBack);
	}

	public void getSubjectListByGrade(final int gradeId,final int subjectId,int phaseId,
			RequestCallback callback) {
		MeRequest.getSubjectListByGrade(gradeId, subjectId, phaseId, callback);

	}

	public void verifyPossword(String password, RequestCallback callBack) {
		MeRequest.verifyPossword(password, callBack);

	}

	
	public void joinClassByApplyCode(int classId,
			String applyCode, RequestCallback callBack) {
		MeRequest.joinClassByApplyCode(classId, applyCode,
				callBack);
	}

	public void joinClassById(int userId, int userType, long classType,
			long classId, final RequestCallback callBack) {
		// The wrapper passes each outcome on unchanged; getClassListByTeacherPhoneNum,
		// getClassDetail and getClassMember below wrap their callbacks the same way.
		MeRequest.joinClassById(userId, userType,
				classType, classId, new RequestCallback() {

					@Override
					public void success(Object result) {
						callBack.success(result);

					}

					@Override
					public void failed(Object result) {
						callBack.failed(result);

					}

					@Override
					public void failed(int errorCode, Object result) {
						callBack.failed(errorCode, result);
					}
				});

	}

	public void getClassListByTeacherPhoneNum(int userId,
			String classType, final RequestCallback callBack) {
		MeRequest.getClassListByTeacherPhoneNum(userId, classType,
				new RequestCallback<List<Clazz>>() {

					@Override
					public void success(List<Clazz> result) {
						callBack.success(result);
					}

					@Override
					public void failed(Object result) {
						callBack.failed(result);

					}

					@Override
					public void failed(int errorCode, Object result) {
						callBack.failed(errorCode, result);
					}
				});
	}

	public void getClassInfoByApplyCode(int userId, String applyCode,
			RequestCallback callBack) {
		MeRequest.getClassInfoByApplyCode(userId, applyCode,
				callBack);
	}

	public void getClassList(int userId, int classTypeId,
			int pageSize,final RequestCallback callBack) {
		MeRequest.getClassList(userId, classTypeId, pageSize,
				new RequestCallback<List<Clazz>>() {
					@Override
					public void success(List<Clazz> result) {
						// The caller gets the same list object after FormatUtils.filterClassTypes
						// has been run on it.
						FormatUtils.filterClassTypes(result);
						callBack.success(result);
					}

					@Override
					public void failed(Object result) {
						callBack.failed(result);
					}

					@Override
					public void failed(int errorCode, Object result) {
						callBack.failed(errorCode, result);
					}
				});
	}
	
	public void getClassDetail(int classTypeId,long	classId,final RequestCallback callBack) {
		MeRequest.getClassDetail(classTypeId,classId,new RequestCallback<Clazz>() {
			@Override
			public void success(Clazz result) {
				callBack.success(result);
			}
			
			@Override
			public void failed(Object result) {
				callBack.failed(result);
			}
			
			@Override
			public void failed(int errorCode, Object result) {
				callBack.failed(errorCode, result);
			}
		});
	}

	public void getClassMember(final int classTypeId, final long classId ,int pageSize ,int pageIndex,
			final RequestCallback callBack) {
		MeRequest.getClassMembers(classTypeId, classId, pageSize, pageIndex, new RequestCallback<List<Clazz>>() {
			@Override
			public void success(List<Clazz> result) {
				callBack.success(result);
			}
			
			@Override
			public void failed(Object result) {
				callBack.failed(result);
			}
			
			@Override
			public void failed(int errorCode, Object result) {
				callBack.failed(errorCode, result);
			}
		});
	}

	/**
	 * 获取用户积分，并提示
	 * @param userId
	 */
	public void getUserPoint(final String userId){
		// A null or empty userId returns at once, so no lookup is scheduled.
		if (TextUtils.isEmpty(userId)){
			return;
		}
		getUserPoint(userId, new RequestCallback<UserPointMedalsBean>() {
			@Override
			public void success(UserPointMedalsBean pointMedalsBean) {
				System.out.println("获取积分成功:: " + pointMedalsBean.toString());
				// On success the reward popup is shown with whatever the server returned, even
				// when it holds no integrals or medals, and then the broadcast is sent.
				PointRewardNotifier.show(EApplication.getInstance2().getApplicationContext(), pointMedalsBean);
				BaseApplication.getInstance().sendBroadcast(new Intent("BROADCAST_INTERACTIVE_TUTORIAL_ADD_POINT_OVER"));
			}

			@Override
			public void failed(Object result) {
				// A failure is only logged: no toast and no broadcast.
				CWLog.d("MeRequest", "获取积分失败:: "+result);
			}

			@Override
			public void failed(int errorCode, Object result) {
				CWLog.d("MeRequest", "获取积分失败:"+ errorCode +": "+ result);
			}
		});
	}

	private void getUserPoint(final String userId, final RequestCallback callBack) {
		// new Handler() binds to the calling thread's Looper and throws on a thread without one,
		// so callers must run on a thread that has a Looper, such as the main thread.
		Handler handler = new Handler();
		// The point request goes out DALY_TIME ms after the call, and callBack gets
		// MeRequest.getPoint's outcome; nothing here cancels it, so it fires even if release()
		// runs in between.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				MeRequest.getPoint(userId, callBack);
			}
		}, DALY_TIME);
	}

	public void addPoint(String userId, String integralKey, String userNum, String cwTag,
			RequestCallback callback) {
		MeRequest.addPoint(userId, integralKey, userNum, cwTag, callback);
	}

	/**
	 * 增加积分，不处理结果
	 * @param userId
	 */
	public void addPoint(final String userId, String integralKey, String userNum, String cwTag){
		// Every outcome is ignored, so no point lookup, popup or toast follows from this overload.
		MeRequest.addPoint(userId, integralKey, userNum, cwTag, new RequestCallback() {
			@Override
			public void success(Object result) {
			}

			@Override
			public void failed(Object result) {
			}

			@Override
			public void failed(int errorCode, Object result) {
			}
		});
	}

	private void afterAddPointSuccess(String userId, final String integralKey, final String integral){
		/**
		 * 新增成功后再获取积分
		 */
		getUserPoint(userId, new RequestCallback<UserPointMedalsBean>() {
			@Override
			public void success(UserPointMedalsBean pointMedalsBean) {
				System.out.println("获取积分成功:: " + pointMedalsBean.toString());
				// The popup is shown if the bean has at least one integral or at least one medal;
				// only when both lists are null or empty is a toast built instead.
				if ((pointMedalsBean.getIntegrals()!=null && pointMedalsBean.getIntegrals().size()>0) ||
						(pointMedalsBean.getMedals()!=null && pointMedalsBean.getMedals().size()>0)){
					PointRewardNotifier.show(EApplication.getInstance2().getApplicationContext(), pointMedalsBean);
				}else {
					CharSequence text = "积分成功";
					// integralKey must not be null on this path, since equals is called on it.
					// Only the three share keys change the toast text, and integral "0" gives the
					// text with no point count.
					if (integralKey.equals(ShareType.SELFIE_SHOW) ||integralKey.equals(ShareType.SHARE_INTEGRAL) || integralKey.equals(ShareType.OSCAR_SCHOLAR)) {//获取积分和奖章提示
						if ("0".equals(integral)){
							text = "分享成功";
						}else {
							text = "分享成功\n+"+integral+"积分";
							SpannableString spannableString = new SpannableString(text);
							ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#52CC8F"));
							// The color span covers '+' and every character of integral. For
							// integral "5", the text is "分享成功\n+5积分", '+' sits at index 5, and the
							// span [5,7) colors "+5".
							spannableString.setSpan(span, text.toString().indexOf("+"), text.toString().indexOf("+")+1+String.valueOf(integral).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							text = spannableString;
						}
					}

					ToastHelper.getInstance().show(text, 0L);
				}
				// The broadcast is sent only on success, after either the popup or the toast.
				BaseApplication.getInstance().sendBroadcast(new Intent("BROADCAST_INTERACTIVE_TUTORIAL_ADD_POINT_OVER"));
			}

			@Override
			public void failed(Object result) {
				// Both failure branches show the share_success string resource, so the user gets a
				// toast even when the lookup fails.
				ToastHelper.getInstance().show(EApplication.getInstance2().getResources().getString(StringIds.share_success), 0L);
			}

			@Override
			public void failed(int errorCode, Object result) {
				ToastHelper.getInstance().show(EApplication.getInstance2().getResources().getString(StringIds.share_success), 0L);
			}
		});
	}

}
