package com.brivolix.shakemoment.bean;

public class PhoneBean {
    private String contactId;// 通讯录id
    private String name;// 姓名
    private String phone_num;// 手机号

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }
}
