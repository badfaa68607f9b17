/*
 * Declares an upload client that queues inputs, posts them or triggers a server-side operation,
 * and then keeps the outcome on the client object itself. A caller adds inputs with addUploadFile,
 * calls one upload or write method, and afterwards reads getFileId, getFileUrl, getReturnJsonValue
 * or getRawReturnResult. Each request's result replaces the previous one in the implementation
 * shown. The string constants name URL parameters, sub-folder type codes and result keys.
 */
package com.prirator.cief.filemanage.client.api;

import com.prirator.cief.filemanage.client.ClientNode;
import com.prirator.cief.filemanage.client.registercenter.RegistryCenterException;

import net.sf.json.JSONObject;

/**
 * 文件上传接口<br>
 */
public interface IFileUploadClient {
    /**
     * 配置common文件取得地址的路径<br>
     */
    public static final String SERVER_URL = "serverUrl";
    public static final String PROTOCOL = "http";
    
    /**
     * 子目录类型标识<br>
     */
    public static final String URL_PARM_SUB_FOLDER_TYPE = "folderType";
    /**
     * 是否修改文件名<br>
     */
    public static final String URL_PARM_IS_CHANGE_NAME = "isChangeName";
    /**
     * 使用类型：日常化办公，当日资料，施工进度跟踪，施工风险管理，施工合规管理，施工质量追溯<br>
     */
    public static final String SUB_FOLDER_DATE = "0";
    /**
     * 使用类型：人员模型<br>
     */
    public static final String SUB_FOLDER_PEOPLE_MODEL = "1";
    /**
     * 使用类型：三维样板管理，分部分项工程资料，建筑物资料<br>
     */
    public static final String SUB_FOLDER_EXPERIENCE_ZONE_3D = "2";
    /**
     * 使用类型：图片预览，摄像监控查看，视频直播<br>
     */
    public static final String SUB_FOLDER_STUDIO_LIVE = "3";
    /**
     * 使用类型：组建资料和墙，板，梁等构件元素所使用的路径<br>
     */
    public static final String SUB_FOLDER_COMPONENTS = "4";
    /**
     * Key names for the file id, access address and JSON result; the implementation shown also
     * keeps these values in fields that the getters below return.
     */
    public static final String FILE_ID = "fileId";
    public static final String FILE_URL = "fileUrl";
    public static final String RETURN_JO = "jsonValue";

    /**
     * 文件的访问地址从另一个文件中复制<br>
     * @param orinFileSn 需要修改访问地址的文件sn
     * @param targetFileSn 要获取的访问地址的文件sn
     * @param type 类型：0，cod模型标签的访问地址重新获取并且修改。1，session的缩略图的访问地址重新获取并且修改.
     * @throws RegistryCenterException
     */
    void updateOrinFileVisitAddrFromTarget(long orinFileSn, long targetFileSn, String type) throws RegistryCenterException;

    /**
     * 上传文件到"制定的"目标文件夹<br>
     * @param targetFileSn 制定的目标文件sn，用于生成在该目标文件所在的文件夹下生成该目标文件，并且名字要和目标文件一样
     * @throws RegistryCenterException
     */
    void uploadToTargetFilePath(long targetFileSn) throws RegistryCenterException;

    /**
     * 上传限定文件夹<br>
     * @param targetFileSn 制定的目标文件sn，用于生成在该目标文件所在的文件夹下生成该目标文件，并且名字要和目标文件一样
     * @param urlParameter 参数
     * @throws RegistryCenterException
     */
    void uploadToTargetFilePath(long targetFileSn, JSONObject urlParameter) throws RegistryCenterException;

    /**
     * 上传到默认路径,返回值中获取fileId通过FILE_ID或getFileId()获取<br>
     * @throws RegistryCenterException
     */
    void upload() throws RegistryCenterException;

    /**
     * 有URLParam的参数，返回值中获取fileId通过FILE_ID或getFileId()获取<br>
     * @param urlParameter
     * @throws RegistryCenterException
     */
    void upload(JSONObject urlParameter) throws RegistryCenterException;

    /**
     * 开始3D转换<br>
     * @param orinFileSn
     * @throws RegistryCenterException
     */
    void doComp(long orinFileSn) throws RegistryCenterException;

    /**
     * 获取返回的文件ID<br>
     */
    public long getFileId();

    /**
     * 获取返回的文件访问地址<br>
     */
    public String getFileUrl();

    /**
     * 获取返回参数<br>
     */
    public JSONObject getReturnJsonValue();

    /**
     * 获取原生的返回值, 即服务器返回的字符串<br>
     */
    public String getRawReturnResult();

    /**
     * The implementation substitutes this node's client name into every request URL template, so
     * it must be available before any upload or write call.
     */
    public ClientNode getClientNode();

    /**
     * 动态添加上传文件列表<br>
     * @param obj
     */
    public void addUploadFile(Object obj);

    /**
     * 清除上传文件列表数据<br>
     */
    public void cleanFileInfoList();
}
