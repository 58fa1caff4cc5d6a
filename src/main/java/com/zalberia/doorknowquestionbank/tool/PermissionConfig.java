/*
 * Collects the permission prompt strings and the Android permission-name arrays they go with.
 * There are three arrays: storage, microphone and camera. A caller pairs a prompt with the
 * matching array when it asks for or explains a runtime permission.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.Manifest;

/**
 * <pre>
 *     desc   : 权限提示文本配置类
 * </pre>
 */
public class PermissionConfig {

    /**
     * Camera prompt text; it names both the camera and storage grants, which matches
     * CAMERA_PERMISSIONS below.
     */
    public static final String CAMERA = "在设置-应用-才士网校-权限中开启照相权限和文件读写权限,以正常使用拍照、读写文件等功能";

    public static final String WRITE_READ = "在设置-应用-才士网校-权限中开启文件读写权限,以正常使用读写文件等功能";

    public static final String PERMISSION_PROMPT_CONTENT_START= "在设置-应用-才士网校-权限中开启文件读写权限,以正常使用打开相册," +
            "打开文件、上传文件、上传图片、文件读取等功能";

    public static final String PERMISSION_AUDIO = "在设置-应用-CSPASS-权限中开启麦克风权限,以正常使用语音、小视频功能";

    /**
     * Generic prompt asking the user to tap the confirm button before permissions are requested.
     */
    public static final String PERMISSION_HINT = "当前需要申请相应的权限才能正常进行下一步操作，请点击'确定'进行权限申请";

    /**
     * Storage read and write are requested together as the baseline set.
     */
    public static final String[] MANDATORY_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] RECORD_AUDIO_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * The camera set repeats both storage permissions after CAMERA, so one request covers taking a
     * photo and saving it.
     */
    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

}
