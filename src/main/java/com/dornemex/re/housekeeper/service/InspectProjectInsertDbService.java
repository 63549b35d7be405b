/*
 * Downloads, in the background, the equipment list and its inspection items for each equipment
 * type passed in a start intent, paging through a network call and writing each page into the
 * local database. At most three types download at once; later requests wait in a list and are
 * started, oldest first, as active ones finish. Each page is fetched on a worker thread whose
 * result comes back on a Handler, which writes rows, updates the type's stored state and progress
 * text, posts a broadcast and notification, then requests the next page or finishes. A counter of
 * active downloads stops the service when it drops to zero.
 */
package com.dornemex.re.housekeeper.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.PhotoEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.NotificationUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InspectProjectInsertDbService extends Service {
	private boolean showToast = false;
	/**
	 * Number of downloads keeping the service alive; raised once per start, and lowered when a
	 * request is queued, when the intent is null, or when a download ends with nothing left to
	 * promote.
	 */
	private volatile int myServiceCounter;
	private BroadcastReceiver mStopServiceReceiver;
	/**
	 * Ids of loading notifications still showing, kept so onDestroy can cancel them; finish
	 * notifications are taken out of it.
	 */
	private Set<Integer> myOngoingNotifications = new HashSet<Integer>();
	/**
	 * Volatile because it is set in onDestroy and read by Handler callbacks carrying results that
	 * arrive later; once set, those results are ignored.
	 */
	private volatile boolean mDestroyed = false;
	/**
	 * Placeholder entries carrying only equTypeID, one added per started download; its size caps
	 * concurrent downloads at three.
	 */
	private Set<InspectEquipmentTypeEntity> mDownloadingUrls = Collections
			.synchronizedSet(new HashSet<InspectEquipmentTypeEntity>());
	/**
	 * Requests that arrived while three were downloading, in arrival order; they are promoted from
	 * the front.
	 */
	private List<InspectEquipmentTypeEntity> mWaitingUrls = Collections
			.synchronizedList(new ArrayList<InspectEquipmentTypeEntity>());

	private synchronized void doStart() {
		myServiceCounter++;
	}

	private synchronized void doStop() {
		// When the last active download ends, the service stops itself. A promoted waiting request
		// takes over the finished download's count, which is why callers skip this call when
		// promotion succeeds.
		if (--myServiceCounter == 0) {
			stopSelf();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Any broadcast of this action stops the service at once, whatever the counter holds.
		mStopServiceReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				stopSelf();
			}
		};

		registerReceiver(mStopServiceReceiver, new IntentFilter(
				"action_shutdown_task_all"));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		doStart();
		// A null intent carries no work, so the count just raised is lowered again to keep it
		// balanced.
		if (intent == null) {
			doStop();
			return;
		}

		InspectEquipmentTypeEntity entity = (InspectEquipmentTypeEntity) intent
				.getSerializableExtra("InspectEquipmentTypeEntity");
		// Example: with three types downloading, a fourth is stored as waiting and its count is
		// released at once; it is counted again only by taking over the count of the download that
		// finishes and promotes it.
		if (mDownloadingUrls.size() < 3) {
			updateBookZipState(entity,
					"book.zip.state.download.ing");
			sendDownloadedProgressBroadcast(entity.equTypeID, true);
			initWindow(entity);
		} else {
			mWaitingUrls.add(entity);
			updateBookZipState(entity,
					"book.zip.state.download.waiting");
			sendDownloadedProgressBroadcast(entity.equTypeID, true);
			doStop();
		}

	}

	@SuppressWarnings("unused")
	private boolean filterDownloading() {
		ProjectTypeDao dao = new ProjectTypeDao();
		ProjectTypeEntity entity = dao.find(
				LoginStoreUtil.getEcId(getApplicationContext()),
				LoginStoreUtil.getCustomerId(getApplicationContext()),
				"userName",
				LoginStoreUtil.getProjectId(getApplicationContext()),
				getString(R.string.maintenance_three_in_one_info_hint));
		if (entity.bookZipState
				.equals("book.zip.state.download.ing")) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unused")
	private void initDownload() {
		ProjectTypeDao dao = new ProjectTypeDao();
		ProjectTypeEntity entity = dao.find(
				LoginStoreUtil.getEcId(getApplicationContext()),
				LoginStoreUtil.getCustomerId(getApplicationContext()),
				"userName",
				LoginStoreUtil.getProjectId(getApplicationContext()),
				getString(R.string.maintenance_three_in_one_info_hint));
		entity.bookZipState = "book.zip.state.download.fail";
		entity.processInfo = "";
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is set first so that results still arriving on the Handler stop touching the
		// database and notifications.
		mDestroyed = true;
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		for (Integer id : myOngoingNotifications) {
			manager.cancel(id);
		}
		myOngoingNotifications.clear();
		mDownloadingUrls.clear();
		mWaitingUrls.clear();
		UploadSubmitBarUtil.sendDownloadedProgressBroadcast(
				getApplicationContext(), "",
				"book.zip.state.download.done",
				true);
		unregisterReceiver(mStopServiceReceiver);
	}

	/**
	 * Registers the type as active before the first request so the three-download cap counts it.
	 * It then fetches page 1 for the current date with status filter "6", which also makes page 1
	 * clear that type's stored equipment.
	 */
	private void initWindow(InspectEquipmentTypeEntity url) {
		add(url.equTypeID);
		int notification = showLoadingNotification(url.equTypeName);
		getInspectEquipmentAndProjectList(notification, url,
				CalendarTools.getCurrentDate(), "6", 1);
	}

	/**
	 * A total of -1 always means more pages. Otherwise pages hold 20 rows: with total 45, page 2
	 * gives 45 > 40, so page 3 is fetched, and page 3 gives 45 > 60, false, which ends the
	 * download. total must parse as an integer.
	 */
	private boolean hasNextPage(String total, int pagenum) {
		if (Integer.valueOf(total) == -1) {
			return true;
		}
		return Integer.valueOf(total) > pagenum
				* Integer.valueOf("20");
	}

	@Deprecated
	private void clearDownloadingURLs() {
		for (InspectEquipmentTypeEntity url : mDownloadingUrls) {
			if (url == null) {
				return;
			}
			updateBookZipState(url,
					"book.zip.state.download.fail");
			sendDownloadedProgressBroadcast(url.equTypeID, true);
			remove(url.equTypeID);
		}
	}

	private void add(String equTypeID) {
		InspectEquipmentTypeEntity entity = new InspectEquipmentTypeEntity();
		entity.equTypeID = equTypeID;
		mDownloadingUrls.add(entity);
	}

	/**
	 * Matches by equTypeID rather than by object, since add stores a new placeholder object; every
	 * entry with that id is removed.
	 */
	private void remove(String equTypeID) {
		Iterator<InspectEquipmentTypeEntity> iterator = mDownloadingUrls
				.iterator();

		while (iterator.hasNext()) {
			InspectEquipmentTypeEntity element = iterator.next();
			if (element.equTypeID.equals(equTypeID)) {
				iterator.remove();
			}
		}
	}

	/**
	 * Stamps the current login's ids onto the given entity itself, then upserts it as a one-item
	 * list, so the caller's object carries the new state afterwards.
	 */
	private void updateBookZipState(InspectEquipmentTypeEntity url,
			String bookZipState, String processInfo) {
		InspectEquipmentTypeDao dao = new InspectEquipmentTypeDao();
		ArrayList<InspectEquipmentTypeEntity> books = new ArrayList<InspectEquipmentTypeEntity>();
		url.bookZipState = bookZipState;
		url.ecId = LoginStoreUtil.getEcId(getApplicationContext());
		url.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
		url.userName = LoginStoreUtil.getUserName(getApplicationContext());
		url.projectID = LoginStoreUtil.getProjectId(getApplicationContext());
		url.processInfo = processInfo;
		books.add(url);
		dao.insertOrUpdateList(books);
	}

	private void updateBookZipState(InspectEquipmentTypeEntity url,
			String bookZipState) {
		updateBookZipState(url, bookZipState, "");
	}

	/**
	 * The key sent is the type id. state is true for every state change in this class and false
	 * only for the per-page progress update.
	 */
	private void sendDownloadedProgressBroadcast(String downloadURL,
			boolean state) {
		Intent intent = new Intent();
		intent.setAction("cn.dns.intent.action.bookshelf.download.update");
		intent.putExtra("download_url", downloadURL);
		intent.putExtra("switch.download.state", state);
		sendBroadcast(intent);
	}

	/**
	 * Each call fetches one page on a new thread and handles it on a new Handler bound to the
	 * calling thread's Looper. Calls come from onStart and from the Handler itself, so the chain
	 * stays on one thread. Each type's next page is requested only from inside the handler, so
	 * that type's pages are fetched and written one at a time.
	 */
	public void getInspectEquipmentAndProjectList(
			final int notification_id,
			final InspectEquipmentTypeEntity bean,
			final String week,
			final String sEquStatusCollect,
			final int current) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (mDestroyed) {
					return;
				}
				NetResult result = new NetResult();
				switch (msg.what) {
				// Handles a failed status or a thrown request. The type is marked failed and its
				// slot is freed for a waiting request.
				case 0:
					showFinishNotification(
							notification_id,
							bean.equTypeName,
							getApplicationContext().getString(
									R.string.net_error_hint));
					updateBookZipState(bean,
							"book.zip.state.download.fail");
					sendDownloadedProgressBroadcast(bean.equTypeID, true);
					remove(bean.equTypeID);
					if (!addDownloadFromWaitingUrls()) {
						doStop();
					}
					break;
				// The worker sets what to the success status, so this case is reached only if that
				// status equals 2.
				case 2:
					result = (NetResult) msg.obj;
					InspectEquipmentListEntity data = (InspectEquipmentListEntity) result.data;
					// Only page 1 of a status-6 download deletes the type's stored equipment, so
					// later pages add to the fresh set instead of wiping earlier pages.
					if (current == 1) {
						dealDelete(sEquStatusCollect, bean);
					}
					if (data.rows.size() != 0) {
						insertToDb(data.rows);
						if (hasNextPage(data.total,
								current)) {
							// The next page is requested before progress is saved; its result
							// arrives later on a new Handler.
							getInspectEquipmentAndProjectList(
									notification_id,
									bean,
									week,
									sEquStatusCollect,
									current + 1);
							// Percent of rows fetched so far: page 2 of total 100 gives 2 * 20 *
							// 100 / 100 = 40.
							float percentSize = Float
									.valueOf(current)
									* Float.valueOf("20")
									* 100 / Float.valueOf(data.total);
							String plansMessage = String
									.format(getResources()
											.getString(
													R.string.downloading_size_hint),
											TextUtil.Decimal(String
													.valueOf(percentSize)));
							updateBookZipState(
									bean,
									"book.zip.state.download.ing",
									plansMessage);
							sendDownloadedProgressBroadcast(bean.equTypeID,
									false);
						} else {
							String plansMessage = getApplicationContext()
									.getString(R.string.deal_cache_finish_hint);
							showFinishNotification(notification_id,
									bean.equTypeName, plansMessage);
							updateBookZipState(
									bean,
									"book.zip.state.download.done");
							sendDownloadedProgressBroadcast(bean.equTypeID,
									true);
							remove(bean.equTypeID);
							if (!addDownloadFromWaitingUrls()) {
								doStop();
							}
						}
					} else {
						// An empty page ends the download as done and shows the message the server
						// returned with it.
						showFinishNotification(notification_id,
								bean.equTypeName,
								data.resultEntity.msg);

						updateBookZipState(bean,
								"book.zip.state.download.done");
						sendDownloadedProgressBroadcast(bean.equTypeID, true);
						remove(bean.equTypeID);
						if (!addDownloadFromWaitingUrls()) {
							doStop();
						}

					}
					break;
				}
			}

			// Stamps customer and project ids on each equipment row, flattens its photo urls and
			// writes its inspection items, then upserts the whole page of equipment in one batch.
			private void insertToDb(ArrayList<InspectEquipmentEntity> beanList) {
				ArrayList<InspectEquipmentEntity> projectList = new ArrayList<InspectEquipmentEntity>();
				for (InspectEquipmentEntity bean : beanList) {
					// 租户
					bean.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
					bean.projectID = LoginStoreUtil
							.getProjectId(getApplicationContext());

					ArrayList<PhotoEntity> devicePicUrlList = bean.equPhotoList;
					if (!ListUtils.isEmpty(devicePicUrlList)) {
						// Photo urls are joined in order with commas and no trailing comma: urls a
						// and b give "a,b".
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < devicePicUrlList.size(); i++) {
							String bitmapUrl = devicePicUrlList.get(i).url;
							// 拼接每张图片的地址，逗号分隔
							if (i != devicePicUrlList.size() - 1) {
								sb.append(bitmapUrl).append(",");
							} else {
								sb.append(bitmapUrl);
							}
						}
						bean.devicePicUrls = sb.toString();
						LogUtils.d("下载设备图片地址:" + sb.toString());
					}
					projectList.add(bean);

					// A missing list becomes empty, so the equipment row is written with an empty
					// list instead of null.
					if (bean.equInspectList == null) {
						bean.equInspectList = new ArrayList<InspectProjectEntity>();
					}
					if (bean.equInspectList.size() > 0) {
						ArrayList<InspectProjectEntity> dbList = new ArrayList<InspectProjectEntity>();
						for (int i = 0; i < bean.equInspectList.size(); i++) {
							InspectProjectEntity entity = bean.equInspectList.get(i);
							// Each inspection item is linked back to its equipment by name and id;
							// its key joins item id and inspect date, so the same item on
							// different dates stays in separate rows.
							entity.equName = bean.equName;
							entity.equipmentId = bean.equID;
							entity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
							entity.projectID = LoginStoreUtil
									.getProjectId(getApplicationContext());
							// 主键+巡检日期
							entity.idAddPlanDate = entity.id + "_" + entity.inspectDate;
							dbList.add(entity);
						}
						if (dbList.size() > 0) {
							new InspectProjectDao().insertOrUpdateList(dbList);
						}

					}
				}
				new InspectEquipmentDao().insertOrUpdateList(projectList);
			}

			private void dealDelete(String sEquStatusCollect,
					InspectEquipmentTypeEntity bean) {
				if (sEquStatusCollect.equals("6")) {
					// 设备清单：删除
					deleteAllByEquTypeID(bean);
				}
			}

			// Deletion is limited to the customer and project of the current login.
			private void deleteAllByEquTypeID(InspectEquipmentTypeEntity bean) {
				InspectEquipmentDao equipmentListDao = new InspectEquipmentDao();
				equipmentListDao.deleteAllByEquTypeID(bean.equTypeID,
						LoginStoreUtil.getCustomerId(getApplicationContext()),
						LoginStoreUtil.getProjectId(getApplicationContext()));
			}

		};

		new Thread() {
			@Override
			public void run() {
				// A new Message has what 0, so if the call throws, the Handler treats it the same
				// as a failed status.
				Message msg = new Message();
				try {
					NetController orm = new NetController(
							getApplicationContext());
					NetResult result = orm.getInspectEquipmentAndProjectList(bean.equTypeID, week,
							sEquStatusCollect, current);
					if (result.status == ConstantUtil.STATUS_SUCCESS) {
						msg.what = result.status;
						msg.obj = result;
					} else {
						msg.what = 0;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent in every case, so each page request posts exactly one message.
				handler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Starts the oldest waiting request if fewer than three are active. Returns true when one was
	 * started, so the caller hands its count to that request instead of calling doStop.
	 */
	private boolean addDownloadFromWaitingUrls() {
		if (mDownloadingUrls.size() >= 3) {
			return false;
		}
		if (mWaitingUrls.size() <= 0) {
			return false;
		}
		for (Iterator<InspectEquipmentTypeEntity> iterator = mWaitingUrls
				.iterator(); iterator.hasNext();) {
			InspectEquipmentTypeEntity download = iterator.next();
			iterator.remove();
			initWindow(download);
			break;
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	private Notification createLoadingNotification(String typeName) {
		String downloadLoadingHint = getApplicationContext().getString(
				R.string.deal_cache_start_hint);
		String downloadCotentLoadingHint = getApplicationContext().getString(
				R.string.deal_cache_project_list_content_header_hint);
		if (showToast) {
			Toast.makeText(getApplicationContext(),
					downloadLoadingHint + "\n" + typeName, Toast.LENGTH_SHORT)
					.show();
		}
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), 0);
		Notification.Builder builder = NotificationUtil.downloadBuilder(this)
				.setContentTitle(downloadLoadingHint).setContentText(typeName)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setOngoing(true).setContentIntent(contentIntent);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return builder.build();
		} else {
			return builder.getNotification();
		}
	}

	@SuppressWarnings("deprecation")
	private Notification createFinishNotification(String typeName,
			String plansMessage) {
		String downloadCotentLoadingHint = getApplicationContext().getString(
				R.string.deal_cache_project_list_content_header_hint);
		if (showToast) {
			Toast.makeText(getApplicationContext(),
					typeName + "\n" + plansMessage, Toast.LENGTH_SHORT)
					.show();
		}
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), 0);
		Notification.Builder builder = NotificationUtil.downloadBuilder(this)
				.setContentTitle(downloadCotentLoadingHint + typeName)
				.setContentText(plansMessage)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setOngoing(false).setContentIntent(contentIntent);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return builder.build();
		} else {
			return builder.getNotification();
		}
	}

	/**
	 * The id comes from NotificationUtil and is tracked so onDestroy can cancel it if the download
	 * is cut short. It is returned and carried through every page request for this type.
	 */
	private int showLoadingNotification(String title) {
		int myNotificationId = NotificationUtil.getInstance()
				.getBookDownloadingId();
		Notification notification = createLoadingNotification(title);
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		myOngoingNotifications.add(myNotificationId);
		manager.notify(myNotificationId, notification);
		return myNotificationId;
	}

	/**
	 * Replaces the loading notification under the same id and stops tracking it, so the finish
	 * notice stays after the service is destroyed.
	 */
	private void showFinishNotification(int notificationId, String typeName,
			String msg) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.cancel(notificationId);
		myOngoingNotifications.remove(notificationId);

		Notification notification = createFinishNotification(typeName, msg);
		manager.notify(notificationId, notification);
	}

}
