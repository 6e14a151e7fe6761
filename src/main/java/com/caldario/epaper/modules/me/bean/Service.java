/*
 * Describes a purchasable service: ids, name, logo, area, grade and period text, a buy count,
 * sales and purchase type codes, a linked book id, and nested promotion, trial, price and photo
 * lists. Equality is by id alone, and toString renders the whole object, nested lists included, as
 * JSON.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;
import com.google.gson.Gson;

import java.util.List;

public class Service extends BaseBean {

    private static final long serialVersionUID = 1931091317527180459L;

    private String area;
    private int id;
    private int sign;
    private int buycount;
    private String gradeName;
    private String name;
    private String logo;
    private String period;
    private Promotion promotion;
    /**
     * Like price and photos, null until set and returned as the same instance, so edits made
     * through a getter change this bean.
     */
    private List<Trial> trial;
    private List<Price> price;
    private List<Photo> photos;
    /**
     * Read through ispromo() and written through setIspromo.
     */
    private boolean ispromo;

    private String desc;
    private int salesType;
    private int buyServiceType;
    private int bookId;

    @Override
    public boolean equals(Object o) {
        // Casts o straight to Service and compares only id, so two services with the same id but
        // different names or prices are equal: ids 7 and 7 give true whatever the other fields
        // hold. A non-Service argument throws ClassCastException and null throws
        // NullPointerException.
        return this.getId() == ((Service) o).getId();
    }

    public String getArea() {
        return area;
    }

    public int getBookId() {
        return bookId;
    }

    public int getBuyServiceType() {
        return buyServiceType;
    }

    public int getBuycount() {
        return buycount;
    }

    public String getDesc() {
        return desc;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPeriod() {
        return period;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<Price> getPrice() {
        return price;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public int getSalesType() {
        return salesType;
    }

    public int getSign() {
        return sign;
    }

    public List<Trial> getTrial() {
        return trial;
    }

    public boolean ispromo() {
        return ispromo;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBuyServiceType(int buyServiceType) {
        this.buyServiceType = buyServiceType;
    }

    public void setBuycount(int buycount) {
        this.buycount = buycount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIspromo(boolean ispromo) {
        this.ispromo = ispromo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public void setPrice(List<Price> price) {
        this.price = price;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public void setSalesType(int salesType) {
        this.salesType = salesType;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setTrial(List<Trial> trial) {
        this.trial = trial;
    }

    @Override
    public String toString() {
        // Creates a fresh Gson per call and serializes every instance field, walking into
        // promotion, trial, price and photos; Gson skips the static serialVersionUID.
        return new Gson().toJson(this);
    }
}
