/*
 * Adapts one lazily created Gson instance to ARouter's SerializationService, registered under the
 * route path in its annotation. Every conversion method calls ensureJsonParser first, so the
 * shared parser field is usable even if init has not run.
 */
package com.cyvara.common;

import com.google.gson.Gson;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;

import java.lang.reflect.Type;

/**
 * 描述: json服务组件
 */

@Route(path = "/service/json")
public class JsonService implements SerializationService {

    public Gson jsonParser;

    /**
     * Creates the parser only when the field is null, so repeated calls reuse one Gson instance.
     */
    public final void ensureJsonParser() {
        if (null == jsonParser) {
            jsonParser = new Gson();
        }
    }

    @Override
    public void init(Context context) {
        jsonParser = new Gson();
        ensureJsonParser();
    }

    @Override
    public <T> T json2Object(String text, Class<T> clazz) {
        ensureJsonParser();
        return jsonParser.fromJson(text, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        ensureJsonParser();
        return jsonParser.toJson( instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        ensureJsonParser();
        StringBuilder sb = new StringBuilder();
        sb.append("parseObject: ");
        sb.append(input);
        String message = sb.toString();
        return jsonParser.fromJson(input, clazz);
    }

}
