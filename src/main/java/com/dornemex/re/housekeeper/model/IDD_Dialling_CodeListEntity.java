/*
 * Parses a list of international dialling codes and gives each entry the first character of its
 * Chinese name's pinyin as a sort key. It sorts by that key and, when a search key is given, drops
 * entries that do not match it. parse reads the result header and hands the top-level object to
 * parseData. parseData builds dataList, records each distinct sort character once in
 * firstCharList, and marks the first entry of each character in firstCharAt. After filtering, both
 * the marks and firstCharList are rebuilt from the entries that remain.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDD_Dialling_CodeListEntity extends BaseEntity
{
    public ResultEntity resultEntity;
    
    /**
     * Holds the raw "total" text from the response; "-1" means the key was absent.
     */
    public String totalPage = "-1";
    
    public List<IDD_Dialling_CodeEntity> dataList = null;
    
    /**
     * Stays null when no search key is given; otherwise it collects the entries dropped by the
     * filter.
     */
    public List<IDD_Dialling_CodeEntity> removeList = null;

    public List<String> firstCharList;

    public static IDD_Dialling_CodeListEntity parse(JSONObject jsonObject, Context context, String searchkey) throws JSONException
    {
        IDD_Dialling_CodeListEntity entity = new IDD_Dialling_CodeListEntity();
        entity.resultEntity = ResultEntity.parse(jsonObject);
        if (jsonObject.has("data"))
            parseData(entity, jsonObject, context, searchkey);
        return entity;
    }
    
    public static class IDD_Dialling_CodeEntity extends BaseEntity implements Comparable<IDD_Dialling_CodeEntity>
    {
        /** 中文名称 */
        public String cnName = "";
        
        /** 英文名称 */
        public String enName = "";
        
        /** 英文缩写 */
        public String shortName = "";
        
        /** 号码  */
        public String shortNumber = "";
        
        /** 中文名称拼音的首字母，用于排序 */
        public String sortChar = "";
        
        /** 该条目所对应的首字母在整个或搜索数组中是第一个条目 */
        public String firstCharAt = "";

        public static IDD_Dialling_CodeEntity parse(JSONObject jsonObject, Context context) throws JSONException
        {
            IDD_Dialling_CodeEntity entity = new IDD_Dialling_CodeEntity();
            
            if (jsonObject.has("cnName"))
                entity.cnName = jsonObject.getString("cnName");
            
            if (jsonObject.has("enName"))
                entity.enName = jsonObject.getString("enName");
            
            if (jsonObject.has("shortName"))
                entity.shortName = jsonObject.getString("shortName");
            
            if (jsonObject.has("shortNumber"))
                entity.shortNumber = jsonObject.getString("shortNumber");
            
            // sortChar is always one character long after this line, which compareTo relies on
            // when it calls charAt(0).
            entity.sortChar = String.valueOf(String.valueOf(PinyinUtils.getPinYin(entity.cnName)).charAt(0));
            
            return entity;
        }

        /**
         * 根据sortChar排序 
         */
        @Override
        public int compareTo(IDD_Dialling_CodeEntity another)
        {
            // Only the first character is compared, so all entries that share a sort character are
            // equal to each other. An entity whose sortChar is still empty makes this throw.
            return String.valueOf(this.sortChar.charAt(0)).compareTo(String.valueOf(another.sortChar.charAt(0)));
        }
        
    }
    
    /**
     * Reads both "total" and the "data" array from the top-level object passed in by parse, not
     * from a nested data object.
     */
    private static void parseData(IDD_Dialling_CodeListEntity entity, JSONObject jsonObject, Context context, String searchkey) throws JSONException
    {
        if (jsonObject.has("total"))
            entity.totalPage = jsonObject.getString("total");
        
        if (jsonObject.has("data"))
        {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            entity.dataList = new ArrayList<IDD_Dialling_CodeEntity>();
            entity.firstCharList = new ArrayList<String>();
            for (int i = 0 ; i < jsonArray.length() ; i++)
            {
                JSONObject json = jsonArray.getJSONObject(i);
                IDD_Dialling_CodeEntity codeEntity = IDD_Dialling_CodeEntity.parse(json, context);
                
                // The first entry seen for each character in input order gets the mark. Because
                // Collections.sort is stable, that entry is still first within its character group
                // after sorting.
                if (!entity.firstCharList.contains(codeEntity.sortChar))
                {
                    codeEntity.firstCharAt = codeEntity.sortChar;
                    entity.firstCharList.add(codeEntity.firstCharAt);
                }
                entity.dataList.add(codeEntity);
            }
            
        }
        
        if (entity.dataList == null)
            entity.dataList = new ArrayList<IDD_Dialling_CodeEntity>();
        if (entity.firstCharList == null)
            entity.firstCharList = new ArrayList<String>();
        
        //按照首字母排序
        Collections.sort(entity.dataList);
        
        // 有搜索条件的需要过滤数据
        if (TextUtil.isNull(searchkey))
            return;
        
        if (entity.removeList == null)
            entity.removeList = new ArrayList<IDD_Dialling_CodeEntity>();
        
        for (IDD_Dialling_CodeEntity codeEntity : entity.dataList)
        {
            // The Chinese name and the number match case-sensitively, while the English name and
            // abbreviation ignore case. For example, key "chi" matches an enName of "China"
            // because both sides are upper-cased.
            if(codeEntity.cnName.indexOf(searchkey) != -1
                    || codeEntity.enName.toUpperCase().indexOf(searchkey.toUpperCase()) != -1
                    || codeEntity.shortName.toUpperCase().indexOf(searchkey.toUpperCase()) != -1
                    || codeEntity.shortNumber.indexOf(searchkey) != -1)
            {
                continue;
            }
            else
            {
               // Non-matching entries are collected and removed afterwards, because removing from
               // dataList while iterating it with for-each would throw
               // ConcurrentModificationException.
               entity.removeList.add(codeEntity);
            }
        }
        
        // firstCharList and the firstCharAt marks are built before filtering, so both are brought
        // in line with the remaining entries after the removal.
        if (entity.removeList.size() > 0)
        {
            entity.dataList.removeAll(entity.removeList);
            List<String> remainChars = new ArrayList<String>();
            for (IDD_Dialling_CodeEntity codeEntity : entity.dataList)
            {
                // Marks are cleared and reassigned in sorted order. With sort characters A, A, B
                // and the first A removed, the remaining A entry now carries the mark.
                codeEntity.firstCharAt = "";
                if (!remainChars.contains(codeEntity.sortChar))
                {
                    codeEntity.firstCharAt = codeEntity.sortChar;
                    remainChars.add(codeEntity.sortChar);
                }
            }
            // retainAll keeps firstCharList in its original input order and drops characters that
            // no remaining entry has.
            entity.firstCharList.retainAll(remainChars);
        }
    }

}
