/*
 * Describes one score entry: who was scored, in which group and project, by which leader, when,
 * and the score with its average.
 */
package com.rentevan.clean.model.person;

/**
 * 积分列表
 */
public class ScoreModel {

    /**
     * avgScore : 平均值
     * employeeName : 用户名字
     * groupName : 对应的小组
     * id : 积分id
     * leaderName : 给的组长名字
     * projectName : 对应的项目名字
     * score : 分数
     * scoreTime : 考评时间
     */

    private String avgScore;
    private String employeeName;
    private String groupName;
    /**
     * A primitive long that reads 0 when unset.
     */
    private long id;
    /**
     * Nothing here links this name to the leaderName field of EmployeeDataModel; each model holds
     * its own value.
     */
    private String leaderName;
    private String projectName;
    /**
     * score and avgScore are Strings, not numbers, so sums, averages or comparisons need parsing
     * first, and non-numeric text makes a call such as Integer.parseInt throw
     * NumberFormatException.
     */
    private String score;
    /**
     * A raw String; nothing here parses it or orders entries by date.
     */
    private String scoreTime;

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreTime() {
        return scoreTime;
    }

    public void setScoreTime(String scoreTime) {
        this.scoreTime = scoreTime;
    }
}
