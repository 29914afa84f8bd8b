/*
 * Describes the context of an entry application: its own id, the industry and project it belongs
 * to, an optional group, and the groups on offer. All fields are plain properties with no logic.
 */
package com.rentevan.clean.model.person;

import java.util.List;

public class EntryApplyInitModel {

    /**
     * groupId : 对应小组id，可为 null
     * groupList : 可选的小组列表
     * groupName : 对应小组名字
     * id : 自己的id
     * industryId : 所属行业id
     * industryName : 所属行业名字
     * projectId : 对应的项目id
     * projectName : 对应项目名字
     */

    private Long groupId;
    private String groupName;
    /**
     * Null until set; nothing checks that groupId, when present, names an entry in this list.
     */
    private List<GroupModel> groupList;
    /**
     * Unlike groupId, this and the other ids are primitive longs that read 0 when never set.
     */
    private long id;
    private long industryId;
    private String industryName;
    private long projectId;
    private String projectName;

    /**
     * Returns the boxed Long, which may be null; assigning it to a long unboxes it and throws
     * NullPointerException in that case.
     */
    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<GroupModel> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupModel> groupList) {
        this.groupList = groupList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIndustryId() {
        return industryId;
    }

    public void setIndustryId(long industryId) {
        this.industryId = industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

}
