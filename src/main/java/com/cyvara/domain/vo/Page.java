/*
 * Generic page of results holding paging counters and the list for the page, all set once through
 * the constructor.
 */
package com.cyvara.domain.vo;

import java.util.List;

/**
 * 分页数据
 */
public class Page<T> {
    public int pageNo;
    public int count;
    public int totalPage;
    public int totalCount;
    public int pageSize;
    public List<T> lists;

    /**
     * The arguments follow the field order, and no value is checked, so lists may be null.
     */
    public Page(int pageNo, int count, int totalPage, int totalCount, int pageSize, List<T> lists) {
        this.pageNo = pageNo;
        this.count = count;
        this.totalPage = totalPage;
        this.totalCount = totalCount;
        this.pageSize = pageSize;
        this.lists = lists;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<T> getLists() {
        return lists;
    }
}
