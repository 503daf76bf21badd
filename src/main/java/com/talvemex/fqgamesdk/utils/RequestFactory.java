/*
 * Builds the JSON string sent for each SDK request. Each public build method fills a body object,
 * passes it to buildHeader, wraps the body and header in a ReqContent and serializes the result
 * with Gson. The header combines DeviceUtils and NetworkUtils data with static SdkConfig fields
 * read at call time. It also carries a signature that signParams derives from the body's own
 * fields plus a timestamp. The signature is computed when buildHeader runs, so the body must be
 * complete before that call.
 */
package com.talvemex.fqgamesdk.utils;

import com.talvemex.fqgamesdk.bean.ad.FQAdInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.req.ReqBindPhoneBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckTokenBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.req.ReqContent;
import com.talvemex.fqgamesdk.bean.req.ReqFaceBookBindBody;
import com.talvemex.fqgamesdk.bean.req.ReqFaceBookLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqFloatBallBody;
import com.talvemex.fqgamesdk.bean.req.ReqGetNameListBody;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.req.ReqGooglePayBody;
import com.talvemex.fqgamesdk.bean.req.ReqHeader;
import com.talvemex.fqgamesdk.bean.req.ReqInitBody;
import com.talvemex.fqgamesdk.bean.req.ReqLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqRecoverPwdBody;
import com.talvemex.fqgamesdk.bean.req.ReqRegisterBody;
import com.talvemex.fqgamesdk.bean.req.ReqSendServerBody;
import com.talvemex.fqgamesdk.bean.req.ReqThirdBindBody;
import com.talvemex.fqgamesdk.bean.req.ReqThirdTokenLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqVerificationCodeBody;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.config.SdkConfig;
import com.talvemex.fqgamesdk.login.first.FirstLoginPresenter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RequestFactory {
    /**
     * volatile, so a thread that skips the lock in getInstance sees a fully constructed instance.
     */
    private static volatile RequestFactory instance;

    private RequestFactory() {
    }

    /**
     * SdkConfig.deviceId fills both imei and tdid, and idfa is always empty. Values that
     * handleReferrerParams may have set, such as adFlag, adId, channelId and shareInfo, are
     * included as they stand at this moment.
     */
    private <T> ReqHeader buildHeader(T body) {

        ReqHeader reqHeader = new ReqHeader();
        // For release "13" on SDK level 33, this gives "13_33".
        reqHeader.setOsInfo(DeviceUtils.getOsVersion() + "_" + DeviceUtils.getSdkVersion());//Android
        reqHeader.setModel(DeviceUtils.getModel());//手机型号
        String networkMode;
        // The network label is a string resource chosen by NetworkUtils.isWifi, not a literal, so
        // its text depends on the app's resources.
        if (NetworkUtils.isWifi()) {
            networkMode = ResourceUtils.getString(ResourceUtils.getResId("wifi_mode", "string"));
        } else {
            networkMode = ResourceUtils.getString(ResourceUtils.getResId("other_mode", "string"));
        }
        reqHeader.setNetworkType(networkMode);
        reqHeader.setRequestIp(NetworkUtils.getIpAddress(true));//用户的请求ip
        reqHeader.setImei(SdkConfig.deviceId);//设备标识
        reqHeader.setIdfa("");//IOS IDFA


        reqHeader.setOsType(ResourceUtils.getString(ResourceUtils.getResId("os_type_android", "string")));//系统类型
        reqHeader.setAppId(SdkConfig.appId);//应用id


        reqHeader.setChannelId(SdkConfig.channelId);
        reqHeader.setAdId(SdkConfig.adId);//广告id
        reqHeader.setAdFlag(SdkConfig.adFlag);//广告标记
        reqHeader.setUnitAdId(SdkConfig.unitAdId);

        reqHeader.setSdkVersion(SdkConfig.sdkVersion);//SDK版本
        reqHeader.setGameVersion(SdkConfig.gameVersion);//游戏版本号


        reqHeader.setToken(SdkConfig.token);//token

        reqHeader.setTdid(SdkConfig.deviceId);
        reqHeader.setShareInfo(SdkConfig.shareInfo);

        // One epoch-millisecond string goes into both the header field and the signature input, so
        // the two always match.
        String timestamp = System.currentTimeMillis() + "";
        reqHeader.setTimestamp(timestamp);
        //实体类对象按字段进行排序，然后进行拼接为字符串，再加上时间戳进行加密
        reqHeader.setVerificationCode(signParams(body, timestamp));
        return reqHeader;
    }


    private <T> String toJson(ReqContent<T> reqContent) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new StringAdapterFactory<T>())
                .disableHtmlEscaping()
                .create();
        return gson.toJson(reqContent);
    }

    /**
     * 生成请求签名
     */
    private <T> String signParams(T body, String timestamp) {
        try {
            // getDeclaredFields covers only fields declared in the body's own class, not inherited
            // ones. The TreeMap sorts names in case-sensitive String order, so field declaration
            // order does not affect the result.
            Field[] fields = body.getClass().getDeclaredFields();
            Map<String, String> treeMap = new TreeMap<>();
            for (Field field : fields) {
                //去除掉 static final
                if (Modifier.isFinal(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                // A null field adds an empty value, but its name is still part of the string.
                treeMap.put(field.getName(), field.get(body)!=null? String.valueOf(field.get(body)):"");
            }
            Iterator<String> iterator = treeMap.keySet().iterator();

            StringBuilder stringBuilder = new StringBuilder();
            while (iterator.hasNext()) {
                String next = iterator.next();
                stringBuilder.append(next);
                stringBuilder.append(treeMap.get(next));
            }
            // For example, a body with idToken=null and uid="5" and the timestamp "123" gives
            // "idToken" + "" + "uid" + "5" + "123" = "idTokenuid5123". Because the timestamp is
            // always appended, the input is never empty and the MD5 below is never null.
            stringBuilder.append(timestamp);
            //进行二次真实加密
            String md5 = Md5Utils.md5HexString(stringBuilder.toString());
            // The 32-character hex MD5 goes to FirstLoginPresenter.encrypt, with its last 8
            // characters as the second argument; a digest ending in "0123ABCD" passes "0123ABCD".
            return FirstLoginPresenter.encrypt(md5, md5.substring(md5.length() - 8, md5.length()));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ReqGooglePayBody buildPayBody(PaymentInfo paymentInfo) {
        // Copies the caller's payment fields and adds fixed codes for payType, isCoin,
        // orderPlatform, orderType and isTest.
        ReqGooglePayBody reqGooglePayBody = new ReqGooglePayBody();
        reqGooglePayBody.setProductCode(paymentInfo.getProductCode());
        reqGooglePayBody.setPayType("11");
        reqGooglePayBody.setIsCoin("0");//是否游戏币直冲
        reqGooglePayBody.setOrderPlatform("12");//订单平台
        reqGooglePayBody.setOrderType("11");
        reqGooglePayBody.setOrderAmount(paymentInfo.getOrderAmount());//订单金额
        reqGooglePayBody.setIsTest("0");//0 正式订单
        reqGooglePayBody.setSubject(paymentInfo.getSubject());//商品名称
        reqGooglePayBody.setRoleName(paymentInfo.getRoleName());
        reqGooglePayBody.setRemark(paymentInfo.getRemark());
        reqGooglePayBody.setCpBillNo(paymentInfo.getCpBillNo());


        reqGooglePayBody.setUid(paymentInfo.getUid());
        reqGooglePayBody.setServerId(paymentInfo.getServerId());//区服id
        reqGooglePayBody.setExtraInfo(paymentInfo.getExtraInfo());//透传参数（选填）
        // Joins the two SdkConfig IDs with '&' into a single field, and androidid below is always
        // sent empty.
        reqGooglePayBody.setTdid(SdkConfig.tdAppId + "&" + SdkConfig.tdGameId);

        reqGooglePayBody.setMac(SdkConfig.mac);//用户mac

        reqGooglePayBody.setAndroidid("");

        return reqGooglePayBody;
    }

    private ReqFaceBookLoginBody buildFaceBookLoginBody(String playerid, String idToken, String appId, String loginType) {
        ReqFaceBookLoginBody reqFaceBookLoginBody = new ReqFaceBookLoginBody();
        reqFaceBookLoginBody.setPlayerid(playerid);
        reqFaceBookLoginBody.setIdToken(idToken);
        reqFaceBookLoginBody.setAppId(appId);
        reqFaceBookLoginBody.setLoginType(loginType);
        return reqFaceBookLoginBody;
    }

    // google绑定
    private ReqThirdBindBody buildThirdBindBody(String idToken) {
        ReqThirdBindBody reqThirdBindBody = new ReqThirdBindBody();
        // uid comes from SdkConfig at build time rather than from a parameter, so the body
        // reflects whatever user is stored there at that moment.
        reqThirdBindBody.setUid(SdkConfig.uid);
        reqThirdBindBody.setIdToken(idToken);
        return reqThirdBindBody;
    }

    public static RequestFactory getInstance() {
        // The outer check avoids locking after the first call. The inner check stops two threads
        // that both saw null from creating two instances.
        if (instance == null) {
            synchronized (RequestFactory.class) {
                if (instance == null) {
                    instance = new RequestFactory();
                }
            }
        }
        return instance;
    }

    private ReqFaceBookBindBody buildFaceBookBindBody(String uid, String playerid, String idToken, String appId, String loginType) {
        ReqFaceBookBindBody reqFaceBookBindBody = new ReqFaceBookBindBody();

        reqFaceBookBindBody.setUid(uid);
        reqFaceBookBindBody.setPlayerid(playerid);
        reqFaceBookBindBody.setIdToken(idToken);
        reqFaceBookBindBody.setAppId(appId);
        reqFaceBookBindBody.setLoginType(loginType);

        return reqFaceBookBindBody;
    }


    /**
     * 登录
     */

    private ReqLoginBody buildLoginBody(String userName, String pwd, String loginType) {
        ReqLoginBody reqLoginBody = new ReqLoginBody();
        reqLoginBody.setUserName(userName);
        reqLoginBody.setPwd(pwd);
        reqLoginBody.setLoginType(loginType);
        return reqLoginBody;
    }

    // 注册
    private ReqRegisterBody buildRegisterBody(String userName, String pwd, String loginType, String code) {
        ReqRegisterBody reqRegisterBody = new ReqRegisterBody();
        reqRegisterBody.setUserName(userName);
        reqRegisterBody.setPwd(pwd);
        reqRegisterBody.setLoginType(loginType);
        reqRegisterBody.setCode(code);

        return reqRegisterBody;
    }

    // 第三方 token 登录
    private ReqThirdTokenLoginBody buildThirdTokenLoginBody(String idToken) {
        ReqThirdTokenLoginBody reqThirdTokenLoginBody = new ReqThirdTokenLoginBody();
        reqThirdTokenLoginBody.setIdToken(idToken);

        return reqThirdTokenLoginBody;
    }

    //谷歌 补单
    private ReqGoogleConsumeBody buildGoogleConsumeBody(String skuId, String token, String packageName, String strOrder, String uid) {
        ReqGoogleConsumeBody reqGoogleConsumeBody = new ReqGoogleConsumeBody();

        reqGoogleConsumeBody.setUid(uid);
        reqGoogleConsumeBody.setOrderId(strOrder);
        reqGoogleConsumeBody.setProductId(skuId);
        reqGoogleConsumeBody.setPackageName(packageName);
        reqGoogleConsumeBody.setToken(token);

        return reqGoogleConsumeBody;
    }

    //查询名字
    public String buildNameListRequest() {
        ReqContent<ReqGetNameListBody> reqContent = new ReqContent<>();

        // The body is sent as constructed, with no setters called, so only its default field
        // values and the timestamp enter the signature.
        ReqGetNameListBody reqGetNameListBody = new ReqGetNameListBody();
        ReqHeader reqHeader = buildHeader(reqGetNameListBody);
        reqContent.setBody(reqGetNameListBody);
        reqContent.setHead(reqHeader);

        return toJson(reqContent);
    }

    public String buildFaceBookLoginRequest(String playerid, String idToken, String appId, String loginType) {

        ReqContent<ReqFaceBookLoginBody> reqContent = new ReqContent<>();
        ReqFaceBookLoginBody reqFaceBookLoginBody = buildFaceBookLoginBody(playerid, idToken, appId, loginType);
        ReqHeader reqHeader = buildHeader(reqFaceBookLoginBody);
        reqContent.setBody(reqFaceBookLoginBody);
        reqContent.setHead(reqHeader);
        return toJson(reqContent);
    }

    //支付
    public String buildPayRequest(PaymentInfo paymentInfo) {
        ReqContent<ReqGooglePayBody> reqContent = new ReqContent<>();
        ReqGooglePayBody reqBalancePayBody = buildPayBody(paymentInfo);
        // The header is built after buildPayBody, so every payment field is already part of the
        // signature.
        ReqHeader reqHeader = buildHeader(reqBalancePayBody);

        reqContent.setBody(reqBalancePayBody);
        reqContent.setHead(reqHeader);

        String json = toJson(reqContent);
        return json;
    }

    /**********角色变更 发送统计****************/
    public String buildRoleRequest(RoleInfo roleInfo) {
        ReqContent<ReqSendServerBody> reqContent = new ReqContent<>();
        ReqSendServerBody reqSendServerBody = new ReqSendServerBody();
        reqSendServerBody.setGameServerId(roleInfo.getGameServerId());//游戏区服id
        reqSendServerBody.setRoleLev(roleInfo.getRoleLev());//改变后的角色等级：
        reqSendServerBody.setRoleName(roleInfo.getRoleName());//用户角色
        reqSendServerBody.setUid(roleInfo.getUid());//用户的uid

        // The body's four fields are set above before this call, so any later change to the body
        // would not be covered by the signature.
        ReqHeader reqHeader = buildHeader(reqSendServerBody);

        reqContent.setBody(reqSendServerBody);
        reqContent.setHead(reqHeader);

        return toJson(reqContent);
    }

    // token验证
    public String buildCheckTokenRequest(String token) {
        ReqContent<ReqCheckTokenBody> reqContent = new ReqContent<>();
        ReqCheckTokenBody reqCheckTokenBody = new ReqCheckTokenBody(token);
        ReqHeader reqHeader = buildHeader(reqCheckTokenBody);

        reqContent.setBody(reqCheckTokenBody);
        reqContent.setHead(reqHeader);

        return toJson(reqContent);
    }


    public String buildFloatBallRequest(String appId,String appChannel) {
        ReqContent<ReqFloatBallBody> reqContent = new ReqContent<>();
        ReqFloatBallBody reqFloatBallBody = new ReqFloatBallBody(appId,appChannel);
        ReqHeader reqHeader = buildHeader(reqFloatBallBody);

        reqContent.setBody(reqFloatBallBody);
        reqContent.setHead(reqHeader);

        return toJson(reqContent);
    }

    // 绑定手机号
    public String buildBindPhoneRequest(String pwd, String phoneNum, String code) {
        ReqContent<ReqBindPhoneBody> reqContent = new ReqContent<>();
        ReqBindPhoneBody reqBindPhoneBody = new ReqBindPhoneBody(pwd, phoneNum, code);
        ReqHeader reqHeader = buildHeader(reqBindPhoneBody);

        reqContent.setBody(reqBindPhoneBody);
        reqContent.setHead(reqHeader);

        return toJson(reqContent);
    }

    public String buildAdInfoRequest(String spaceId, String type, String adUnitId, String agentName, String action) {
        ReqContent<FQAdInfo> reqContent = new ReqContent<>();
        FQAdInfo fqAdInfo = new FQAdInfo(spaceId, type, adUnitId, agentName, action);
        ReqHeader reqHeader = buildHeader(fqAdInfo);
        reqContent.setBody(fqAdInfo);
        reqContent.setHead(reqHeader);
        return toJson(reqContent);
    }

    //init 接口
    public String buildInitRequest() {
        ReqContent<ReqInitBody> reqContent = new ReqContent<>();
        // The init body carries only SdkConfig.adId, which the install referrer may have set
        // through handleReferrerParams.
        ReqInitBody reqInitBody = new ReqInitBody(SdkConfig.adId);
        ReqHeader reqHeader = buildHeader(reqInitBody);
        reqContent.setBody(reqInitBody);
        reqContent.setHead(reqHeader);
        return toJson(reqContent);
    }

    //是否为守门用户
    public String buildCheckUserPhoneRequest(String userPhone) {
        ReqContent<ReqCheckUserPhoneBody> reqContent = new ReqContent<>();
        ReqCheckUserPhoneBody reqCheckUserPhoneBody = new ReqCheckUserPhoneBody(userPhone);
        ReqHeader reqHeader = buildHeader(reqCheckUserPhoneBody);
        reqContent.setBody(reqCheckUserPhoneBody);
        reqContent.setHead(reqHeader);
        return toJson(reqContent);
    }

    //获取验证码 接口
    public String buildVerificationCodeRequest(String phone,String codeType) {
        ReqContent<ReqVerificationCodeBody> reqContent = new ReqContent<>();
        ReqVerificationCodeBody reqVerificationCodeBody = new ReqVerificationCodeBody(phone,codeType);

        ReqHeader reqHeader = buildHeader(reqVerificationCodeBody);
        reqContent.setBody(reqVerificationCodeBody);
        reqContent.setHead(reqHeader);
        return toJson(reqContent);
    }
    //登录 接口
    public String buildLoginRequest(String account, String pwd, String loginType) {
        ReqContent<ReqLoginBody> reqContent = new ReqContent<>();
        ReqLoginBody reqLoginBody = buildLoginBody(account, pwd, loginType);

        ReqHeader reqHeader = buildHeader(reqLoginBody);
        reqContent.setBody(reqLoginBody);
        reqContent.setHead(reqHeader);
        return toJson(reqContent);
    }
    //注册 接口
    public String buildRegisterRequest(String account, String pwd, String loginType, String code) {
        ReqContent<ReqRegisterBody> reqContent = new ReqContent<>();
        ReqRegisterBody reqRegisterBody = buildRegisterBody(account, pwd, loginType, code);
        ReqHeader reqHeader = buildHeader(reqRegisterBody);
        reqContent.setBody(reqRegisterBody);
        reqContent.setHead(reqHeader);
        return toJson(reqContent);
    }

    /**
     * uid，用户UID
     * playerid，facebook端的用户id
     * idToken，访问facebook的token
     * appId，appId
     * loginType 登录类型
     */
    public String buildFaceBookBindRequest(String uid,String playerid, String idToken, String appId, String loginType) {
        ReqContent<ReqFaceBookBindBody> reqContent = new ReqContent<>();
        ReqFaceBookBindBody reqFaceBookBindBody = buildFaceBookBindBody(uid,playerid,idToken,appId, loginType);
        ReqHeader reqHeader = buildHeader(reqFaceBookBindBody);
        reqContent.setBody(reqFaceBookBindBody);
        reqContent.setHead(reqHeader);
        return toJson(reqContent);
    }
    //忘记密码 接口
    public String buildRecoverPwdRequest(String userName, String pwd, String smsCode) {
        ReqContent<ReqRecoverPwdBody> reqContent = new ReqContent<>();
        // The constructor takes (pwd, smsCode, userName), an order different from this method's
        // parameters, so keep that order when editing either side.
        ReqRecoverPwdBody reqRecoverPwdBody = new ReqRecoverPwdBody(pwd, smsCode, userName);
        ReqHeader reqHeader = buildHeader(reqRecoverPwdBody);
        reqContent.setBody(reqRecoverPwdBody);
        reqContent.setHead(reqHeader);
        return toJson(reqContent);
    }

    //谷歌 补单 接口
    public String buildGoogleConsumeRequest( String skuId,String token, String packageName, String strOrder,String swoId) {
        ReqContent<ReqGoogleConsumeBody> reqContent = new ReqContent<>();
        // The last parameter, swoId, becomes the body's uid.
        ReqGoogleConsumeBody reqGoogleConsumeBody = buildGoogleConsumeBody(skuId,token, packageName, strOrder,swoId);
        ReqHeader reqHeader = buildHeader(reqGoogleConsumeBody);
        // Setting head before body here does not affect the signature, which buildHeader has
        // already computed.
        reqContent.setHead(reqHeader);
        reqContent.setBody(reqGoogleConsumeBody);
        String json = toJson(reqContent);
        return json;
    }

    //google游客登录，绑定google  接口
    public String buildThirdBindRequest(String idToken) {
        ReqContent<ReqThirdBindBody> reqContent = new ReqContent<>();
        ReqThirdBindBody reqThirdBindBody = buildThirdBindBody(idToken);
        ReqHeader reqHeader = buildHeader(reqThirdBindBody);
        reqContent.setBody(reqThirdBindBody);
        reqContent.setHead(reqHeader);
        return toJson(reqContent);
    }

    //google登录  接口
    public String buildThirdTokenLoginRequest(String idToken) {
        ReqContent<ReqThirdTokenLoginBody> reqContent = new ReqContent<>();
        ReqThirdTokenLoginBody reqThirdTokenLoginBody = buildThirdTokenLoginBody(idToken);
        ReqHeader reqHeader = buildHeader(reqThirdTokenLoginBody);
        reqContent.setBody(reqThirdTokenLoginBody);
        reqContent.setHead(reqHeader);
        return toJson(reqContent);
    }


}
