/*
 * Holds one patient's measurements as VoBelravanMeasure lists grouped by a string type key, along
 * with name, patient id and bed number. The constructor takes the map before the bed number, and a
 * setter can replace any field later.
 */
package com.cyvara.domain.vo;

import java.util.List;
import java.util.Map;

/**
 * 院内某个病人的血糖数据
 */
public class FullMeasureGlucose {
    public String name;
    public String patientId;
    public String bedNum;  //床号
    public Map<String, List<VoBelravanMeasure>> mTypeGlucoses; //按类型分类的血糖数据

    /**
     * Argument order is name, patientId, map, bedNum. The map reference is stored as passed, so
     * later changes the caller makes to that same map show through.
     */
    public FullMeasureGlucose(String name, String patientId, Map<String, List<VoBelravanMeasure>> typeGlucoses,String bedNum) {
        this.name = name;
        this.patientId = patientId;
        this.mTypeGlucoses = typeGlucoses;
        this.bedNum = bedNum;
    }

    public String getBedNum() {
        return bedNum;
    }

    public String getName() {
        return name;
    }

    public String getPatientId() {
        return patientId;
    }

    public Map<String, List<VoBelravanMeasure>> getTypeGlucoses() {
        return mTypeGlucoses;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setTypeGlucoses(Map<String, List<VoBelravanMeasure>> typeGlucoses) {
        this.mTypeGlucoses = typeGlucoses;
    }

    /**
     * The output covers name, patientId and the map; bedNum does not appear.
     */
    @Override
    public String toString() {
        return "FullMeasureGlucose{" +
                "name='" + name + '\'' +
                ", patientId='" + patientId + '\'' +
                ", mTypeGlucoses=" + mTypeGlucoses +
                '}';
    }
}
