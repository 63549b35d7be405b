/*
 * Shows one piece of equipment's inspection items on a calendar and a list, first from the local
 * database and then from the server. renderWindowUseDbData reads local rows on a worker thread and
 * swaps in locally submitted versions. It renders them, then calls inspectProjListNotDelay to
 * fetch the same date from the server. A successful fetch goes to dealLoadingTipsSuccess, which
 * stores the rows and renders them again. renderWindow wires the calendar and the date title, so
 * that picking a day filters the list and changing the month reloads local data from that month's
 * first day.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.db.InspectProjectSubmitDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.InspectProjectListEntity;
import com.dornemex.re.housekeeper.ui.adapter.InspectProjectLstAdapter;
import com.dornemex.re.housekeeper.ui.handler.InspectProjectPageNoListHandler;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoadingTipsFinishTimer;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.calendar.KCalendarForTwoColorMarker;
import com.dornemex.re.housekeeper.widget.calendar.MonPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InspectProjectActivity extends Activity {
    /**
     * Read from the launching intent's "InspectEquipmentEntity" extra before anything else in
     * onCreate. The title, the local query and the server query all use it.
     */
    private InspectEquipmentEntity mEquipmentEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_project);
        mEquipmentEntity = (InspectEquipmentEntity)getIntent().getSerializableExtra("InspectEquipmentEntity");
        initTitleButtonBar();
        initWindowUseDb();
    }
    
    private void initTitleButtonBar(){
       View btn_back =  findViewById(R.id.btn_back);
       btn_back.setVisibility(View.VISIBLE);
       btn_back.setOnClickListener(new View.OnClickListener() {
        
            @Override
            public void onClick(View v) {
                InspectProjectActivity.this.finish();
            }
        });
       TextView tv_button_bar_title =(TextView)findViewById(R.id.tv_title);
       tv_button_bar_title.setText(mEquipmentEntity.equName);
    }
    
    private void initWindow(boolean bShowTopTips){
        inspectProjListNotDelay(mEquipmentEntity.equID,CalendarTools.getCurrentDate(),"1",bShowTopTips);
    }
    
    /**
     * The false flag only reaches renderWindow and its listeners. Whether the follow-up server
     * fetch uses the full-screen loader or the top banner is decided later, from the local row
     * count.
     */
    private void initWindowUseDb(){
        this.renderWindowUseDbData(CalendarTools.getCurrentDate(),"",mEquipmentEntity.equID,false);//首次进入，先加载本地数据
    }
    
    /**
     * Loads local rows for planDate off the main thread, then renders them and starts a server
     * refresh on the main thread through the handler. errorMsg is shown only when no local rows
     * exist.
     */
    private void renderWindowUseDbData(final String planDate,final String errorMsg,final String equID,final boolean bShowTopTips){
        final Handler handler = new Handler(){
            public void handleMessage(Message msg) {
               ArrayList<InspectProjectEntity> allList =(ArrayList<InspectProjectEntity>) msg.obj;
               renderWindow(allList,planDate,equID,bShowTopTips);
               // With no local rows, the fetch runs in full-screen loading mode (false) and
               // errorMsg is toasted if given. Otherwise the rows stay visible and only the top
               // banner shows progress. Both paths request type "1" for planDate.
               if(allList.size() == 0){
                   if(!TextUtil.isNull(errorMsg)){
                       Toast.makeText(InspectProjectActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                   }
                   inspectProjListNotDelay(mEquipmentEntity.equID,planDate,"1",false);
               }else{
                   inspectProjListNotDelay(mEquipmentEntity.equID,planDate,"1",true);
               }
            }
         };
         Thread thread  = new Thread(){
             public void run() {
                 Message msg = new Message(); 
                   try {
                     // Local rows are filtered by the equipment's ID and by the stored login's
                     // customer, user and project. If the query throws, an empty list is sent
                     // instead, so the handler takes the no-local-data branch.
                     ArrayList<InspectProjectEntity> allList = new InspectProjectDao().findAll(InspectProjectActivity.this.mEquipmentEntity.equID,LoginStoreUtil.getCustomerId(InspectProjectActivity.this),LoginStoreUtil.getUserName(InspectProjectActivity.this),LoginStoreUtil.getProjectId(InspectProjectActivity.this),planDate);
                     // A null result is turned into an empty list so the handler can call size()
                     // safely.
                     if(allList == null){
                         allList = new ArrayList<InspectProjectEntity>();
                     }
                     checkSubmitList(allList);
                     msg.obj = allList;
                 } catch (Exception e) {
                    e.printStackTrace();
                    msg.obj = new ArrayList<InspectProjectEntity>();
                 }
                 handler.sendMessage(msg);
             }
            
             // For each local row, asks the submit table for a saved version. When the returned
             // entity's id matches, that version replaces the row, so edits made on the device
             // override the stored plan.
             private void checkSubmitList(ArrayList<InspectProjectEntity> list){
                 for(int i=0;i<list.size();i++){
                     InspectProjectEntity item = list.get(i);
                     InspectProjectEntity submitEntity =  new InspectProjectSubmitDao().getSubmitEntityFromDb(item, InspectProjectActivity.this);
                     if(submitEntity.id.equals(item.id)){
                         // Removing and then inserting at the same index keeps the list's order
                         // and size.
                         list.remove(i);
                         list.add(i, submitEntity);
                     }
                 }
             }
         };
         thread.start();
    }
    
    
    private TextView renderDateWord(LinearLayout rootLyt,String planDate){
        //设置标题日期
        TextView popupwindow_calendar_year = (TextView) rootLyt.findViewById(R.id.tv_calendar_year);
        // Splits a "year-month-day" string on its first and last hyphens and parses each part as
        // an int, so a month part "03" and a day part "05" become 3月5日.
        popupwindow_calendar_year.setText(Integer.parseInt(planDate.substring(0, planDate.indexOf("-")))+"年"+Integer.parseInt(planDate.substring(planDate.indexOf("-")+1, planDate.lastIndexOf("-")))+"月"+Integer.parseInt(planDate.substring(planDate.lastIndexOf("-")+1, planDate.length()))+"日");
        return popupwindow_calendar_year;
    }
    
    /**
     * Fetches the items for planDate from the server on a worker thread and shows progress in one
     * of two ways. If bShowTopTips is false, the whole data area is replaced by a loader. If it is
     * true, the data stays visible under a top banner. The result is handled on the main thread.
     */
    private void inspectProjListNotDelay(final String equID,final String planDate,final String type,final boolean bShowTopTips){
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout)findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout)findViewById(R.id.lyt_default_reload);
        final Button button = (Button)findViewById(R.id.btn_default_reload);
        final View dataV = findViewById(R.id.lyt_data);
        final View loadingTipsV = findViewById(R.id.lyt_loading_tips);
        final TextView loadingTipsTv = (TextView)findViewById(R.id.tv_loading_tips);
        final TextView loadingTipsSuccessTv = (TextView)findViewById(R.id.tv_loading_success);
        final TextView loadingTipsFailedTv = (TextView)findViewById(R.id.tv_loading_failed);
        final ProgressBar loadingTipsPb = (ProgressBar)findViewById(R.id.pb_loading_tips);
        final Handler loadingTipsHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // In full-screen mode the loader is hidden and the data area restored for every
                // outcome, failure included.
                if(!bShowTopTips){
                    loadAndReloadV.setVisibility(View.GONE);
                    loadLyt.setVisibility(View.GONE);
                    reloadLyt.setVisibility(View.GONE);
                    dataV.setVisibility(View.VISIBLE);
                }
                NetResult result = new NetResult(); 
                switch (msg.what) {
                    // Also reached when the request threw, because Message.what defaults to 0. In
                    // full-screen mode no failure text is shown, only the restored data area.
                    case 0:// 操作失败
                        if(bShowTopTips){
                            loadingTipsV.setVisibility(View.VISIBLE);
                            loadingTipsTv.setVisibility(View.GONE);
                            loadingTipsSuccessTv.setVisibility(View.GONE);
                            loadingTipsFailedTv.setVisibility(View.VISIBLE);
                            loadingTipsPb.setVisibility(View.GONE);
                            String loadingFailedInfo = getResources().getString(R.string.loading_equipment_failed_hint);
                            String errorInfo = getString(R.string.net_error_hint);
                            loadingFailedInfo = String.format(loadingFailedInfo, errorInfo);
                            loadingTipsFailedTv.setText(loadingFailedInfo);
                            new LoadingTipsFinishTimer(2000, 1000,InspectProjectActivity.this).start();
                            
                        }
                        break;
                    case 1: // 操作异常
                        break;
                    case 2: // 操作成功
                        if(bShowTopTips){
                            loadingTipsV.setVisibility(View.VISIBLE);
                            loadingTipsTv.setVisibility(View.GONE);
                            loadingTipsSuccessTv.setVisibility(View.VISIBLE);
                            loadingTipsFailedTv.setVisibility(View.GONE);
                            loadingTipsPb.setVisibility(View.GONE);
                            new LoadingTipsFinishTimer(2000, 1000,InspectProjectActivity.this).start();
                        }
                        // Only the success path sets obj, so this cast never sees the empty
                        // failure message.
                        result = (NetResult) msg.obj;
                        InspectProjectListEntity entity = (InspectProjectListEntity)result.data;
                        // Saving and re-rendering happen in dealLoadingTipsSuccess, so the
                        // calendar marks and the list switch to the server rows.
                        dealLoadingTipsSuccess(planDate, bShowTopTips, entity,equID);
                        break;
                }
            }
        };
        
        // The initial visibility mirrors the handler: full-screen loader versus data plus banner
        // with spinner.
        if(!bShowTopTips){
            loadAndReloadV.setVisibility(View.VISIBLE);
            loadLyt.setVisibility(View.VISIBLE);
            reloadLyt.setVisibility(View.GONE);
            dataV.setVisibility(View.GONE);
        }else{
            loadAndReloadV.setVisibility(View.GONE);
            loadLyt.setVisibility(View.GONE);
            reloadLyt.setVisibility(View.GONE);
            dataV.setVisibility(View.VISIBLE);
            loadingTipsV.setVisibility(View.VISIBLE);
            loadingTipsTv.setVisibility(View.VISIBLE);
            loadingTipsSuccessTv.setVisibility(View.GONE);
            loadingTipsFailedTv.setVisibility(View.GONE);
            loadingTipsPb.setVisibility(View.VISIBLE);
        }
        
        Thread thread  = new Thread(){
            public void run() {
                Message msg = new Message(); 
                  try {
                    // The request always uses the activity's own equipment ID; the equID argument
                    // is only passed through to rendering.
                    NetResult result = new NetController(InspectProjectActivity.this).inspectProjListNotDelay(InspectProjectActivity.this.mEquipmentEntity.equID,planDate,type);
                    if(result.status == ConstantUtil.STATUS_SUCCESS){
                        // what carries the status value itself, so the handler's case 2 runs only
                        // when that status equals 2.
                        msg.what = result.status;
                        msg.obj = result;
                    }else{//操作失败
                        msg.what = 0;
                        
                    }
                } catch (Exception e) {
                   e.printStackTrace();
                }
                // Sent even after an exception, with what still 0, so the UI always leaves its
                // loading state.
                loadingTipsHandler.sendMessage(msg);
            }
        };
        thread.start();
        
        
        
        
    }
    
    /**
     * Redraws the calendar for planDate: it clears previous highlights, highlights planDate, and
     * marks each item's inspection day. It also fills the list with the items on planDate and
     * installs listeners that keep using allList and bShowTopTips from this call.
     */
    public void renderWindow(final ArrayList<InspectProjectEntity> allList,final String planDate,final String equID,final boolean bShowTopTips){
        
        LinearLayout rootLyt = (LinearLayout)findViewById(R.id.lyt_parent);
        
        final KCalendarForTwoColorMarker calendar = (KCalendarForTwoColorMarker)rootLyt.findViewById(R.id.kc_calendar_year);
        calendar.removeAllBgColor();
        
        calendar.setCalendarDayBgColor(planDate,R.drawable.sign);//标记当前或者点击的选择
        
        final TextView popupwindow_calendar_year = renderDateWord(rootLyt,planDate);
        for(InspectProjectEntity item:allList){
            // Only the part before the first space is marked, e.g. a date followed by a time marks
            // just the date.
            String[] dates = item.inspectDate.split(" ");
            if(dates != null && dates.length > 0){
                calendar.addMark(dates[0], 1);
            }
        }
        
        final LinearLayout parentLyt = rootLyt;
        renderDataLst(allList, rootLyt,equID,planDate);
        //添加监听事件
        calendar.setOnCalendarClickListener(new KCalendarForTwoColorMarker.OnCalendarClickListener() {
            
            @Override
            public void onCalendarClick(int year, int month, String dateInfo) {
                calendar.setVisibility(View.GONE);
                // Takes the month between the first and last hyphen of the clicked
                // "year-month-day" string.
                int clickMonth = Integer.parseInt(dateInfo.substring(dateInfo.indexOf("-")+1, dateInfo.lastIndexOf("-")));
                
                
                // A click on a greyed day from a neighbouring month changes the month instead of
                // selecting it. For example, the shown month is 1 and the click is in 12: 1-12 =
                // -11, so lastMonth. The shown month is 12 and the click is in 1: 1-12 = -11 in
                // the second test, so nextMonth.
                if(calendar.getCalendarMonth()-clickMonth == 1 || calendar.getCalendarMonth()-clickMonth == -11){
                    calendar.lastMonth();
                }else if(clickMonth-calendar.getCalendarMonth() == 1 || clickMonth-calendar.getCalendarMonth() == -11){
                    calendar.nextMonth();
                 } else{
                    calendar.removeAllBgColor();
                    calendar.setCalendarDayBgColor(dateInfo,R.drawable.sign);
                    // With no rows in hand, the server is asked for the clicked day with type "0".
                    // Otherwise the existing rows are just filtered again for that day.
                    if(allList.size() ==0){
                        inspectProjListNotDelay(equID,dateInfo,"0",bShowTopTips);
                    }else{
                        renderDataLst(allList, parentLyt,equID,dateInfo);
                    }
                    int day = Integer.parseInt(dateInfo.substring(dateInfo.lastIndexOf("-")+1, dateInfo.length()));
                    // Year and month come from the calendar's current page, and only the day is
                    // parsed from dateInfo.
                    popupwindow_calendar_year.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月"+day+"日");
                }
             }
        });
        
        calendar.setOnCalendarDateChangedListener(new KCalendarForTwoColorMarker.OnCalendarDateChangedListener() {
            
            @Override
            public void onCalendarDateChanged(int year, int month) {
                // A month change reloads local data from the first day of the new month through
                // updateWindow.
                updateWindow(year, month,parentLyt, allList,bShowTopTips);
            }
        });
        
        popupwindow_calendar_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap shows a hidden calendar. A tap while it is visible opens the month
                // picker instead.
                if(calendar.getVisibility() == View.GONE){
                    calendar.setVisibility(View.VISIBLE);
                }else{//日期选择
                    showMonPicker(calendar, popupwindow_calendar_year,parentLyt,allList,bShowTopTips);
                }
            }
        });
        
      
    }
    
    /**
     * Opens a month picker preset to today. The chosen year and month move the calendar, retitle
     * the header and reload local data from that month's first day.
     */
    private void showMonPicker(final KCalendarForTwoColorMarker calendar,final TextView tv,final LinearLayout lyt,final ArrayList<InspectProjectEntity> allList,final boolean bShowTopTips){
        Calendar c = Calendar.getInstance();
        
        MonPickerDialog dpd = new MonPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                int y = c.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added to get the 1–12 month that
                // showCalendar, the title and updateWindow use.
                int m = c.get(Calendar.MONTH)+1;
                calendar.showCalendar(y,m);
                // The header shows only year and month here, unlike a day click, which also shows
                // the day.
                tv.setText(y+"年"+m+"月");
                updateWindow(y,m,lyt,allList,bShowTopTips);
            }
        } , c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        
        dpd.show();
        
    }
    
    /**
     * Builds the first day of the given month as a zero-padded "year-MM-01" string and reloads
     * local data for it. todayYear and todayMonth are computed but not used.
     */
    private void updateWindow(int year,int month,LinearLayout lyt,final ArrayList<InspectProjectEntity> allList,boolean bShowTopTips){
        String today = CalendarTools.getCurrentDate();
        int todayYear = Integer.parseInt(today.substring(0, today.indexOf("-")));
        int todayMonth = Integer.parseInt(today.substring(today.indexOf("-")+1, today.lastIndexOf("-")));
        // Pads single-digit months: month 3 gives "-03-01", and month 11 gives "-11-01".
        if(month >= 10){
            renderWindowUseDbData(year+"-"+month+"-"+"01","",mEquipmentEntity.equID,bShowTopTips);
        }else{
            renderWindowUseDbData(year+"-0"+month+"-"+"01","",mEquipmentEntity.equID,bShowTopTips);
        }
         
    }
    
    /**
     * Filters allList to planDate and hands the result to a list handler. The handler and the new
     * adapter take over paging, reloading and item clicks for the pull-to-refresh list. The
     * adapter is not kept in a field.
     */
    private void renderDataLst(final ArrayList<InspectProjectEntity> allList,final LinearLayout parentLyt,final String equID,final String planDate){
        View rootV = parentLyt.findViewById(R.id.lyt_parent);
        //查询listView    
        PullToRefreshListView listView = (PullToRefreshListView)rootV.findViewById(R.id.lst_default_list);
        
        //处理列表上拉、下拉、mainItem点击请求服务器事件
        InspectProjectPageNoListHandler lstHandler = new InspectProjectPageNoListHandler(this,rootV,separateData(allList, planDate));
        //初始化adapter数据
        InspectProjectLstAdapter adapter = new InspectProjectLstAdapter(listView, this, rootV, R.layout.layout_loading, R.layout.layout_reloading, lstHandler);
        
    }
    
    
    /**
     * Keeps the items whose inspectDate contains planDate as a substring, in their original order.
     */
    private ArrayList<InspectProjectEntity> separateData(final List<InspectProjectEntity> allList,final String planDate){
        ArrayList<InspectProjectEntity> lst = new ArrayList<InspectProjectEntity>();
        for(int i=0;i<allList.size();i++){
            InspectProjectEntity item = allList.get(i);
            // A plain contains() check, so a planDate of "…-03-05" matches an inspectDate that
            // starts with that day and carries a time. For a month's "-01" date, only that day's
            // items match.
            if(item.inspectDate.contains(planDate)){
                lst.add(item);
            }
        }
        return lst;
    }
    
    /**
     * Stores the server rows locally on a worker thread, then renders them on the main thread. The
     * render happens even if the database write throws.
     */
    public void dealLoadingTipsSuccess(final String planDate,final boolean bShowTopTips,final InspectProjectListEntity entity,final String equID){
        final Handler handler = new Handler(){
            public void handleMessage(Message msg) {
               // Renders entity.rows, which insertToDb has already stamped with the user, project
               // and key fields.
               renderWindow(entity.rows,planDate,equID,bShowTopTips);
            }
         };
         Thread thread  = new Thread(){
             public void run() {
                 Message msg = new Message(); 
                   try {
                        insertToDb(entity.rows);
                    } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
             }
             
             @Deprecated
             private void checkSubmitList(InspectProjectListEntity entity){
                 for(int i=0;i<entity.rows.size();i++){
                     InspectProjectEntity item = entity.rows.get(i);
                     InspectProjectEntity submitItem =  new InspectProjectDao().getSubmitEntityFromDb(item.id, item.inspectDate,InspectProjectActivity.this);
                     if(submitItem.id.equals(item.id)){
                         entity.rows.remove(i);
                         entity.rows.add(i, submitItem);
                     }
                    
                 }
             }
             // Stamps every row with the stored login's customer ID and project ID and a composite
             // key, then writes the batch in one insertOrUpdateList call. The rows are changed in
             // place, so the rendered list carries the same values.
             private void insertToDb(ArrayList<InspectProjectEntity> list){
                 ArrayList<InspectProjectEntity> subList = new ArrayList<InspectProjectEntity>();
                 for(InspectProjectEntity item : list){
                     // userId is filled from the customer ID, matching the customer argument the
                     // local findAll query filters on.
                     item.userId = LoginStoreUtil.getCustomerId(InspectProjectActivity.this);
                     item.projectID = LoginStoreUtil.getProjectId(InspectProjectActivity.this);
                     // The key joins id and inspectDate with an underscore, e.g. id 7 on a given
                     // date gives "7_" followed by that date string. The same item on different
                     // dates is therefore stored as separate rows.
                     item.idAddPlanDate = item.id+"_"+item.inspectDate;
                     subList.add(item);
                 }
                 new InspectProjectDao().insertOrUpdateList(subList);
             }
         };
         thread.start();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // After a successful return for request code 24, local data for today is reloaded in
            // full-screen mode. The reload also starts a server refresh, so submitted results show
            // up.
            if(requestCode == 24){//查询上传数据是否成功
                //刷新页面
                renderWindowUseDbData(CalendarTools.getCurrentDate(),"",mEquipmentEntity.equID,false);
            }
        }
    }
    
}
