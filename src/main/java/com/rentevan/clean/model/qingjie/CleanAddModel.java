/*
 * Initial content for creating a cleaning report: project, industry and group names, picture JSON
 * text, remark and msg, and two item lists. listForAddBySuper carries group reports as
 * RiQingJieModel and listForAddByGroup carries areas and tasks as YesListModel, the supervisor and
 * the foreman cases named on those fields. Each list is null until set, so a reader checks the one
 * it needs.
 */
package com.rentevan.clean.model.qingjie;

import java.util.List;

/**
 * 清洁汇报初始化内容
 */
public class CleanAddModel {
    private String proName;
    private String industryName;
    private String groupName;
    /**
     * 图片，JSON 文本
     */
    private String pic;
    private String remark;
    /**
     * A free-text msg of its own; this class does not extend BaseModel, so it has no inherited
     * message.
     */
    private String msg;
    /**
     * 各小组的汇报（主管）
     */
    private List<RiQingJieModel> listForAddBySuper;
    /**
     * 区域及工作内容（领班）
     */
    private List<YesListModel> listForAddByGroup;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<RiQingJieModel> getListForAddBySuper() {
        return listForAddBySuper;
    }

    public void setListForAddBySuper(List<RiQingJieModel> listForAddBySuper) {
        this.listForAddBySuper = listForAddBySuper;
    }

    public List<YesListModel> getListForAddByGroup() {
        return listForAddByGroup;
    }

    public void setListForAddByGroup(List<YesListModel> listForAddByGroup) {
        this.listForAddByGroup = listForAddByGroup;
    }
}
