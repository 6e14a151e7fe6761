/*
 * Runs the scan flows. A package id or a scanned QR url is sent to the server through
 * ScanRequests, and the reply becomes an EpaperInfo or a list of DownLoadInfo entries.
 * jumpToEpaper then fetches the product's server list and opens either the catalog screen or the
 * scan result screen. Every callback is a RequestCallback built from the activity and the current
 * user id as a string. On failure a callback shows a toast, opens the result screen with its
 * boolean flag set to true, or leaves the handling to the base class. The instance is a lazily
 * created singleton that reset() clears.
 */
package epaper.scan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.scan.bean.EpaperQRInfo;
import com.caldario.epaper.modules.scan.bean.QrBook;
import com.caldario.epaper.modules.scan.bean.Resourse;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWToast;

import app.res2.StringIds;

import navigate.ScanJumpHelper;

import java.util.ArrayList;
import java.util.List;

public class EpaperScanManager {
	/**
	 * Shared instance. It is null until the first getInstance call and again after reset.
	 */
	private static EpaperScanManager manager;
	
	private EpaperScanManager(){
		
	}
	
	/**
	 * The unlocked null check skips locking once the instance exists. createInstance repeats the
	 * check under the class lock, so two callers that both saw null cannot each build an instance.
	 */
	public static EpaperScanManager getInstance(){
		if(manager == null){
			createInstance();
		}
		return manager;
	}
	
	
	private  static synchronized void createInstance() {
		if (manager == null) {
			manager = new EpaperScanManager();
		}
	}
	
	
	

