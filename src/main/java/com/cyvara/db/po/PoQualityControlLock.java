/*
 * Holds the qualityControlLock record as four public fields with direct getters and setters, and
 * the class is Serializable. Three of the times are Longs and the cycle is an Integer. No code
 * here derives nextQCDate from lastQCTime and qcCycle, so any link between them is left to
 * callers.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

import java.io.Serializable;

@DbTable("qualityControlLock")
public class PoQualityControlLock implements Serializable {


    /**
     * 最近一次质控结束的时间
     */
    public Long lastQCTime;
    /**
     * 下次应质控日期
     */
    public Long nextQCDate;
    /**
     * 周期
     */
    public Integer qcCycle;
    /**
     * 最新质控时间
     */
    public Long qcTime;

    /**
     * Each getter returns the boxed value as stored, which can be null before it is set. Unboxing
     * it into a long for date arithmetic then throws NullPointerException.
     */
    public Long getLastQCTime() {
        return lastQCTime;
    }

    public Long getNextQCDate() {
        return nextQCDate;
    }

    /**
     * qcCycle is a plain Integer with no unit or range attached in this class.
     */
    public Integer getQcCycle() {
        return qcCycle;
    }

    public Long getQcTime() {
        return qcTime;
    }

    public void setLastQCTime(Long lastQCTime) {
        this.lastQCTime = lastQCTime;
    }

    public void setNextQCDate(Long nextQCDate) {
        this.nextQCDate = nextQCDate;
    }

    public void setQcCycle(Integer qcCycle) {
        this.qcCycle = qcCycle;
    }

    public void setQcTime(Long qcTime) {
        this.qcTime = qcTime;
    }
}
