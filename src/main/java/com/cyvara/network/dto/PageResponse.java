/*
 * Generic page of API results with a getter and a setter for each counter and for lists. Nothing
 * ties count, pageSize and totalPage together, so each holds whatever was set.
 */
package com.cyvara.network.dto;

import java.util.List;

/**
 * 分页结果：当前页 pageNo、每页条数 pageSize、本页条数 count、总条数 totalCount、总页数 totalPage 和本页数据 lists
 */
public class PageResponse<T> {
    public int pageNo;
    public int pageSize;
    public int count;
    public int totalCount;
    public int totalPage;
    public List<T> lists;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * May be null if never set, and the measurement screen passes it to its adapter without
     * checking.
     */
    public List<T> getLists() {
        return lists;
    }

    public void setLists(List<T> lists) {
        this.lists = lists;
    }
}
