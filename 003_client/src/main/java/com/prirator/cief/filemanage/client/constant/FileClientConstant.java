/*
 * Shared string constants for the file client: two configuration key names, the cache key for file
 * metadata, file type markers wrapped in underscores, model and JSON file extensions, the
 * compression flag values "0" and "1", and the Hessian service path.
 */
package com.prirator.cief.filemanage.client.constant;

public interface FileClientConstant {

	/**
	 * 文件存储的根路径
	 */
	public static final String FILE_ROOT_PATH = "FILE_ROOT_PATH";
	/**
	 * 文件存在根路径下的根目录名称
	 */
	public static final String ROOT_FOLD_NAME = "ROOT_FOLD_NAME";

	/**
	 * 文件元数据MEMCACHE标识符
	 */
	public static final String MEMCACHE_KEY_FILE_META = "meta";

	public static final String TYPE_ALBUM = "_album_";

	public static final String TYPE_ATTACH = "_attach_";

	public static final String TYPE_AUDIO = "_audio_";

	public static final String TYPE_MODEL = "_3dmodel_";

	public static final String TYPE_PANORAMA = "_360panorama_";

	public static final String TYPE_PIC = "_pic_";

	public static final String TYPE_VIDEO = "_video_";

	public static final String MODEL_FILE_UNITY3D = "unity3d";

	/**
	 * MODEL_FILE_HEAD and JSON_FILE_HEAD hold the same text, so a check against either gives the
	 * same result.
	 */
	public static final String MODEL_FILE_HEAD = "txt";

	public static final String JSON_FILE_HEAD = "txt";

	public static final String IS_COMP_0 = "0";

	public static final String IS_COMP_1 = "1";

	public static final String MODLE_FILE_EXT = "zip";

	public static final String HESSIAN_SERVER_URL = "/hessianService.do";

}
