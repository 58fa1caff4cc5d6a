/*
 * Holds app-wide mutable static state for the course, column, live room, lecture and homework
 * being viewed, the current download, the unlocked columns, and the video playback source
 * settings; any writer changes what every reader sees.
 */
package com.zalberia.doorknowquestionbank.tool.constant;

import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.IsBuyBean;
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.TagCodeBean;

import java.util.ArrayList;

/**
 * 阿里云视频点播参数配置
 */
public class ConstantPlayParameter {

    public static final String PLAY_PARAM_VID_DEFAULT = "9fb028c29acb421cb634c77cf4ebe078";
    public static String CourseId = "";//课程id
    public static String ColumnId = "";//专栏id
    public static String theme = "";//课程类型
    public static String ClassRoomId = "";//直播id
    public static String LectureId = "";//讲义id
    public static String HomeWorkId = "";//作业id
    public static TagCodeBean tagCodeBean = new TagCodeBean();//课程标签数据
    /**
     * Boxed Long that starts at 0L.
     */
    public static Long DownLoadId = 0L;
    /**
     * Null until something assigns it.
     */
    public static String DownLoadName;
    public static ArrayList<IsBuyBean> IsBuyCourse = new ArrayList<>();//解锁的专栏

    //---以下设置视频站源数据
    public static String PLAY_PARAM_REGION = "cn-shanghai";
    /**
     * Empty at start; the fixed default vid is kept separately in the final constant above.
     */
    public static String PLAY_PARAM_VID = "";
    public static String PLAY_PARAM_TYPE = "vidsts";
    public static String PLAY_PARAM_URL = "http://player.alicdn.com/video/aliyunmedia.mp4";
    /**
     * These credential fields start empty and must be filled at runtime before use.
     */
    public static String PLAY_PARAM_SCU_TOKEN = "";
    public static String PLAY_PARAM_AK_ID = "";
    public static String PLAY_PARAM_AK_SECRE = "";
    public static String ImgUrl = "https://oss-image.example";

    //---以上设置视频站源数据


}
