/*
 * Persists user and settings values as key/value pairs, mostly in one private SharedPreferences
 * file, with device identifiers kept in the default MMKV instance. Most text values go through
 * encode before putString and through decode after getString, so each getter must use the same
 * encoding as its setter. The mobile number, the image host and the user type are stored or read
 * as plain text instead. Every SharedPreferences setter writes with apply(), so a later getter
 * sees the new value in memory at once while the disk write finishes in the background. The
 * read-only properties at the end only forward to the matching getters.
 */
package com.zalberia.doorknowquestionbank.tool

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import com.zalberia.doorknowquestionbank.CsApp
import com.tencent.mmkv.MMKV

import java.nio.charset.Charset

/**
 * Holds no state of its own: each call goes to storage through getSp or MMKV, so values survive
 * process restarts.
 */
object SpTool {
    /**
     * These strings are the stored key names, so changing one leaves data saved under the old key
     * unreachable.
     */
    private const val ImgHost = "ImgHost"
    private const val HEAD_PORTRAIT = "64A6E33065D8F833"
    private const val NICKNAME = "9F996B76707FBEED"
    private const val EXAMINATIONID = "1fd0ea992aab60c9"
    private const val INDUSTRYID = "1e3790a91806d6da"
    private const val CATEGORY_ID = "16AD9C64C7D45726"
    private const val CATEGORY_NAME = "16AD9C64C7D45727"
    private const val USER_ID = "658FBD15557CF1C4"
    private const val STUDENT_ID = "561EEB0B06C6E115"
    private const val SEX = "8795D9EB17F4F6C9"
    private const val USER_TYPE = "studentIdeaId"
    private const val AUTOMATIC_STATUS = "2790462FABC009AB"
    private const val TOKEN = "52BCCD82EE129B46"
    private const val LOGIN_STATUS = "155E7CF7F62B13FA"
    private const val MOBILE = "63BA107AB79340DC"
    private const val DEFAULT_CATEGORY_STATUS = "44F3594E3F230FE2"
    private const val IS_GUDIE_FINISHED = "FD0433B20AC62D24"
    private const val USER_PHONE_MAC = "user_phone_mac_address"
    private const val USER_PHONE_IMEI = "user_phone_imei"
    private const val USER_PHONE_IMSI = "user_phone_imsi"
    private const val USER_PUSH = "personal_push"
    private const val USER_PHONE_MAC_BYTE = "user_phone_mac_address_byte"
    private const val INIT_PUSH = "init_push"
    private const val THREE_PARTY_INIT = "three_party_init"


    //BASE64编码
    fun encode(inputArray: ByteArray): String {
        // Base64.DEFAULT wraps long output and ends it with a newline; decode accepts both, so the
        // round trip still matches.
        return Base64.encodeToString(inputArray, Base64.DEFAULT)
    }

    //BASE64编码
    fun encode(input: String): String {
        // Uses the platform default charset, the same one decode uses, so non-ASCII text
        // round-trips only while both sides agree.
        return Base64.encodeToString(input.toByteArray(Charset.defaultCharset()), Base64.DEFAULT)
    }

    //BASE64解码
    fun decode(input: String): String {
        // Empty input decodes to an empty array, so an unsaved key yields an empty string; text
        // that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return String(Base64.decode(input, Base64.DEFAULT), Charset.defaultCharset())
    }

    fun getSp(): SharedPreferences {
        // Every caller shares this one private file, and Android caches the instance per name, so
        // repeated calls do not reload it from disk.
        return CsApp.getContext().getSharedPreferences("82DC4317CB6860DD", Context.MODE_PRIVATE)
    }

    //记录用户标识
    fun saveToken(token: String) {
        getSp().edit().putString(TOKEN, encode(token)).apply()
    }

    //获取用户标识
    fun getToken(): String {
        // With no saved token, getString returns the default, so decode produces an empty string
        // instead of throwing.
        return decode(getSp().getString(TOKEN, "")!!)
    }

    //记录用户头像
    fun saveHeadPortrait(headPortrait: String) {
        getSp().edit().putString(HEAD_PORTRAIT, encode(headPortrait)).apply()
    }

    //获取用户头像
    fun getHeadPortrait(): String {
        return decode(getSp().getString(HEAD_PORTRAIT, "")!!)
    }


    //记录用户已读隐私政策
    fun savePrivacyStatus(status: Boolean) {
        // The key is a literal, not a constant, so getPrivacyStatus must repeat the same text
        // exactly.
        getSp().edit().putBoolean("readPrivacy", status).apply()
    }

