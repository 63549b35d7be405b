/*
 * Lets the user drill through a tree of ProjectBean nodes and pick a leaf to switch to. The lower
 * list shows the children of the current node, and a horizontal guide strip above it shows the
 * path from a root to that node. findCurProject rebuilds that path from the tree, and it is
 * trimmed when a guide entry is tapped. Typing in the search box hides the guide and filters a
 * flattened copy of the whole tree by name or pinyin. Tapping a leaf asks the presenter to switch,
 * and afterSwitchProject stores the project and returns RESULT_OK.
 */
package com.dornemex.re.housekeeper.improve.mine.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleTextWahtcher;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.mine.bean.ProjectBean;
import com.dornemex.re.housekeeper.improve.mine.contract.SelectProjectContract;
import com.dornemex.re.housekeeper.improve.mine.presenter.SelectProjectPresenter;
import com.dornemex.re.housekeeper.improve.mine.view.adapter.ProjectGuideRvAdapter;
import com.dornemex.re.housekeeper.improve.mine.view.adapter.ProjectListRvAdapter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.SwitchProjectEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SelectProjectActivity extends BaseActivity<SelectProjectPresenter> implements SelectProjectContract.View {

    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.divider_search)
    View mSearchDivider;
    @BindView(R.id.rv_guide_title)
    RecyclerView mRvGuideTitle;
    @BindView(R.id.rv_project_list)
    RecyclerView mRvProjectList;

    ProjectListRvAdapter mProjectListRvAdapter;
    ProjectGuideRvAdapter mProjectGuideRvAdapter;

    /**
     * Top-level nodes as last received by setProjectData. findCurProject searches from them, and
     * the empty-search state puts them back in the list.
     */
    List<ProjectBean> mProjectList;

    /**
     * Every node of the tree in one flat list, built by queryProjectsByName on the first search
     * and reused afterwards while non-empty.
     */
    private List<ProjectBean> mProjectChildList;

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, SelectProjectActivity.class);
        // REQ_SWITCH_PROJECT is what the caller matches in onActivityResult; RESULT_OK is returned
        // only after a successful switch.
        activity.startActivityForResult(intent, Constants.REQ_SWITCH_PROJECT);
    }

    @Override
    protected SelectProjectPresenter getPresenter() {
        return new SelectProjectPresenter(this);
    }

    @Override
    protected void initBundleData() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_project;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        initGuideRecyclerView();
        initProjectListRecyclerView();
    }

    private void initGuideRecyclerView() {
        mRvGuideTitle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mProjectGuideRvAdapter = new ProjectGuideRvAdapter();
        mRvGuideTitle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every guide item except the first gets a left gap of 7 dip, so the spacing falls
                // only between entries.
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = (int) Utils.dip2Dimension(7, SelectProjectActivity.this);
                }
            }
        });
        mProjectGuideRvAdapter.bindToRecyclerView(mRvGuideTitle);
        // Tapping a guide entry moves back up the path: the list shows that node's children and
        // every guide entry after it is removed in place. Example: with guide [R, A, B], tapping A
        // at position 1 shows A.child and leaves [R, A]. Tapping the last entry does nothing
        // unless it is also position 0.
        mProjectGuideRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            //如果点击的是最后一项，什么都不做
            if (position == mProjectGuideRvAdapter.getData().size() - 1 && position != 0) {
                return;
            }
            List<ProjectBean> data = mProjectGuideRvAdapter.getData();
            ProjectBean projectBean = data.get(position);
            mProjectListRvAdapter.setNewData(projectBean.child);
            Iterator<ProjectBean> iterator = data.iterator();
            // A tapped root is flagged as the last entry of the path.
            if (position == 0) projectBean.isLast = true;
            boolean isStartRemove = false;
            while (iterator.hasNext()) {
                ProjectBean next = iterator.next();
                if (isStartRemove) {
                    iterator.remove();
                } else {
                    // Entries are compared by id, so removal starts after the first entry carrying
                    // the tapped id.
                    if (next.id.equals(projectBean.id)) {
                        isStartRemove = true;
                    }
                }
            }
            mProjectGuideRvAdapter.notifyDataSetChanged();
        });
    }

    private void initProjectListRecyclerView() {
        mRvProjectList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.color.k_divider_list));
        mRvProjectList.addItemDecoration(decoration);
        mProjectListRvAdapter = new ProjectListRvAdapter();
        mProjectListRvAdapter.bindToRecyclerView(mRvProjectList);
        mProjectListRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            ProjectBean item = mProjectListRvAdapter.getData().get(position);
            List<ProjectBean> child = item.child;
            //如果有下一级的选项，则更新添加指引和选项列表
            if (!ListUtils.isEmpty(child)) {
                setGuideVisibility(true);
                mProjectListRvAdapter.setNewData(child);
                //找到被点项目的层级路径，作为指引
                ArrayList<ProjectBean> last = findCurProject(item.id);
                if (!ListUtils.isEmpty(last)) {
                    Collections.reverse(last);
                    for (int i = 0; i < last.size(); i++) {
                        last.get(i).isLast = i == last.size() - 1;
                    }
                    mProjectGuideRvAdapter.setNewData(last);
                    // Keeps the newest, rightmost path entry in view when the path is wider than
                    // the strip.
                    mRvGuideTitle.scrollToPosition(mProjectGuideRvAdapter.getItemCount() - 1);
                }
            } else {
                mPresenter.switchProject(item.id);
            }
        });
    }

    @Override
    protected void initListener() {
        mEtSearch.addTextChangedListener(new SimpleTextWahtcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                // The work runs 300 ms later and reads the Editable as it stands at that moment,
                // and each keystroke posts its own runnable.
                mEtSearch.postDelayed(() -> {
                    if (!TextUtils.isEmpty(s)) {
                        setGuideVisibility(false);
                        queryProjectsByName(s);
                    } else {
                        // Clearing the query shows the guide again but empties it and puts the
                        // top-level list back, so any drill-down path is dropped.
                        setGuideVisibility(true);
                        mProjectGuideRvAdapter.getData().clear();
                        mProjectGuideRvAdapter.notifyDataSetChanged();
                        mProjectListRvAdapter.setNewData(mProjectList);
                    }
                }, 300);

            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.getProjectInfo();
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    @Override
    public View getContainerView() {
        return mContainer;
    }

    @Override
    public void setProjectData(List<ProjectBean> projectBeans) {
        if (ListUtils.isEmpty(projectBeans)) {
            return;
        }
        mProjectList = projectBeans;
        // A single root with children is opened at once: the guide shows that root and the list
        // shows its children. The guide gets a new ArrayList, so trimming or clearing the guide
        // data leaves mProjectList unchanged.
        if (mProjectList.size() == 1 && !ListUtils.isEmpty(mProjectList.get(0).child)) {
            mProjectList.get(0).isLast = true;
            mProjectGuideRvAdapter.setNewData(new ArrayList<>(mProjectList));
            List<ProjectBean> child = mProjectList.get(0).child;
            mProjectListRvAdapter.setNewData(child);
            return;
        }
        mProjectListRvAdapter.setNewData(mProjectList);
    }

    @Override
    public void afterSwitchProject(SwitchProjectEntity projectEntity) {
        // The name and id come from the server's response, and RESULT_OK tells the caller of show
        // that the switch succeeded.
        LoginStoreUtil.saveProjectName(this, projectEntity.name);
        LoginStoreUtil.saveProjectId(this, projectEntity.id);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 设置指引显示或者隐藏
     */
    final void setGuideVisibility(boolean visibility) {
        if (visibility) {
            mSearchDivider.setVisibility(View.VISIBLE);
            mRvGuideTitle.setVisibility(View.VISIBLE);
        } else {
            mSearchDivider.setVisibility(View.GONE);
            mRvGuideTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Tries each top-level node in turn and returns the path to the node with the given id,
     * deepest first and ending with that root. It returns null when there is no data or no node
     * matches.
     */
    private ArrayList<ProjectBean> findCurProject(String id) {
        if (ListUtils.isEmpty(mProjectList)) return null;
        for (ProjectBean projectBean : mProjectList) {
            ArrayList<ProjectBean> last = new ArrayList<>();
            boolean find = findCurProjectByID(id, projectBean, last);
            if (find) {
                last.add(projectBean);
                return last;
            }
        }
        return null;
    }

    /**
     * Depth-first search that is true when id belongs to projectBean or to one of its descendants.
     * On the way back up, each caller appends the child it went into, so the matched node is added
     * first and the root is never added here. Nodes on the path below the root get isLast reset to
     * false. A top-level match yields an empty list, to which findCurProject adds just that root.
     */
    private boolean findCurProjectByID(String id, ProjectBean projectBean, List<ProjectBean> last) {
        if (projectBean.id.equals(id)) {
            return true;
        } else {
            if (!ListUtils.isEmpty(projectBean.child)) {
                for (ProjectBean bean : projectBean.child) {
                    boolean b = findCurProjectByID(id, bean, last);
                    if (b) {
                        bean.isLast = false;
                        last.add(bean);
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    final void queryProjectsByName(CharSequence name) {
        if (ListUtils.isEmpty(mProjectList)) {
            return;
        }
        // The flat list is built only when it is absent or empty, and later searches reuse it.
        if (ListUtils.isEmpty(mProjectChildList)) {
            mProjectChildList = new ArrayList<>();
            addProjectToChildList(mProjectList, mProjectChildList);
        }
        ArrayList<ProjectBean> result = new ArrayList<>();
        for (ProjectBean bean : mProjectChildList) {
            //名称或其拼音包含要搜索的字符串
            if (bean.name.contains(name) || PinyinUtils.getPinYin(bean.name).contains(name.toString().toUpperCase())) {
                result.add(bean);
            }
        }
        mProjectListRvAdapter.setNewData(result);
    }

    /**
     * Adds a whole level first, then recurses into each item's children. For example, roots [R1,
     * R2] with R1 having [A, B], A having [C] and R2 having [D] give [R1, R2, A, B, C, D].
     */
    private void addProjectToChildList(List<ProjectBean> projectList, List<ProjectBean> projectChildList) {
        projectChildList.addAll(projectList);
        for (ProjectBean bean : projectList) {
            if (!ListUtils.isEmpty(bean.child)) {
                addProjectToChildList(bean.child, projectChildList);
            }
        }
    }
}
