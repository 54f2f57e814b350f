/*
 * Pairs two paged results for one screen: a page of inpatient measurement rows and a page of
 * glucose report entries. Both are held in public fields with getters and setters. Either page may
 * be null, because the no-argument constructor leaves both unset and no check is made.
 */
package com.cyvara.domain.vo;

import com.cyvara.network.dto.PageResponse;

public class VoBelravanMeasureCommon {
    public PageResponse<VoBelravanMeasure> list;

    public PageResponse<FullMeasureGlucose> report;

    public VoBelravanMeasureCommon() {
    }

    public VoBelravanMeasureCommon(PageResponse<VoBelravanMeasure> list, PageResponse<FullMeasureGlucose> report) {
        this.list = list;
        this.report = report;
    }

    public PageResponse<VoBelravanMeasure> getList() {
        return list;
    }

    public PageResponse<FullMeasureGlucose> getReport() {
        return report;
    }

    public void setList(PageResponse<VoBelravanMeasure> list) {
        this.list = list;
    }

    public void setReport(PageResponse<FullMeasureGlucose> report) {
        this.report = report;
    }

    @Override
    public String toString() {
        return "VoBelravanMeasureCommon{" +
                "list=" + list +
                ", report=" + report +
                '}';
    }
}