    //获取用户已读隐私政策
    fun getPrivacyStatus(): Boolean {
        // Reads false until savePrivacyStatus(true) has run.
        return getSp().getBoolean("readPrivacy", false)
    }

    //记录用户昵称
    fun saveNickname(nickname: String) {
        getSp().edit().putString(NICKNAME, encode(nickname)).apply()
    }

    //获取用户昵称
    fun getNickname(): String {
        return decode(getSp().getString(NICKNAME, "")!!)
    }


    //记录用户考试id
    fun saveExaminationId(examinationId: String) {
        getSp().edit().putString(EXAMINATIONID, encode(examinationId)).apply()
    }

    //获取用户考试id
    fun getExaminationId(): String {
        return decode(getSp().getString(EXAMINATIONID, "")!!)
    }

    //记录行业id
    fun saveIndustryId(industryId: String) {
        getSp().edit().putString(INDUSTRYID, encode(industryId)).apply()
    }

    //获取行业id
    fun getIndustryId(): String {
        return decode(getSp().getString(INDUSTRYID, "")!!)
    }

    //记录用户学号
    fun saveStudentId(studentId: String) {
        getSp().edit().putString(STUDENT_ID, encode(studentId)).apply()
    }

    //获取用户学号
    fun getStudentId(): String {
        return decode(getSp().getString(STUDENT_ID, "")!!)
    }

    //记录用户性别
    fun saveSex(sex: Int) {
        getSp().edit().putInt(SEX, sex).apply()
    }

    //获取用户性别
    fun getSex(): Int {
        // Stored as a plain int with no encoding; reads 1 when nothing was saved.
        return getSp().getInt(SEX, 1)
    }

    //记录自动状态
    fun saveAutomaticStatus(status: Int) {
        getSp().edit().putInt(AUTOMATIC_STATUS, status).apply()
    }

    //获取自动状态
    fun getAutomaticStatus(): Int {
        // Defaults to 2 (auto-next off) when never saved: the settings popup reports 1 and 2 as
        // the switch, and any other value as a font size.
        return getSp().getInt(AUTOMATIC_STATUS, 2)
    }

    //记录登录状态
    fun saveLoginStatus(status: Boolean) {
        getSp().edit().putBoolean(LOGIN_STATUS, status).apply()
    }

    //获取登录状态
    fun getLoginStatus(): Boolean {
        return getSp().getBoolean(LOGIN_STATUS, false)
    }

    //记录手机号
    fun saveMobile(mobile: String) {
        // Unlike the other text values, the mobile number is stored without Base64, so getMobile
        // returns it exactly as saved.
        getSp().edit().putString(MOBILE, mobile).apply()
    }

    //获取手机号
    fun getMobile(): String? {
        return getSp().getString(MOBILE, "")
    }

    //记录题库ID
    fun saveCategoryId(id: String) {
        // Id and name sit under separate keys, so saving one leaves the other unchanged.
        getSp().edit().putString(CATEGORY_ID, encode(id)).apply()
    }

    //获取题库ID
    fun getCategoryId(): String {
        return decode(getSp().getString(CATEGORY_ID, "")!!)
    }

    //记录题库名称
    fun saveCategoryName(name: String) {
        getSp().edit().putString(CATEGORY_NAME, encode(name)).apply()
    }

    //获取题库名称
    fun getCategoryName(): String {
        return decode(getSp().getString(CATEGORY_NAME, "")!!)
    }

    //记录用户ID
    fun saveUserId(id: String) {
        getSp().edit().putString(USER_ID, encode(id)).apply()
    }

    //获取用户ID
    fun getUserId(): String {
        return decode(getSp().getString(USER_ID, "")!!)
    }

    //记录默认题库状态
    fun saveDefaultCategoryStatus(status: Boolean) {
        getSp().edit().putBoolean(DEFAULT_CATEGORY_STATUS, status).apply()
    }

    //获取默认题库状态
    fun getDefaultCategoryStatus(): Boolean {
        // Reads false until a status has been saved.
        return getSp().getBoolean(DEFAULT_CATEGORY_STATUS, false)
    }

    //记录引导完成状态
    fun saveIsGuideFinished(status: Boolean) {
        getSp().edit().putBoolean(IS_GUDIE_FINISHED, status).apply()
    }

