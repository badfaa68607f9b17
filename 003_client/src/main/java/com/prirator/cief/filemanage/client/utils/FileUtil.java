/*
 * Static helpers for file metadata: they turn an indexed JSON reply into FileInfo objects, look
 * entries up by suffix or path, and pull a text file over HTTP as a JSON-like string. The
 * addAppServerPath overloads prefix URL values with an application server address, either fixed or
 * chosen per URL by a RegisterCenter. They change the map or JSON object passed in and return that
 * same object. No state is shared between calls.
 */
package com.prirator.cief.filemanage.client.utils;

import com.prirator.cief.filemanage.client.FileInfo;
import com.prirator.cief.filemanage.client.constant.FileAttributeEnum;
import com.prirator.cief.filemanage.client.registercenter.RegisterCenter;
import com.prirator.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件工具类
 */
public class FileUtil {

    private static final Logger log = LoggerFactory.getLogger(FileUtil.class);

    public static final String MODEL_FILE_ID_PREFIX = "modelFileId_";

    public static final String MODEL_FILE_URL_PREFIX = "modelFileUrl_";

    public static final String MODEL_FILE_PATH_PREFIX = "modelFilePath_";

    /**
     * 映射文件信息，这里传入的json数据值key的格式：modelFileId_i,modelFilePath_i, i从0开始,表示该实体信息的数组编号。
     * @param json
     * @return
     */
    public static List<FileInfo> extractCompReturnData(JSONObject json) {
        List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
        FileInfo fileInfo = null;
        // size counts every key, so for two entries (four keys) the loop tries indices 0 to 3. A
        // missing key yields the string "null", which has no dot and is dropped below.
        int size = json.size();
        for (int i = 0; i < size; i++) {
            fileInfo = new FileInfo();
            fileInfo.setId(String.valueOf(json.get(MODEL_FILE_ID_PREFIX + i)));
            fileInfo.setShortPath(String.valueOf(json.get(MODEL_FILE_PATH_PREFIX + i)));
            fileInfo.setType(getFileSuffixName(fileInfo.getShortPath())); // 添加获取文件后缀作为文件的类型，如jpg/pdf/doc/docx,etc
            // Entries whose path has no extension are also skipped, so the list can be shorter
            // than the number of entries.
            if (!StringUtils.isEmpty(fileInfo.getType())) {
                fileInfoList.add(fileInfo);
            }
        }
        return fileInfoList;
    }

