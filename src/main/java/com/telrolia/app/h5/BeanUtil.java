/*
 * Converts between JSON text and objects of the class's type with fastjson; a parse failure is
 * printed and returns null instead of throwing.
 */
package com.telrolia.app.h5;

import com.alibaba.fastjson.JSON;

/**
 * 页面与客户端之间传递的 JSON 与对象（公有字段）之间的转换
 */
public class BeanUtil<T> {

    /**
     * @return 转换后的对象；json 为空或格式不对时返回 null
     */
    public T fromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            // The stack trace goes to standard error, so callers only see the null.
            e.printStackTrace();
            return null;
        }
    }

    public String toJson(T bean) {
        return JSON.toJSONString(bean);
    }
}
