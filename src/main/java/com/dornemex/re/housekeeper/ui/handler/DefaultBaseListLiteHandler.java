/*
 * Runs the same page-by-page list loading as the full handler, but leaves the loading, empty and
 * reload panels to the caller: first-page, next-page and top-refresh AsyncTasks fetch through
 * abstract methods on a worker thread and report numeric codes to resultAvailable or
 * resultTopAvailable, which update mValues, mMaxItems and mLoading and forward items to the
 * DataLoadedCallback. A failed first load is only reported to the listener, while a failed next
 * page still offers the callback's reload button. Server messages are not toasted unless a
 * subclass sets bShowError.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.ui.page.AbstractDataLoaderHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataResponseHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataResult;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.NetResult;

import java.util.ArrayList;

/**
 * 列表分页加载默认处理类（不控制加载/空/重载界面）
 */
public abstract class DefaultBaseListLiteHandler implements AbstractDataLoaderHandler<BaseEntity>, AbstractDataResponseHandler<AbstractDataResult<BaseEntity>>{

    /**
     * Stored by getValues and replaced by getNext; every result handler and refersh use it
     * unchecked, so getValues must run first.
     */
    private AbstractDataLoaderHandler.DataLoadedCallback<BaseEntity> mCallback;
    /**控制网络的类*/
    protected NetController mController = null;
    /**存储所有拉取到的数据的链表*/
    private ArrayList<BaseEntity> mValues = new ArrayList<BaseEntity>();
    /**是否正在加载*/
    private boolean mLoading;
    /**数据最大数目*/
    private int mMaxItems;
    /**页数*/
    protected int pageNo;
    /**是否显示网络异常信息*/
    protected boolean bShowError = false;
    /**Activity中的Context*/
    protected Activity mActivity;
    /**父View*/
    private View mConvertView;

    /**
     * Optional; null means success and failure go unreported.
     */
    private OnRequestFinishListener mFinishListener;

    /**
     * 构造函数
     *
     * @param activity
     */
    public DefaultBaseListLiteHandler(Activity activity, View convertView) {
        mController = new NetController(activity);
        mActivity = activity;
        mConvertView = convertView;
    }

    /**
     * 返回所有已经加载出来的值
     *
     * @return
     */
    public ArrayList<BaseEntity> getValues() {
        // Hands out the live list, so its size also drives getNext's paging check.
        return mValues;
    }

    // what: 2 刷新成功, 4 刷新失败
    @Override
    public void resultTopAvailable(int what, AbstractDataResult<BaseEntity> result) {
        // Code 2 is a successful top refresh: the old items are cleared before the batch is
        // checked, so an empty refresh leaves nothing loaded.
        if (what == 2) {
            mValues.clear();
            mCallback.clear();
            mLoading = false;
            if (mMaxItems == 0) {
                mMaxItems = result.maxItems;
            }
            if (result.values == null) {
                mCallback.showLoading(false);
                return;
            }

            if (result.values.size() == 0) {
                // mValues is empty at this point, so mMaxItems becomes 0 and getNext will not
                // page.
                mMaxItems = mValues.size();
                // 当没有更多的时候则去掉刷新界面
                mCallback.showLoading(false);
                return;
            }
            mValues.addAll(result.values);
            mCallback.refreshTop(result.values);

            this.requestSuccess();
        } else if (what == 4) {
            // The listener hears of the failure before the callback receives null.
            this.requestFailed();
            mCallback.refreshTop(null);
        }
    }

