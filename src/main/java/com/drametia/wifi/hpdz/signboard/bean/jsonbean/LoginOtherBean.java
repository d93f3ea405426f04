/*
 * Parsed login_other reply. Its profile entries carry the same fields as LoginBean's, plus zzsino.
 */
package com.drametia.wifi.hpdz.signboard.bean.jsonbean;

import java.util.List;

/**
 * Cloud answer to "login_other":
 * {"action":"login_other","error":0,"params":[{"zzsino":"..","nickname":"..","email":"..","password":"..","photo":"<hex>"}]}.
 */
public class LoginOtherBean {

    private int error;

    private List<ParamsBean> params;

    public int getError() {
        return error;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public static class ParamsBean {

        /**
         * zzsino is the only field that LoginBean.ParamsBean lacks. The other four match it field
         * for field.
         */
        private String zzsino;

        private String nickname;

        private String email;

        private String password;

        private String photo; //头像, hex string of the image bytes

        public String getZzsino() {
            return zzsino;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEmail() {
            return email;
        }

        public String getPassword() {
            return password;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
