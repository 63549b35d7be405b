/*
 * Keeps patrol feedback rows in the local database through the inherited ORMLite dao, scoped to
 * the account and project held by LoginStoreUtil. insertOrUpdate stamps those two ids onto an
 * entity before saving it, and queryByID and queryAll filter on the same ids, so a row only shows
 * up for the login it was saved under. A feedback drops out of queryAll's results once
 * setFeedbackUploaded marks it uploaded.
 */
package com.dornemex.re.housekeeper.db;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.List;

public class PatrolFeedbackDao extends BaseDao<PatrolFeedbackEntity, Long> {

    public PatrolFeedbackDao() {
        super(DatabaseHelper.getInstance(), "PatrolFeedbackEntity", PatrolFeedbackEntity.class);
    }

    /**
     * 更新或新增
     *
     * @param entity 反馈实体
     */
    public void insertOrUpdate(PatrolFeedbackEntity entity) {
        try {
            // The ids are written into the entity before createOrUpdate so that the stored row
            // matches the filters in queryByID and queryAll. A null entity throws here, and
            // because that is not a SQLException it is not caught.
            andUserIDToEntity(entity);
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            LogUtils.e("巡更反馈新增失败:", e);
            e.printStackTrace();
        }
    }

    private void andUserIDToEntity(PatrolFeedbackEntity feedbackEntity) {
        feedbackEntity.projectID = LoginStoreUtil.getProjectId(KingdeeApp.getContext());
        feedbackEntity.userID = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
    }

    /**
     * 根据taskid查询
     *
     * @param taskID String
     * @return feedbackEntity
     */
    public PatrolFeedbackEntity queryByID(String taskID) {
        try {
            QueryBuilder<PatrolFeedbackEntity, Long> builder = dao.queryBuilder();
            builder.where().eq("taskID", taskID).and()
                    .eq("userID", LoginStoreUtil.getCustomerId(KingdeeApp.getContext())).and()
                    .eq("projectID", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
            List<PatrolFeedbackEntity> list = builder.query();
            if (!ListUtils.isEmpty(list)) {
                // Only the first match is returned. With no match, or after a SQLException, the
                // result is null.
                return list.get(0);
            }
        } catch (SQLException e) {
            LogUtils.e("巡更反馈查询失败:" + taskID, e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询全部反馈
     *
     * @return list
     */
    public List<PatrolFeedbackEntity> queryAll() {
        try {
            QueryBuilder<PatrolFeedbackEntity, Long> builder = dao.queryBuilder();
            // isUploaded 0 selects feedback not yet marked by setFeedbackUploaded. On a
            // SQLException this method returns null rather than an empty list.
            builder.where().eq("isUploaded", 0).and()
                    .eq("userID", LoginStoreUtil.getCustomerId(KingdeeApp.getContext())).and()
                    .eq("projectID", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
            return builder.query();
        } catch (SQLException e) {
            LogUtils.e("巡更反馈查询所有:", e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据taskid删除
     *
     * @param taskID String
     */
    public void deleteByID(String taskID) {
        try {
            DeleteBuilder<PatrolFeedbackEntity, Long> builder = dao.deleteBuilder();
            // The filter is on taskID alone, so rows with this taskID are removed for every user
            // and project.
            builder.where().eq("taskID", taskID);
            builder.delete();
        } catch (SQLException e) {
            LogUtils.e("巡更反馈删除失败:" + taskID, e);
            e.printStackTrace();
        }
    }

    /**
     * 将feedback置位已上传过
     *
     * @param entity PatrolFeedbackEntity
     */
    public void setFeedbackUploaded(PatrolFeedbackEntity entity) {
        try {
            // The flag is set on the passed object before update, so it stays 1 in memory even if
            // the update then fails.
            entity.isUploaded = 1;
            dao.update(entity);
        } catch (Exception e) {
            LogUtils.e("巡更反馈更新失败:" + entity.taskID, e);
            e.printStackTrace();
        }
    }

}
