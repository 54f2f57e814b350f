/*
 * Builds the JSON request bodies the app sends to its server, one static method per request shape,
 * each returning the serialized text. Every method creates a fresh Gson JsonObject (or, for crash
 * logs, a JsonArray), fills it from its arguments and serializes it, so no state is shared and the
 * methods can be called in any order. Optional fields follow a few recurring conventions: strings
 * guarded by TextUtils.isEmpty are dropped when null or empty, some ints use -1 or non-positive
 * values to mean "absent", lists are dropped when empty, and glucose readings go out only when
 * unusual is 1. Keys written without a guard are always present, so a null string argument there
 * is written as a JSON null.
 */
package app.data.repository;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.text.TextUtils;

import app.network.exception.BaseApiException;
import app.net.NullUtils;

import com.cyvara.db.po.PoAddGlucose;
import com.cyvara.db.po.PoCrash;
import com.cyvara.db.po.PoMeasureTask;
import com.cyvara.db.po.PoNextRemind;
import com.cyvara.network.dto.OutTimeType;
import com.cyvara.network.dto.PatientTarget;

import java.util.List;

/**
 * 请求Json，根据需求生成JSON并转为String
 */
public class RequestJson {

    /**
     * 构建 hisId 与密码 json
     *
     * @param hosId    hisId
     * @param password 密码
     * @return json
     */
    public static String buildLoginJson(String hosId, String password) {
        // The hosId argument is written under the key hisId. Both values are sent as given, so a
        // null argument becomes a JSON null rather than a missing key.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hisId", hosId);
        jsonObject.addProperty("password", password);
        return jsonObject.toString();
    }

    /**
     * 构建 type json
     *
     * @param type 类型
     * @return json
     */
    public static String buildTypeJson(int type) {
        // Produces a one-key object, for example type 2 gives {"type":2}. No value of type is
        // filtered out here.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        return jsonObject.toString();
    }

    /**
     * 构建 userId json
     *
     * @param userId id
     * @return json
     */
    public static String buildUserJson(String userId) {
        // Output is identical to buildUserIdOnlyJson and buildUserIdJson: a single userId key,
        // written even when userId is null or empty.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        return jsonObject.toString();
    }

    /**
     * 构建用户分页及时间段 json
     *
     * @param userId    userId
     * @param pageNo    pageNo
     * @param pageSize  pageSize
     * @param startTime startTime
     * @param endTime   endTime
     * @return json
     */
    public static String buildUserRangeJson(String userId, int pageNo, int pageSize, String startTime, String endTime) {
        // All five keys are always written, so an empty startTime still goes out as an empty
        // string. The paging values are not range-checked here.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        jsonObject.addProperty("startTime", startTime);
        jsonObject.addProperty("endTime", endTime);
        return jsonObject.toString();
    }

