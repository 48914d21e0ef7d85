package com.brivolix.shakemoment.bean;

import java.util.ArrayList;
import java.util.List;

public class CommentResultBean {
    private int result;
    private List<CommentBean> list = new ArrayList<CommentBean>();// 评论列表

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<CommentBean> getList() {
        return list;
    }

    public void appendToList(List<CommentBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }
}
