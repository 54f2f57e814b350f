/*
 * Holds one patient's name, id, bed number and ungrouped VoBelravanMeasure list. typeGlucoses has
 * no constructor argument or setter, so it stays null until a caller assigns the public field.
 */
package com.cyvara.domain.vo;

import java.util.List;
import java.util.Map;

public class PersonGlucose {
    public String name; //姓名
    public String patientId; //病人编号

    public List<VoBelravanMeasure> glucoses; //该人的血糖不分类数据 VoBelravanMeasure List
    public Map<String, List<VoBelravanMeasure>> typeGlucoses; //该人按类型分类的血糖测量数据
    public String bedNum;  //床号

    public PersonGlucose(String name, String patientId, List<VoBelravanMeasure> glucoses,String bedNum) {
        this.name = name;
        this.glucoses = glucoses;
        this.patientId = patientId;
        this.bedNum = bedNum;
    }
}
