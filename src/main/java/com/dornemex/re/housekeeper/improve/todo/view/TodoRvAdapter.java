package com.dornemex.re.housekeeper.improve.todo.view;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleAnimatorListener;
import com.dornemex.re.housekeeper.improve.event.TodoRefreshDeviceTaskEvent;
import com.dornemex.re.housekeeper.improve.todo.bean.AnimStatus;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoBean;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.StringUtils;
import com.dornemex.re.housekeeper.utils.ConstantUtil;

import org.greenrobot.eventbus.EventBus;

public class TodoRvAdapter extends BaseQuickAdapter<TodoBean, TodoRvAdapter.ViewHolder> {

    public TodoRvAdapter() {
        this(R.layout.k_item_todo);
    }

    public TodoRvAdapter(int layoutResId) {
        super(layoutResId);
        // A click on the whole row opens the item url, with isH5 == 0 passed as the native flag;
        // rows with an empty url do nothing.
        setOnItemClickListener((adapter, view, position) -> {
            TodoBean todoBean = mData.get(position);
            String url = todoBean.url;
            if (!TextUtils.isEmpty(url)) {
                TodoManager.show(mContext, url, todoBean.isH5 == 0);
            }
        });
    }

    /**
     * 完成待办
     *
     * @param url url
     */
    public void finishTask(String url) {

        if (ListUtils.isEmpty(getData())) {
            return;
        }

        // Stops at the first match, checking action1 before action2 in each row, so only one
        // action is marked per call; url must not be null, because url.equals is called on it.
        for (int i = 0; i < getData().size(); i++) {
            TodoBean todoBean = getData().get(i);
            TodoBean.ActionBean action1 = todoBean.getAction1();
            TodoBean.ActionBean action2 = todoBean.getAction2();
            if (action1 != null && url.equals(action1.url)) {
                action1.animStatus = AnimStatus.FINISH;
                notifyItemChanged(i);
                return;
            }

            if (action2 != null && url.equals(action2.url)) {
                action2.animStatus = AnimStatus.FINISH;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    protected void convert(ViewHolder helper, final TodoBean item) {
        // 处理待办项
        if (!TextUtils.isEmpty(item.iconUrl)) {
            // A remote icon path is prefixed with the base from ConstantUtil and takes priority
            // over drawableId; a drawableId of 0 means there is no local icon.
            Glide.with(mContext).load(ConstantUtil.getNET_URL() + item.iconUrl).into(helper.mIvTodoIcon);
        } else if (item.drawableId != 0) {
            helper.mIvTodoIcon.setImageResource(item.drawableId);
        }
        helper.mTvTodoTitle.setText(item.title);

        helper.mDashDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if ("2".equals(item.type)) {
            setProgressGroupVisible(helper, true);
            setDescGroupVisible(helper, false);

            int progressValue = StringUtils.toInt(item.progressValue);
            int remainingValue = StringUtils.toInt(item.remainingValue);
            // 待办项类型
            switch (item.defineType) {
                // Types 108 and 112 build both labels from the parsed numbers with the same string
                // resources; any other defineType shows the text sent with the item.
                case 108:
                    helper.mTvProgressText.setText(mContext.getString(R.string.devices_progress_upload, progressValue));
                    helper.mTvRemainingText.setText(mContext.getString(R.string.devices_remaining_finish, remainingValue));
                    break;
                case 112:
                    helper.mTvProgressText.setText(mContext.getString(R.string.devices_progress_upload, progressValue));
                    helper.mTvRemainingText.setText(mContext.getString(R.string.devices_remaining_finish, remainingValue));
                    break;
                default:
                    helper.mTvProgressText.setText(item.progressText);
                    helper.mTvRemainingText.setText(item.remainingText);
                    break;
            }

            // The bar's maximum is done plus remaining, so progress 3 and remaining 7 give max 10
            // and a bar 30% filled.
            helper.mPbTodo.setMax(remainingValue + progressValue);
            helper.mPbTodo.setProgress(progressValue);

        } else {
            setProgressGroupVisible(helper, false);
            setDescGroupVisible(helper, true);

            helper.mTvTodoDesc.setText(item.todoDesc);
            helper.mTvTodoCount.setText(String.format("%s", item.todoCount));
        }

        TodoBean.ActionBean action1 = item.getAction1();
        TodoBean.ActionBean action2 = item.getAction2();
        if (action1 != null) {
            helper.mTvAction1.setText(action1.actionName);
            helper.mTvAction1.setVisibility(View.VISIBLE);
            helper.mActionClick1.setVisibility(View.VISIBLE);

            setActionAnim(helper.mIvAction1, helper.mAnimView1, item, action1);
            // The listener is set again on every bind, so it always holds this row's action and
            // views rather than those of an earlier item shown in the same recycled holder.
            helper.mActionClick1.setOnClickListener(v -> setActionClick(helper.mIvAction1, helper.mAnimView1, action1, item.isH5 == 0));

            // setActionAnim has just hidden the animation, so an action that is still START has to
            // restart its looping animation here after a rebind.
            if (action1.animStatus == AnimStatus.START) {
                playInitAnim(helper.mIvAction1, helper.mAnimView1, action1);
            }
        } else {
            // action1's slot is made INVISIBLE so it keeps its space, while hideAction2 uses GONE.
            hideAction1(helper);
        }

        if (action2 != null) {
            helper.mTvAction2.setText(action2.actionName);
            helper.mTvAction2.setVisibility(View.VISIBLE);

            setActionAnim(helper.mIvAction2, helper.mAnimView2, item, action2);
            helper.mActionClick2.setVisibility(View.VISIBLE);
            helper.mActionClick2.setOnClickListener(v -> setActionClick(helper.mIvAction2, helper.mAnimView2, action2, item.isH5 == 0));

            if (action2.animStatus == AnimStatus.START) {
                playInitAnim(helper.mIvAction2, helper.mAnimView2, action2);
            }
        } else {
            hideAction2(helper);
        }

    }

    /**
     * An idle action with an animType starts its animation and opens its url; an action without an
     * animType only opens the url; an animated action that is already START or FINISH ignores the
     * click.
     */
    private void setActionClick(ImageView ivActionIcon, final LottieAnimationView animationView, TodoBean.ActionBean action, boolean isNative) {
        String url = action.url;
        if (action.animStatus == AnimStatus.IDLE && !TextUtils.isEmpty(action.animType)) {
            // 点击事件，切换为开始
            playInitAnim(ivActionIcon, animationView, action);
            // 跳转路由
            jumpTodoUrl(url, isNative);
        } else if (TextUtils.isEmpty(action.animType)) {
            // 跳转路由
            jumpTodoUrl(url, isNative);
        }
    }

    private void playInitAnim(ImageView ivActionIcon, final LottieAnimationView animationView, TodoBean.ActionBean action) {
        // The status is stored on the bean before playing, so a later convert on this row replays
        // the animation.
        action.animStatus = AnimStatus.START;
        showAnim(ivActionIcon, animationView);
        animationView.playAnimation();
    }

    private void jumpTodoUrl(String url, boolean isNative) {
        if (!TextUtils.isEmpty(url)) {
            TodoManager.show(mContext, url, isNative);
        }
    }

    private void setActionAnim(final ImageView ivActionIcon, final LottieAnimationView animationView, TodoBean item, final TodoBean.ActionBean action) {
        if (!TextUtils.isEmpty(action.iconUrl)) {
            Glide.with(mContext).load(ConstantUtil.getNET_URL() + action.iconUrl).into(ivActionIcon);
        } else if (action.drawableId != 0) {
            ivActionIcon.setImageResource(action.drawableId);
        }

        // Recycled views keep listeners from earlier binds, so they are removed first; otherwise a
        // listener would reset an action that belongs to another item.
        animationView.removeAllAnimatorListeners();
        animationView.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 当结束完成状态的动画时，需要还原为初始状态
                if (action.animStatus == AnimStatus.FINISH) {
                    hideAnim(ivActionIcon, animationView);
                    initAnimType(animationView, action);
                    action.animStatus = AnimStatus.IDLE;
                    EventBus.getDefault().post(new TodoRefreshDeviceTaskEvent());
                }
            }
        });

        // 设置动画
        hideAnim(ivActionIcon, animationView);
        if (!TextUtils.isEmpty(action.animType)) {
            if (action.animStatus == AnimStatus.FINISH) {
                animationView.clearAnimation();
                // A repeat count of 1 plays finish.json twice before onAnimationEnd fires.
                animationView.setRepeatCount(1);
                animationView.setAnimation("finish.json");
                showAnim(ivActionIcon, animationView);
                animationView.playAnimation();
            } else {
                initAnimType(animationView, action);
            }
        }
    }