	/**
	 * Looks up package info for packageId. A non-null QrBook goes to jumpToEpaper with
	 * EApplication.clientId as the brand code, packageId as the product id, and no download list
	 * or QR info, so the catalog branch is taken there. A null QrBook does nothing.
	 */
	public void scanBook(final Activity mActivity,final String packageId) {
		ScanRequests.requestBookByPackage(packageId,
				new RequestCallback(mActivity, ""
						+ EApplication.getInstance2().getUserInfo().getUserId()) {
					// Reached on a nonzero errorCode or resultCode, or on a BaseRequest error. It
					// runs the base handling first, then opens the result screen with no list, no
					// url and the flag set to true.
					@Override
					public void failed(int reason, Object result) {
						super.failed(reason, result);
						ScanJumpHelper
								.jumpToResult(
										StringIds.go_back,
										mActivity, null, null,
										true, null);
					}

					@Override
					public void success(Object object) {
						QrBook eBook = (QrBook) object;
						if (null != eBook) {
							jumpToEpaper(EApplication.clientId,packageId,mActivity, null,null,eBook);
						}
					}

					// Reached on a Volley error. Besides the base handling and the result screen,
					// it shows the error text as a long toast.
					@Override
					public void failed(Object object) {
						super.failed(object);
						ScanJumpHelper
								.jumpToResult(
										StringIds.go_back,
										mActivity, null, null,
										true, null);
						CWToast.makeText(mActivity, String.valueOf(object),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * These three methods forward unchanged to ScanRequests. On success the callback receives the
	 * parsed bean or server list.
	 */
	public void requestQrInfo(String url,final com.caldario.mobilelib.i.RequestCallback callback) {
		ScanRequests.requestQrInfoByUrl(url, callback);
	}

	/**
	 * code is sent to the server as brandId.
	 */
	public void requestServers(int code, String productId,final com.caldario.mobilelib.i.RequestCallback callback) {
		ScanRequests.requestServerList(code, productId, callback);
	}
	
	public void requestPaperCodeInfo(int code,com.caldario.mobilelib.i.RequestCallback callback) {
		ScanRequests.requestPaperCode(code, callback);
	}

	/**
	 * 
	 * @param activity
	 * @param downLoadInfos
	 *            下载列表
	 * @param mEpaperQRInfo
	 *            当前二维码扫描请求到的信息
	 * @param mQrBook
	 *            扫描书本条形码时请求到的信息
	 */
	public void jumpToEpaper(final int code,final String productId,final Activity activity,
			final ArrayList<DownLoadInfo> downLoadInfos,
			final EpaperQRInfo mEpaperQRInfo, final QrBook mQrBook) {
		// Every outcome waits for the server list of this brand and product. Navigation happens
		// only in success.
		requestServers(code,productId,new RequestCallback(activity,""+EApplication.getInstance2().getUserInfo().getUserId()){

			@Override
			public void failed(int reason, Object result) {
				super.failed(reason, result);
				CWLog.w("Scan",
						"  scan book jump failed<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"
								+ reason + result.toString());
			}

			@Override
			public void failed(Object object) {
				CWToast.makeText(activity, String.valueOf(object),
						Toast.LENGTH_LONG).show();
				CWLog.w("Scan",
						"  scan book jump failed<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"
								+ object.toString());
			}

			@Override
			public void success(Object object) {
				try {
					// The cast relies on requestServerList setting the response type to
					// List<EpaperInfo.Server>. A wrong type or a null list throws inside the try
					// and ends in the catch toast.
					List<EpaperInfo.Server> servers = (List<EpaperInfo.Server>) object;
					CWLog.w("Scan",
							"  scan book jump success<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"
									+ object.toString());
					
					if (!servers.isEmpty()) {
						// Book path: the QrBook fields are copied into an EpaperInfo, with numeric
						// ids turned into strings through "" +. The first server becomes the
						// info's server, and the whole list is passed on as well.
						if(mQrBook!=null){
							EpaperInfo mInfo = new EpaperInfo();
							mInfo.setPackageId("" + mQrBook.getPackageId());
							mInfo.setBookIntro(mQrBook.getBookIntro());
							mInfo.setCover(mQrBook.getCover());
							mInfo.setGrade(mQrBook.getGradeId());
							mInfo.setProductName(mQrBook.getPackageName());
							mInfo.setPackageType(mQrBook.getPackageType());
							mInfo.setPeriod(mQrBook.getPeriodId());
							mInfo.setProductId("" + mQrBook.getProductId());
							mInfo.setSubjectId(mQrBook.getSubjectId());
							mInfo.setServer(servers.get(0));

							CWLog.d(
									"Scan",
									"  scan  book   jump<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							// Here the download list is only logged; the catalog screen does not
							// receive it.
							if (downLoadInfos != null) {
								CWLog.d(
										"Scan",
										"  scan  book   jumpdownLoadInfos<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"
												+ downLoadInfos.size());
							}
							ActivityNavigator
								.startCatalogNewWithServers(
										StringIds.go_back, activity, mInfo, 3,
										-1, servers);
						}else{
							// cType 1 is the multi-resource form built in startEpaperDownload. It
							// opens the result screen with the full download list.
							if(mEpaperQRInfo!=null&&mEpaperQRInfo.getcType()==1){
								CWLog.d(
										"Scan",
										"new  type  jump<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
								ScanJumpHelper
									.jumpToResult(
											StringIds.go_back,
											activity, downLoadInfos,
											mEpaperQRInfo.getUrl(), false,
											servers);
							}else{
								// Makes the same call as the cType 1 branch, except that a null
								// mEpaperQRInfo gives a null url.
								CWLog.d(
										"Scan",
										"old  type  jump<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
								ScanJumpHelper
									.jumpToResult(
											StringIds.go_back,
											activity, downLoadInfos,
											null != mEpaperQRInfo ? mEpaperQRInfo
													.getUrl() : null, false,
											servers);
							}
						}
						

					} else {
						// No servers: the result screen opens with the flag set to true, still
						// receiving the download list and the empty server list.
						CWLog.d(
								"Scan",
								"is no  data  jump<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
						ScanJumpHelper
								.jumpToResult(
										StringIds.go_back,
										activity, downLoadInfos,
										null != mEpaperQRInfo ? mEpaperQRInfo
												.getUrl() : null, true, servers);
					}
				} catch (Exception e) {
					// Any exception in success, including a failed cast or a null list, ends here
					// with a log line and a toast, and no screen is opened.
					e.printStackTrace();
					Log.e("Scan", e.toString());
					CWToast.makeText(activity, "无效数据！",
							Toast.LENGTH_LONG).show();
				}
			}});
		
	}
	
	/**
	 * scanEpaper runs the lookup, builds the list and navigates. scanResource runs
	 * prepareDownloadList.
	 */
	public void scanEpaper(final Activity mActivity, String url){
		startEpaperDownload(mActivity, url);
	}
	
	public void scanResource(final Activity mActivity, String url){
		prepareDownloadList(mActivity, url);
	}
	
	/**
	 * Looks up the scanned url, turns the reply into download entries and passes them with the
	 * reply to jumpToEpaper.
	 */
	private void startEpaperDownload(final Activity mActivity, String url){
		requestQrInfo(url,
				new RequestCallback(mActivity, ""
						+ EApplication.getInstance2().getUserInfo().getUserId()) {
					// A Volley error shows only the "网络异常" toast. The base failed(Object) is not
					// called.
					@Override
					public void failed(Object object) {
						CWLog.d("Scan failed", object.toString());
						CWToast.makeText(mActivity, "网络异常",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void success(Object object) {
						try {
							CWLog.d("Scan success", object.toString());
							EpaperQRInfo response = (EpaperQRInfo) object;
							ArrayList<DownLoadInfo> downLoadInfos = new ArrayList<DownLoadInfo>();
							// With cType 1, one entry is built per Resourse. The entries share the
							// package and chapter fields of the reply, and each takes its url,
							// save path, module and resource fields from its own resource. An
							// empty resource list produces an empty list, which is still passed
							// on.
							if (response.getcType() == 1) {
								List<Resourse> resourses = response
										.getResourceList();
								for (Resourse resourse : resourses) {
									DownLoadInfo downLoadInfo = new DownLoadInfo();
									downLoadInfo.setIsPublish(response.getIsPublish());
									downLoadInfo.setBookId(response
											.getPackageId());
									downLoadInfo.setBookName(response
											.getPackageName());
									downLoadInfo
											.setChapterId(response.getcId());
									downLoadInfo.setChapterName(response
											.getCodeName());
									downLoadInfo.setIconUrl(response
											.getPackageCover());
									downLoadInfo.setSubjectId(response
											.getSubjectId());
									downLoadInfo.setType(response.getcType());
									downLoadInfo.setUrl(resourse
											.getResourceUrl());
									// The local save path comes from the resource url through
									// FileUtils2.resolveDownloadPath.
									downLoadInfo
											.setSavePath(FileUtils2
													.resolveDownloadPath(resourse
															.getResourceUrl()));
									String size = resourse.getFileSize();
									downLoadInfo.setModuleName(resourse
											.getModuleName());
									downLoadInfo.setResourceName(resourse
											.getResourceName());
									downLoadInfo.setResourceType(resourse
											.getResourceType());
									downLoadInfo.setModuleId(""
											+ resourse.getModuleId());
									downLoadInfo.setVersionId(resourse
											.getVersionId());
									// The key is the scanned QR url plus a trailing comma, the
									// same for every entry from one scan.
									downLoadInfo.setKey(response.getUrl() + ",");
									// Every new entry starts with status 0.
									downLoadInfo
											.setStatus(0);
									// Keeps the text before the first space, so "12.5 MB" becomes
									// "12.5". An empty size, or one without a space, leaves the
									// size unset.
									if (!TextUtils.isEmpty(size)
											&& size.contains(" ")) {
										String value = size.split(" ")[0];
										downLoadInfo.setSize(value);
									}
									downLoadInfos.add(downLoadInfo);
								}
							} else {
								// Any cType other than 1 gives one entry that uses the reply's own
								// downLoadUrl and fileSize. Its module and resource fields stay
								// unset.
								DownLoadInfo downLoadInfo = new DownLoadInfo();
								downLoadInfo.setIsPublish(response.getIsPublish());
								downLoadInfo
										.setBookId(response.getPackageId());
								downLoadInfo
										.setBookName(response.getPackageName());
								downLoadInfo.setChapterId(response.getcId());
								downLoadInfo.setChapterName(response
										.getCodeName());
								downLoadInfo.setIconUrl(response
										.getPackageCover());
								downLoadInfo.setSubjectId(response
										.getSubjectId());
								downLoadInfo.setType(response.getcType());
								downLoadInfo.setUrl(response.getDownLoadUrl());
								downLoadInfo
										.setSavePath(FileUtils2
												.resolveDownloadPath(response
														.getDownLoadUrl()));
								String size = response.getFileSize();
								downLoadInfo.setKey(response.getUrl() + ",");
								downLoadInfo
										.setStatus(0);
								if (!TextUtils.isEmpty(size)
										&& size.contains(" ")) {
									String value = size.split(" ")[0];
									downLoadInfo.setSize(value);
								}
								downLoadInfos.add(downLoadInfo);
							}
							// The reply's package id is used as the productId in the server
							// lookup, and clientId as the brand code.
							jumpToEpaper(EApplication.clientId,response.getPackageId(),mActivity, downLoadInfos, response, null);
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("Scan", e.toString());
							CWToast.makeText(mActivity, "无效数据",
									Toast.LENGTH_LONG).show();
						}
					}

					// Logs the failure and opens the result screen with the flag set to true. The
					// base failed(int, Object) is not called here.
					@Override
					public void failed(int reason, Object result) {
						CWLog.d("Scan failed", result.toString() + reason);
						ScanJumpHelper
								.jumpToResult(
										StringIds.go_back,
										mActivity, null, null,
										true, null);
					}

				});
	}
	
	/**
	 * Makes the same QR lookup and builds the same download list as startEpaperDownload. Its
	 * success path ends once the list is built.
	 */
	private void prepareDownloadList(final Activity mActivity, String url){
		requestQrInfo(url,
				new RequestCallback(mActivity, ""
						+ EApplication.getInstance2().getUserInfo().getUserId()) {
					// A Volley error logs and shows the "网络异常" toast, without calling the base
					// handler.
					@Override
					public void failed(Object object) {
						CWLog.d("Scan", object.toString() + ":");
						CWToast.makeText(mActivity, "网络异常",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void success(Object object) {
						try {
							CWLog.d("Scan", object.toString());
							EpaperQRInfo response = (EpaperQRInfo) object;
							ArrayList<DownLoadInfo> downLoadInfos = new ArrayList<DownLoadInfo>();
							if (1 == response.getcType()) {
								List<Resourse> resourses = response
										.getResourceList();
								for (Resourse resourse : resourses) {
									DownLoadInfo downLoadInfo = new DownLoadInfo();
									downLoadInfo.setIsPublish(response.getIsPublish());
									downLoadInfo.setBookId(response
											.getPackageId());
									downLoadInfo.setBookName(response
											.getPackageName());
									downLoadInfo
											.setChapterId(response.getcId());
									downLoadInfo.setChapterName(response
											.getCodeName());
									downLoadInfo.setIconUrl(response
											.getPackageCover());
									downLoadInfo.setSubjectId(response
											.getSubjectId());
									downLoadInfo.setType(response.getcType());
									downLoadInfo.setUrl(resourse
											.getResourceUrl());
									downLoadInfo
											.setSavePath(FileUtils2
													.resolveDownloadPath(resourse
															.getResourceUrl()));
									String size = resourse.getFileSize();
									downLoadInfo.setModuleName(resourse
											.getModuleName());
									downLoadInfo.setResourceName(resourse
											.getResourceName());
									downLoadInfo.setResourceType(resourse
											.getResourceType());
									downLoadInfo.setModuleId(""
											+ resourse.getModuleId());
									downLoadInfo.setVersionId(resourse
											.getVersionId());
									downLoadInfo.setKey(response.getUrl() + ",");
									downLoadInfo
											.setStatus(0);
									if (!TextUtils.isEmpty(size)
											&& size.contains(" ")) {
										String value = size.split(" ")[0];
										downLoadInfo.setSize(value);
									}
									downLoadInfos.add(downLoadInfo);
								}
							} else {
								DownLoadInfo downLoadInfo = new DownLoadInfo();
								downLoadInfo.setIsPublish(response.getIsPublish());
								downLoadInfo
										.setBookId(response.getPackageId());
								downLoadInfo
										.setBookName(response.getPackageName());
								downLoadInfo.setChapterId(response.getcId());
								downLoadInfo.setChapterName(response
										.getCodeName());
								downLoadInfo.setIconUrl(response
										.getPackageCover());
								downLoadInfo.setSubjectId(response
										.getSubjectId());
								downLoadInfo.setType(response.getcType());
								downLoadInfo.setUrl(response.getDownLoadUrl());
								downLoadInfo
										.setSavePath(FileUtils2
												.resolveDownloadPath(response
														.getDownLoadUrl()));
								String size = response.getFileSize();
								downLoadInfo.setKey(response.getUrl() + ",");
								downLoadInfo
										.setStatus(0);
								if (!TextUtils.isEmpty(size)
										&& size.contains(" ")) {
									String value = size.split(" ")[0];
									downLoadInfo.setSize(value);
								}
								downLoadInfos.add(downLoadInfo);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("Scan", e.toString());
							CWToast.makeText(mActivity, "无效数据",
									Toast.LENGTH_LONG).show();
						}
					}

					// The "无匹配资源" toast shows for every code. Code 5001 then opens the result
					// screen with the flag set to true; any other code goes to the base handler.
					@Override
					public void failed(int reason, Object result) {
						CWLog.d("Scan", result.toString() + " : " + reason);
						CWToast.makeText(mActivity, "无匹配资源", Toast.LENGTH_LONG).show();
						if (reason == 5001) {
							ScanJumpHelper
									.jumpToResult(
											StringIds.go_back,
											mActivity, null, null,
											true, null);
						}else{
							super.failed(reason, result);
						}
					}
				});
	}
	
	/**
	 * Drops the shared instance, so the next getInstance builds a new one.
	 */
	public void reset(){
		manager = null;
	}
	
	
	
	

}
