/*
 * Pairs a list of TrendGlucose entries with a TableInfo for one trend result; both are held by
 * reference, public, and null until set.
 */
package com.cyvara.domain.vo;

import com.cyvara.network.dto.TableInfo;

import java.util.List;

public class VoTrend {
    public List<TrendGlucose> glucoes;
    public TableInfo tableInfo;

    public List<TrendGlucose> getGlucoes() {
        return glucoes;
    }

    public TableInfo getTableInfo() {
        return tableInfo;
    }

    public void setGlucoes(List<TrendGlucose> glucoes) {
        this.glucoes = glucoes;
    }

    public void setTableInfo(TableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }
}
