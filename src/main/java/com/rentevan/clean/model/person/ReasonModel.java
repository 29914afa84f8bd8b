/*
 * Describes one quit reason with its id, text, creator id, creation time and a deletion flag.
 */
package com.rentevan.clean.model.person;

public class ReasonModel {

    /**
     * createTime : 创建时间
     * createUserId : 创建人id
     * delFlag : 是否删除
     * id : 原因id
     * reason : 离职原因
     */

    private String createTime;
    private long createUserId;
    /**
     * A plain boolean, false until set; this class does not act on it, so a reason flagged as
     * deleted stays in any list holding it.
     */
    private boolean delFlag;
    /**
     * A primitive long that reads 0 when unset.
     */
    private long id;
    private String reason;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public boolean isDelFlag() {
        return delFlag;
    }

    public void setDelFlag(boolean delFlag) {
        this.delFlag = delFlag;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
