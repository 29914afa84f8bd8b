/*
 * Wraps a MessageListDataModel payload in a BaseModel subclass. The payload holds one MessageModel
 * per category, each labelled beside its field. Every slot is created when the payload is built,
 * so a getter returns a usable object before anything is set. The getters and setters only read
 * and replace those references.
 */
package com.rentevan.clean.model.message;

import com.rentevan.clean.model.BaseModel;

public class MessageListModel extends BaseModel{
    /**
     * Unlike the slots inside it, this field is not initialised and stays null until setData is
     * called.
     */
    private MessageListDataModel data;

    public MessageListDataModel getData() {
        return data;
    }

    public void setData(MessageListDataModel data) {
        this.data = data;
    }

    /**
     * This is an inner, non-static class, so an instance needs an enclosing MessageListModel,
     * written outer.new MessageListDataModel(). Its field initialisers run on each construction,
     * giving thirteen separate MessageModel objects.
     */
    public class MessageListDataModel {

        private MessageModel msg = new MessageModel(); //系统通知
        private MessageModel matterStock = new MessageModel(); //物资领用
        private MessageModel impression = new MessageModel(); //员工评价
        private MessageModel train = new MessageModel(); //入职培训
        private MessageModel entry = new MessageModel(); //员工待入职
        private MessageModel quit = new MessageModel(); //员工离职
        /**
         * workOvertime and workOvertimeApply are distinct objects, so setting one leaves the other
         * unchanged.
         */
        private MessageModel workOvertime = new MessageModel(); //加班申请（后台）
        private MessageModel workReport = new MessageModel(); //加班申请报备
        private MessageModel serviceReport = new MessageModel(); //服务提交检查
        private MessageModel workOvertimeApply = new MessageModel(); //加班申请（个人
        /**
         * baoxiao, reward and attendance carry no label but are initialised the same way as the
         * slots above.
         */
        private MessageModel baoxiao = new MessageModel();
        private MessageModel reward = new MessageModel();
        private MessageModel attendance = new MessageModel();

        public MessageModel getAttendance() {
            return attendance;
        }

        public MessageModel getBaoxiao() {
            return baoxiao;
        }

        public MessageModel getEntry() {
            return entry;
        }

        public MessageModel getImpression() {
            return impression;
        }

        public MessageModel getMatterStock() {
            return matterStock;
        }

        /**
         * Returns the same MessageModel on each call until setMsg replaces it, so changes made
         * through the returned object are kept.
         */
        public MessageModel getMsg() {
            return msg;
        }

        public MessageModel getQuit() {
            return quit;
        }

        public MessageModel getReward() {
            return reward;
        }

        public MessageModel getServiceReport() {
            return serviceReport;
        }

        public MessageModel getTrain() {
            return train;
        }

        public MessageModel getWorkOvertime() {
            return workOvertime;
        }

        public MessageModel getWorkOvertimeApply() {
            return workOvertimeApply;
        }

        public MessageModel getWorkReport() {
            return workReport;
        }

        /**
         * Each setter replaces its slot outright; passing null undoes the initialisation, and
         * getAttendance then returns null.
         */
        public void setAttendance(MessageModel attendance) {
            this.attendance = attendance;
        }

        public void setBaoxiao(MessageModel baoxiao) {
            this.baoxiao = baoxiao;
        }

        public void setEntry(MessageModel entry) {
            this.entry = entry;
        }

        public void setImpression(MessageModel impression) {
            this.impression = impression;
        }

        public void setMatterStock(MessageModel matterStock) {
            this.matterStock = matterStock;
        }

        public void setMsg(MessageModel msg) {
            this.msg = msg;
        }

        public void setQuit(MessageModel quit) {
            this.quit = quit;
        }

        public void setReward(MessageModel reward) {
            this.reward = reward;
        }

        public void setServiceReport(MessageModel serviceReport) {
            this.serviceReport = serviceReport;
        }

        public void setTrain(MessageModel train) {
            this.train = train;
        }

        public void setWorkOvertime(MessageModel workOvertime) {
            this.workOvertime = workOvertime;
        }

        public void setWorkOvertimeApply(MessageModel workOvertimeApply) {
            this.workOvertimeApply = workOvertimeApply;
        }

        public void setWorkReport(MessageModel workReport) {
            this.workReport = workReport;
        }
    }
}
