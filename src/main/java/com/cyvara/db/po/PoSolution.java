/*
 * Holds one row of the tb_solution table: batch number, production and expiry dates, a liquid
 * count, type and specs codes, and the entering name and creation time. It has nine public fields,
 * each with a direct getter and setter, and none of them is validated.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable("tb_solution")
public class PoSolution {

    public Integer id;

    public String batchNum;

    /**
     * productionDate and expiryDate are Strings. Comparing them as text orders them correctly only
     * when both use the same zero-padded year-month-day layout.
     */
    public String productionDate;

    public String expiryDate;

    /**
     * liquidNum is stored as is, whether negative, zero or null.
     */
    public Integer liquidNum;

    public Integer type;

    /**
     * type and specs are Integer codes with no range check.
     */
    public Integer specs;

    public String createTime;

    public String enterName;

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

    public Integer getId() {
        return id;
    }

    public Integer getLiquidNum() {
        return liquidNum;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public Integer getSpecs() {
        return specs;
    }

    public Integer getType() {
        return type;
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

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLiquidNum(Integer liquidNum) {
        this.liquidNum = liquidNum;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public void setSpecs(Integer specs) {
        this.specs = specs;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
