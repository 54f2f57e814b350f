/*
 * Retrofit declaration of the backend's JSON endpoints, grouped by path prefix: login and device,
 * belravan, phy, common and hospital, mz, dorsavo, messages, quality control, and system. Every
 * method is a POST to a path relative to the Retrofit base URL. Each returns an RxJava Observable
 * of BaseResponse wrapping the payload: a String, a single object, a List, or a PageResponse page.
 * Most take the request as a RequestBody, such as the JSON bodies JsonBody.toJsonBody builds; a
 * few send no body. Retrofit generates the implementation, and with its RxJava adapter a request
 * is made when the returned Observable is subscribed.
 */
package app.net;

import io.reactivex.Observable;

import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoInterimRecord;
import com.cyvara.network.dto.BaseResponse;
import com.cyvara.network.dto.Dept;
import com.cyvara.network.dto.Drug;
import com.cyvara.network.dto.GlucoseRecord;
import com.cyvara.network.dto.BelravanMeasure;
import com.cyvara.network.dto.MeasureTaskCommon;
import com.cyvara.network.dto.MzMeasure;
import com.cyvara.network.dto.MzPatient;
import com.cyvara.network.dto.MzPatientInfo;
import com.cyvara.network.dto.Order;
import com.cyvara.network.dto.OutMeasure;
import com.cyvara.network.dto.OutPatient;
import com.cyvara.network.dto.OutPatientInfo;
import com.cyvara.network.dto.PageResponse;
import com.cyvara.network.dto.Patient;
import com.cyvara.network.dto.PatientInfo;
import com.cyvara.network.dto.PatientTarget;
import com.cyvara.network.dto.Person;
import com.cyvara.network.dto.PersonManagerPerson;
import com.cyvara.network.dto.PhysicalPatient;
import com.cyvara.network.dto.QCLock;
import com.cyvara.network.dto.QualityControlSolution;
import com.cyvara.network.dto.RabbitMessage;
import com.cyvara.network.dto.RevisitRecord;
import com.cyvara.network.dto.Role;
import com.cyvara.network.dto.TaskRecordResponse;
import com.cyvara.network.dto.TestStrip;
import com.cyvara.network.dto.TimeType;
import com.cyvara.network.dto.Trend;
import com.cyvara.network.dto.UserInfo;
import com.cyvara.network.dto.Version;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Login parameters go in the body, and the reply carries a UserInfo.
     */
    @POST("examplesvc/api/login")
    Observable<BaseResponse<UserInfo>> login(@Body RequestBody body);

    /**
     * No body is sent; the refresh token travels only in the Refresh-Token header, and the reply
     * payload is a plain String.
     */
    @POST("examplesvc/api/logout")
    Observable<BaseResponse<String>> logout(@Header("Refresh-Token") String refreshToken);

    @POST("examplesvc/api/modifyPassword")
    Observable<BaseResponse<String>> modifyPassword(@Body RequestBody body);

    /**
     * Takes no parameters and posts with an empty body; it returns the same UserInfo type as
     * login.
     */
    @POST("examplesvc/api/getUserInfo")
    Observable<BaseResponse<UserInfo>> getCurrentUserInfo();

    @POST("examplesvc/api/device/update")
    Observable<BaseResponse<String>> updateDevice(@Body RequestBody body);

    /**
     * Unlike the device update above, which returns only a String, bind returns the bound
     * PoGlucoseDevice.
     */
    @POST("examplesvc/api/device/bind")
    Observable<BaseResponse<PoGlucoseDevice>> bindDevice(@Body RequestBody body);


    @POST("examplesvc/api/belravan/patient/info")
    Observable<BaseResponse<PatientInfo>> getBelravanPatientInfo(@Body RequestBody body);

    /**
     * The scan variant takes its own body but returns the same PatientInfo type as the plain info
     * lookup.
     */
    @POST("examplesvc/api/belravan/patient/info/scan")
    Observable<BaseResponse<PatientInfo>> scanBelravanPatientInfo(@Body RequestBody body);

    /**
     * Returns one PageResponse page of Patient rather than the whole list.
     */
    @POST("examplesvc/api/belravan/patient/list")
    Observable<BaseResponse<PageResponse<Patient>>> listBelravanPatients(@Body RequestBody body);

    @POST("examplesvc/api/belravan/patient/update")
    Observable<BaseResponse<String>> updateBelravanPatient(@Body RequestBody body);

    /**
     * Health archives come back as a plain List of PatientTarget, without paging, and are written
     * through the update endpoint below.
     */
    @POST("examplesvc/api/belravan/patient/healthArchives/info")
    Observable<BaseResponse<List<PatientTarget>>> getBelravanHealthArchives(@Body RequestBody body);

    @POST("examplesvc/api/belravan/patient/healthArchives/update")
    Observable<BaseResponse<String>> updateBelravanHealthArchives(@Body RequestBody body);


    /**
     * Orders come wrapped in TaskRecordResponse rather than PageResponse.
     */
    @POST("examplesvc/api/belravan/measure/glu_order/getPatientOrderList")
    Observable<BaseResponse<TaskRecordResponse<Order>>> listBelravanPatientOrders(@Body RequestBody body);

    /**
     * The glu_order write endpoints here through reminderTime/add each return only a String
     * payload.
     */
    @POST("examplesvc/api/belravan/measure/glu_order/stop")
    Observable<BaseResponse<String>> stopBelravanGluOrder(@Body RequestBody body);

    @POST("examplesvc/api/belravan/measure/glu_order/update")
    Observable<BaseResponse<String>> updateBelravanGluOrder(@Body RequestBody body);

    @POST("examplesvc/api/belravan/measure/glu_order/add")
    Observable<BaseResponse<String>> addBelravanGluOrder(@Body RequestBody body);

    @POST("examplesvc/api/belravan/measure/glu_order/addMeasure")
    Observable<BaseResponse<String>> addBelravanOrderMeasure(@Body RequestBody body);

    @POST("examplesvc/api/belravan/measure/glu_order/stopMeasure")
    Observable<BaseResponse<String>> stopBelravanGlucoseOrderMeasure(@Body RequestBody body);

    @POST("examplesvc/api/belravan/measure/glu_order/reminderTime/add")
    Observable<BaseResponse<String>> addBelravanReminderTime(@Body RequestBody body);

    /**
     * Posts to the offline uploadMeasures path in one request; the reply payload is a String.
     */
    @POST("examplesvc/api/belravan/measure/glu_order/offline/uploadMeasures")
    Observable<BaseResponse<String>> uploadOfflineMeasures(@Body RequestBody body);

    /**
     * Takes no body, so no filter or page number can be sent, yet the reply is a PageResponse of
     * PoInterimRecord.
     */
    @POST("examplesvc/api/belravan/measure/temp/list")
    Observable<BaseResponse<PageResponse<PoInterimRecord>>>
    listBelravanTempMeasures();

    @POST("examplesvc/api/belravan/measure/temp/add")
    Observable<BaseResponse<String>> addBelravanTempMeasure(@Body RequestBody body);

    @POST("examplesvc/api/belravan/measure/temp/update")
    Observable<BaseResponse<String>> updateBelravanTempMeasure(@Body RequestBody body);

    @POST("examplesvc/api/belravan/measure/temp/delete")
    Observable<BaseResponse<String>> deleteBelravanTempMeasure(@Body RequestBody body);

    /**
     * monitorList and its /scan variant share the MeasureTaskCommon reply type and differ only in
     * path and body.
     */
    @POST("examplesvc/api/belravan/measure/glu_order/monitorList")
    Observable<BaseResponse<MeasureTaskCommon>>
    listBelravanMonitorTasks(@Body RequestBody body);

    @POST("examplesvc/api/belravan/measure/glu_order/monitorList/scan")
    Observable<BaseResponse<MeasureTaskCommon>>
    scanBelravanMonitorTasks(@Body RequestBody body);

    /**
     * The belravan glucose list and the report below both return pages of GlucoseRecord.
     */
    @POST("examplesvc/api/belravan/glu/list")
    Observable<BaseResponse<PageResponse<GlucoseRecord>>> listBelravanGlucose(@Body RequestBody body);

    @POST("examplesvc/api/belravan/glu/add")
    Observable<BaseResponse<String>> addBelravanGlucose(@Body RequestBody body);

    @POST("examplesvc/api/belravan/glu/update")
    Observable<BaseResponse<String>> updateBelravanGlucose(@Body RequestBody body);

    @POST("examplesvc/api/belravan/glu/patientTrendChart")
    Observable<BaseResponse<Trend>> getBelravanGlucoseTrend(@Body RequestBody body);

    /**
     * The wave-range chart comes back as a plain List of GlucoseRecord, without paging.
     */
    @POST("examplesvc/api/belravan/glu/patientWaveRangeChart")
    Observable<BaseResponse<List<GlucoseRecord>>> getBelravanGlucoseWaveChart(@Body RequestBody body);

    @POST("examplesvc/api/belravan/glu/report")
    Observable<BaseResponse<PageResponse<GlucoseRecord>>> getBelravanGlucoseReport(@Body RequestBody body);

    /**
     * Measure list pages hold BelravanMeasure, not GlucoseRecord.
     */
    @POST("examplesvc/api/belravan/glu/measureGluList")
    Observable<BaseResponse<PageResponse<BelravanMeasure>>> listBelravanMeasures(@Body RequestBody body);


    /**
     * The phy group mirrors belravan's shape: patient info, a paged patient list and update, plus
     * glucose list, add and update.
     */
    @POST("examplesvc/api/phy/patient/info")
    Observable<BaseResponse<PhysicalPatient>> getPhysicalPatientInfo(@Body RequestBody body);

    @POST("examplesvc/api/phy/patient/list")
    Observable<BaseResponse<PageResponse<PhysicalPatient>>>
    listPhysicalPatients(@Body RequestBody body);

    @POST("examplesvc/api/phy/patient/update")
    Observable<BaseResponse<String>> updatePhysicalPatient(@Body RequestBody body);

    @POST("examplesvc/api/phy/glu/list")
    Observable<BaseResponse<PageResponse<GlucoseRecord>>> listPhysicalGlucose(@Body RequestBody body);

    @POST("examplesvc/api/phy/glu/add")
    Observable<BaseResponse<String>> addPhysicalGlucose(@Body RequestBody body);

    @POST("examplesvc/api/phy/glu/update")
    Observable<BaseResponse<String>> updatePhysicalGlucose(@Body RequestBody body);


    /**
     * Staff and department lists return plain Lists without paging.
     */
    @POST("examplesvc/api/common/staff/list")
    Observable<BaseResponse<List<Person>>> listStaff(@Body RequestBody body);

    @POST("examplesvc/api/common/dept/list")
    Observable<BaseResponse<List<Dept>>> listDepts(@Body RequestBody body);

    /**
     * Hospital users come back as a paged list; add and update reply with a String, and
     * getUserInfo returns one PersonManagerPerson.
     */
    @POST("examplesvc/api/hospital/user/list")
    Observable<BaseResponse<PageResponse<PersonManagerPerson>>>
    listHospitalUsers(@Body RequestBody body);

    @POST("examplesvc/api/hospital/user/update")
    Observable<BaseResponse<String>> updateHospitalUser(@Body RequestBody body);

    @POST("examplesvc/api/hospital/user/add")
    Observable<BaseResponse<String>> addHospitalUser(@Body RequestBody body);

    @POST("examplesvc/api/hospital/user/getUserInfo")
    Observable<BaseResponse<PersonManagerPerson>>
    getHospitalUserInfo(@Body RequestBody body);

    /**
     * The role list takes no body.
     */
    @POST("examplesvc/api/hospital/role/roleList")
    Observable<BaseResponse<List<Role>>> listRoles();


    /**
     * The mz glucose endpoints follow the same list, add and update pattern as the other groups.
     */
    @POST("examplesvc/api/mz/glu/list")
    Observable<BaseResponse<PageResponse<GlucoseRecord>>>
    listMzGlucose(@Body RequestBody body);

    @POST("examplesvc/api/mz/glu/add")
    Observable<BaseResponse<String>> addMzGlucose(@Body RequestBody body);

    @POST("examplesvc/api/mz/glu/update")
    Observable<BaseResponse<String>> updateMzGlucose(@Body RequestBody body);

    /**
     * The mz patient list is paged, while info returns a single MzPatientInfo.
     */
    @POST("examplesvc/api/mz/patient/list")
    Observable<BaseResponse<PageResponse<MzPatient>>>
    listMzPatients(@Body RequestBody body);

    @POST("examplesvc/api/mz/patient/info")
    Observable<BaseResponse<MzPatientInfo>>
    getMzPatientInfo(@Body RequestBody body);

    @POST("examplesvc/api/mz/patient/update")
    Observable<BaseResponse<String>> updateMzPatient(@Body RequestBody body);

    /**
     * The detection path returns pages of MzMeasure.
     */
    @POST("examplesvc/api/mz/patient/detection")
    Observable<BaseResponse<PageResponse<MzMeasure>>>
    listMzMeasures(@Body RequestBody body);


    /**
     * The dorsavo patient group adds pick and rmpick to the usual info, list, add and update;
     * every write replies with a String.
     */
    @POST("examplesvc/api/dorsavo/patient/info")
    Observable<BaseResponse<OutPatientInfo>>
    getOutPatientInfo(@Body RequestBody body);

    @POST("examplesvc/api/dorsavo/patient/list")
    Observable<BaseResponse<PageResponse<OutPatient>>>
    listOutPatients(@Body RequestBody body);

    @POST("examplesvc/api/dorsavo/patient/add")
    Observable<BaseResponse<String>> addOutPatient(@Body RequestBody body);

    @POST("examplesvc/api/dorsavo/patient/update")
    Observable<BaseResponse<String>> updateOutPatient(@Body RequestBody body);

    @POST("examplesvc/api/dorsavo/patient/pick")
    Observable<BaseResponse<String>> pickOutPatient(@Body RequestBody body);

    @POST("examplesvc/api/dorsavo/patient/rmpick")
    Observable<BaseResponse<String>> removeOutPatientPick(@Body RequestBody body);

    @POST("examplesvc/api/dorsavo/patient/healthArchives/update")
    Observable<BaseResponse<String>> updateOutHealthArchives(@Body RequestBody body);

    @POST("examplesvc/api/dorsavo/revisited/add")
    Observable<BaseResponse<String>> addOutRevisit(@Body RequestBody body);

    @POST("examplesvc/api/dorsavo/revisited/addMeasureRemind")
    Observable<BaseResponse<String>> addOutRevisitRemind(@Body RequestBody body);

    /**
     * The listsingle path returns pages of RevisitRecord.
     */
    @POST("examplesvc/api/dorsavo/revisited/listsingle")
    Observable<BaseResponse<PageResponse<RevisitRecord>>>
    listOutRevisits(@Body RequestBody body);

    @POST("examplesvc/api/dorsavo/glu/list")
    Observable<BaseResponse<PageResponse<GlucoseRecord>>> listOutGlucose(@Body RequestBody body);

    /**
     * app_measureGluList returns pages of OutMeasure, while the trend, wave and report endpoints
     * below use the same shapes as their belravan counterparts.
     */
    @POST("examplesvc/api/dorsavo/glu/app_measureGluList")
    Observable<BaseResponse<PageResponse<OutMeasure>>> listOutMeasures(@Body RequestBody body);

    @POST("examplesvc/api/dorsavo/glu/patientTrendChart")
    Observable<BaseResponse<Trend>> getOutGlucoseTrend(@Body RequestBody body);

    @POST("examplesvc/api/dorsavo/glu/patientWaveRangeChart")
    Observable<BaseResponse<List<GlucoseRecord>>>
    getOutGlucoseWaveChart(@Body RequestBody body);

    @POST("examplesvc/api/dorsavo/glu/report")
    Observable<BaseResponse<PageResponse<GlucoseRecord>>>
    getOutGlucoseReport(@Body RequestBody body);

    /**
     * The drug list is paged.
     */
    @POST("examplesvc/api/dorsavo/drug/list")
    Observable<BaseResponse<PageResponse<Drug>>> listDrugs(@Body RequestBody body);

    /**
     * The message endpoints use the path segment "meassage" exactly as written, so it must match
     * the server path character for character.
     */
    @POST("examplesvc/api/meassage/list")
    Observable<BaseResponse<PageResponse<RabbitMessage>>>
    listMessages(@Body RequestBody body);

    @POST("examplesvc/api/meassage/delete")
    Observable<BaseResponse<String>> deleteMessage(@Body RequestBody body);

    @POST("examplesvc/api/meassage/update/read")
    Observable<BaseResponse<String>> markMessageRead(@Body RequestBody body);


    /**
     * The qc record time endpoint returns a QCLock, while the liquid and paper number lists below
     * return plain Lists.
     */
    @POST("examplesvc/api/qc/record/time")
    Observable<BaseResponse<QCLock>> getQualityLock(@Body RequestBody body);

    @POST("examplesvc/api/qc/record/add")
    Observable<BaseResponse<String>> addQualityRecord(@Body RequestBody body);

    @POST("examplesvc/api/qc/liquid/list/number")
    Observable<BaseResponse<List<QualityControlSolution>>>
    listQualitySolutions(@Body RequestBody body);

    @POST("examplesvc/api/paper/list/number")
    Observable<BaseResponse<List<TestStrip>>>
    listTestStrips(@Body RequestBody body);


    /**
     * getVersion sits under ws/system, unlike the other system paths.
     */
    @POST("examplesvc/api/ws/system/getVersion")
    Observable<BaseResponse<Version>> getVersion(@Body RequestBody body);

    /**
     * getTimeTypes and getTimeInfo post to the same system/time/info path; the first sends a body
     * and the second none, and both return a List of TimeType.
     */
    @POST("examplesvc/api/system/time/info")
    Observable<BaseResponse<List<TimeType>>> getTimeTypes(@Body RequestBody body);

    @POST("examplesvc/api/system/time/info")
    Observable<BaseResponse<List<TimeType>>> getTimeInfo();

    /**
     * The log upload replies with only a String.
     */
    @POST("examplesvc/api/system/android/log")
    Observable<BaseResponse<String>> uploadAndroidLog(@Body RequestBody body);

    /**
     * Takes no body and replies with a String payload.
     */
    @POST("examplesvc/api/system/getInstruction")
    Observable<BaseResponse<String>> getInstruction();
}