    /**
     * Builds exactly the same object, with the same keys in the same order, as buildUserRangeJson.
     */
    public static String buildUserTimeRangePageJson(String userId, int pageNo, int pageSize, String startTime, String endTime) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        jsonObject.addProperty("startTime", startTime);
        jsonObject.addProperty("endTime", endTime);
        return jsonObject.toString();
    }

    /**
     * 创建用户信息 json
     *
     * @param hisId    卡号或工号
     * @param name     用户姓名
     * @param gender   性别
     * @param birthday 生日，为空时不传
     * @param deptId   科室 id
     * @param userType 用户类型
     * @param roleIds  角色id 集合
     * @param userDataAuth 数据权限集合
     * @param userDorsavoDataAuth 院外数据权限集合
     * @return json
     */
    public static String buildPatientCreateJson(String hisId, String name,
                                                int gender, String birthday, String deptId,
                                                int userType, List<Integer> roleIds,
                                                List<String> userDataAuth, List<String> userDorsavoDataAuth) {
        // userType travels under the key type. gender is a primitive int, so it is always present
        // and 0 is sent as 0.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hisId", hisId);
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("gender", gender);
        if (!TextUtils.isEmpty(birthday))
            jsonObject.addProperty("birthday", birthday);
        // deptId and type are unconditional, so an empty deptId is sent as an empty string, unlike
        // birthday just above.
        jsonObject.addProperty("deptId", deptId);
        jsonObject.addProperty("type", userType);

        // roleIds
        if (!NullUtils.isEmpty(roleIds)) {
            // Each optional list becomes a JSON array only when NullUtils.isEmpty does not flag
            // it. Otherwise the key is left out entirely rather than sent as []. Elements are
            // copied in list order, for example roleIds [3, 5] becomes "roleIds":[3,5].
            JsonArray jsonArray = new JsonArray();
            for (Integer roleId : roleIds) {
                jsonArray.add(roleId);
            }
            jsonObject.add("roleIds", jsonArray);
        }

        // userDataAuth
        if (!NullUtils.isEmpty(userDataAuth)) {
            JsonArray jsonArray = new JsonArray();
            for (String items : userDataAuth) {
                jsonArray.add(items);
            }
            jsonObject.add("userDataAuth", jsonArray);
        }

        // userDorsavoDataAuth
        if (!NullUtils.isEmpty(userDorsavoDataAuth)) {
            JsonArray jsonArray = new JsonArray();
            for (String items : userDorsavoDataAuth) {
                jsonArray.add(items);
            }
            jsonObject.add("userDorsavoDataAuth", jsonArray);
        }

        return jsonObject.toString();
    }

    /**
     * 构建更新用户信息 json
     *
     * @param userId             id
     * @param hisId              卡号或工号
     * @param name               用户姓名
     * @param sex                性别
     * @param birthday           生日，为空时不传
     * @param deptId             科室 id
     * @param userType           用户类型
     * @param roleIds            角色id 集合
     * @param userDataAuth       数据权限集合
     * @param userDorsavoDataAuth 院外数据权限集合
     * @return json
     */
    public static String buildPatientUpdateJson(String userId, String hisId, String name,
                                                int sex, String birthday, String deptId,
                                                int userType, List<Integer> roleIds,
                                                List<String> userDataAuth, List<String> userDorsavoDataAuth) {
        // Follows the create builder with userId added first. The sex parameter is written as
        // gender, and birthday and the three lists follow the same conditional rules as in
        // buildPatientCreateJson.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("hisId", hisId);
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("gender", sex);
        if (!TextUtils.isEmpty(birthday))
            jsonObject.addProperty("birthday", birthday);
        jsonObject.addProperty("deptId", deptId);
        jsonObject.addProperty("type", userType);


        // roleIds
        if (!NullUtils.isEmpty(roleIds)) {
            JsonArray jsonArray = new JsonArray();
            for (Integer roleId : roleIds) {
                jsonArray.add(roleId);
            }
            jsonObject.add("roleIds", jsonArray);
        }

        // userDataAuth
        if (!NullUtils.isEmpty(userDataAuth)) {
            JsonArray jsonArray = new JsonArray();
            for (String items : userDataAuth) {
                jsonArray.add(items);
            }
            jsonObject.add("userDataAuth", jsonArray);
        }

        // userDorsavoDataAuth
        if (!NullUtils.isEmpty(userDorsavoDataAuth)) {
            JsonArray jsonArray = new JsonArray();
            for (String items : userDorsavoDataAuth) {
                jsonArray.add(items);
            }
            jsonObject.add("userDorsavoDataAuth", jsonArray);
        }

        return jsonObject.toString();
    }

    /**
     * 关键字搜索 构建json，空值不传
     *
     * @param keyword  keyword
     * @param deptId   deptId
     * @param type     type，仅为 1 时传 primayType
     * @param iptNum   iptNum
     * @param timeType timeType
     * @param scanCode scanCode
     * @return json
     */
    public static String buildPatientSearchJson(String keyword, String deptId, int type, String iptNum, String timeType, String scanCode) {
        // Starts empty and adds only the filters that are set, so all-empty strings with type 0
        // yield {}.
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(keyword))
            jsonObject.addProperty("keyword", keyword);
        if (!TextUtils.isEmpty(deptId))
            jsonObject.addProperty("deptId", deptId);
        // Unlike the builders that test type != -1, this one sends primayType only when type
        // equals 1, so its value in the output is always 1. A type of 0 or -1 both drop the key.
        if(type ==1)
            jsonObject.addProperty("primayType", type);
        if(!TextUtils.isEmpty(iptNum))
            jsonObject.addProperty("iptNum", iptNum);
        if(!TextUtils.isEmpty(timeType))
            jsonObject.addProperty("timeType", timeType);
        if(!TextUtils.isEmpty(scanCode))
            jsonObject.addProperty("scanCode", scanCode);

        String json = jsonObject.toString();
        return json;
    }

    /**
     * 构建个人更新信息 参数
     *
     * @param userId   用户id
     * @param name     用户名
     * @param sex      性别
     * @param birthday 出生年月
     * @param address  地址
     * @param idCard   身份证
     * @param phone    电话
     * @return json
     */
    public static String buildPatientInfoJson(String userId, String name, int sex, String birthday, String address, String idCard, String phone) {
        // Every key is written unconditionally, including birthday, address, idCard and phone, so
        // empty arguments are sent as empty strings and null ones as JSON nulls.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("idCard", idCard);
        jsonObject.addProperty("gender", sex);
        jsonObject.addProperty("birthday", birthday);
        jsonObject.addProperty("address", address);
        jsonObject.addProperty("phone", phone);
        return jsonObject.toString();
    }

    /**
     * 构建出院信息 参数，阀值仅在大于 0 时传
     *
     * @param loginPhone 手机号
     * @param name 姓名
     * @param gender 性别
     * @param birthday 出生年月
     * @param time 时间
     * @param outDoc 医生id
     * @param outDocName 医生name
     * @param beforeMealsMin 餐前血糖阀值小值
     * @param beforeMealsMax 餐前血糖阀值大值
     * @param afterMealsMax 餐后血糖阀值大值
     * @param afterMealsMin 餐后血糖阀值小值
     * @param sn sn码，为空时不传
     * @param address 地址
     * @return json
     */
    public static String buildOutDocJson(String loginPhone, String name, int gender, String birthday,
                                       String time, String outDoc, String outDocName,
                                       float beforeMealsMin, float beforeMealsMax,
                                       float afterMealsMax, float afterMealsMin,
                                       String sn, String address) {
        // The parameter list puts afterMealsMax before afterMealsMin, so callers must pass the
        // values in that order. The keys written below follow the parameter names, not their
        // positions.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("loginPhone", loginPhone);
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("gender", gender);
        jsonObject.addProperty("birthday", birthday);
        jsonObject.addProperty("time", time);
        jsonObject.addProperty("outDoc", outDoc);
        jsonObject.addProperty("outDocName", outDocName);
        // address is always written, while sn and the four thresholds below are conditional.
        jsonObject.addProperty("address", address);
        if(!TextUtils.isEmpty(sn))
            jsonObject.addProperty("sn",sn);
        // Each threshold is tested on its own: a value of 0 or below drops only its own key. For
        // example, beforeMealsMin 0 with beforeMealsMax 7.8 writes just beforeMealsMax.
        if(beforeMealsMin>0)
            jsonObject.addProperty("beforeMealsMin",beforeMealsMin);
        if(beforeMealsMax>0)
            jsonObject.addProperty("beforeMealsMax",beforeMealsMax);
        if(afterMealsMin>0)
            jsonObject.addProperty("afterMealsMin",afterMealsMin);
        if(afterMealsMax>0)
            jsonObject.addProperty("afterMealsMax",afterMealsMax);
        return jsonObject.toString();
    }

    /**
     * 构建修改密码信息 参数
     *
     * @param password   旧密码
     * @param newPassword 新密码
     * @param confirmPassword 再次输入密码
     * @return json
     */
    public static String buildChangePasswordJson(String password,
                                                 String newPassword,
                                                 String confirmPassword) {
        // The three values are sent as given. Nothing here compares newPassword with
        // confirmPassword.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("newPassword", newPassword);
        jsonObject.addProperty("confirmPassword", confirmPassword);
        return jsonObject.toString();
    }

    public static String buildUserOutDocJson(String userId, String loginPhone,
                                             String name, int gender, String birthday,
                                             String sn, String outDocName, String outDoc, String address) {
        // All nine keys are always written, sn included. By contrast, buildOutDocJson omits sn
        // when it is empty.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("loginPhone", loginPhone);
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("gender", gender);
        jsonObject.addProperty("outDoc", outDoc);
        jsonObject.addProperty("outDocName", outDocName);
        jsonObject.addProperty("sn", sn);
        jsonObject.addProperty("birthday", birthday);
        jsonObject.addProperty("address", address);
        return jsonObject.toString();
    }

    /**
     * 构建修改患者信息
     *
     * @param userId   用户id
     * @param iptNum   iptNum
     * @param name     姓名
     * @param gender   性别，大于 0 时才传
     * @param phone    手机号
     * @param birthday 生日
     * @param bedNum   床位号
     * @param idCard   身份证
     * @param primayDocId      主治医id
     * @param primayDocName    主治医姓名
     * @param primayNurseId    主管护士id
     * @param primayNurseName  主管护士姓名
     * @param deptId   科室id
     * @param deptName 科室名称
     * @param diabetesType    糖尿病类型，大于 0 时才传
     * @param hbalc 糖化血红蛋白，为 -1 时不传
     * @return json
     */
    public static String buildPatientProfileJson(String userId, String iptNum, String name, int gender, String phone, String birthday, String bedNum, String idCard,
                                                 String primayDocId, String primayDocName, String primayNurseId, String primayNurseName, String deptId, String deptName,
                                                 int diabetesType, float hbalc) {
        // Only userId, iptNum, name, birthday, deptId and deptName are unconditional. The phone,
        // bed, idCard, doctor and nurse fields disappear when empty.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("iptNum", iptNum);
        jsonObject.addProperty("name", name);
        if (!TextUtils.isEmpty(phone))
            jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("birthday", birthday);

        if(!TextUtils.isEmpty(bedNum))
            jsonObject.addProperty("bedNum", bedNum);

        if(!TextUtils.isEmpty(idCard))
            jsonObject.addProperty("idCard", idCard);
        if(!TextUtils.isEmpty(primayDocId))
            jsonObject.addProperty("primayDocId", primayDocId);
        if(!TextUtils.isEmpty(primayDocName))
            jsonObject.addProperty("primayDocName", primayDocName);
        if (!TextUtils.isEmpty(primayNurseId))
            jsonObject.addProperty("primayNurseId", primayNurseId);
        if (!TextUtils.isEmpty(primayNurseName))
            jsonObject.addProperty("primayNurseName", primayNurseName);

        // hbalc uses -1 as its "absent" marker, tested by exact float comparison. Any other value
        // is sent, including 0 or -1.0001.
        if (hbalc != -1F)
            jsonObject.addProperty("hbalc", hbalc);

        jsonObject.addProperty("deptId", deptId);
        jsonObject.addProperty("deptName", deptName);

        // gender and diabetesType are added last and only when positive, so 0 and negative values
        // leave each key out.
        if(gender>0)
            jsonObject.addProperty("gender", gender);

        if(diabetesType>0)
            jsonObject.addProperty("diabetesType", diabetesType);
        return jsonObject.toString();
    }

    /**
     * 构建分页时间段查询 json
     *
     * @param startTime startTime
     * @param endTime  endTime
     * @param deptId   deptId
     * @param primayDocId  primayDocId
     * @param keyword  keyword
     * @param pageNo   pageNo
     * @param pageSize pageSize
     * @return json
     */
    public static String buildDocPageJson(String startTime,
                                             String endTime,
                                             String deptId,
                                             String primayDocId,
                                             String keyword,
                                             int pageNo,
                                             int pageSize) {
        // Paging and the time range are always written. deptId, keyword and primayDocId are
        // optional filters that are dropped when empty.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        jsonObject.addProperty("startTime", startTime);
        jsonObject.addProperty("endTime", endTime);
        if(!TextUtils.isEmpty(deptId))
            jsonObject.addProperty("deptId", deptId);
        if(!TextUtils.isEmpty(keyword))
            jsonObject.addProperty("keyword", keyword);
        if(!TextUtils.isEmpty(primayDocId))
            jsonObject.addProperty("primayDocId", primayDocId);
        return jsonObject.toString();
    }

    /**
     * 构建绑定操作的 json
     *
     * @param userId 用户id
     * @param idCard 身份证号
     * @param assessmentAuth 作为 primayDocId 传
     * @param deptId 科室id
     * @param name 姓名
     * @param phone 电话
     * @param sex 性别
     * @param birthday 生日
     * @return json
     */
    public static String buildPatientBindJson(String userId, String idCard, String assessmentAuth, String deptId, String name, String phone, int sex, String birthday) {
        // All eight keys are written unconditionally, so none of these values is filtered out when
        // empty.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("idCard", idCard);
        jsonObject.addProperty("primayDocId", assessmentAuth);
        jsonObject.addProperty("deptId", deptId);
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("gender", sex);
        jsonObject.addProperty("birthday", birthday);
        return jsonObject.toString();
    }

    /**
     * 按时段查询，空的时段不传
     *
     * @param userId    userId
     * @param startTime startTime
     * @param endTime   endTime
     * @param timeTypes timeTypes
     * @return json
     */
    public static String buildTimeTypesJson(String userId, String startTime, String endTime, String[] timeTypes) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("startTime", startTime);
        jsonObject.addProperty("endTime", endTime);
        // Early return: a null or zero-length array yields only userId, startTime and endTime.
        if (timeTypes == null || timeTypes.length == 0) return jsonObject.toString();

        // Empty entries are filtered out, and the key is written only if something survives. For
        // example, {"", null} leaves the array empty so timeTypes is omitted, while {"", "x"}
        // sends ["x"].
        JsonArray jsonArray = new JsonArray();
        for (String time : timeTypes) {
            if (!TextUtils.isEmpty(time)) {
                jsonArray.add(time);
            }
        }
        if (jsonArray.size() != 0) {
            jsonObject.add("timeTypes", jsonArray);
        }
        return jsonObject.toString();
    }

    /**
     * 构建目标值 list json
     *
     * @param userId userId
     * @param list 目标值 list
     * @return json
     */
    public static String buildTargetListJson(String userId, List<PatientTarget> list) {
        // list must be non-null because the for-each dereferences it, and an empty list still
        // writes "list":[]. Each element keeps only timeName, targetValueDown and targetValueUp
        // from its PatientTarget, in list order.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        JsonArray jsonArray = new JsonArray();
        for (PatientTarget entity : list) {
            JsonObject json = new JsonObject();
            json.addProperty("timeName", entity.getTimeName());
            json.addProperty("targetValueDown", entity.getTargetValueDown());
            json.addProperty("targetValueUp", entity.getTargetValueUp());
            jsonArray.add(json);
        }
        jsonObject.add("list", jsonArray);
        return jsonObject.toString();
    }

    /**
     * Unlike buildTimeTypesJson, entries of a non-empty list are not filtered, so an empty string
     * inside the list is sent as-is. startTime and endTime are each optional on their own.
     */
    public static String buildTimeTypeListJson(String userId, List<String> timeTypes, String startTime, String endTime) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        if (timeTypes != null && !timeTypes.isEmpty()) {
            JsonArray names = new JsonArray();
            for (String timeType : timeTypes) {
                names.add(timeType);
            }
            jsonObject.add("timeTypes", names);
        }
        if (!TextUtils.isEmpty(startTime)) {
            jsonObject.addProperty("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            jsonObject.addProperty("endTime", endTime);
        }
        return jsonObject.toString();
    }

    /**
     * primayType uses -1 as "absent", so 0 is still sent. This differs from
     * buildPatientSearchJson, which sends it only for 1.
     */
    public static String buildTimePageJson(String startTime, String endTime, String deptId, int type, String keyword, int pageNo, int pageSize) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        jsonObject.addProperty("startTime", startTime);
        jsonObject.addProperty("endTime", endTime);
        if (!TextUtils.isEmpty(deptId))
            jsonObject.addProperty("deptId", deptId);
        if (!TextUtils.isEmpty(keyword))
            jsonObject.addProperty("keyword", keyword);
        if (type != -1)
            jsonObject.addProperty("primayType", type);
        return jsonObject.toString();
    }

    /**
     * Only keyword is optional here. The time range is written even when empty.
     */
    public static String buildTimeRangePageJson(int pageNo, int pageSize, String startTime, String endTime, String keyword) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        jsonObject.addProperty("startTime", startTime);
        jsonObject.addProperty("endTime", endTime);
        if (!TextUtils.isEmpty(keyword))
            jsonObject.addProperty("keyword", keyword);
        return jsonObject.toString();
    }

    /**
     * The time range is all-or-nothing: if either bound is empty, neither is sent. For example, a
     * startTime with endTime "" gives only userId, pageNo and pageSize.
     */
    public static String buildUserTimePageJson(String userId, String startTime, String endTime, int pageNo, int pageSize) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            jsonObject.addProperty("startTime", startTime);
            jsonObject.addProperty("endTime", endTime);
        }
        return jsonObject.toString();
    }

    /**
     * Every key is written, with no filtering of type or of the time bounds.
     */
    public static String buildUserTimeTypeJson(String userId, String startTime, String endTime, int type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("startTime", startTime);
        jsonObject.addProperty("endTime", endTime);
        jsonObject.addProperty("type", type);
        return jsonObject.toString();
    }

    public static String buildPatientQueryJson(String userId, String iptNum) {
        JsonObject jsonObject = new JsonObject();
        // 两者皆空时只打印异常，仍继续构建
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(iptNum)) {
            try {
                throw new BaseApiException(1003, "patientId 和iptNum 不能同时为null");
            } catch (BaseApiException e) {
                e.printStackTrace();
            }
        }

        // Each identifier is added independently, so both may be sent together. When both are
        // empty, the exception above is caught in place and the method returns {}.
        if (!TextUtils.isEmpty(userId))
            jsonObject.addProperty("userId", userId);

        if (!TextUtils.isEmpty(iptNum))
            jsonObject.addProperty("iptNum", iptNum);
        return jsonObject.toString();
    }

    /**
     * Same output as buildUserJson and buildUserIdJson.
     */
    public static String buildUserIdOnlyJson(String userId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        return jsonObject.toString();
    }

    public static String buildUserIdJson(String userId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        return jsonObject.toString();
    }

    /**
     * Produces the same JSON as buildTimeTypesJson. Here the array is created lazily on the first
     * non-empty entry, so a jsonArray still null after the loop means every entry was empty, and
     * the key is omitted.
     */
    public static String buildUserTimeTypesJson(String userId, String startTime, String endTime, String[] timeTypes) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("startTime", startTime);
        jsonObject.addProperty("endTime", endTime);
        if (timeTypes == null || timeTypes.length == 0) return jsonObject.toString();

        JsonArray jsonArray = null;
        for (String time : timeTypes) {
            if (!TextUtils.isEmpty(time)) {
                if (jsonArray == null) {
                    jsonArray = new JsonArray();
                }
                jsonArray.add(time);
            }
        }
        if (jsonArray != null) {
            jsonObject.add("timeTypes", jsonArray);
        }
        return jsonObject.toString();
    }

    public static String buildUserPageJson(String userId, int pageNo, int pageSize) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        return jsonObject.toString();
    }

    /**
     * keyword is the only optional field. For example, (1, 20, "") gives
     * {"pageNo":1,"pageSize":20}.
     */
    public static String buildKeywordPageJson(int pageNo, int pageSize, String keyword) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        if (!TextUtils.isEmpty(keyword))
            jsonObject.addProperty("keyword", keyword);
        return jsonObject.toString();
    }

    /**
     * Same output as buildIntIdJson. buildLongIdJson writes the same key for a long id.
     */
    public static String buildIdOnlyJson(int id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        return jsonObject.toString();
    }

    /**
     * Writes its single argument under the key sn. No deptId key is produced.
     */
    public static String buildDeptIdJson(String sn) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sn", sn);
        return jsonObject.toString();
    }

    /**
     * scanCode is always written, deptId only when non-empty, and primayType whenever type is not
     * -1.
     */
    public static String buildScanCodeJson(String deptId, int type, String scanCode) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("scanCode", scanCode);
        if (!TextUtils.isEmpty(deptId))
            jsonObject.addProperty("deptId", deptId);
        if (type != -1)
            jsonObject.addProperty("primayType", type);
        return jsonObject.toString();
    }

    public static String buildDeptPageJson(int pageNo, int pageSize, String deptId, String keyword, int type) {
        // The filters follow buildTimePageJson: an empty deptId or keyword, and a type of -1, are
        // dropped.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        if (!TextUtils.isEmpty(deptId))
            jsonObject.addProperty("deptId", deptId);
        if (!TextUtils.isEmpty(keyword))
            jsonObject.addProperty("keyword", keyword);
        if (type != -1)
            jsonObject.addProperty("primayType", type);

        // This is the only builder here that produces its string through Gson instead of
        // jsonObject.toString().
        return new Gson().toJson(jsonObject);
    }

    /**
     * Same shape as buildDeptPageJson without keyword and primayType, serialized with toString().
     */
    public static String buildDeptPageQueryJson(String deptId, int pageNo, int pageSize) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        if (!TextUtils.isEmpty(deptId))
            jsonObject.addProperty("deptId", deptId);

        return jsonObject.toString();
    }

    public static String buildTypeBelraVanJson(int type, int belravan, String deptId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("belravan", belravan);
        // deptId is dropped when empty, while type and belravan are always sent.
        if (!TextUtils.isEmpty(deptId))
            jsonObject.addProperty("deptId", deptId);
        return jsonObject.toString();
    }

    /**
     * day is always sent, including 0 or negative values. keyword is optional.
     */
    public static String buildDayPageJson(int day, int pageNo, int pageSize, String keyword) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("day", day);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        if (!TextUtils.isEmpty(keyword))
            jsonObject.addProperty("keyword", keyword);
        return jsonObject.toString();
    }

    /**
     * Produces the same orderId and reminderTime pair that buildSyncJson writes for each
     * nextReminderList entry, but as a standalone object.
     */
    public static String buildReminderJson(int orderId, String reminderTime) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", orderId);
        jsonObject.addProperty("reminderTime", reminderTime);
        return jsonObject.toString();
    }

    /**
     * The batchNumber parameter goes out under the shorter key batchNum.
     */
    public static String buildBatchNumJson(String batchNumber) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("batchNum", batchNumber);
        return jsonObject.toString();
    }

    /**
     * All seven keys are written unconditionally, id included even when 0.
     */
    public static String buildEntrustJson(int id, String userId, int type, String timeType, String startTime, String endTime, String entrust) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("timeType", timeType);
        jsonObject.addProperty("startTime", startTime);
        jsonObject.addProperty("endTime", endTime);
        jsonObject.addProperty("entrust", entrust);
        return jsonObject.toString();
    }

    /**
     * Only endTime and entrust are optional. startTime and timeType are written even when empty.
     */
    public static String buildEntrustRangeJson(String userId, int type, String startTime, String endTime, String timeType, String entrust) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("startTime", startTime);
        if (!TextUtils.isEmpty(endTime))
            jsonObject.addProperty("endTime", endTime);
        jsonObject.addProperty("timeType", timeType);
        if (!TextUtils.isEmpty(entrust))
            jsonObject.addProperty("entrust", entrust);
        return jsonObject.toString();
    }

    /**
     * 三个目标值放入 list，第三个不带 mealTimeType
     */
    public static String buildTargetJson(String userId, OutTimeType before, OutTimeType after, OutTimeType suiJi) {
        // All three OutTimeType arguments must be non-null. The array is attached before it is
        // filled; because the object holds a reference to it, the entries added afterwards still
        // appear in the output, in the order before, after, suiJi.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        JsonArray jsonArray = new JsonArray();
        jsonObject.add("list", jsonArray);
        {
            JsonObject object = new JsonObject();
            object.addProperty("timeName", before.getTimeName());
            // In this builder targetValueUp is written before targetValueDown, the reverse of
            // buildTargetListJson. Key order does not change the JSON's meaning.
            object.addProperty("targetValueUp", before.getTargetValueUp());
            object.addProperty("targetValueDown", before.getTargetValueDown());
            object.addProperty("type", before.getType());
            object.addProperty("mealTimeType", before.getMealTimeType());
            jsonArray.add(object);
        }
        {
            JsonObject object = new JsonObject();
            object.addProperty("timeName", after.getTimeName());
            object.addProperty("targetValueUp", after.getTargetValueUp());
            object.addProperty("targetValueDown", after.getTargetValueDown());
            object.addProperty("type", after.getType());
            object.addProperty("mealTimeType", after.getMealTimeType());
            jsonArray.add(object);
        }
        {
            JsonObject object = new JsonObject();
            object.addProperty("timeName", suiJi.getTimeName());
            object.addProperty("targetValueUp", suiJi.getTargetValueUp());
            object.addProperty("targetValueDown", suiJi.getTargetValueDown());
            object.addProperty("type", suiJi.getType());
            jsonArray.add(object);
        }
        String json = jsonObject.toString();
        return json;
    }

    /**
     * method is fixed at 1 here, whereas buildNurseMeasureJson takes it as a parameter. userId is
     * optional in this builder only.
     */
    public static String buildNurseValueJson(String nurseId, String userId, int unusual, float value, int valueUnit, String deviceNo, String timeType, String measureTime, String comment) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("nurseId", nurseId);
        jsonObject.addProperty("timeType", timeType);
        jsonObject.addProperty("method", 1);
        jsonObject.addProperty("measureTime", measureTime);
        jsonObject.addProperty("unusual", unusual);
        if (!TextUtils.isEmpty(userId))
            jsonObject.addProperty("userId", userId);
        // value and valueUnit are written only when unusual is 1. For any other unusual code only
        // the status is sent, so unusual 0 with value 6.1 sends no value.
        if (unusual == 1) {
            jsonObject.addProperty("valueUnit", valueUnit);
            jsonObject.addProperty("value", value);
        }
        if (!TextUtils.isEmpty(deviceNo))
            jsonObject.addProperty("deviceNo", deviceNo);
        if (!TextUtils.isEmpty(comment))
            jsonObject.addProperty("comment", comment);
        return jsonObject.toString();
    }

    public static String buildMessageJson(String patientId, String content, int type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("patientId", patientId);
        jsonObject.addProperty("content", content);
        jsonObject.addProperty("type", type);
        return jsonObject.toString();
    }

    public static String buildNurseMeasureJson(String userId, String nurseId, float value, int valueUnit, String timeType,
                                               int method, int unusual, String measureTime, String comment, String deviceNo) {


        // Shares its optional-field rules with buildPaperMeasureJson, buildSubmitJsonMap and
        // buildMeasureEditJson: comment and deviceNo are dropped when empty, and the reading is
        // sent only when unusual is 1.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("nurseId", nurseId);
        jsonObject.addProperty("timeType", timeType);
        jsonObject.addProperty("method", method);
        jsonObject.addProperty("measureTime", measureTime);
        jsonObject.addProperty("unusual", unusual);

        if (!TextUtils.isEmpty(comment))
            jsonObject.addProperty("comment", comment);

        if (!TextUtils.isEmpty(deviceNo))
            jsonObject.addProperty("deviceNo", deviceNo);

        if (unusual == 1) {
            jsonObject.addProperty("valueUnit", valueUnit);
            jsonObject.addProperty("value", value);
        }
        return jsonObject.toString();
    }

    /**
     * @param userId    用户ID
     * @param nurseId   护士ID
     * @param value     血糖值，unusual 为 1 时才传
     * @param valueUnit 血糖单位，unusual 为 1 时才传
     * @param deviceNo  设备编号
     * @param timeType  时段
     * @param method    方式
     * @param unusual   unusual
     * @param measureTime 测量时间
     * @param paperNum  试纸条数
     * @param comment   备注
     * @return JSON
     */
    public static String buildPaperMeasureJson(String userId, String nurseId, float value, int valueUnit, String deviceNo, String timeType, int method, int unusual, String measureTime, int paperNum, String comment) {
        // paperNum is always sent, 0 included. Apart from it, the keys and rules match
        // buildNurseMeasureJson.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("measureTime", measureTime);
        jsonObject.addProperty("method", method);
        jsonObject.addProperty("timeType", timeType);
        jsonObject.addProperty("unusual", unusual);
        jsonObject.addProperty("nurseId", nurseId);
        jsonObject.addProperty("paperNum", paperNum);
        if (!TextUtils.isEmpty(comment))
            jsonObject.addProperty("comment", comment);

        if (!TextUtils.isEmpty(deviceNo))
            jsonObject.addProperty("deviceNo", deviceNo);

        if (unusual == 1) {
            jsonObject.addProperty("valueUnit", valueUnit);
            jsonObject.addProperty("value", value);
        }

        String json = jsonObject.toString();
        return json;

    }

    public static String buildTimeTypeJson(int belraVan, int type, int specialTime) {
        JsonObject jsonObject = new JsonObject();
        // The key here is spelled "belraVan", while buildBelraVanJson and buildTypeBelraVanJson use
        // "belravan". Each request sends exactly the key written in its method.
        jsonObject.addProperty("belraVan", belraVan);
        // A type of -1 drops the type key, and a specialTime of 0 drops specialTime. belraVan is
        // always sent.
        if (type != -1)
            jsonObject.addProperty("type", type);
        if (specialTime != 0)
            jsonObject.addProperty("specialTime", specialTime);
        return jsonObject.toString();
    }

    public static String buildBelraVanJson(int belraVan) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("belravan", belraVan);
        return jsonObject.toString();
    }

    /**
     * 修改测量记录 构建json
     *
     * @param id id
     * @param userId userId
     * @param nurseId nurseId
     * @param value value
     * @param valueUnit valueUnit
     * @param deviceNo deviceNo
     * @param timeType timeType
     * @param method method
     * @param unusual unusual
     * @param measureTime measureTime
     * @param comment comment
     * @return json
     */
    public static String buildSubmitJsonMap(int id, String userId, String nurseId, float value, int valueUnit,
                                                String deviceNo, String timeType,
                                                int method, int unusual, String measureTime,
                                                String comment) {
        // Carries the same keys and rules as buildMeasureEditJson, written in a slightly different
        // order, which does not change the JSON's meaning.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("nurseId", nurseId);
        jsonObject.addProperty("measureTime", measureTime);
        jsonObject.addProperty("method", method);
        jsonObject.addProperty("timeType", timeType);
        jsonObject.addProperty("unusual", unusual);

        if (!TextUtils.isEmpty(comment))
            jsonObject.addProperty("comment", comment);

        if (!TextUtils.isEmpty(deviceNo))
            jsonObject.addProperty("deviceNo", deviceNo);

        if (unusual == 1) {
            jsonObject.addProperty("valueUnit", valueUnit);
            jsonObject.addProperty("value", value);
        }
        return jsonObject.toString();
    }

    /**
     * @param id       id
     * @param mac      mac地址
     * @param sn       sn码
     * @param comment  备注
     * @param devStatus 设备状态
     * @return json
     */
    public static String buildDeviceStatusJson(int id, String mac, String sn, String comment, int devStatus) {
        // id, mac, sn and devStatus are always sent. comment is the only optional key.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("mac", mac);
        jsonObject.addProperty("sn", sn);
        jsonObject.addProperty("devStatus", devStatus);

        if (!TextUtils.isEmpty(comment))
            jsonObject.addProperty("comment", comment);
        return jsonObject.toString();
    }

    /**
     * The two keys are mutually exclusive. A null or empty ids list sends only notifyType, so
     * (empty, 2) gives {"notifyType":2}. Any non-empty list sends only ids and ignores notifyType.
     */
    public static String buildIdsOrNotifyJson(List<Integer> ids, int notifyType) {
        JsonObject jsonObject = new JsonObject();
        if (ids == null || ids.isEmpty()) {
            jsonObject.addProperty("notifyType", notifyType);
        } else {
            JsonArray jsonArray = new JsonArray();
            for (Integer id : ids) {
                jsonArray.add(id);
            }
            jsonObject.add("ids", jsonArray);
        }
        return jsonObject.toString();
    }

    /**
     * The content parameter is sent under the key comment. userId is optional, while timeType is
     * always written.
     */
    public static String buildCommentJson(long id, String userId, String timeType, String content) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);

        if(!TextUtils.isEmpty(userId))
            jsonObject.addProperty("userId", userId);

        jsonObject.addProperty("timeType", timeType);
        jsonObject.addProperty("comment", content);
        return jsonObject.toString();
    }

    public static String buildLongIdJson(long id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        return jsonObject.toString();
    }

    /**
     * Combines up to three sections in one body: measures, completeList and nextReminderList. A
     * section whose list NullUtils.isEmpty flags is left out entirely.
     */
    public static String buildSyncJson(List<PoAddGlucose> glucoseList, List<PoMeasureTask> measureTaks, List<PoNextRemind> nextRemindList) {
        JsonObject jsonObject = new JsonObject();
        if (!NullUtils.isEmpty(glucoseList)) {
            JsonArray jsonArray = new JsonArray();
            for (PoAddGlucose entity : glucoseList) {
                // 没有 unusual 的记录跳过
                if (entity.getUnusual() == null) {
                    continue;
                }
                JsonObject object = new JsonObject();
                // id is sent only when non-null and non-zero. The null test must come first,
                // because the comparison with 0 unboxes the value.
                if (entity.getId() != null && entity.getId() != 0) {
                    object.addProperty("id", entity.getId());
                }
                // userId, nurseId, method, timeType, measureTime and unusual are written for every
                // record that is kept.
                object.addProperty("userId", entity.getUserId());
                object.addProperty("nurseId", entity.getNurseId());
                object.addProperty("method", entity.getMethod());
                object.addProperty("timeType", entity.getTimeType());
                if (!TextUtils.isEmpty(entity.getDeviceNo())) {
                    object.addProperty("deviceNo", entity.getDeviceNo());
                }
                object.addProperty("measureTime", entity.getMeasureTime());
                object.addProperty("unusual", entity.getUnusual());
                // unusual 为 1 时必须带血糖值，没有值的记录跳过
                if (entity.getUnusual() == 1) {
                    // This continue discards the half-built object, since a record is added to the
                    // array only at the end of the loop body. For example, unusual 1 with a null
                    // value contributes nothing.
                    if (entity.getValue() == null) {
                        continue;
                    }
                    object.addProperty("value", entity.getValue());
                    object.addProperty("valueUnit", NullUtils.defaultIfNull(entity.getValueUnit(), 1));
                }
                if (!TextUtils.isEmpty(entity.getComment())) {
                    object.addProperty("comment", entity.getComment());
                }
                jsonArray.add(object);
            }
            // measures is added even when every record was skipped, so a list made only of records
            // with a null unusual sends "measures":[].
            jsonObject.add("measures", jsonArray);
        }

        if (!NullUtils.isEmpty(measureTaks)) {
            JsonArray jsonArray = new JsonArray();
            for (PoMeasureTask task : measureTaks) {
                // completeList holds bare ids rather than objects, and ids that NullUtils.isNull
                // flags are skipped. The list can therefore be an empty array.
                if (!NullUtils.isNull(task.getId())) {
                    jsonArray.add(task.getId());
                }
            }
            jsonObject.add("completeList", jsonArray);
        }

        if (!NullUtils.isEmpty(nextRemindList)) {
            JsonArray jsonArray = new JsonArray();
            // Reminder entries have no skip rule: each one yields an orderId and reminderTime
            // pair.
            for (PoNextRemind entity : nextRemindList) {
                JsonObject object = new JsonObject();
                object.addProperty("orderId", entity.getOrderId());
                object.addProperty("reminderTime", entity.getReminderTime());
                jsonArray.add(object);
            }
            jsonObject.add("nextReminderList", jsonArray);
        }
        return jsonObject.toString();
    }

    public static String buildCrashLogJson(List<PoCrash> crashList) {
        // Returns a top-level JSON array rather than an object. An empty list gives [], and
        // crashList must be non-null because the for-each dereferences it.
        JsonArray jsonArray = new JsonArray();
        for (PoCrash crash : crashList) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("crashTime", crash.getCrashTime());
            jsonObject.addProperty("userId", crash.getUserId());
            jsonObject.addProperty("info", crash.getInfo());
            // The crash type is passed through NullUtils.defaultIfNull with 0 as the fallback,
            // while the other three fields are written as read.
            jsonObject.addProperty("type", NullUtils.defaultIfNull(crash.getType(), 0));
            jsonArray.add(jsonObject);
        }
        return jsonArray.toString();
    }

    public static String buildMacSnJson(String mac, String sn) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mac", mac);
        jsonObject.addProperty("sn", sn);
        return jsonObject.toString();
    }

    public static String buildTestRecordJson(float value, String sn, int result, String measureTime, int paperId, int liquidId, String paparOpenTime, String liquidOpenTime) {
        JsonObject jsonObject = new JsonObject();
        // Every field is written unconditionally. The paparOpenTime parameter is sent as the value
        // of paperOpenTime.
        jsonObject.addProperty("value", value);
        jsonObject.addProperty("sn", sn);
        jsonObject.addProperty("result", result);
        jsonObject.addProperty("measureTime", measureTime);

        jsonObject.addProperty("paperId", paperId);
        jsonObject.addProperty("liquidId", liquidId);
        jsonObject.addProperty("paperOpenTime", paparOpenTime);
        jsonObject.addProperty("liquidOpenTime", liquidOpenTime);
        return jsonObject.toString();

    }

    public static String buildNotifyPageJson(int pageNo, int pageSize, int type, int isRead) {
        // 负值（pageSize 为非正值）时不传该项
        JsonObject jsonObject = new JsonObject();
        // pageNo 0 is kept but pageSize 0 is dropped, so (0, 0, -1, 1) yields
        // {"pageNo":0,"isRead":1}. The type argument travels as notifyType.
        if (pageNo >= 0)
            jsonObject.addProperty("pageNo", pageNo);
        if (pageSize > 0)
            jsonObject.addProperty("pageSize", pageSize);
        if (type >= 0)
            jsonObject.addProperty("notifyType", type);
        if (isRead >= 0)
            jsonObject.addProperty("isRead", isRead);
        return jsonObject.toString();
    }

    public static String buildIntIdJson(int id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        return jsonObject.toString();
    }

    public static String buildTypePageJson(int type, int pageNo, int pageSize, String keyword) {
        // type is always sent, so no -1 value drops it here. keyword is optional.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        if (!TextUtils.isEmpty(keyword))
            jsonObject.addProperty("keyword", keyword);
        return jsonObject.toString();
    }

    public static String buildMeasureEditJson(int id, String userId, String nurseId, float value, int valueUnit, String deviceNo, String timeType, int method, int unusual, String measureTime, String comment) {
        // Same keys and rules as buildSubmitJsonMap, written in a different order, so both give
        // equivalent JSON for the same arguments.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("measureTime", measureTime);
        jsonObject.addProperty("method", method);
        jsonObject.addProperty("timeType", timeType);
        jsonObject.addProperty("unusual", unusual);
        jsonObject.addProperty("nurseId", nurseId);

        if (!TextUtils.isEmpty(comment))
            jsonObject.addProperty("comment", comment);

        if (!TextUtils.isEmpty(deviceNo))
            jsonObject.addProperty("deviceNo", deviceNo);

        if (unusual == 1) {
            jsonObject.addProperty("valueUnit", valueUnit);
            jsonObject.addProperty("value", value);
        }
        return jsonObject.toString();
    }
}
