/*
 * Submits one inspection record in two steps: the photo files named by the record's image paths
 * are uploaded first through KDUploadUtils, and the returned URLs and ids are written back into
 * the entity before an add or update request goes to the service. New records go through
 * addCheckInRecord and then addCheckRecord. Existing ones go through updateCheckInRecord and then
 * updateCheckRecord, which sends the record id instead of the equipment id. Each path ends by
 * passing the same entity object to onCheckInSuc or onCheckInFailed.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.presenter;

import android.text.TextUtils;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.epu_inspect.constract.CheckInContract;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡查提交：先上传图片，再添加或更新巡查记录
 */
public class CheckInPresenter extends BasePresenter<CheckInContract.View> implements CheckInContract.Presenter {
	public CheckInPresenter(CheckInContract.View mView) {
		super(mView);
	}

	@Override
	public void start() {

	}

	@Override
	public void addCheckInRecord(InspectProjectEntity data) {
		// Every image path becomes a File and all of them are uploaded in one batch; with no paths
		// the record is added straight away with no image ids.
		ArrayList<String> picPathList = SdcardBitmapUtil.getPathList(data.imgPathList);
		if (!ListUtils.isEmpty(picPathList)) {
			File[] files = new File[picPathList.size()];
			for (int i = 0; i < picPathList.size(); i++) {
				File file = new File(picPathList.get(i));
				files[i] = file;
			}
			// On upload success both returned lists are converted into the entity's stored form,
			// replacing any earlier URLs and ids, and only then is the record sent; on upload
			// failure no request is sent.
			KDUploadUtils.uploadImageFiles((urlList, ids) -> {
				data.urlList = SdcardBitmapUtil.getPathList((List) urlList);
				data.imgDataList = SdcardBitmapUtil.getPathList((List) ids);
				addCheckRecord(data);
			}, throwable -> {
				mView.showMessage("上传图片失败,已暂存巡查任务,请稍后上传");
				mView.onCheckInFailed(data);
			}, files);
		} else {
			addCheckRecord(data);
		}

	}

	@Override
	public void updateCheckInRecord(InspectProjectEntity data) {
		ArrayList<String> picPathList = SdcardBitmapUtil.getPathList(data.imgPathList);
		// The existing image ids are read before the upload so that the new ids can be appended to
		// them in the callback.
		ArrayList<String> imgDataList = SdcardBitmapUtil.getPathList(data.imgDataList);
		if (!ListUtils.isEmpty(picPathList)) {
			List<File> fileList = new ArrayList<>();
			for (int i = 0; i < picPathList.size(); i++) {
				String imPath = picPathList.get(i);
				// 已是网络地址的图片不再上传
				if (!TextUtils.isEmpty(imPath)) {
					if (!imPath.startsWith("http")) {
						File file = new File(picPathList.get(i));
						fileList.add(file);
					}
				}
			}
			// When every path was remote or empty, no upload runs and the record is updated with
			// its existing image ids.
			if (fileList.isEmpty()) {
				updateCheckRecord(data);
				return;
			}
			File[] files = fileList.toArray(new File[0]);
			KDUploadUtils.uploadImageFiles((urlList, ids) -> {
				// The new images are added after the ones the record has already uploaded.
				ArrayList<String> urls = SdcardBitmapUtil.getPathList(data.urlList);
				// New URLs and ids are merged only when the server returned ids; with an empty id
				// list the existing lists are written back unchanged.
				if (!ListUtils.isEmpty(ids)) {
					urls.addAll(urlList);
					imgDataList.addAll(ids);
				}
				data.urlList = SdcardBitmapUtil.getPathList((List) urls);
				data.imgDataList = SdcardBitmapUtil.getPathList((List) imgDataList);
				updateCheckRecord(data);
			}, throwable -> {
				mView.showMessage("上传图片失败,已暂存巡查任务,请稍后上传");
				mView.onCheckInFailed(data);
			}, files);
		} else {
			updateCheckRecord(data);
		}

	}


	/**
	 * Builds the add request from the entity; imgId, equipHitchTypeID and maiEngineer are sent
	 * only when non-empty, while the other keys are always put, even when their values are null.
	 */
	private void addCheckRecord(InspectProjectEntity data) {
		Map<String, String> paramsMap = new HashMap<>();

		paramsMap.put("equipmentId", data.equipmentId);

		paramsMap.put("status", data.status);

		paramsMap.put("isMai", data.isMai);

		paramsMap.put("description", data.description);

		if (!TextUtils.isEmpty(data.imgDataList)) {
			paramsMap.put("imgId", data.imgDataList);
		}

		paramsMap.put("currTime", data.inspectDate);

		if (!TextUtils.isEmpty(data.equipHitchTypeID)) {
			paramsMap.put("equipHitchTypeID", data.equipHitchTypeID);
		}

		if (!TextUtils.isEmpty(data.handlerID)) {
			paramsMap.put("maiEngineer", data.handlerID);
		}


		// The request runs on the io scheduler and its result is delivered on the Android main
		// thread, where the view callbacks are made.
		RetrofitManager.getService()
				.addInspectRecord(paramsMap)
				.compose(RxUtils.bindUntilDestroy(mView))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<String>() {
					@Override
					protected void onSuccess(String inspectRecordId) {
						// The server's new record id is joined with the inspection date, so id
						// "42" and date "D" give "42_D".
						data.idAddPlanDate = inspectRecordId + "_" + data.inspectDate;
						mView.onCheckInSuc(data);
					}

					@Override
					public void onFailure(int code, String msg) {
						super.onFailure(code, msg);
						mView.showMessage("上传巡查任务,已暂存该任务,请稍后上传");
						mView.onCheckInFailed(data);
					}
				});
	}

	/**
	 * Builds the same request shape as addCheckRecord, but keyed by the record id and without
	 * maiEngineer.
	 */
	private void updateCheckRecord(InspectProjectEntity data) {
		Map<String, String> paramsMap = new HashMap<>();

		paramsMap.put("id", data.id);

		paramsMap.put("status", data.status);

		paramsMap.put("isMai", data.isMai);

		paramsMap.put("description", data.description);

		if (!TextUtils.isEmpty(data.imgDataList)) {
			paramsMap.put("imgId", data.imgDataList);
		}

		paramsMap.put("currTime", data.inspectDate);

		if (!TextUtils.isEmpty(data.equipHitchTypeID)) {
			paramsMap.put("equipHitchTypeID", data.equipHitchTypeID);
		}

		RetrofitManager.getService()
				.updateInspectRecord(paramsMap)
				.compose(RxUtils.bindUntilDestroy(mView))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<Object>() {

					@Override
					protected void onSuccess(Object o) {
						// Uses the record's own id here, because the update response body is not
						// read.
						data.idAddPlanDate = data.id + "_" + data.inspectDate;
						mView.onCheckInSuc(data);
					}

					@Override
					public void onFailure(int code, String msg) {
						super.onFailure(code, msg);
						// Unlike the add path, the message shown here is the one passed to
						// onFailure.
						mView.showMessage(msg);
						mView.onCheckInFailed(data);
					}
				});
	}


}
