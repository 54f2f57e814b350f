/*
 * Pairs two paged results in one holder: a page of mapped VoOutMeasure rows and a page of
 * OutFullMeasureGlucose report entries. They are set together through the two-argument constructor
 * or separately through the setters. Nothing is checked, so after the empty constructor both stay
 * null until set.
 */
package com.cyvara.domain.vo;

import com.cyvara.network.dto.PageResponse;

public class VoOutMeasureCommon {

    public PageResponse<VoOutMeasure> list;
    public PageResponse<OutFullMeasureGlucose> report;

    public VoOutMeasureCommon() {
    }

    public VoOutMeasureCommon(PageResponse<VoOutMeasure> list, PageResponse<OutFullMeasureGlucose> report) {
        this.list = list;
        this.report = report;
    }

    public PageResponse<VoOutMeasure> getList() {
        return list;
    }

    public PageResponse<OutFullMeasureGlucose> getReport() {
        return report;
    }

    public void setList(PageResponse<VoOutMeasure> list) {
        this.list = list;
    }

    public void setReport(PageResponse<OutFullMeasureGlucose> report) {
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
