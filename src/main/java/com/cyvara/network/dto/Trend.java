/*
 * Pairs a TableInfo summary with a list of GlucoseRecord entries; it only holds them, and toString
 * prints both through their own toString methods.
 */
package com.cyvara.network.dto;

import java.util.List;

public class Trend {
    public  TableInfo tableInfo;

    public List<GlucoseRecord> list;

    public List<GlucoseRecord> getList() {
        return list;
    }

    public TableInfo getTableInfo() {
        return tableInfo;
    }

    public void setList(List<GlucoseRecord> list) {
        this.list = list;
    }

    public void setTableInfo(TableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    @Override
    public String toString() {
        return "Trend{" + "tableInfo=" + tableInfo + ", list=" + list + '}';
    }
}
