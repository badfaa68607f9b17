/*
 * Plain mutable bean for one file on the upload side and in parsed comp results; it does no
 * validation and every field starts null.
 */
package com.prirator.cief.filemanage.client;

/**
 * 文件信息：上传时给出名称和字节，转换结果里给出id、短路径和类型
 */
public class FileInfo {
    /**
     * Kept as text; the comp results carry the numeric file id in string form.
     */
    private String id;
    private String name;
    private String shortPath;
    private String type;
    /**
     * Stored and returned as given, with no copy.
     */
    private byte[] bytes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortPath() {
        return shortPath;
    }

    public void setShortPath(String shortPath) {
        this.shortPath = shortPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
