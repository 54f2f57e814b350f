/*
 * Page of glucose report entries with public paging counters. Several counters have setters, but
 * only pageNo has a getter, and reports is read and written through its own accessors.
 */
package com.cyvara.domain.vo;

import java.util.List;

/**
 * 血糖报表分页数据，按日期汇总的记录在 reports 中
 */
public class VoReport {
    public int pageNo;
    public int pageSize;
    public int count;
    public int totalCount;
    public int totalPage;
    /**
     * Null until it is set or filled from data.
     */
    public List<FullGlucose> reports;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<FullGlucose> getReports() {
        return reports;
    }

    public void setReports(List<FullGlucose> reports) {
        this.reports = reports;
    }
}
