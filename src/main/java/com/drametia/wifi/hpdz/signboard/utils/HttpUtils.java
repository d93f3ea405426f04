/*
 * Wraps each cloud request in a static method that builds a map of string parameters, sends it
 * through CloudHttpNet.commit under an action name, parses the reply with the shared Gson into a
 * bean, and reports the outcome by posting to the default EventBus under a string tag instead of
 * returning a value. Some success callbacks start further requests: register calls login, login
 * calls addApp, loginOther calls getDid and addApp, and deleteDeviceAll calls register. Shared
 * state lives in MyApplication's static fields and in SystemUtil preference keys, several of which
 * end with the zzsino. Most fail callbacks only log; login and loginOther also post -1.
 */
package com.drametia.wifi.hpdz.signboard.utils;

import android.util.Log;

import com.eric.jar.appdidutil.APPDidUtil;
import com.drametia.wifi.hpdz.signboard.MyApplication;
import com.drametia.wifi.hpdz.signboard.bean.DeviceBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.AddAppBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.CommonBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.DeleteDeviceAllBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.HttpGetDidBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.LoginBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.LoginOtherBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.RegisterBean;
import com.drametia.wifi.hpdz.signboard.bean.jsonbean.SetPwdBean;
import com.drametia.wifi.hpdz.signboard.cloudconfig.CloudHttpNet;
import com.drametia.wifi.hpdz.signboard.cloudconfig.ConfigBean;
import com.drametia.wifi.hpdz.signboard.cloudconfig.NetCallback;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class HttpUtils {
    /**
     * One Gson instance parses the replies of every request in this class.
     */
    private static Gson mGson = new Gson();
    private static String TAG = "Http";
    /**
     * Holds the error code of the most recently parsed reply. Every success callback overwrites it
     * and then branches on it.
     */
    private static int resultCode;

    public static void cloudConfig(String myCheck) {
        // configBeans is cleared before the request is sent, so a failed, non-zero or empty reply
        // leaves the list empty rather than holding an earlier result.
        MyApplication.configBeans.clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("mycheck", myCheck);
        CloudHttpNet.commit("checkdid", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "success---- " + strResult);
                ConfigBean configBean = mGson.fromJson(strResult, ConfigBean.class);
                resultCode = configBean.getError();
                List<ConfigBean.ParamsBean> resultList = configBean.getParams();
                // Only error 0 with at least one entry fills configBeans and posts the first
                // entry's did under "find Device". Any other reply only logs, so listeners get no
                // event at all.
                if (resultCode == 0 && resultList.size() > 0) {
                    MyApplication.configBeans.addAll(resultList);
                    ConfigBean.ParamsBean searchDevice = resultList.get(0);
                    EventBus.getDefault().post(searchDevice.getDid(), "find Device");
                } else {
                    Logger.e(TAG, "还没有搜索到设备。。。");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

    public static void register(final String did, String zzsino) {
        HashMap<String, String> params = new HashMap<>();
        params.put("did", did);
        // A null zzsino becomes the empty string, so the request always carries the key. The value
        // is copied into finalZzsino because reassigning zzsino stops it being effectively final,
        // and the anonymous callback can only capture effectively final locals.
        if (zzsino == null) {
            zzsino = "";
        }
        params.put("zzsino", zzsino);
        // The bean starts with only its device id set to did. Its account is filled in from the
        // reply once registration succeeds.
        final DeviceBean deviceBean = new DeviceBean();
        deviceBean.setDeviceId(did);
        final String finalZzsino = zzsino;
        CloudHttpNet.commit("register", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "register success---- " + strResult);
                RegisterBean registerBean = mGson.fromJson(strResult, RegisterBean.class);
                resultCode = registerBean.getError();
                List<RegisterBean.ParamsBean> paramsBeanList = registerBean.getParams();
                if (resultCode == 0) {
                    //注册登录成功
                    if (paramsBeanList.size() > 0) {
                        // A non-empty reply supplies the zzsino used for login and as the account.
                        // Otherwise the value that was sent is used, so a null argument ends up
                        // calling login with "".
                        login(registerBean.getParams().get(0).getZzsino());
                        deviceBean.setAccount(registerBean.getParams().get(0).getZzsino());
                    } else {
                        login(finalZzsino);
                        deviceBean.setAccount(finalZzsino);
                    }
                    // save the device locally only if it is not stored yet
                    boolean isSaved = false;
                    // Linear scan of localDeviceList by device id. The bean is saved only when no
                    // stored entry has the same id, so registering the same did twice saves it
                    // once.
                    for (int i = 0; i < MyApplication.localDeviceList.size(); i++) {
                        if (MyApplication.localDeviceList.get(i).getDeviceId().equals(deviceBean.getDeviceId())) {
                            isSaved = true;
                            break;
                        }
                    }
                    if (!isSaved) {
                        Logger.e("保存设备至本地");
                        deviceBean.save();
                    }
                }

                // Only a successful reply with an entry stores "account zzsino" and posts it under
                // "zzsino applied". This happens after login's request has already been sent, and
                // login keys its own preferences by its argument rather than by this stored value.
                // Error -2 is only logged.
                if (resultCode == 0 && paramsBeanList.size() > 0) {
                    RegisterBean.ParamsBean paramsBean = paramsBeanList.get(0);
                    SystemUtil.setSharedString("account zzsino", paramsBean.getZzsino());
                    EventBus.getDefault().post(paramsBean.getZzsino(), "zzsino applied");
                    Logger.e(TAG, "zzsino--" + paramsBean.getZzsino());
                } else if (resultCode == -2) {
                    Logger.e(TAG, "zzsino已经被注册");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

    /**
     * Listeners on "login success" receive 0 for success and -1 both for a non-zero error and for
     * a transport failure, so one tag carries every outcome.
     */
    public static void login(final String zzsino) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zzsino", zzsino);
        CloudHttpNet.commit("login", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "login success----");
                LoginBean loginBean = mGson.fromJson(strResult, LoginBean.class);
                resultCode = loginBean.getError();
                // On error 0 the first params entry supplies nickname, email, password and photo.
                // Each is stored under a key that appends the zzsino: for example, zzsino "abc"
                // gives the key "user nicknameabc". The success event is posted before these
                // values are written.
                if (resultCode == 0) {
                    //登录成功
                    EventBus.getDefault().post(0, "login success");
                    SystemUtil.setSharedString("user nickname" + zzsino, loginBean.getParams().get(0).getNickname());
                    SystemUtil.setSharedString("user email" + zzsino, loginBean.getParams().get(0).getEmail());
                    SystemUtil.setSharedSecret("user password" + zzsino, loginBean.getParams().get(0).getPassword());
                    // The photo is decoded from a hex string to bytes to a bitmap only when it is
                    // non-null and longer than 20 characters. A shorter or missing photo leaves
                    // MyApplication.mBitmap as it was.
                    if (loginBean.getParams().get(0).getPhoto() != null && loginBean.getParams().get(0).getPhoto().length() > 20) {
                        Logger.e("login图片--" + loginBean.getParams().get(0).getPhoto());
                        MyApplication.mBitmap = BitMapTools.convertBytesToBitmap(BitMapTools.hexStringToBytes(loginBean.getParams().get(0).getPhoto()));
                    }
                    Logger.e(TAG, "登录成功~~~--nickname--" + loginBean.getParams().get(0).getNickname() + "--email--" + loginBean.getParams().get(0).getEmail());
                    // After a successful login, this app's did is bound to the account with
                    // addApp.
                    addApp(zzsino, APPDidUtil.getAppDid());
                } else {
                    EventBus.getDefault().post(-1, "login success");
                    Logger.e(TAG, "登录失败~~~");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
                EventBus.getDefault().post(-1, "login success");
            }
        });
    }

    public static void addApp(final String zzsino, String appDid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zzsino", zzsino);
        params.put("appdid", appDid);
        CloudHttpNet.commit("add_app", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "addApp success---- " + strResult);
                AddAppBean addAppBean = mGson.fromJson(strResult, AddAppBean.class);
                resultCode = addAppBean.getError();
                // Error 0 and error -2 both post 1 under "add app RESULT", so a listener cannot
                // tell them apart. Any other code, or a transport failure, posts nothing.
                if (resultCode == 0 || resultCode == -2) {
                    EventBus.getDefault().post(1, "add app RESULT");
                }
                if (resultCode == 0) {
                    //添加绑定成功
                    Logger.e(TAG, "添加绑定成功~~~");
                } else if (resultCode == -2) {
                    Logger.e(TAG, "已经绑定~~~");
                } else {
                    Logger.e(TAG, "数据表操作错误~~~");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

    /**
     * Sends the same "set_password" action as setPassword but parses the reply as SetPwdBean and
     * posts 0 under a different tag.
     */
    public static void setPwd(String zzsino, String pwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zzsino", zzsino);
        params.put("password", pwd);
        CloudHttpNet.commit("set_password", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "setPwd success---- " + strResult);
                SetPwdBean setPwdBean = mGson.fromJson(strResult, SetPwdBean.class);
                resultCode = setPwdBean.getError();
                // Only error 0 posts the event. Other codes and transport failures are silent
                // apart from logs.
                if (resultCode == 0) {
                    EventBus.getDefault().post(0, "set password success");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

    public static void loginOther(String zzsino, String pwd) {
        HashMap<String, String> params = new HashMap<>();
        // The zzsino argument is sent under the "username" key here, not under "zzsino" as in the
        // other requests.
        params.put("username", zzsino);
        params.put("password", pwd);
        CloudHttpNet.commit("login_other", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "loginOther success----");
                LoginOtherBean loginOtherBean = mGson.fromJson(strResult, LoginOtherBean.class);
                resultCode = loginOtherBean.getError();
                // On success, the zzsino from the returned entry, not the argument, becomes the
                // stored account and the suffix of the profile keys. The same hex-photo rule as in
                // login applies.
                if (resultCode == 0) {
                    SystemUtil.setSharedString("account zzsino", loginOtherBean.getParams().get(0).getZzsino());
                    SystemUtil.setSharedString("user nickname" + loginOtherBean.getParams().get(0).getZzsino(), loginOtherBean.getParams().get(0).getNickname());
                    SystemUtil.setSharedSecret("user password" + loginOtherBean.getParams().get(0).getZzsino(), loginOtherBean.getParams().get(0).getPassword());
                    SystemUtil.setSharedString("user email" + loginOtherBean.getParams().get(0).getZzsino(), loginOtherBean.getParams().get(0).getEmail());
                    if (loginOtherBean.getParams().get(0).getPhoto() != null && loginOtherBean.getParams().get(0).getPhoto().length() > 20) {
                        Logger.e("loginOther图片--" + loginOtherBean.getParams().get(0).getPhoto());
                        MyApplication.mBitmap = BitMapTools.convertBytesToBitmap(BitMapTools.hexStringToBytes(loginOtherBean.getParams().get(0).getPhoto()));
                    }
                    getDid(loginOtherBean.getParams().get(0).getZzsino());
                    addApp(loginOtherBean.getParams().get(0).getZzsino(), APPDidUtil.getAppDid());
                    // localDeviceList is cleared after the getDid and addApp requests have been
                    // issued.
                    MyApplication.localDeviceList.clear();
                }
                // Posted for every parsed reply and carries the raw error code, so listeners see 0
                // on success and the server's code otherwise. A transport failure posts -1 under
                // the same tag.
                EventBus.getDefault().post(resultCode, "login other return");
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
                EventBus.getDefault().post(-1, "login other return");
            }
        });
    }

    public static void getDid(String zzsino) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zzsino", zzsino);
        CloudHttpNet.commit("get_did", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "getDid success---- " + strResult);
                HttpGetDidBean httpGetDidBean = mGson.fromJson(strResult, HttpGetDidBean.class);
                resultCode = httpGetDidBean.getError();
                // On success the whole params list is posted under "get device success". A
                // non-zero error posts -1 under "login other failed", and a transport failure only
                // logs.
                if (resultCode == 0) {
                    EventBus.getDefault().post(httpGetDidBean.getParams(), "get device success");
                } else {
                    EventBus.getDefault().post(-1, "login other failed");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

    /**
     * did is not part of this request. It is kept only so that register can be called for it after
     * the delete succeeds, which continues into login and addApp.
     */
    public static void deleteDeviceAll(final String did, final String zzsino) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zzsino", zzsino);
        CloudHttpNet.commit("delete_device_all", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "deleteDeviceAll success---- " + strResult);
                DeleteDeviceAllBean deleteDeviceAllBean = mGson.fromJson(strResult, DeleteDeviceAllBean.class);
                resultCode = deleteDeviceAllBean.getError();
                // The re-registration runs only on error 0. Any other code just logs, and no event
                // is posted either way.
                if (resultCode == 0) {
                    Logger.e("删除成功~~~");
                    register(did, zzsino);
                } else {
                    Logger.e("数据表操作错误~~~");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

    public static void deleteSingleDevice(String zzsino, final String did) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zzsino", zzsino);
        params.put("did", did);
        CloudHttpNet.commit("delete_device", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "deleteSingleDevice success---- " + strResult);
                CommonBean commonBean = mGson.fromJson(strResult, CommonBean.class);
                resultCode = commonBean.getError();
                // Posts true under "delete device success" only on error 0. Failures post nothing.
                if (resultCode == 0) {
                    Logger.e("删除成功~~~");
                    EventBus.getDefault().post(true, "delete device success");
                } else {
                    Logger.e("数据表操作错误~~~");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

    //编辑设备名称
    public static void editDeviceName(String zzsino, String did, final String newName) {
        // Sends the new name, the did and the zzsino in one request. The logged line includes all
        // three values.
        HashMap<String, String> params = new HashMap<>();
        params.put("name", newName);
        params.put("did", did);
        params.put("zzsino", zzsino);
        Logger.e("zzsino--" + zzsino + "--did--" + did + "--newName--" + newName);
        CloudHttpNet.commit("edit_device", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "editDeviceName success---- " + strResult);
                CommonBean bean = mGson.fromJson(strResult, CommonBean.class);
                resultCode = bean.getError();
                // Success requires both the echoed action "edit_device" and error 0. The event
                // carries the newName that was passed in, not a value taken from the reply.
                if (bean.getAction().equals("edit_device") && resultCode == 0) {
                    Logger.e("编辑成功~~~");
                    EventBus.getDefault().post(newName, "edit device name success");
                } else {
                    Logger.e("数据表操作错误~~~");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

    public static void setNickname(String zzsino, final String nickname) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zzsino", zzsino);
        params.put("nickname", nickname);
        Logger.e("zzsino--" + zzsino + "--nickname--" + nickname);
        CloudHttpNet.commit("set_nickname", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "setNickname success---- " + strResult);
                CommonBean bean = mGson.fromJson(strResult, CommonBean.class);
                resultCode = bean.getError();
                // Same check as editDeviceName with the action "set_nickname". The posted value is
                // the caller's nickname.
                if (bean.getAction().equals("set_nickname") && resultCode == 0) {
                    Logger.e("设置昵称成功~~~");
                    EventBus.getDefault().post(nickname, "set nickname success");
                } else {
                    Logger.e("数据表操作错误~~~");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

    public static void setEmail(String zzsino, final String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zzsino", zzsino);
        params.put("email", email);
        Logger.e("zzsino--" + zzsino + "--email--" + email);
        CloudHttpNet.commit("set_email", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "setEmail success---- " + strResult);
                CommonBean bean = mGson.fromJson(strResult, CommonBean.class);
                resultCode = bean.getError();
                // Same pattern with the action "set_email". The caller's email is posted under
                // "set email success".
                if (bean.getAction().equals("set_email") && resultCode == 0) {
                    Logger.e("设置邮箱成功~~~");
                    EventBus.getDefault().post(email, "set email success");
                } else {
                    Logger.e("数据表操作错误~~~");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

    public static void setPassword(String zzsino, final String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zzsino", zzsino);
        params.put("password", password);
        // Only the zzsino is logged here; the password is sent but not written to the log.
        Logger.e("zzsino--" + zzsino);
        CloudHttpNet.commit("set_password", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "setPassword success---- " + strResult);
                CommonBean bean = mGson.fromJson(strResult, CommonBean.class);
                resultCode = bean.getError();
                // On a matching action and error 0, the caller's password is posted under "set pwd
                // success". This tag differs from the one setPwd uses for the same action.
                if (bean.getAction().equals("set_password") && resultCode == 0) {
                    Logger.e("设置密码成功~~~");
                    EventBus.getDefault().post(password, "set pwd success");
                } else {
                    Logger.e("数据表操作错误~~~");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

    public static void findPassword(String zzsino, String email, String codePage) {
        // Only the email and codepage are sent. The zzsino argument appears only in the log line.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("codepage", codePage);
        Logger.e("zzsino--" + zzsino + "--email--" + email + "--codePage--" + codePage);
        CloudHttpNet.commit("get_password", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Logger.e("找回密码返回数据--" + strResult);
                CommonBean bean = mGson.fromJson(strResult, CommonBean.class);
                resultCode = bean.getError();
                // Error 0 with action "get_password" and error -7 with any action both post the
                // error code under "get password success", so listeners must branch on the posted
                // value. Other codes only log.
                if (bean.getAction().equals("get_password") && resultCode == 0) {
                    Logger.e("邮件发送成功~~~");
                    EventBus.getDefault().post(bean.getError(), "get password success");
                } else if (resultCode == -7) {
                    Logger.e("邮件发送失败~~~");
                    EventBus.getDefault().post(bean.getError(), "get password success");
                } else {
                    Logger.e("数据表操作错误~~~");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

    public static void setHeadPhoto(String zzsino, String hexPhotoStr) {
        HashMap<String, String> params = new HashMap<>();
        // The photo is sent as the string the caller supplies. The log line leaves it out and
        // shows only the zzsino.
        params.put("zzsino", zzsino);
        params.put("photo", hexPhotoStr);
        Logger.e("zzsino--" + zzsino + "--hexPhotoStr--");
        CloudHttpNet.commit("set_photo", params, new NetCallback() {
            @Override
            public void success(String strResult) {
                Log.e(TAG, "setHeadPhoto success---- " + strResult);
                CommonBean bean = mGson.fromJson(strResult, CommonBean.class);
                resultCode = bean.getError();
                // No event is posted for any outcome. Success, a non-zero code and a transport
                // failure are only logged, so callers get no notification.
                if (bean.getAction().equals("set_photo") && resultCode == 0) {
                    Logger.e("设置头像成功~~~");
                } else {
                    Logger.e("数据表操作错误~~~");
                }
            }

            @Override
            public void fail(String strResult) {
                Log.e(TAG, "fail----" + strResult);
            }
        });
    }

}
