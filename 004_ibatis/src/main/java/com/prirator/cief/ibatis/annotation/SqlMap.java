package com.prirator.cief.ibatis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 需要适配SQL的javaBean特征<br/>
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface SqlMap {

    /**
     * 对应数据库表标识
     */
    String Name();

    /**
     * 对应的javaBean类
     */
    @SuppressWarnings("rawtypes")
    Class Class();

}