    /**
     * Loads the looping animation for the action's animType; only "anim_uploading" and "sync_task"
     * load a file, and any other value sets no new animation.
     */
    private void initAnimType(LottieAnimationView animationView, TodoBean.ActionBean action) {
        animationView.clearAnimation();
        animationView.setRepeatCount(Animation.INFINITE);
        switch (action.animType) {
            case "anim_uploading":
                animationView.setAnimation("upload.json");
                break;
            case "sync_task":
                animationView.setAnimation("sync_task.json");
                break;
        }
    }

    private void showAnim(ImageView ivActionIcon, LottieAnimationView animationView) {
        // INVISIBLE keeps the icon's space, so the animation takes its place without the layout
        // shifting.
        ivActionIcon.setVisibility(View.INVISIBLE);
        animationView.setVisibility(View.VISIBLE);
    }

    private void hideAnim(ImageView ivActionIcon, LottieAnimationView animationView) {
        ivActionIcon.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.GONE);
    }

    private void hideAction1(ViewHolder helper) {
        helper.mIvAction1.setVisibility(View.INVISIBLE);
        helper.mTvAction1.setVisibility(View.INVISIBLE);
        helper.mAnimView1.setVisibility(View.INVISIBLE);
        helper.mActionClick1.setVisibility(View.GONE);
    }

    private void hideAction2(ViewHolder helper) {
        helper.mIvAction2.setVisibility(View.GONE);
        helper.mTvAction2.setVisibility(View.GONE);
        helper.mAnimView2.setVisibility(View.GONE);
        helper.mActionClick2.setVisibility(View.GONE);
    }

    private void setDescGroupVisible(ViewHolder helper, boolean visible) {
        helper.mTvTodoDesc.setVisibility(visible ? View.VISIBLE : View.GONE);
        helper.mTvTodoCount.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setProgressGroupVisible(ViewHolder helper, boolean visible) {
        helper.mTvProgressText.setVisibility(visible ? View.VISIBLE : View.GONE);
        helper.mPbTodo.setVisibility(visible ? View.VISIBLE : View.GONE);
        helper.mTvRemainingText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void release() {

    }

    /**
     * Its fields are filled when ButterKnife.bind runs in the constructor, so the holder has to be
     * given the inflated item view that holds all of these ids.
     */
    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_todo_icon)
        ImageView mIvTodoIcon;
        @BindView(R.id.tv_todo_title)
        TextView mTvTodoTitle;

        @BindView(R.id.dash_divider)
        View mDashDivider;
        @BindView(R.id.tv_todo_desc)
        TextView mTvTodoDesc;
        @BindView(R.id.tv_todo_count)
        TextView mTvTodoCount;
        @BindView(R.id.tv_progress_text)
        TextView mTvProgressText;
        @BindView(R.id.pb_todo)
        ProgressBar mPbTodo;
        @BindView(R.id.tv_remaining_text)
        TextView mTvRemainingText;

        @BindView(R.id.iv_action1)
        ImageView mIvAction1;
        @BindView(R.id.anim_action1)
        LottieAnimationView mAnimView1;
        @BindView(R.id.anim_action2)
        LottieAnimationView mAnimView2;
        @BindView(R.id.tv_action1)
        TextView mTvAction1;
        @BindView(R.id.action1_click_view)
        View mActionClick1;
        @BindView(R.id.action2_click_view)
        View mActionClick2;
        @BindView(R.id.iv_action2)
        ImageView mIvAction2;
        @BindView(R.id.tv_action2)
        TextView mTvAction2;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