    //获取引导完成状态
    fun getIsGuideFinished(): Boolean {
        return getSp().getBoolean(IS_GUDIE_FINISHED, false)
    }

    //记录图片加载HOST
    fun saveImgHost(url: String) {
        getSp().edit().putString(ImgHost, url).apply()
    }

    //获取图片加载HOST
    fun getImgHost(): String? {
        // Stored as plain text; until saveImgHost runs, the built-in host is returned.
        return getSp().getString(ImgHost, "https://oss-image.example")
    }

    fun getUserType(): String? {
        // Read as plain text with an empty default; no setter in this object writes this key.
        return getSp().getString(USER_TYPE, "")
    }

    //个性化推送
    fun getUserPush(): Boolean {
        // True only for a stored 1: an unsaved key (read as 0) or any other number, such as 2,
        // reads as false.
        return getSp().getInt(USER_PUSH, 0) == 1
    }

    fun saveUserPush(type: Int) {
        // Stores the raw int, so pass 1 to enable it, because getUserPush treats every other value
        // as off.
        getSp().edit().putInt(USER_PUSH, type).apply()
    }

    fun getPhoneMac(): String {
        // Device identifiers are kept unencoded in the default MMKV instance, not in the
        // preferences file, and MMKV must be initialized before defaultMMKV is called.
        return MMKV.defaultMMKV().decodeString(USER_PHONE_MAC, "")
    }

    fun savePhoneMac(address: String) {
        MMKV.defaultMMKV().encode(USER_PHONE_MAC, address)
    }

    //获取手机MAC地址字节
    fun getPhoneMacByte(): ByteArray {
        // Returns an empty array when nothing was stored.
        return MMKV.defaultMMKV().decodeBytes(USER_PHONE_MAC_BYTE, byteArrayOf())
    }

    fun savePhoneMacByte(address: ByteArray) {
        MMKV.defaultMMKV().encode(USER_PHONE_MAC_BYTE, address)
    }

    fun getPhoneIMEI(): String {
        return MMKV.defaultMMKV().decodeString(USER_PHONE_IMEI, "")
    }

    fun savePhoneIMEI(imei: String) {
        MMKV.defaultMMKV().encode(USER_PHONE_IMEI, imei)
    }

    fun getPhoneIMSI(): String {
        return MMKV.defaultMMKV().decodeString(USER_PHONE_IMSI, "")
    }

    fun savePhoneIMSI(imei: String) {
        MMKV.defaultMMKV().encode(USER_PHONE_IMSI, imei)
    }

    fun setInitPush(type: Int) {
        // Uses the same convention as the push flag: isInitPush is true only for a stored 1.
        getSp().edit().putInt(INIT_PUSH, type).apply()
    }

    fun isInitPush(): Boolean {
        return getSp().getInt(INIT_PUSH, 0) == 1
    }

    fun saveThreePartyInit(type: Int) {
        // Pass 1 to mark it done, because isThreePartyInit compares the stored value with 1.
        getSp().edit().putInt(THREE_PARTY_INIT, type).apply()
    }

    fun isThreePartyInit(): Boolean {
        return getSp().getInt(THREE_PARTY_INIT, 0) == 1
    }

    // Kotlin callers also read these as properties; the functions above stay for the others.
    val token @JvmName("tokenProperty") get() = getToken()
    val headPortrait @JvmName("headPortraitProperty") get() = getHeadPortrait()
    val nickname @JvmName("nicknameProperty") get() = getNickname()
    val studentId @JvmName("studentIdProperty") get() = getStudentId()
    val privacyStatus @JvmName("privacyStatusProperty") get() = getPrivacyStatus()
    val examinationId @JvmName("examinationIdProperty") get() = getExaminationId()
    val industryId @JvmName("industryIdProperty") get() = getIndustryId()
    val categoryId @JvmName("categoryIdProperty") get() = getCategoryId()
    val categoryName @JvmName("categoryNameProperty") get() = getCategoryName()
    val userId @JvmName("userIdProperty") get() = getUserId()
    val loginStatus @JvmName("loginStatusProperty") get() = getLoginStatus()
    val defaultCategoryStatus @JvmName("defaultCategoryStatusProperty") get() = getDefaultCategoryStatus()
    val imgHost @JvmName("imgHostProperty") get() = getImgHost()
    val userPush @JvmName("userPushProperty") get() = getUserPush()
    val isInitPush @JvmName("isInitPushProperty") get() = isInitPush()
}
