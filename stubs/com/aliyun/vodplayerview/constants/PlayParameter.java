// Stand-in for the Aliyun player demo module's PlayParameter (com.aliyun.vodplayerview.constants), with the app's additions: the shared play settings.
package com.aliyun.vodplayerview.constants;

public class PlayParameter {
    /** "vidsts" or "localSource". */
    public static String PLAY_PARAM_TYPE = "vidsts";
    public static String PLAY_PARAM_VID = "";
    public static String PLAY_PARAM_REGION = "cn-shanghai";
    public static String PLAY_PARAM_AK_ID = "";
    public static String PLAY_PARAM_AK_SECRE = "";
    public static String PLAY_PARAM_SCU_TOKEN = "";
    public static String PLAY_PARAM_URL = "";

    public static String LectureId = "";
    public static String VideoTitle = "";
    /** The trial length, in seconds, from the video's STS reply. */
    public static int watchTime = 0;
    public static String Vid = "";
    public static String ClassRoomId = "";
    public static String CourseId = "";
}
