package com.gl.entry;

import java.io.Serializable;

/**
 * @Description 收货地址
 */
public class AddressItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String addressId;
    private String addressName;
    private String userId;
    private String consignee;
    private String email;
    private String country;
    private String province;
    private String city;
    private String district;
    private String address;
    private String zipcode;
    private String tel;
    private String mobile;
    private String signBuilding;
    private String besttime;
    private String isDefault;

    public String getAddressId() {
        return addressId;
    }
    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
    public String getAddressName() {
        return addressName;
    }
    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getConsignee() {
        return consignee;
    }
    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getCountry() {
        return country;
    }
    public void setCountry(String country) {
        this.country = country;
    }
    public String getProvince() {
        return province;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getDistrict() {
        return district;
    }
    public void setDistrict(String district) {
        this.district = district;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getZipcode() {
        return zipcode;
    }
    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
    public String getTel() {
        return tel;
    }
    public void setTel(String tel) {
        this.tel = tel;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getSignBuilding() {
        return signBuilding;
    }
    public void setSignBuilding(String signBuilding) {
        this.signBuilding = signBuilding;
    }
    public String getBesttime() {
        return besttime;
    }
    public void setBesttime(String besttime) {
        this.besttime = besttime;
    }
    public String getIsDefault() {
        return isDefault;
    }
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
