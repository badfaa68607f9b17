package com.prirator.cief.filemanage.client.constant;

/**
 * 枚举文件属性名称 
 * 
 */
public enum FileAttributeEnum {

    /**
     * 序列号 
     */
    SN,
    
    /**
     * 访问地址 
     */
    VISIT_ADDR,
    
    /**
     * 图片 长 
     */
    LENGTH,
    
    /**
     * 图片 宽
     */
    WIDTH,
     
    /**
     * 图片 高 
     */
    HEIGHT,
   
    /**
     * 文件 类型
     */
    TYPE,
    
    /**
     * 文件大小 
     */
    SIZE,
    
    /**
     * 文件原名称 
     */
    NAME,
    
    /**
     * 文件名后缀 
     */
    EXT,
    
    /**
     * 父文件ID
     */
    PARENT_FILE_SN,
    
    /**
     * 父文件名称 
     */
    PARENT_FILE_NAME,
    
    /**
     * 访问频率
     */
    VISIT_FREQUENCY,
    
    /**
     * 块名称
     */
    BLOCK_NAME,
    
    /**
     * 本地名
     */
    LOCAL_NAME,
    
    /**
     * 模块用 
     */
    USE_TYPE;
}
