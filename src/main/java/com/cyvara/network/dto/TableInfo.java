/*
 * Holds summary statistics for a set of values: low, normal and high counts, a total, the average,
 * minimum and maximum, and the bounds of the target range. The class computes none of them. Values
 * arrive already filled and are only stored and printed, so nothing here keeps minValue at or
 * below maxValue, or the target bounds in order.
 */
package com.cyvara.network.dto;

public class TableInfo {
    /**
     *  低值的总个数
     */
    public int lowCount;
    /**
     *  正常值的总个数
     */
    public int normalCount;
    /**
     * 高值的总个数
     */
    public int highCount;
    /**
     * 总次数
     */
    public int totalCount;
    /**
     * 平均值
     */
    public float averageValue;
    /**
     * 最小值
     */
    public float minValue;
    /**
     * 最大值
     */
    public float maxValue;
    /**
     * 设定最小范围值
     */
    public float targetMinValue;
    /**
     * 设定最大范围值
     */
    public float targetMaxValue;

    public float getAverageValue() {
        return averageValue;
    }

    public int getHighCount() {
        return highCount;
    }

    public int getLowCount() {
        return lowCount;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public float getTargetMaxValue() {
        return targetMaxValue;
    }

    public float getTargetMinValue() {
        return targetMinValue;
    }

    /**
     * totalCount is its own field, not computed from lowCount, normalCount and highCount. Counts
     * of 2, 5 and 1 give a totalCount of 8 only if the source sets it that way.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setAverageValue(float averageValue) {
        this.averageValue = averageValue;
    }

    public void setHighCount(int highCount) {
        this.highCount = highCount;
    }

    public void setLowCount(int lowCount) {
        this.lowCount = lowCount;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setNormalCount(int normalCount) {
        this.normalCount = normalCount;
    }

    public void setTargetMaxValue(float targetMaxValue) {
        this.targetMaxValue = targetMaxValue;
    }

    public void setTargetMinValue(float targetMinValue) {
        this.targetMinValue = targetMinValue;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order with no quoting, since none is a String; a
        // float such as 5.5f prints as 5.5.
        return "TableInfo{" + "lowCount=" + lowCount + ", normalCount=" + normalCount + ", highCount=" + highCount + ", totalCount=" + totalCount + ", averageValue=" + averageValue + ", minValue=" + minValue + ", maxValue=" + maxValue + ", targetMinValue=" + targetMinValue + ", targetMaxValue=" + targetMaxValue + '}';
    }
}
