/*
 * Declares a runtime annotation for methods that names a SQL operation through value(), which
 * defaults to an empty string. The constants list the operation names value() may hold, and
 * thisDomain defaults to false.
 */
package com.prirator.cief.ibatis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * sql语句配置<br/>
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface SqlAdapt {

    // Each constant's name matches its text without spaces, for example SELECTLIST is
    // "SelectList".
    String SELECT = "Select";
    String SELECTLIST = "SelectList";
    String UPDATE = "Update";
    String UPDATEBATCH = "UpdateBatch";
    String DELETE = "Delete";
    String DELETEBATCH = "DeleteBatch";
    String INSERT = "Insert";
    String INSERTBATCH = "InsertBatch";

    String value() default "";

    /**
     * 处理自己表特定方法<br/>
     */
    boolean thisDomain() default false;

}
