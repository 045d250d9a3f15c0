/*
 * Wraps one InfoBean of profile strings. The outer info field has only a getter, while InfoBean
 * lets every field except head be changed in place.
 */
package com.sc.qianlian.tumi.business.bean;

public class PersonalBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }

    public static class InfoBean {
        private String autograph;
        private String birthday;
        private String city;
        /**
         * head has a getter but no setter, so edits made through the setters never touch it.
         */
        private String head;
        private String nickname;
        /**
         * sex is a String here, unlike the int sex in TutorInfoBean.
         */
        private String sex;

        public String getAutograph() { return autograph; }
        public void setAutograph(String autograph) { this.autograph = autograph; }
        public String getBirthday() { return birthday; }
        public void setBirthday(String birthday) { this.birthday = birthday; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getHead() { return head; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
    }
}
