/*
 * Plain holder the game fills and passes to the channel's pay call; nothing is checked, so unset
 * strings stay null and an unset price is 0.
 */
package com.ly.sdk;

/**
 * One order the game asks the channel to charge; price in the channel's smallest unit.
 */
public class PayParams {
    private String roleName;
    /**
     * A whole number in the smallest currency unit; ChannelTest sends 600 and GSCPubCommon records
     * 600, so the value passes through unconverted.
     */
    private int price;
    private String orderID;
    private String productName;
    private String productDesc;
    private String extAppData;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExtAppData() {
        return extAppData;
    }

    public void setExtAppData(String extAppData) {
        this.extAppData = extAppData;
    }
}
