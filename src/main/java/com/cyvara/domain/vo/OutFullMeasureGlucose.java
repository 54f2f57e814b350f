/*
 * Holds one patient's VoOutMeasure lists grouped by a string type key, together with name and
 * patient id; unlike FullMeasureGlucose it has no bed number.
 */
package com.cyvara.domain.vo;

import java.util.List;
import java.util.Map;

/**
 * 院外某个病人的血糖数据
 */
public class OutFullMeasureGlucose {
    public String name;
    public String patientId;
    public Map<String, List<VoOutMeasure>> mTypeGlucoses; //按类型分类的血糖数据

    /**
     * The arguments supply all three fields. The map reference is kept as passed, so later changes
     * the caller makes to that map show through here.
     */
    public OutFullMeasureGlucose(String name, String patientId, Map<String, List<VoOutMeasure>> typeGlucoses) {
        this.name = name;
        this.patientId = patientId;
        this.mTypeGlucoses = typeGlucoses;
    }

    public String getName() {
        return name;
    }

    public String getPatientId() {
        return patientId;
    }

    public Map<String, List<VoOutMeasure>> getTypeGlucoses() {
        return mTypeGlucoses;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setTypeGlucoses(Map<String, List<VoOutMeasure>> typeGlucoses) {
        this.mTypeGlucoses = typeGlucoses;
    }

    @Override
    public String toString() {
        return "FullMeasureGlucose{" +
                "name='" + name + '\'' +
                ", patientId='" + patientId + '\'' +
                ", mTypeGlucoses=" + mTypeGlucoses +
                '}';
    }
}
