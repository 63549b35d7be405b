/*
 * Loads inspection equipment types for the logged-in user in two stages: types cached in the local
 * database are emitted first, then a network request fetches fresh types, rewrites the cache and
 * emits them. Both sources key rows by the ec id, customer id, user name and project id from
 * LoginStoreUtil, so the cache read and the cache rewrite cover the same user and project. The
 * network response also carries hitch types, which are cached through EquHitchTypeDao but not
 * emitted to the view.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.db.InspectEquipmentTypeDao;
import com.dornemex.re.housekeeper.improve.common.exception.CustomMsgException;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpCallback;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.InspectAndHitchTypeBean;
import com.dornemex.re.housekeeper.improve.epu_inspect.constract.InspectTypeContract;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InspectTypePresenter extends BasePresenter<InspectTypeContract.View> implements InspectTypeContract.Presenter {
	public InspectTypePresenter(InspectTypeContract.View mView) {
		super(mView);
	}

	@Override
	public void start() {

	}


	@Override
	public void getInspectTypeList() {
		// concat subscribes to the network source only after the local one completes, so the view
		// first shows cached types and then the fresh list. Network errors end the network source
		// without a list, so onError is reached mainly by failures of the local read.
		Observable.concat(
				getInspectTypeFromLocal(),
				getInspectTypeFromNet())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SimpleObserver<List<InspectEquipmentTypeEntity>>() {
					// setTypeListData may therefore be called twice, once per source, and either
					// list may be empty.
					@Override
					public void onNext(List<InspectEquipmentTypeEntity> inspectEquipmentTypeEntities) {
						mView.setTypeListData(inspectEquipmentTypeEntities);
					}

					@Override
					public void onError(Throwable e) {
						LogUtils.e("巡查类型列表",e);
						mView.showMessage(HttpCallback.getErrorInfo(e));
					}
				});
	}


	private Observable<List<InspectEquipmentTypeEntity>> getInspectTypeFromNet() {
		// The login values are read when this method builds the chain, on the calling thread, not
		// when the request runs; every cached row is stamped with them.
		final String ecId = LoginStoreUtil.getEcId(mView.getContext());

		final String customerId = LoginStoreUtil.getCustomerId(mView.getContext());

		final String userName = LoginStoreUtil.getUserName(mView.getContext());

		final String projectId = LoginStoreUtil.getProjectId(mView.getContext());


		return RetrofitManager.getService().getInspectTypeList(1, -1)
				.subscribeOn(Schedulers.io())
				.flatMap(new Function<HttpResponse<InspectAndHitchTypeBean>,
						Observable<List<InspectEquipmentTypeEntity>>>() {
					@Override
					public Observable<List<InspectEquipmentTypeEntity>> apply(HttpResponse<InspectAndHitchTypeBean> bean) throws Exception {
						// A null response and an unsuccessful response both become errors, which
						// onErrorResumeNext below turns into completion without a list.
						if (null != bean) {
							if (bean.isSuccess()) {


								InspectAndHitchTypeBean inspectAndHitchTypeBean = bean.getResult();


								// Hitch types are copied into entities carrying the user's login
								// values; the table is cleared and refilled only when the server
								// list is non-empty, so an empty list leaves the old rows in
								// place.
								ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> equHitchTypeEntityList = new ArrayList<>();
								if (!ListUtils.isEmpty(inspectAndHitchTypeBean.equHitchTypeList)) {
									for (InspectAndHitchTypeBean.EquHitchTypeListBean temp : inspectAndHitchTypeBean.equHitchTypeList) {
										InspectionEquipmentTypeListEntity.EquHitchTypeEntity entity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();

										entity.ecId = ecId;

										entity.userId = customerId;

										entity.userName = userName;

										entity.projectId = projectId;

										entity.name = temp.name;

										entity.id = temp.id;

										equHitchTypeEntityList.add(entity);
									}

									EquHitchTypeDao dao = new EquHitchTypeDao();

									dao.deleteAll();

									dao.insertOrUpdateList(equHitchTypeEntityList);
								}

								// The same replace-only-when-non-empty rule holds for equipment
								// types, but entityList is emitted even when empty, so the view
								// can receive an empty list after a cached one.
								List<InspectEquipmentTypeEntity> entityList = new ArrayList<>();

								if (!ListUtils.isEmpty(inspectAndHitchTypeBean.rows)) {
									for (InspectAndHitchTypeBean.RowsBean temp : inspectAndHitchTypeBean.rows) {
										InspectEquipmentTypeEntity entity = new InspectEquipmentTypeEntity();

										entity.ecId = ecId;

										entity.userId = customerId;

										entity.userName = userName;

										entity.projectID = projectId;

										// equNum is stored as text, so a count of 5 becomes "5".
										entity.equNum = temp.equNum + "";

										entity.equTypeID = temp.equTypeID;

										entity.equTypeName = temp.equTypeName;

										entityList.add(entity);
									}

									InspectEquipmentTypeDao dao = new InspectEquipmentTypeDao();

									dao.deleteAll();

									dao.insertOrUpdateList(entityList);
								}


								return Observable.just(entityList);
							}
							return Observable.error(new CustomMsgException("请求出错," + bean.getMsg()));
						}
						return Observable.error(new CustomMsgException("网络不给力!"));
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorResumeNext(new Function<Throwable, Observable<List<InspectEquipmentTypeEntity>>>() {
					@Override
					public Observable<List<InspectEquipmentTypeEntity>> apply(Throwable throwable) throws Exception {
						LogUtils.e("网络请求巡查类型列表", throwable);
						mView.showMessage("网络不给力!");
						// Completing with no item leaves setTypeListData uncalled, so the cached
						// list already shown stays on screen.
						return Observable.empty();
					}
				});
	}


	private Observable<List<InspectEquipmentTypeEntity>> getInspectTypeFromLocal() {
		// The database read happens at each subscription on the io scheduler, keeping it off the
		// main thread, and the login values are read at that time.
		return Observable.create(new ObservableOnSubscribe<List<InspectEquipmentTypeEntity>>() {
			@Override
			public void subscribe(ObservableEmitter<List<InspectEquipmentTypeEntity>> e) throws Exception {
				InspectEquipmentTypeDao dao = new InspectEquipmentTypeDao();
				ArrayList<InspectEquipmentTypeEntity> inspectEquipmentTypeEntities =
						(ArrayList<InspectEquipmentTypeEntity>) dao.findAll(
								LoginStoreUtil.getEcId(mView.getContext()),
								LoginStoreUtil.getCustomerId(mView.getContext()),
								LoginStoreUtil.getUserName(mView.getContext()),
								LoginStoreUtil.getProjectId(mView.getContext()));
				// The list is emitted even when empty; if the read or the cast throws,
				// Observable.create passes the exception to onError and concat never starts the
				// network request.
				LogUtils.d("数据库,巡查类型列表,数量:" + inspectEquipmentTypeEntities.size());
				e.onNext(inspectEquipmentTypeEntities);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io());
	}
}
