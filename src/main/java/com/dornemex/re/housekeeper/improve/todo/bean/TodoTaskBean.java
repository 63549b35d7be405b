package com.dornemex.re.housekeeper.improve.todo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TodoTaskBean implements Serializable{
    @SerializedName("toDoCount")
    public int todoCount;
    public boolean isEmpty;
    /**
     * Null if the payload has no resultList.
     */
    public ArrayList<TodoBean> resultList;

}
