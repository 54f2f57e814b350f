/*
 * Sends a patient's name, age, phone, address, gender and ID card number to
 * ApiService.getPatientInfo and returns the resulting Observable of String unchanged.
 * ParamStringRequest stores the six values from its constructor. buildObservable reads them back
 * through the request's static getters, in the order the service call expects.
 */
package app.network.task.ext;

import app.common.BaseUseCase;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

/**
 * 获取拼接好的参数串
 */
public class ParamStringTask extends BaseUseCase<String, ParamStringTask.ParamStringRequest> {

    @NonNull
    @Override
    public Observable<String> buildObservable(@NonNull ParamStringRequest requestValues) {
        // The six values are positional. age and gender are ints and the rest are Strings, so
        // swapping two of the String arguments would compile and go unnoticed.
        return ApiService.getPatientInfo(ParamStringRequest.getPatientName(requestValues),
                ParamStringRequest.getAge(requestValues), ParamStringRequest.getPhone(requestValues),
                ParamStringRequest.getAddress(requestValues), ParamStringRequest.getGender(requestValues),
                ParamStringRequest.getIdCard(requestValues));
    }

    /**
     * 获取拼接好的参数串请求实体
     */
    public static class ParamStringRequest extends RequestParams {
        /**
         * 姓名
         */
        public String patientName;

        /**
         * 年龄
         */
        public int age;
        /**
         * 电话号码
         */
        public String phone;
        /**
         * 地址
         */
        public String address;
        /**
         * 性别
         */
        public int gender;

        /**
         * 身份证号码
         */
        public String idCard;

        public ParamStringRequest(String patientName, int age, String phone, String address, int gender, String idCard) {
            this.patientName = patientName;
            this.age = age;
            this.phone = phone;
            this.address = address;
            this.gender = gender;
            this.idCard = idCard;
        }

        /**
         * Each static getter returns one field of the request passed in. A null request throws
         * NullPointerException on the field access.
         */
        public static String getPatientName(ParamStringRequest requestValues) {
            return requestValues.patientName;
        }

        public static int getAge(ParamStringRequest requestValues){
            return requestValues.age;
        }

        public static String getPhone(ParamStringRequest requestValues){
            return requestValues.phone;
        }

        public static String getAddress(ParamStringRequest requestValues){
            return requestValues.address;
        }

        public static int getGender(ParamStringRequest requestValues){
            return requestValues.gender;
        }

        public static String getIdCard(ParamStringRequest requestValues){
            return requestValues.idCard;
        }
    }
}