    /**
     * 获取指定类型的文件信息
     * @param list
     * @param fileTypeOrName 文件后缀名，如：pdf/jpg/png,etc,或者文件存储路径
     * @return
     */
    public static FileInfo getFileInfo(List<FileInfo> list, String fileTypeOrName) {
        FileInfo fileInfo = null;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            fileInfo = list.get(i);
            // Returns the first match on either field, so a suffix such as "pdf" picks the first
            // PDF in list order. A null fileTypeOrName throws NullPointerException.
            if (fileTypeOrName.equals(fileInfo.getType()) || fileTypeOrName.equals(fileInfo.getShortPath())) {
                return fileInfo;
            }
        }
        return null;
    }

    /**
     * 获取文件的后缀名
     * @param fileName 
     * @return
     */
    public static String getFileSuffixName(String fileName) {
        String extName = "";
        // Takes the text after the last dot: "a.tar.gz" gives "gz", "a." gives "", and a name with
        // no dot gives "". A null name throws.
        if (fileName.lastIndexOf(".") >= 0) {
            extName = fileName.substring(fileName.lastIndexOf("."));
            return extName.substring(1, extName.length());
        } else {
            return "";
        }
    }

    /**
     * 读取场景文件的内容。
     * @param fileVisitUrl 访问路径
     * @return String
     */
    public static String readSceneTxtFile(String fileVisitUrl) {
        HttpURLConnection httpConn = null;
        StringBuffer sb = new StringBuffer();
        try {
            URL url = new URL(fileVisitUrl);
            URLConnection conn = url.openConnection();
            httpConn = (HttpURLConnection) conn;
            // Any status other than 200 leaves the buffer empty, which leads to the exception
            // below.
            if (httpConn.getResponseCode() == 200) {
                Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(reader);
                String tempStr;
                // readLine drops line terminators, so the lines are joined with no separator.
                while ((tempStr = bufferedReader.readLine()) != null) {
                    sb.append(tempStr);
                }
                bufferedReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read that breaks off gives nothing rather than part of the file.
            sb.setLength(0);
        } finally {
            if (null != httpConn) {
                httpConn.disconnect();
            }
        }
        // Errors are swallowed above, so a non-200 response, a failed connection or read, or an
        // empty body all end here as the same RuntimeException.
        if (StringUtils.isEmpty(sb.toString())) {
            throw new RuntimeException("文件内容为空，请检查：文件visitUrl:" + fileVisitUrl);
        }
        String rv = sb.toString();
        if (!StringUtils.isEmpty(rv)) {
            // Turns a quoted empty array into a real one: {"a":"[]"} becomes {"a":[]}.
            rv = rv.replaceAll("\"\\[\\]\"", "[]");
        }
        // Drops any prefix before the first '{'. If there is no '{', indexOf gives -1 and
        // substring throws StringIndexOutOfBoundsException.
        return rv.substring(rv.indexOf("{"));
    }

    /**
     * 加上应用服务器地址
     * @param fileInfo 文件信息
     * @param appServerPath  应用服务器地址
     * @return Map
     */
    public static Map<String, String> addAppServerPath(Map<String, String> fileInfo, String appServerPath) {
        // The check runs before the null test, so an empty path throws even when fileInfo is null.
        if (StringUtils.isEmpty(appServerPath)) {
            throw new RuntimeException("应用服务器path不能为空，请在配置文件中配置正确的值。");
        }

        // Only the VISIT_ADDR entry is rewritten. Calling this twice on the same map prefixes it
        // twice.
        if (fileInfo != null && fileInfo.containsKey(FileAttributeEnum.VISIT_ADDR.name())) {
            String visitUrl = fileInfo.get(FileAttributeEnum.VISIT_ADDR.name());
            fileInfo.put(FileAttributeEnum.VISIT_ADDR.name(), appServerPath + visitUrl);
        }
        return fileInfo;
    }

    /**
     * 加上应用服务器地址
     * @param fileInfoList 文件信息
     * @param appServerPath  应用服务器地址
     * @return List
     */
    public static List<Map<String, String>> addAppServerPath(List<Map<String, String>> fileInfoList, String appServerPath) {
        // The empty-path check lives in the single-map overload, so an empty list never triggers
        // it.
        for (Map<String, String> fileInfo : fileInfoList) {
            addAppServerPath(fileInfo, appServerPath);
        }
        return fileInfoList;
    }

    /**
     * 加上应用服务器地址
     * @param fileInfoReturnJo 文件信息
     * @param appServerPath  应用服务器地址
     * @return JSONObject
     */
    public static JSONObject addAppServerPath(String appServerPath, JSONObject fileInfoReturnJo) {
    	Set<String> keySet = fileInfoReturnJo.keySet();
    	for(String key:keySet){
    		// The match is case-sensitive on these two forms: "visitUrl" and "url" match, but
    		// "URL" does not. Existing keys are overwritten in place.
    		if(key.contains("Url")||key.contains("url")){
    			String value = fileInfoReturnJo.getString(key);
        		fileInfoReturnJo.put(key, appServerPath+value);
    		}
    	}
        return fileInfoReturnJo;
    }
    
    /**
     * 加上应用服务器地址
     * @param fileInfoReturnJo 文件信息
     * @param consumerClient  注册中心客户端
     * @return JSONObject
     */
    public static JSONObject addAppServerPath(RegisterCenter consumerClient ,JSONObject fileInfoReturnJo) {
    	Set<String> keySet = fileInfoReturnJo.keySet();
    	for(String key:keySet){
    		if(key.contains("Url")||key.contains("url")){
    			String value = fileInfoReturnJo.getString(key);
    			// Each URL may get a different server prefix, chosen from its own value.
    			String appServerPath = consumerClient.chooseAppServerPath(value);
        		fileInfoReturnJo.put(key, appServerPath+value);
    		}
    	}
        return fileInfoReturnJo;
    }


    /**
     * Shows the trimming used in readSceneTxtFile: the output is "{fsdfdsfsd".
     */
    public static void main(String[] arg){
        String str = "?{fsdfdsfsd";
        System.out.println(str.substring(str.indexOf("{")) );
    }
}
