/*
 * Holds one quality-control test record for display: strip and solution names with their dates, a
 * quality range, the test attribute and result as text, a qualified flag, sn, a measure time and
 * two int ids. Nothing is computed or validated, and values arrive through the twelve-argument
 * constructor or the setters.
 */
package com.cyvara.domain.vo;

public class VoQualityControlSolution {

    public String testStrip;
    public String solution;
    public String qualityRange;
    public String testAttribute;
    public String testResult;
    /**
     * qualified is stored apart from testResult and qualityRange, and nothing here derives it from
     * them. A caller that changes one must keep the others consistent.
     */
    public boolean qualified;
    public String testStripDate;
    public String solutionDate;
    public String sn;
    public String measureTime;
    public int paperId;
    public int liquidId;

    /**
     * Leaves every field null, false or 0 until the setters run.
     */
    public VoQualityControlSolution() {
    }

    /**
     * Parameters run in field order. Ten of them are strings, so swapped arguments compile without
     * error. The two trailing ints are paperId, then liquidId.
     */
    public VoQualityControlSolution(String testStrip, String solution, String qualityRange, String testAttribute, String testResult, boolean qualified, String testStripDate, String solutionDate, String sn, String measureTime, int paperId, int liquidId) {
        this.testStrip = testStrip;
        this.solution = solution;
        this.qualityRange = qualityRange;
        this.testAttribute = testAttribute;
        this.testResult = testResult;
        this.qualified = qualified;
        this.testStripDate = testStripDate;
        this.solutionDate = solutionDate;
        this.sn = sn;
        this.measureTime = measureTime;
        this.paperId = paperId;
        this.liquidId = liquidId;
    }

    public int getLiquidId() {
        return liquidId;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public int getPaperId() {
        return paperId;
    }

    public String getQualityRange() {
        return qualityRange;
    }

    public String getSn() {
        return sn;
    }

    public String getSolution() {
        return solution;
    }

    public String getSolutionDate() {
        return solutionDate;
    }

    public String getTestAttribute() {
        return testAttribute;
    }

    public String getTestResult() {
        return testResult;
    }

    public String getTestStrip() {
        return testStrip;
    }

    public String getTestStripDate() {
        return testStripDate;
    }

    public boolean isQualified() {
        return qualified;
    }

    public void setLiquidId(int liquidId) {
        this.liquidId = liquidId;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    public void setQualityRange(String qualityRange) {
        this.qualityRange = qualityRange;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setSolutionDate(String solutionDate) {
        this.solutionDate = solutionDate;
    }

    public void setTestAttribute(String testAttribute) {
        this.testAttribute = testAttribute;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public void setTestStrip(String testStrip) {
        this.testStrip = testStrip;
    }

    public void setTestStripDate(String testStripDate) {
        this.testStripDate = testStripDate;
    }

}
