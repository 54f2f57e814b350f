/*
 * Holds one patient's name, id and ungrouped VoOutMeasure list. The constructor never sets
 * typeGlucoses and the class has no setters, so it stays null until assigned directly.
 */
package com.cyvara.domain.vo;

import java.util.List;
import java.util.Map;

public class OutPersonGlucose {
    public String name; //姓名
    public String patientId; //病人编号

    public List<VoOutMeasure> glucoses; //该人的血糖不分类数据 VoOutMeasure List
    public Map<String, List<VoOutMeasure>> typeGlucoses; //该人按类型分类的血糖测量数据

    public OutPersonGlucose(String name, String patientId, List<VoOutMeasure> glucoses) {
        this.name = name;
        this.glucoses = glucoses;
        this.patientId = patientId;
    }
}