    // what: 1 首次加载成功, 2 翻页加载成功, 3 首次加载失败, 4 翻页加载失败
    @Override
    public void resultAvailable(int what, AbstractDataResult<BaseEntity> result) {
        // Toasts any non-empty server message, whatever the code, but only when bShowError is
        // true.
        if (result != null && result.error != null && !result.error.equals("") && bShowError) {
            Toast.makeText(mActivity, result.error, Toast.LENGTH_SHORT).show();
        }
        if (what == 2) {
            mLoading = false;
            if (mMaxItems == 0) {
                mMaxItems = result.maxItems;
            }
            if (result.values == null) {
                mCallback.showLoading(false);
                return;
            }

            if (result.values.size() == 0) {
                // Lowers the total to the held count: 30 held with a total of 80 and an empty page
                // gives 30, ending paging.
                mMaxItems = mValues.size();
                // 当没有更多的时候则去掉刷新界面
                mCallback.showLoading(false);
                return;
            }
            mValues.addAll(result.values);
            // Only the new page is passed on, not the accumulated list.
            mCallback.dataLoaded(result.values);

            this.requestSuccess();
        } else if (what == 1) {
            // 首次加载成功
            if(mMaxItems < 1) {
                // A total below 1 from the first-page task just ends loading; no items are stored
                // and no empty view is shown here.
                mLoading = false;
                mCallback.showLoading(false);
            } else {
                mLoading = false;
                // mMaxItems is at least 1 on this path, so the reported total is kept as the
                // first-page task set it.
                if (mMaxItems == 0) {
                    mMaxItems = result.maxItems;
                }

                if (result.values == null) {
                    mCallback.showLoading(false);
                    return;
                }

                if (result.values.size() == 0) {
                    mMaxItems = mValues.size();
                    // 当没有更多的时候则去掉刷新界面
                    mCallback.showLoading(false);
                    return;
                }
                // Items are appended only when the page has values; the null and empty returns
                // skip requestSuccess.
                mValues.addAll(result.values);
                mCallback.dataLoaded(result.values);
            }

            this.requestSuccess();
        } else if (what == 3) {
            // 首次加载失败
            this.requestFailed();
        } else if (what == 4) {
            // 翻页加载失败
            this.requestFailed();
            // Swaps the callback's loading footer for its reload button and sets a fresh click
            // listener each time.
            mCallback.showLoading(false);
            mCallback.showReloading(true);
            View reloadView = mCallback.getReloadingView();
            Button btnReload = (Button) reloadView.findViewById(R.id.btn_reloading);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.showLoading(true);
                    mCallback.showReloading(false);
                    BackgroundTask task = new BackgroundTask(DefaultBaseListLiteHandler.this);
                    // Step back from the failed attempt so the retry requests the same page.
                    pageNo--;
                    // The offset is not read by doInBackground; the page comes from pageNo.
                    task.execute(mValues.size());
                }
            });
        }
    }

    @Override
    public int getMaxItems() {
        // Server total, or the held count after an empty page showed the total was too high.
        return mMaxItems;

    }

    @Override
    public void getValues(DataLoadedCallback<BaseEntity> callback) {
        // Only an empty list triggers a first load; otherwise the whole list is handed to the
        // given callback, which is not stored.
        if (mValues.isEmpty()) {
            mCallback = callback;
            FirstBackgroundTask task = new FirstBackgroundTask(this);
            task.execute();
        } else {
            callback.dataLoaded(mValues);
        }
    }

    @Override
    public void getNext(DataLoadedCallback<BaseEntity> callback) {
        // Asks for more only when some but not all items are held; showLoading goes to the
        // previous callback before it is replaced.
        if (mValues.size() < mMaxItems && mValues.size() != 0) {
            mCallback.showLoading(true);
            mLoading = true;
            mCallback = callback;
            BackgroundTask task = new BackgroundTask(this);
            task.execute(mValues.size());
        }
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Clears items and the callback's rows, then reloads the first page; the first-page task
     * overwrites mMaxItems.
     */
    public void refersh() {
        mValues.clear();
        mCallback.clear();
        mCallback.showLoading(false);
        FirstBackgroundTask task = new FirstBackgroundTask(DefaultBaseListLiteHandler.this);
        task.execute();
    }

    public void refreshTop(long maxTime) {
        // maxTime is not used; what the top refresh fetches is up to getTopBackgroundList.
        TopBackgroundTask task = new TopBackgroundTask(DefaultBaseListLiteHandler.this);
        task.execute();
    }

    public void setOnRequestFinishListener(OnRequestFinishListener l) {
        mFinishListener = l;
    }

    private void requestSuccess() {
        if (mFinishListener != null) {
            mFinishListener.requestSuccess();
        }
    }

    private void requestFailed() {
        if (mFinishListener != null) {
            mFinishListener.requestFailed();
        }
    }

    // 获取后台列表（翻页）
    protected abstract NetResult getBackgroundList() throws Exception;

    // 后台第一页
    protected abstract NetResult getFirstBackgroundList() throws Exception;

    /**
     * Called on the worker thread with pageNo already reset to 1; success data must be an
     * ArrayList of BaseEntity.
     */
    protected abstract NetResult getTopBackgroundList() throws Exception;

    /**
     * Background task used to load the next page
     */
    private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseEntity>> {
        /**
         * result sender
         */
        private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

        /**
         * Constructor
         *
         * @param responseHandler
         */
        private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
            mResponseHandler = responseHandler;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected AbstractDataResult<BaseEntity> doInBackground(Integer... arg0) {
            try {
                AbstractDataResult<BaseEntity> data = null;
                // Advanced before the fetch so getBackgroundList sees the page to request: 1
                // becomes 2 after a first load.
                pageNo++;
                NetResult netResult = new NetResult();
                netResult = getBackgroundList();

                // A non-success status or a thrown exception both produce null, reported as code
                // 4.
                if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                    ArrayList<BaseEntity> result = (ArrayList<BaseEntity>) netResult.data;
                    data = new AbstractDataResult<BaseEntity>();
                    // A totalSize equal to Integer.MAX_VALUE keeps the earlier total.
                    if (netResult.totalSize < Integer.MAX_VALUE) {
                        mMaxItems = netResult.totalSize;
                    }
                    data.maxItems = mMaxItems;
                    data.values = result;
                    data.error = netResult.msg;
                    return data;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
            // On the UI thread: null becomes code 4, a result code 2.
            if (result == null) {
                mResponseHandler.resultAvailable(4, result);
            } else {
                mResponseHandler.resultAvailable(2, result);
            }
        }
    }

    /**
     * 第一次读取，相当于读取第一页
     */
    private class FirstBackgroundTask extends
            AsyncTask<Void, Void, AbstractDataResult<BaseEntity>> {
        /**
         * result sender
         */
        private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

        /**
         * Constructor
         *
         * @param responseHandler
         */
        private FirstBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
            mResponseHandler = responseHandler;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected AbstractDataResult<BaseEntity> doInBackground(Void... params) {
            try {
                AbstractDataResult<BaseEntity> data = null;
                // Starting at 1 lets the next-page task move to page 2.
                pageNo = 1;

                NetResult netResult = new NetResult();
                netResult = getFirstBackgroundList();

                if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                    // The first page always overwrites the total.
                    mMaxItems = netResult.totalSize;
                    ArrayList<BaseEntity> result = (ArrayList<BaseEntity>) netResult.data;
                    data = new AbstractDataResult<BaseEntity>();
                    data.maxItems = mMaxItems;
                    data.values = result;
                    data.error = netResult.msg;
                    return data;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
            if (result == null) {
                // null becomes code 3, a result code 1.
                mResponseHandler.resultAvailable(3, result);
            } else {
                mResponseHandler.resultAvailable(1, result);
            }
        }
    }

    /**
     * Reloads from the top and reports through resultTopAvailable; its Long parameters are not
     * read.
     */
    private class TopBackgroundTask extends
            AsyncTask<Long, Void, AbstractDataResult<BaseEntity>> {
        /**
         * result sender
         */
        private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

        /**
         * Constructor
         *
         * @param responseHandler
         */
        private TopBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
            mResponseHandler = responseHandler;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected AbstractDataResult<BaseEntity> doInBackground(Long... arg0) {
            try {
                AbstractDataResult<BaseEntity> data = null;
                // After a top refresh, paging resumes from page 2.
                pageNo = 1;

                NetResult netResult = new NetResult();
                netResult = getTopBackgroundList();

                if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                    mMaxItems = netResult.totalSize;
                    ArrayList<BaseEntity> result = (ArrayList<BaseEntity>) netResult.data;
                    data = new AbstractDataResult<BaseEntity>();
                    data.maxItems = mMaxItems;
                    data.values = result;
                    data.error = netResult.msg;
                    return data;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
            if (result == null) {
                // null becomes refresh code 4, a result code 2.
                mResponseHandler.resultTopAvailable(4, result);
            } else {
                mResponseHandler.resultTopAvailable(2, result);
            }
        }
    }

    /**
     * Success is reported after the callback has the items; failure is reported before the
     * callback changes.
     */
    public interface OnRequestFinishListener {
        public void requestSuccess();
        public void requestFailed();
    }
}
