/*
 * Response envelope for API calls holding a status code, a message and a typed payload; data has a
 * getter but no setter.
 */
package com.cyvara.network.dto;

/**
 * 接口统一返回结构：code 为 0 表示成功，data 为结果，msg 为提示信息
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }
}
