/*
 * Wraps a login result. The outer class holds one LoginData, which carries the authorization
 * token, the post string, the employee name and the project id, name and area name. Every getter
 * and setter only stores or returns a value, with no checks. Unset String fields therefore stay
 * null, and projectId stays 0.
 */
package com.rentevan.clean.model.user;

import com.rentevan.clean.model.BaseModel;

/**
 * 登录结果
 */
public class LoginDataModel extends BaseModel {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    /**
     * 登录用户信息
     */
    public static class LoginData {
        /**
         * token
         */
        private String authorization;
        /**
         * 岗位，逗号分隔
         */
        private String post;
        private String employeeName;
        /**
         * A primitive long, so it reads 0 when never set, unlike the String fields beside it,
         * which read null.
         */
        private long projectId;
        private String projectName;
        private String projectAreaName;

        public String getAuthorization() {
            return authorization;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }

        /**
         * The post value is one string holding several entries to split on commas. For example,
         * "a,b".split(",") gives ["a","b"], while "".split(",") still gives one empty entry. A
         * null post must be checked before splitting.
         */
        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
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

        public String getProjectAreaName() {
            return projectAreaName;
        }

        public void setProjectAreaName(String projectAreaName) {
            this.projectAreaName = projectAreaName;
        }
    }
}
