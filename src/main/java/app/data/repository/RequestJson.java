package app.data.repository;

import a.c.c.f_2;
import a.c.c.i;
import a.c.c.o;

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
        o jsonObject = new o();
        jsonObject.a("hisId", hosId);
        jsonObject.a("password", password);
        return jsonObject.toString();
    }

    /**
     * 构建 type json
     *
     * @param type 类型
     * @return json
     */
    public static String buildTypeJson(int type) {
        o jsonObject = new o();
        jsonObject.a("type", type);
        return jsonObject.toString();
    }

    /**
     * 构建 userId json
     *
     * @param userId id
     * @return json
     */
    public static String buildUserJson(String userId) {
        o jsonObject = new o();
        jsonObject.a("userId", userId);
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
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("pageNo", pageNo);
        jsonObject.a("pageSize", pageSize);
        jsonObject.a("startTime", startTime);
        jsonObject.a("endTime", endTime);
        return jsonObject.toString();
    }

    public static String buildUserRangeQueryJson(String userId, int pageNo, int pageSize, String startTime, String endTime) {
        // This produces the same keys and values as buildUserRangeJson. The time bounds are sent
        // even when empty.
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("pageNo", pageNo);
        jsonObject.a("pageSize", pageSize);
        jsonObject.a("startTime", startTime);
        jsonObject.a("endTime", endTime);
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
        o jsonObject = new o();
        jsonObject.a("hisId", hisId);
        jsonObject.a("name", name);
        jsonObject.a("gender", gender);
        // birthday is left out when it is null or empty, but the other scalar fields are always
        // sent. userType goes out under the key "type".
        if (!TextUtils.isEmpty(birthday))
            jsonObject.a("birthday", birthday);
        jsonObject.a("deptId", deptId);
        jsonObject.a("type", userType);

        // roleIds
        if (!NullUtils.isEmpty(roleIds)) {
            i jsonArray = new i();
            for (Integer roleId : roleIds) {
                jsonArray.a(roleId);
            }
            jsonObject.a("roleIds", jsonArray);
        }

        // userDataAuth
        if (!NullUtils.isEmpty(userDataAuth)) {
            i jsonArray = new i();
            for (String items : userDataAuth) {
                jsonArray.a(items);
            }
            jsonObject.a("userDataAuth", jsonArray);
        }

        // userDorsavoDataAuth
        if (!NullUtils.isEmpty(userDorsavoDataAuth)) {
            i jsonArray = new i();
            for (String items : userDorsavoDataAuth) {
                jsonArray.a(items);
            }
            jsonObject.a("userDorsavoDataAuth", jsonArray);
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
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("hisId", hisId);
        jsonObject.a("name", name);
        jsonObject.a("gender", sex);
        // This uses the same omission rules as buildPatientCreateJson. The sex parameter is sent
        // under "gender".
        if (!TextUtils.isEmpty(birthday))
            jsonObject.a("birthday", birthday);
        jsonObject.a("deptId", deptId);
        jsonObject.a("type", userType);


        // roleIds
        if (!NullUtils.isEmpty(roleIds)) {
            i jsonArray = new i();
            for (Integer roleId : roleIds) {
                jsonArray.a(roleId);
            }
            jsonObject.a("roleIds", jsonArray);
        }

        // userDataAuth
        if (!NullUtils.isEmpty(userDataAuth)) {
            i jsonArray = new i();
            for (String items : userDataAuth) {
                jsonArray.a(items);
            }
            jsonObject.a("userDataAuth", jsonArray);
        }

        // userDorsavoDataAuth
        if (!NullUtils.isEmpty(userDorsavoDataAuth)) {
            i jsonArray = new i();
            for (String items : userDorsavoDataAuth) {
                jsonArray.a(items);
            }
            jsonObject.a("userDorsavoDataAuth", jsonArray);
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
        o jsonObject = new o();
        if (!TextUtils.isEmpty(keyword))
            jsonObject.a("keyword", keyword);
        if (!TextUtils.isEmpty(deptId))
            jsonObject.a("deptId", deptId);
        // primayType is sent only when type is exactly 1. Any other value, 0 and -1 included,
        // drops it.
        if(type ==1)
            jsonObject.a("primayType", type);
        if(!TextUtils.isEmpty(iptNum))
            jsonObject.a("iptNum", iptNum);
        if(!TextUtils.isEmpty(timeType))
            jsonObject.a("timeType", timeType);
        if(!TextUtils.isEmpty(scanCode))
            jsonObject.a("scanCode", scanCode);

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
        o jsonObject = new o();
        // All fields are always sent here, including empty birthday, address, idCard or phone.
        jsonObject.a("userId", userId);
        jsonObject.a("name", name);
        jsonObject.a("idCard", idCard);
        jsonObject.a("gender", sex);
        jsonObject.a("birthday", birthday);
        jsonObject.a("address", address);
        jsonObject.a("phone", phone);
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
        o jsonObject = new o();
        jsonObject.a("loginPhone", loginPhone);
        jsonObject.a("name", name);
        jsonObject.a("gender", gender);
        jsonObject.a("birthday", birthday);
        jsonObject.a("time", time);
        jsonObject.a("outDoc", outDoc);
        jsonObject.a("outDocName", outDocName);
        jsonObject.a("address", address);
        // Unlike buildUserOutDocJson, sn is left out here when it is empty.
        if(!TextUtils.isEmpty(sn))
            jsonObject.a("sn",sn);
        // Each threshold is sent only when it is strictly above 0. A value of 0 or below drops
        // that key. For example, (3.9, 0, 10, -1) sends only beforeMealsMin and afterMealsMax.
        if(beforeMealsMin>0)
            jsonObject.a("beforeMealsMin",beforeMealsMin);
        if(beforeMealsMax>0)
            jsonObject.a("beforeMealsMax",beforeMealsMax);
        if(afterMealsMin>0)
            jsonObject.a("afterMealsMin",afterMealsMin);
        if(afterMealsMax>0)
            jsonObject.a("afterMealsMax",afterMealsMax);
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
        o jsonObject = new o();
        jsonObject.a("password", password);
        jsonObject.a("newPassword", newPassword);
        // This method does not compare newPassword with confirmPassword; both go out as given.
        jsonObject.a("confirmPassword", confirmPassword);
        return jsonObject.toString();
    }

    public static String buildUserOutDocJson(String userId, String loginPhone,
                                             String name, int gender, String birthday,
                                             String sn, String outDocName, String outDoc, String address) {
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("loginPhone", loginPhone);
        jsonObject.a("name", name);
        jsonObject.a("gender", gender);
        jsonObject.a("outDoc", outDoc);
        jsonObject.a("outDocName", outDocName);
        // sn is always sent here, even when empty, unlike buildOutDocJson.
        jsonObject.a("sn", sn);
        jsonObject.a("birthday", birthday);
        jsonObject.a("address", address);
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
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("iptNum", iptNum);
        jsonObject.a("name", name);
        if (!TextUtils.isEmpty(phone))
            jsonObject.a("phone", phone);
        jsonObject.a("birthday", birthday);

        if(!TextUtils.isEmpty(bedNum))
            jsonObject.a("bedNum", bedNum);

        if(!TextUtils.isEmpty(idCard))
            jsonObject.a("idCard", idCard);
        if(!TextUtils.isEmpty(primayDocId))
            jsonObject.a("primayDocId", primayDocId);
        if(!TextUtils.isEmpty(primayDocName))
            jsonObject.a("primayDocName", primayDocName);
        if (!TextUtils.isEmpty(primayNurseId))
            jsonObject.a("primayNurseId", primayNurseId);
        if (!TextUtils.isEmpty(primayNurseName))
            jsonObject.a("primayNurseName", primayNurseName);

        // This is an exact float comparison against -1. Only -1 drops the key, so 0 or -2.5 are
        // still sent as hbalc.
        if (hbalc != -1F)
            jsonObject.a("hbalc", hbalc);

        // deptId and deptName are always set, even when empty or null. This differs from the
        // doctor and nurse fields above.
        jsonObject.a("deptId", deptId);
        jsonObject.a("deptName", deptName);

        // gender and diabetesType go out only when they are above 0, so 0 acts as "unset" for
        // both.
        if(gender>0)
            jsonObject.a("gender", gender);

        if(diabetesType>0)
            jsonObject.a("diabetesType", diabetesType);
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
        o jsonObject = new o();
        jsonObject.a("pageNo", pageNo);
        jsonObject.a("pageSize", pageSize);
        // The paging and time fields are always sent. deptId, keyword and primayDocId are dropped
        // when empty.
        jsonObject.a("startTime", startTime);
        jsonObject.a("endTime", endTime);
        if(!TextUtils.isEmpty(deptId))
            jsonObject.a("deptId", deptId);
        if(!TextUtils.isEmpty(keyword))
            jsonObject.a("keyword", keyword);
        if(!TextUtils.isEmpty(primayDocId))
            jsonObject.a("primayDocId", primayDocId);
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
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("idCard", idCard);
        jsonObject.a("primayDocId", assessmentAuth);
        jsonObject.a("deptId", deptId);
        jsonObject.a("name", name);
        jsonObject.a("phone", phone);
        jsonObject.a("gender", sex);
        jsonObject.a("birthday", birthday);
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
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("startTime", startTime);
        jsonObject.a("endTime", endTime);
        // A null or empty array returns with no "timeTypes" key. Empty strings inside the array
        // are skipped too.
        if (timeTypes == null || timeTypes.length == 0) return jsonObject.toString();

        i jsonArray = new i();
        for (String time : timeTypes) {
            if (!TextUtils.isEmpty(time)) {
                jsonArray.a(time);
            }
        }
        // If every entry was empty, the key is left out rather than sent as an empty array.
        if (jsonArray.size() != 0) {
            jsonObject.a("timeTypes", jsonArray);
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
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        i jsonArray = new i();
        // list must not be null, because the for-each loop dereferences it. An empty list still
        // sets the "list" key. Entries keep the caller's order.
        for (PatientTarget entity : list) {
            o json = new o();
            json.a("timeName", entity.getTimeName());
            json.a("targetValueDown", entity.getTargetValueDown());
            json.a("targetValueUp", entity.getTargetValueUp());
            jsonArray.a(json);
        }
        jsonObject.a("list", jsonArray);
        return jsonObject.toString();
    }

    public static String buildTimeTypeListJson(String userId, List<String> timeTypes, String startTime, String endTime) {
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        // Unlike buildTimeTypesJson, entries are not filtered, so empty strings inside the list
        // are sent. Empty start or end times are dropped one by one, not as a pair.
        if (timeTypes != null && !timeTypes.isEmpty()) {
            i names = new i();
            for (String timeType : timeTypes) {
                names.a(timeType);
            }
            jsonObject.a("timeTypes", names);
        }
        if (!TextUtils.isEmpty(startTime)) {
            jsonObject.a("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            jsonObject.a("endTime", endTime);
        }
        return jsonObject.toString();
    }

    public static String buildTimePageJson(String startTime, String endTime, String deptId, int type, String keyword, int pageNo, int pageSize) {
        o jsonObject = new o();
        jsonObject.a("pageNo", pageNo);
        jsonObject.a("pageSize", pageSize);
        jsonObject.a("startTime", startTime);
        jsonObject.a("endTime", endTime);
        if (!TextUtils.isEmpty(deptId))
            jsonObject.a("deptId", deptId);
        if (!TextUtils.isEmpty(keyword))
            jsonObject.a("keyword", keyword);
        // -1 is the sentinel that leaves out primayType. 0 and positive values are sent.
        if (type != -1)
            jsonObject.a("primayType", type);
        return jsonObject.toString();
    }

    public static String buildTimeKeywordPageJson(int pageNo, int pageSize, String startTime, String endTime, String keyword) {
        o jsonObject = new o();
        jsonObject.a("pageNo", pageNo);
        jsonObject.a("pageSize", pageSize);
        jsonObject.a("startTime", startTime);
        jsonObject.a("endTime", endTime);
        // keyword is dropped when empty. The time bounds are sent even when empty.
        if (!TextUtils.isEmpty(keyword))
            jsonObject.a("keyword", keyword);
        return jsonObject.toString();
    }

    public static String buildUserTimePageJson(String userId, String startTime, String endTime, int pageNo, int pageSize) {
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("pageNo", pageNo);
        jsonObject.a("pageSize", pageSize);
        // The time bounds are sent as a pair. If either one is empty, both are left out.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            jsonObject.a("startTime", startTime);
            jsonObject.a("endTime", endTime);
        }
        return jsonObject.toString();
    }

    public static String buildUserTimeTypeJson(String userId, String startTime, String endTime, int type) {
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("startTime", startTime);
        jsonObject.a("endTime", endTime);
        jsonObject.a("type", type);
        return jsonObject.toString();
    }

    public static String buildPatientQueryJson(String userId, String iptNum) {
        o jsonObject = new o();
        // 两者皆空时只打印异常，仍继续构建
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(iptNum)) {
            try {
                throw new BaseApiException(1003, "patientId 和iptNum 不能同时为null");
            } catch (BaseApiException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(userId))
            jsonObject.a("userId", userId);

        if (!TextUtils.isEmpty(iptNum))
            jsonObject.a("iptNum", iptNum);
        return jsonObject.toString();
    }

    public static String buildUserIdOnlyJson(String userId) {
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        return jsonObject.toString();
    }

    public static String buildUserIdJson(String userId) {
        o jsonObject = new o();
        // This produces the same output as buildUserIdOnlyJson and buildUserJson.
        jsonObject.a("userId", userId);
        return jsonObject.toString();
    }

    public static String buildUserTimeTypesJson(String userId, String startTime, String endTime, String[] timeTypes) {
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("startTime", startTime);
        jsonObject.a("endTime", endTime);
        if (timeTypes == null || timeTypes.length == 0) return jsonObject.toString();

        // The array is created only when the first non-empty entry appears. If all entries are
        // empty, "timeTypes" is left out, matching buildTimeTypesJson.
        i jsonArray = null;
        for (String time : timeTypes) {
            if (!TextUtils.isEmpty(time)) {
                if (jsonArray == null) {
                    jsonArray = new i();
                }
                jsonArray.a(time);
            }
        }
        if (jsonArray != null) {
            jsonObject.a("timeTypes", jsonArray);
        }
        return jsonObject.toString();
    }

    public static String buildUserPageJson(String userId, int pageNo, int pageSize) {
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("pageNo", pageNo);
        jsonObject.a("pageSize", pageSize);
        return jsonObject.toString();
    }

    public static String buildKeywordPageJson(int pageNo, int pageSize, String keyword) {
        o jsonObject = new o();
        jsonObject.a("pageNo", pageNo);
        jsonObject.a("pageSize", pageSize);
        // keyword is dropped when empty. paging is always sent.
        if (!TextUtils.isEmpty(keyword))
            jsonObject.a("keyword", keyword);
        return jsonObject.toString();
    }

    public static String buildIdOnlyJson(int id) {
        o jsonObject = new o();
        jsonObject.a("id", id);
        return jsonObject.toString();
    }

    public static String buildSnJson(String sn) {
        o jsonObject = new o();
        jsonObject.a("sn", sn);
        return jsonObject.toString();
    }

    public static String buildScanCodeJson(String deptId, int type, String scanCode) {
        o jsonObject = new o();
        jsonObject.a("scanCode", scanCode);
        if (!TextUtils.isEmpty(deptId))
            jsonObject.a("deptId", deptId);
        // primayType is omitted only for -1. scanCode is always set, even when empty.
        if (type != -1)
            jsonObject.a("primayType", type);
        return jsonObject.toString();
    }

    public static String buildDeptPageJson(int pageNo, int pageSize, String deptId, String keyword, int type) {
        o jsonObject = new o();
        jsonObject.a("pageNo", pageNo);
        jsonObject.a("pageSize", pageSize);
        if (!TextUtils.isEmpty(deptId))
            jsonObject.a("deptId", deptId);
        if (!TextUtils.isEmpty(keyword))
            jsonObject.a("keyword", keyword);
        // -1 is the sentinel that leaves out primayType. Any other value, 0 included, is sent.
        if (type != -1)
            jsonObject.a("primayType", type);

        // This is the only builder here that produces its string through f_2 instead of
        // jsonObject.toString().
        return new f_2().a(jsonObject);
    }

    public static String buildDeptPageQueryJson(String deptId, int pageNo, int pageSize) {
        o jsonObject = new o();
        jsonObject.a("pageNo", pageNo);
        jsonObject.a("pageSize", pageSize);
        // deptId is dropped when empty. paging is always sent.
        if (!TextUtils.isEmpty(deptId))
            jsonObject.a("deptId", deptId);

        return jsonObject.toString();
    }

    public static String buildTypeBelraVanJson(int type, int belravan, String deptId) {
        o jsonObject = new o();
        jsonObject.a("type", type);
        jsonObject.a("belravan", belravan);
        // deptId is dropped when empty, while type and belravan are always sent.
        if (!TextUtils.isEmpty(deptId))
            jsonObject.a("deptId", deptId);
        return jsonObject.toString();
    }

    public static String buildDayPageJson(int day, int pageNo, int pageSize, String keyword) {
        o jsonObject = new o();
        jsonObject.a("day", day);
        jsonObject.a("pageNo", pageNo);
        jsonObject.a("pageSize", pageSize);
        // keyword is the only optional field. day and the paging values are always sent.
        if (!TextUtils.isEmpty(keyword))
            jsonObject.a("keyword", keyword);
        return jsonObject.toString();
    }

    public static String buildReminderJson(int orderId, String reminderTime) {
        o jsonObject = new o();
        jsonObject.a("orderId", orderId);
        jsonObject.a("reminderTime", reminderTime);
        return jsonObject.toString();
    }

    public static String buildBatchNumJson(String batchNumber) {
        o jsonObject = new o();
        jsonObject.a("batchNum", batchNumber);
        return jsonObject.toString();
    }

    public static String buildEntrustJson(int id, String userId, int type, String timeType, String startTime, String endTime, String entrust) {
        o jsonObject = new o();
        // Every field is sent as given here, with no omission for empty strings.
        jsonObject.a("id", id);
        jsonObject.a("userId", userId);
        jsonObject.a("type", type);
        jsonObject.a("timeType", timeType);
        jsonObject.a("startTime", startTime);
        jsonObject.a("endTime", endTime);
        jsonObject.a("entrust", entrust);
        return jsonObject.toString();
    }

    public static String buildEntrustRangeJson(String userId, int type, String startTime, String endTime, String timeType, String entrust) {
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("type", type);
        jsonObject.a("startTime", startTime);
        // startTime and timeType are always sent. endTime and entrust are dropped when empty.
        if (!TextUtils.isEmpty(endTime))
            jsonObject.a("endTime", endTime);
        jsonObject.a("timeType", timeType);
        if (!TextUtils.isEmpty(entrust))
            jsonObject.a("entrust", entrust);
        return jsonObject.toString();
    }

    /**
     * 三个目标值放入 list，第三个不带 mealTimeType
     */
    public static String buildTargetJson(String userId, OutTimeType before, OutTimeType after, OutTimeType suiJi) {
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        i jsonArray = new i();
        jsonObject.a("list", jsonArray);
        {
            o object = new o();
            object.a("timeName", before.getTimeName());
            object.a("targetValueUp", before.getTargetValueUp());
            object.a("targetValueDown", before.getTargetValueDown());
            // type is copied from each target as given. Only mealTimeType differs between the
            // entries.
            object.a("type", before.getType());
            object.a("mealTimeType", before.getMealTimeType());
            jsonArray.a(object);
        }
        {
            o object = new o();
            object.a("timeName", after.getTimeName());
            object.a("targetValueUp", after.getTargetValueUp());
            object.a("targetValueDown", after.getTargetValueDown());
            object.a("type", after.getType());
            object.a("mealTimeType", after.getMealTimeType());
            jsonArray.a(object);
        }
        {
            o object = new o();
            object.a("timeName", suiJi.getTimeName());
            object.a("targetValueUp", suiJi.getTargetValueUp());
            object.a("targetValueDown", suiJi.getTargetValueDown());
            object.a("type", suiJi.getType());
            jsonArray.a(object);
        }
        String json = jsonObject.toString();
        return json;
    }

    public static String buildNurseValueJson(String nurseId, String userId, int unusual, float value, int valueUnit, String deviceNo, String timeType, String measureTime, String comment) {
        o jsonObject = new o();
        jsonObject.a("nurseId", nurseId);
        jsonObject.a("timeType", timeType);
        // method is always 1 here. buildNurseMeasureJson takes it from the caller instead.
        jsonObject.a("method", 1);
        jsonObject.a("measureTime", measureTime);
        jsonObject.a("unusual", unusual);
        // userId may be left out when empty, unlike the other measure builders, which always send
        // it.
        if (!TextUtils.isEmpty(userId))
            jsonObject.a("userId", userId);
        // value and valueUnit are sent only when unusual is 1. For any other unusual value the
        // reading itself is not part of the request.
        if (unusual == 1) {
            jsonObject.a("valueUnit", valueUnit);
            jsonObject.a("value", value);
        }
        if (!TextUtils.isEmpty(deviceNo))
            jsonObject.a("deviceNo", deviceNo);
        if (!TextUtils.isEmpty(comment))
            jsonObject.a("comment", comment);
        return jsonObject.toString();
    }

    public static String buildMessageJson(String patientId, String content, int type) {
        o jsonObject = new o();
        // The receiver goes out under "patientId", not "userId".
        jsonObject.a("patientId", patientId);
        jsonObject.a("content", content);
        jsonObject.a("type", type);
        return jsonObject.toString();
    }

    public static String buildNurseMeasureJson(String userId, String nurseId, float value, int valueUnit, String timeType,
                                               int method, int unusual, String measureTime, String comment, String deviceNo) {


        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("nurseId", nurseId);
        jsonObject.a("timeType", timeType);
        jsonObject.a("method", method);
        jsonObject.a("measureTime", measureTime);
        jsonObject.a("unusual", unusual);

        if (!TextUtils.isEmpty(comment))
            jsonObject.a("comment", comment);

        if (!TextUtils.isEmpty(deviceNo))
            jsonObject.a("deviceNo", deviceNo);

        // The reading is attached only for unusual 1. For example, unusual 0 with value 6.5 sends
        // no "value" key.
        if (unusual == 1) {
            jsonObject.a("valueUnit", valueUnit);
            jsonObject.a("value", value);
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
        o jsonObject = new o();
        jsonObject.a("userId", userId);
        jsonObject.a("measureTime", measureTime);
        jsonObject.a("method", method);
        jsonObject.a("timeType", timeType);
        jsonObject.a("unusual", unusual);
        jsonObject.a("nurseId", nurseId);
        // paperNum is always sent, including 0.
        jsonObject.a("paperNum", paperNum);
        if (!TextUtils.isEmpty(comment))
            jsonObject.a("comment", comment);

        if (!TextUtils.isEmpty(deviceNo))
            jsonObject.a("deviceNo", deviceNo);

        // As with the other measure builders, value and valueUnit depend on unusual being exactly
        // 1.
        if (unusual == 1) {
            jsonObject.a("valueUnit", valueUnit);
            jsonObject.a("value", value);
        }

        String json = jsonObject.toString();
        return json;

    }

    public static String buildSpecialTimeJson(int belraVan, int type, int specialTime) {
        o jsonObject = new o();
        // The key here is spelled "belraVan", while buildBelraVanJson and buildTypeBelraVanJson use
        // "belravan". Each request sends exactly the key written in its method.
        jsonObject.a("belraVan", belraVan);
        // A type of -1 drops the type key, and a specialTime of 0 drops specialTime. belraVan is
        // always sent.
        if (type != -1)
            jsonObject.a("type", type);
        if (specialTime != 0)
            jsonObject.a("specialTime", specialTime);
        return jsonObject.toString();
    }

    public static String buildBelraVanJson(int belraVan) {
        o jsonObject = new o();
        jsonObject.a("belravan", belraVan);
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
    public static String buildMeasureUpdateJson(int id, String userId, String nurseId, float value, int valueUnit,
                                                String deviceNo, String timeType,
                                                int method, int unusual, String measureTime,
                                                String comment) {
        o jsonObject = new o();
        jsonObject.a("id", id);
        jsonObject.a("userId", userId);
        jsonObject.a("nurseId", nurseId);
        jsonObject.a("measureTime", measureTime);
        jsonObject.a("method", method);
        jsonObject.a("timeType", timeType);
        jsonObject.a("unusual", unusual);

        if (!TextUtils.isEmpty(comment))
            jsonObject.a("comment", comment);

        if (!TextUtils.isEmpty(deviceNo))
            jsonObject.a("deviceNo", deviceNo);

        // As with the other measure builders, value and valueUnit depend on unusual being exactly
        // 1.
        if (unusual == 1) {
            jsonObject.a("valueUnit", valueUnit);
            jsonObject.a("value", value);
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
        o jsonObject = new o();
        jsonObject.a("id", id);
        jsonObject.a("mac", mac);
        jsonObject.a("sn", sn);
        // mac, sn and devStatus are always sent. comment is dropped when empty.
        jsonObject.a("devStatus", devStatus);

        if (!TextUtils.isEmpty(comment))
            jsonObject.a("comment", comment);
        return jsonObject.toString();
    }

    public static String buildIdsOrNotifyJson(List<Integer> ids, int notifyType) {
        o jsonObject = new o();
        if (ids == null || ids.isEmpty()) {
            // The output holds exactly one of the two keys. With a non-empty ids list, notifyType
            // is ignored; with a null or empty list, only notifyType is sent.
            jsonObject.a("notifyType", notifyType);
        } else {
            i jsonArray = new i();
            for (Integer id : ids) {
                jsonArray.a(id);
            }
            jsonObject.a("ids", jsonArray);
        }
        return jsonObject.toString();
    }

    public static String buildCommentJson(long id, String userId, String timeType, String content) {
        o jsonObject = new o();
        // id is a long here. buildIntIdJson and buildIdOnlyJson send an int under the same "id"
        // key.
        jsonObject.a("id", id);

        if(!TextUtils.isEmpty(userId))
            jsonObject.a("userId", userId);

        jsonObject.a("timeType", timeType);
        // content is sent under the key "comment". userId is the only optional field.
        jsonObject.a("comment", content);
        return jsonObject.toString();
    }

    public static String buildLongIdJson(long id) {
        o jsonObject = new o();
        jsonObject.a("id", id);
        return jsonObject.toString();
    }

    public static String buildSyncJson(List<PoAddGlucose> glucoseList, List<PoMeasureTask> measureTaks, List<PoNextRemind> nextRemindList) {
        o jsonObject = new o();
        if (!NullUtils.isEmpty(glucoseList)) {
            i jsonArray = new i();
            for (PoAddGlucose entity : glucoseList) {
                // 没有 unusual 的记录跳过
                if (entity.getUnusual() == null) {
                    continue;
                }
                o object = new o();
                // The id is left out when it is null or 0, so records that hold 0 go out without
                // an "id" key at all.
                if (entity.getId() != null && entity.getId() != 0) {
                    object.a("id", entity.getId());
                }
                object.a("userId", entity.getUserId());
                object.a("nurseId", entity.getNurseId());
                object.a("method", entity.getMethod());
                object.a("timeType", entity.getTimeType());
                if (!TextUtils.isEmpty(entity.getDeviceNo())) {
                    object.a("deviceNo", entity.getDeviceNo());
                }
                object.a("measureTime", entity.getMeasureTime());
                object.a("unusual", entity.getUnusual());
                // unusual 为 1 时必须带血糖值，没有值的记录跳过
                if (entity.getUnusual() == 1) {
                    // A record marked unusual 1 but lacking a value is dropped whole. The object
                    // built above is discarded and never added to the array, so the request
                    // carries fewer measures than glucoseList.
                    if (entity.getValue() == null) {
                        continue;
                    }
                    object.a("value", entity.getValue());
                    // getUnusual() was null-checked at the top of this loop, so this `== 1`
                    // comparison can unbox it without throwing.
                    object.a("valueUnit", NullUtils.defaultIfNull(entity.getValueUnit(), 1));
                }
                if (!TextUtils.isEmpty(entity.getComment())) {
                    object.a("comment", entity.getComment());
                }
                jsonArray.a(object);
            }
            // "measures" is set whenever glucoseList is non-empty, even if every record was
            // skipped above, so the array can be empty.
            jsonObject.a("measures", jsonArray);
        }

        if (!NullUtils.isEmpty(measureTaks)) {
            i jsonArray = new i();
            for (PoMeasureTask task : measureTaks) {
                if (!NullUtils.isNull(task.getId())) {
                    jsonArray.a(task.getId());
                }
            }
            // "completeList" is set whenever measureTaks is non-empty. If every task id is null,
            // the array ends up empty.
            jsonObject.a("completeList", jsonArray);
        }

        if (!NullUtils.isEmpty(nextRemindList)) {
            i jsonArray = new i();
            for (PoNextRemind entity : nextRemindList) {
                o object = new o();
                // Next-reminder entries are not filtered, so null orderId or reminderTime values
                // go out as given.
                object.a("orderId", entity.getOrderId());
                object.a("reminderTime", entity.getReminderTime());
                jsonArray.a(object);
            }
            jsonObject.a("nextReminderList", jsonArray);
        }
        return jsonObject.toString();
    }

    public static String buildCrashLogJson(List<PoCrash> crashList) {
        // The result is an array at the top level rather than an object. crashList must not be
        // null. A null crash type is sent as 0.
        i jsonArray = new i();
        for (PoCrash crash : crashList) {
            o jsonObject = new o();
            jsonObject.a("crashTime", crash.getCrashTime());
            jsonObject.a("userId", crash.getUserId());
            jsonObject.a("info", crash.getInfo());
            jsonObject.a("type", NullUtils.defaultIfNull(crash.getType(), 0));
            jsonArray.a(jsonObject);
        }
        return jsonArray.toString();
    }

    public static String buildMacSnJson(String mac, String sn) {
        o jsonObject = new o();
        jsonObject.a("mac", mac);
        jsonObject.a("sn", sn);
        return jsonObject.toString();
    }

    public static String buildStripResultJson(float value, String sn, int result, String measureTime, int paperId, int liquidId, String paparOpenTime, String liquidOpenTime) {
        o jsonObject = new o();
        jsonObject.a("value", value);
        jsonObject.a("sn", sn);
        jsonObject.a("result", result);
        jsonObject.a("measureTime", measureTime);

        jsonObject.a("paperId", paperId);
        jsonObject.a("liquidId", liquidId);
        // The parameter paparOpenTime is sent under the key "paperOpenTime".
        jsonObject.a("paperOpenTime", paparOpenTime);
        jsonObject.a("liquidOpenTime", liquidOpenTime);
        return jsonObject.toString();

    }

    public static String buildNotifyPageJson(int pageNo, int pageSize, int type, int isRead) {
        // 负值（pageSize 为非正值）时不传该项
        o jsonObject = new o();
        // pageNo is kept at 0 while pageSize needs at least 1. For example, (0, 0, -1, -1) yields
        // only pageNo.
        if (pageNo >= 0)
            jsonObject.a("pageNo", pageNo);
        if (pageSize > 0)
            jsonObject.a("pageSize", pageSize);
        // The type parameter is sent under the key "notifyType".
        if (type >= 0)
            jsonObject.a("notifyType", type);
        if (isRead >= 0)
            jsonObject.a("isRead", isRead);
        return jsonObject.toString();
    }

    public static String buildIntIdJson(int id) {
        o jsonObject = new o();
        jsonObject.a("id", id);
        return jsonObject.toString();
    }

    public static String buildTypePageJson(int type, int pageNo, int pageSize, String keyword) {
        o jsonObject = new o();
        jsonObject.a("type", type);
        jsonObject.a("pageNo", pageNo);
        jsonObject.a("pageSize", pageSize);
        // keyword is dropped when empty. type and paging are always sent.
        if (!TextUtils.isEmpty(keyword))
            jsonObject.a("keyword", keyword);
        return jsonObject.toString();
    }

    public static String buildMeasureEditJson(int id, String userId, String nurseId, float value, int valueUnit, String deviceNo, String timeType, int method, int unusual, String measureTime, String comment) {
        o jsonObject = new o();
        jsonObject.a("id", id);
        jsonObject.a("userId", userId);
        jsonObject.a("measureTime", measureTime);
        jsonObject.a("method", method);
        jsonObject.a("timeType", timeType);
        jsonObject.a("unusual", unusual);
        jsonObject.a("nurseId", nurseId);

        if (!TextUtils.isEmpty(comment))
            jsonObject.a("comment", comment);

        if (!TextUtils.isEmpty(deviceNo))
            jsonObject.a("deviceNo", deviceNo);

        // This produces the same keys as buildMeasureUpdateJson; value and valueUnit are sent only
        // when unusual is 1.
        if (unusual == 1) {
            jsonObject.a("valueUnit", valueUnit);
            jsonObject.a("value", value);
        }
        return jsonObject.toString();
    }
}
