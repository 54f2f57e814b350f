/*
 * Holds one row of tb_add_quality_control_solution: liquid and paper ids with their open times, a
 * measure time, an Integer result, an sn string and a Float value. With no declared constructor,
 * every field starts null until set.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable("tb_add_quality_control_solution")
public class PoAddQualityControlSolution {

    public Integer liquidId;

    /**
     * liquidOpenTime, measureTime and paperOpenTime are held as Strings in whatever format the
     * caller supplies.
     */
    public String liquidOpenTime;
    public String measureTime;

    public Integer papaerId;
    public String paperOpenTime;
    public Integer result;
    public String sn;

    public Float value;

    public Integer getLiquidId() {
        return liquidId;
    }

    public String getLiquidOpenTime() {
        return liquidOpenTime;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public Integer getPapaerId() {
        return papaerId;
    }

    public String getPaperOpenTime() {
        return paperOpenTime;
    }

    public Integer getResult() {
        return result;
    }

    public String getSn() {
        return sn;
    }

    public Float getValue() {
        return value;
    }

    public void setLiquidId(Integer liquidId) {
        this.liquidId = liquidId;
    }

    public void setLiquidOpenTime(String liquidOpenTime) {
        this.liquidOpenTime = liquidOpenTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setPapaerId(Integer papaerId) {
        this.papaerId = papaerId;
    }

    public void setPaperOpenTime(String paperOpenTime) {
        this.paperOpenTime = paperOpenTime;
    }

    /**
     * Takes a primitive int that is autoboxed, so this setter can never store null, although
     * getResult still returns null if it was never called.
     */
    public void setResult(int result) {
        this.result = result;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
