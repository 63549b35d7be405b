/*
 * Turns the server's reply to a file upload into comma-separated id and URL strings plus a preview
 * image URL. The JSONObject overload reads a single "data" string of semicolon-separated parts and
 * splits it in parseData. The String overload reads a JSON array of file records with Gson and
 * joins their fields through SdcardBitmapUtil.getPathList.
 */
package com.dornemex.re.housekeeper.model;

import com.google.gson.reflect.TypeToken;
import com.dornemex.re.housekeeper.improve.common.bean.SaveFileBean;
import com.dornemex.re.housekeeper.improve.utils.GsonUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitImageResultEntity extends BaseEntity {
    private static final long serialVersionUID = -1131200789348233375L;

    public ResultEntity resultEntity;
    public String imgUrl = "";
    public String data = "";
	public String idList = "";// 文件id串，逗号分隔
	public String urlList = "";// 文件全路径串，逗号分隔

    public static SubmitImageResultEntity parse(JSONObject json) throws JSONException {
        SubmitImageResultEntity item = new SubmitImageResultEntity();

        item.resultEntity = ResultEntity.parse(json);
        if (json.has("data")) {
            item.data = json.getString("data");
            // The trailing comma is trimmed and ",;" becomes ";". So "a,b,;x;u1,u2," turns into
            // "a,b;x;u1,u2", which parseData splits into ids "a,b", urls "u1,u2" and imgUrl "u1".
            if(item.data.endsWith(",")){
                item.data = item.data.substring(0, item.data.length() - 1);
            }
            parseData(item, item.data.replace(",;", ";"));
        }

        return item;
    }
    //解析新版本文件上传会的数据
    public static SubmitImageResultEntity parse(String data)throws Exception{
        SubmitImageResultEntity item = new SubmitImageResultEntity();
        JSONObject json = new JSONObject(data);
        item.resultEntity = ResultEntity.parse(json);
        String source = item.resultEntity.getData();
        List<SaveFileBean> beanList = GsonUtils.fromJson(source, new TypeToken<List<SaveFileBean>>() {
        }.getType());
        // The three lists are filled in step, so the n-th id, url and thumbnail belong to the same
        // file. When ListUtils.isEmpty reports the parsed list, all three stay empty before
        // joining.
        List<String> idValues = new ArrayList<>(), urlValues = new ArrayList<>(), thumValues = new ArrayList<>();
        if (!ListUtils.isEmpty(beanList)) {
            for (SaveFileBean fileBean : beanList) {
                idValues.add(fileBean.id);
                urlValues.add(fileBean.url);
                thumValues.add(fileBean.thumbUrl);
            }
        }
        item.idList = SdcardBitmapUtil.getPathList(idValues);
        item.urlList = SdcardBitmapUtil.getPathList(urlValues);
        // Here imgUrl holds every thumbnail URL joined together, unlike the JSONObject overload,
        // where it is only the first full URL.
        item.imgUrl = SdcardBitmapUtil.getPathList(thumValues);
        return item;
    }

    private static void parseData(SubmitImageResultEntity item, String data) throws JSONException {
        String[] array = data.split(";");
        if(array != null && array.length > 0){
            item.idList = array[0];
            // With exactly two segments the second one is taken as the URL list. With a single
            // segment urlList keeps its previous value.
            if(array.length > 2){// 标准情况
                item.urlList = array[2];
            }else if(array.length > 1){// 容错1：后台漏传最后1个jpg
                item.urlList = array[1];
            }
            if(TextUtil.isNull(item.urlList)){
                return;
            }
            String[] imgs = item.urlList.split(",");
            if(imgs == null || imgs.length <= 0){
                return;
            }

            // imgUrl is set only when the first URL is non-empty; otherwise it keeps its default.
            if(!imgs[0].equals("")){
                item.imgUrl = imgs[0];
            }
        }
    }
}
