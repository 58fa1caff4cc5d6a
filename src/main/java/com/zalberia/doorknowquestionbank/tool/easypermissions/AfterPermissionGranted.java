package com.zalberia.doorknowquestionbank.tool.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for a method to be executed after a specific permission request is successful.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterPermissionGranted {
    /**
     * Request code of the permission to wait for.
     */
    int value();
}
