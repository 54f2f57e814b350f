/*
 * Holds one row of the tb_test_strip table: a strip batch with its counts and dates, and three
 * pairs of Float limits (low, medium and high), each with a min and a max. An instance can be
 * built empty and filled through setters, or filled in one call through a fourteen-argument
 * constructor. The accessors read and write fields directly, and nothing checks that a min is
 * below its max or that the bands are ordered.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable("tb_test_strip")
public class PoTestStrip {

    /**
     * Leaves every field null, since all of them are boxed types or Strings.
     */
    public PoTestStrip() {
    }

    /**
     * Takes each limit pair max first (lowMaxLimit then lowMinLimit, and so on), the reverse of
     * the field declaration order. All six limits are Floats, so passing min first compiles and
     * silently swaps the bounds. For example, arguments 2.0f, 5.0f meant as a low band of 2 to 5
     * store lowMaxLimit 2.0 and lowMinLimit 5.0.
     */
    public PoTestStrip(Integer id, String batchNum, Integer specs, Integer paperNum, String productionDate, String expiryDate, Float lowMaxLimit, Float lowMinLimit, Float mediumMaxLimit, Float mediumMinLimit, Float highMaxLimit, Float highMinLimit, String createTime, String enterName) {
        this.id = id;
        this.batchNum = batchNum;
        this.specs = specs;
        this.paperNum = paperNum;
        this.productionDate = productionDate;
        this.expiryDate = expiryDate;
        this.lowMaxLimit = lowMaxLimit;
        this.lowMinLimit = lowMinLimit;
        this.mediumMaxLimit = mediumMaxLimit;
        this.mediumMinLimit = mediumMinLimit;
        this.highMaxLimit = highMaxLimit;
        this.highMinLimit = highMinLimit;
        this.createTime = createTime;
        this.enterName = enterName;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEnterName() {
        return enterName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * The limit getters return the stored Float, possibly null. A range test such as min <= v && v
     * <= max unboxes both bounds and throws NullPointerException if either was never set.
     */
    public Float getHighMaxLimit() {
        return highMaxLimit;
    }

    public Float getHighMinLimit() {
        return highMinLimit;
    }

    public Integer getId() {
        return id;
    }

    public Float getLowMaxLimit() {
        return lowMaxLimit;
    }

    public Float getLowMinLimit() {
        return lowMinLimit;
    }

    public Float getMediumMaxLimit() {
        return mediumMaxLimit;
    }

    public Float getMediumMinLimit() {
        return mediumMinLimit;
    }

    /**
     * paperNum is an Integer count with no lower bound enforced.
     */
    public Integer getPaperNum() {
        return paperNum;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public Integer getSpecs() {
        return specs;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setHighMaxLimit(Float highMaxLimit) {
        this.highMaxLimit = highMaxLimit;
    }

    public void setHighMinLimit(Float highMinLimit) {
        this.highMinLimit = highMinLimit;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLowMaxLimit(Float lowMaxLimit) {
        this.lowMaxLimit = lowMaxLimit;
    }

    public void setLowMinLimit(Float lowMinLimit) {
        this.lowMinLimit = lowMinLimit;
    }

    public void setMediumMaxLimit(Float mediumMaxLimit) {
        this.mediumMaxLimit = mediumMaxLimit;
    }

    public void setMediumMinLimit(Float mediumMinLimit) {
        this.mediumMinLimit = mediumMinLimit;
    }

    public void setPaperNum(Integer paperNum) {
        this.paperNum = paperNum;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public void setSpecs(Integer specs) {
        this.specs = specs;
    }

    public Integer id;

    public String batchNum;

    public Integer specs;

    public Integer paperNum;

    public String productionDate;

    public String expiryDate;

    /**
     * Fields are declared min before max in each band, while the constructor takes max before min.
     */
    public Float lowMinLimit;

    public Float lowMaxLimit;

    public Float mediumMinLimit;

    public Float mediumMaxLimit;

    public Float highMinLimit;

    public Float highMaxLimit;

    public String createTime;

    public String enterName;
}
