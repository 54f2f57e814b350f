/*
 * Carries the data of one test strip record and converts it to and from the PoTestStrip entity,
 * singly or in lists. The two single-item transforms mirror each other: DTO to entity passes all
 * fourteen fields through the PoTestStrip constructor, and entity to DTO copies them with setters.
 * The list methods loop over the single-item forms and keep input order. Both list methods return
 * a new empty list rather than null when NullUtils.isEmpty reports the input empty. Adding a field
 * means updating both directions, the constructor's argument order and toString.
 */
package com.cyvara.network.dto;

import app.net.NullUtils;

import com.cyvara.db.po.PoTestStrip;

import java.util.ArrayList;
import java.util.List;

public class TestStrip {
    /**
     * 试纸id
     */
    public int id ;
    /**
     * 试纸批号
     */

    public String batchNum;
    /**
     * 试纸支数
     */
    public int specs;

    /**
     *  试纸片数
     */
    public int paperNum;
    /**
     *  生产日期
     */
    public String productionDate;
    /**
     *  有效期
     */
    public String expiryDate;
    /**
     * 低血糖最大值
     */
    public float lowMaxLimit;
    /**
     * 低血糖最小值
     */

    public float lowMinLimit;
    /**
     *  中等血糖最大值
     */
    public float mediumMaxLimit;
    /**
     * 中等血糖最小值
     */
    public float mediumMinLimit;
    /**
     * 高血糖最大值
     */
    public float highMaxLimit;
    /**
     * 高血糖最小值
     */
    public float highMinLimit;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 企业名
     */
    public String enterName;

    /**
     * Relies on the positional order of the PoTestStrip constructor: each limit pair is passed max
     * first, then min, for low, medium and high in that order. Swapping two float arguments would
     * still compile but would store them in the wrong fields. No null check is made, so dto must
     * not be null.
     */
    public static PoTestStrip transform(TestStrip dto){
        return new PoTestStrip(dto.getId(),dto.getBatchNum(),dto.getSpecs(),dto.getPaperNum(),dto.getProductionDate(),dto.getExpiryDate(),dto.getLowMaxLimit(),
                dto.getLowMinLimit(),
                dto.getMediumMaxLimit(),
                dto.getMediumMinLimit(),
                dto.getHighMaxLimit(),
                dto.getHighMinLimit(),dto.getCreateTime(),dto.getEnterName());
    }

    /**
     * Returns null for a null entity, which the opposite direction does not do; otherwise it
     * builds a new TestStrip and copies every field through its setter.
     */
    public static TestStrip transform(PoTestStrip poTestStrip){
        if(NullUtils.isNull(poTestStrip))return null;
        TestStrip dto = new TestStrip();
        dto.setId(poTestStrip.getId());
        dto.setBatchNum(poTestStrip.getBatchNum());
        dto.setSpecs(poTestStrip.getSpecs());
        dto.setPaperNum(poTestStrip.getPaperNum());
        dto.setProductionDate(poTestStrip.getProductionDate());
        dto.setExpiryDate(poTestStrip.getExpiryDate());
        dto.setLowMaxLimit(poTestStrip.getLowMaxLimit());
        dto.setLowMinLimit(poTestStrip.getLowMinLimit());
        dto.setMediumMaxLimit(poTestStrip.getMediumMaxLimit());
        dto.setMediumMinLimit(poTestStrip.getMediumMinLimit());
        dto.setHighMaxLimit(poTestStrip.getHighMaxLimit());
        dto.setHighMinLimit(poTestStrip.getHighMinLimit());
        dto.setCreateTime(poTestStrip.getCreateTime());
        dto.setEnterName(poTestStrip.getEnterName());
        return dto;
    }
    /**
     * Converts DTOs to entities in input order. Each element goes to transform(TestStrip), so a
     * null element inside a non-empty list throws there.
     */
    public static List<PoTestStrip> transform(List<TestStrip> dtoList){
        List<PoTestStrip> poTestStripList = new ArrayList<>();
        if(NullUtils.isEmpty(dtoList))return poTestStripList;
        for (TestStrip testStrip : dtoList) {
            poTestStripList.add(transform(testStrip));
        }
        return poTestStripList;
    }
    /**
     * A second overload named transform taking List<PoTestStrip> would clash with the one above
     * after type erasure, so this converter has its own name. A null entity in the list is added
     * as a null entry, since transform(PoTestStrip) returns null for it.
     */
    public static List<TestStrip>transformDTO(List<PoTestStrip> poTestStripList){
        List<TestStrip> testStrips = new ArrayList<>();
        if(NullUtils.isEmpty(poTestStripList))return testStrips;
        for (PoTestStrip poTestStrip : poTestStripList) {
            testStrips.add(transform(poTestStrip));
        }
        return testStrips;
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

    public float getHighMaxLimit() {
        return highMaxLimit;
    }

    public float getHighMinLimit() {
        return highMinLimit;
    }

    public int getId() {
        return id;
    }

    public float getLowMaxLimit() {
        return lowMaxLimit;
    }

    public float getLowMinLimit() {
        return lowMinLimit;
    }

    public float getMediumMaxLimit() {
        return mediumMaxLimit;
    }

    public float getMediumMinLimit() {
        return mediumMinLimit;
    }

    public int getPaperNum() {
        return paperNum;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public int getSpecs() {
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

    public void setHighMaxLimit(float highMaxLimit) {
        this.highMaxLimit = highMaxLimit;
    }

    public void setHighMinLimit(float highMinLimit) {
        this.highMinLimit = highMinLimit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLowMaxLimit(float lowMaxLimit) {
        this.lowMaxLimit = lowMaxLimit;
    }

    public void setLowMinLimit(float lowMinLimit) {
        this.lowMinLimit = lowMinLimit;
    }

    public void setMediumMaxLimit(float mediumMaxLimit) {
        this.mediumMaxLimit = mediumMaxLimit;
    }

    public void setMediumMinLimit(float mediumMinLimit) {
        this.mediumMinLimit = mediumMinLimit;
    }

    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public void setSpecs(int specs) {
        this.specs = specs;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields in declaration order and quotes the five String fields
        // batchNum, productionDate, expiryDate, createTime and enterName.
        return "TestStrip{" + "id=" + id + ", batchNum='" + batchNum + '\'' + ", specs=" + specs + ", paperNum=" + paperNum + ", productionDate='" + productionDate + '\'' + ", expiryDate='" + expiryDate + '\'' + ", lowMaxLimit=" + lowMaxLimit + ", lowMinLimit=" + lowMinLimit + ", mediumMaxLimit=" + mediumMaxLimit + ", mediumMinLimit=" + mediumMinLimit + ", highMaxLimit=" + highMaxLimit + ", highMinLimit=" + highMinLimit + ", createTime='" + createTime + '\'' + ", enterName='" + enterName + '\'' + '}';
    }
}
