/*
 * Process-wide key-value store in a static HashMap with no expiry or size limit; entries stay
 * until removed or cleared. The typed getters only cast, so a wrong type shows up as
 * ClassCastException where the result is used, not inside get. The map is not synchronized.
 */
package com.zalberia.doorknowquestionbank.tool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaxCache {


    private static Map<Object, Object> cache=new HashMap<>();

    /**
     * 存入
     */
    public static void put(Object key, Object t){
        cache.put(key, t);
    }

    /**
     * int  String  Long  boolean  Float .... etc  直接类型转换
     */
    public static <T>T get(Object key){
        return (T)cache.get(key);
    }

    /**
     * int  String  Long  boolean  Float .... etc
     */
    public static <T>T get(Object key, Class<T> clazz){
        // The Class argument only fixes T for type inference and is never checked against the
        // stored value.
        return (T)cache.get(key);
    }

    /**
     * List<T>
     */
    public static <T>List<T> asArray(Object key){
        return (List<T>)cache.get(key);
    }

    /**
     * List<T>
     */
    public static <T>List<T> asArray(Object key, Class<T> clazz){
        return (List<T>)cache.get(key);
    }

    /**
     * 根据key删除
     */
    public static void remove(Object key){
        cache.remove(key);
    }

    public static void clear(){
        cache.clear();
    }

    public static int size(){
        return cache.size();
    }

    /**
     * False when either key is missing or maps to null; otherwise the equals of the two stored
     * values.
     */
    public static boolean contrast(Object key1, Object key2){
        Object object1=cache.get(key1);
        Object object2=cache.get(key2);
        if(object1==null || object2==null)return false;
        else return object1.equals(object2);
    }
}
