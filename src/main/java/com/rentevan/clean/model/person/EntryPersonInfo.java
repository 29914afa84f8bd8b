/*
 * Holds one person's entered details (ID, name, phone, entry date, clothing size and bank card,
 * all as Strings) plus four groups of lists named jianLi, heTong, xuZhi and jinTie. Each group has
 * four ArrayLists: LocalMedia items in the Select list, and Strings in the Local, Service and
 * plain lists. Every list starts empty, and the getters return the live list, so callers add items
 * straight into this object. Being Serializable, an instance can be written whole with Java
 * serialization, which succeeds only if every element stored in its lists is serializable too.
 */
package com.rentevan.clean.model.person;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;

public class EntryPersonInfo implements Serializable {

    /**
     * The name is capitalised, so the accessors are getID and setID rather than getId.
     */
    private String ID;
    private String name;
    private String phone;
    private String entryDate;
    private String clothingSize;
    private String bankCard;

    /**
     * Starts at -1 instead of Java's default 0, so an instance that never had setNameId called
     * reports -1; a test for unset must compare with -1, not 0.
     */
    private long nameId = -1;

    public long getNameId() {
        return nameId;
    }

    public void setNameId(long nameId) {
        this.nameId = nameId;
    }

    /**
     * The lists are created at construction, so getters never return null unless a setter has been
     * given null.
     */
    private ArrayList<LocalMedia> jianLiSelectList = new ArrayList<>();
    /**
     * Nothing in this class keeps the four jianLi lists the same length or order; how their
     * entries relate is left to callers, and the same holds for the other three groups.
     */
    private ArrayList<String> jianLiServiceList = new ArrayList<>();
    private ArrayList<String> jianLiLocalList = new ArrayList<>();
    private ArrayList<String> jianLiList = new ArrayList<>();

    private ArrayList<LocalMedia> heTongSelectList = new ArrayList<>();
    private ArrayList<String> heTongLocalList = new ArrayList<>();
    private ArrayList<String> heTongServiceList = new ArrayList<>();
    private ArrayList<String> heTongList = new ArrayList<>();

    private ArrayList<LocalMedia> xuZhiSelectList = new ArrayList<>();
    private ArrayList<String> xuZhiLocalList = new ArrayList<>();
    private ArrayList<String> xuZhiServiceList = new ArrayList<>();
    private ArrayList<String> xuZhiList = new ArrayList<>();

    private ArrayList<LocalMedia> jinTieSelectList = new ArrayList<>();
    private ArrayList<String> jinTieLocalList = new ArrayList<>();
    private ArrayList<String> jinTieServiceList = new ArrayList<>();
    private ArrayList<String> jinTieList = new ArrayList<>();


    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getClothingSize() {
        return clothingSize;
    }

    public void setClothingSize(String clothingSize) {
        this.clothingSize = clothingSize;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Kept as a raw String with no format check, so parsing or comparing dates falls to callers.
     */
    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    /**
     * Returns the live list, so adding picked items through the result updates this object without
     * a setter call.
     */
    public ArrayList<LocalMedia> getJianLiSelectList() {
        return jianLiSelectList;
    }

    /**
     * Stores the caller's list object, not a copy; passing null makes the getter return null and
     * any later add on its result throw NullPointerException.
     */
    public void setJianLiSelectList(ArrayList<LocalMedia> jianLiSelectList) {
        this.jianLiSelectList = jianLiSelectList;
    }

    public ArrayList<String> getJianLiServiceList() {
        return jianLiServiceList;
    }

    public void setJianLiServiceList(ArrayList<String> jianLiServiceList) {
        this.jianLiServiceList = jianLiServiceList;
    }

    public ArrayList<String> getJianLiLocalList() {
        return jianLiLocalList;
    }

    public void setJianLiLocalList(ArrayList<String> jianLiLocalList) {
        this.jianLiLocalList = jianLiLocalList;
    }

    /**
     * The plain list is separate from the Local and Service lists, and filling it does not touch
     * them.
     */
    public ArrayList<String> getJianLiList() {
        return jianLiList;
    }

    public void setJianLiList(ArrayList<String> jianLiList) {
        this.jianLiList = jianLiList;
    }

    public ArrayList<LocalMedia> getHeTongSelectList() {
        return heTongSelectList;
    }

    /**
     * As with the jianLi setter, this swaps in the caller's object, so the previously held list is
     * no longer reachable through this instance.
     */
    public void setHeTongSelectList(ArrayList<LocalMedia> heTongSelectList) {
        this.heTongSelectList = heTongSelectList;
    }

    public ArrayList<String> getHeTongLocalList() {
        return heTongLocalList;
    }

    public void setHeTongLocalList(ArrayList<String> heTongLocalList) {
        this.heTongLocalList = heTongLocalList;
    }

    public ArrayList<String> getHeTongServiceList() {
        return heTongServiceList;
    }

    public void setHeTongServiceList(ArrayList<String> heTongServiceList) {
        this.heTongServiceList = heTongServiceList;
    }

    public ArrayList<String> getHeTongList() {
        return heTongList;
    }

    public void setHeTongList(ArrayList<String> heTongList) {
        this.heTongList = heTongList;
    }

    public ArrayList<LocalMedia> getXuZhiSelectList() {
        return xuZhiSelectList;
    }

    public void setXuZhiSelectList(ArrayList<LocalMedia> xuZhiSelectList) {
        this.xuZhiSelectList = xuZhiSelectList;
    }

    public ArrayList<String> getXuZhiLocalList() {
        return xuZhiLocalList;
    }

    public void setXuZhiLocalList(ArrayList<String> xuZhiLocalList) {
        this.xuZhiLocalList = xuZhiLocalList;
    }

    public ArrayList<String> getXuZhiServiceList() {
        return xuZhiServiceList;
    }

    public void setXuZhiServiceList(ArrayList<String> xuZhiServiceList) {
        this.xuZhiServiceList = xuZhiServiceList;
    }

    public ArrayList<String> getXuZhiList() {
        return xuZhiList;
    }

    public void setXuZhiList(ArrayList<String> xuZhiList) {
        this.xuZhiList = xuZhiList;
    }

    public ArrayList<LocalMedia> getJinTieSelectList() {
        return jinTieSelectList;
    }

    public void setJinTieSelectList(ArrayList<LocalMedia> jinTieSelectList) {
        this.jinTieSelectList = jinTieSelectList;
    }

    public ArrayList<String> getJinTieLocalList() {
        return jinTieLocalList;
    }

    public void setJinTieLocalList(ArrayList<String> jinTieLocalList) {
        this.jinTieLocalList = jinTieLocalList;
    }

    public ArrayList<String> getJinTieServiceList() {
        return jinTieServiceList;
    }

    public void setJinTieServiceList(ArrayList<String> jinTieServiceList) {
        this.jinTieServiceList = jinTieServiceList;
    }

    public ArrayList<String> getJinTieList() {
        return jinTieList;
    }

    public void setJinTieList(ArrayList<String> jinTieList) {
        this.jinTieList = jinTieList;
    }
}
